// Plain stand-in for Minecraft 1.21.1's LootItemCondition: a loot predicate, decoded by its "condition" type id.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Dispatches on the "condition" id; the stand-in knows minecraft:random_chance. */
    Codec<LootItemCondition> CODEC = LootItemCondition::decodeByType;

    private static DataResult<LootItemCondition> decodeByType(JsonElement input) {
        if (!(input instanceof JsonObject object) || !(object.get("condition") instanceof JsonPrimitive type)) {
            return DataResult.error(() -> "Missing condition type in " + input);
        }
        if (ResourceLocation.withDefaultNamespace("random_chance").equals(ResourceLocation.tryParse(type.getAsString()))) {
            return LootItemRandomChanceCondition.CODEC.decode(object).map(condition -> condition);
        }
        // Other condition types that Minecraft decodes, such as minecraft:inverted or
        // minecraft:all_of, fail here with this error.
        return DataResult.error(() -> "Unknown loot condition type " + type.getAsString());
    }

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
