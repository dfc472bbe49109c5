// Plain stand-in for Minecraft 1.21.1's DataComponents: the few component types the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

/**
 * Defines only four component types, each with its own NBT writer and reader, unlike Minecraft,
 * which defines many more and encodes them with codecs.
 */
public final class DataComponents {
    /**
     * Reads any int here, unlike Minecraft, which only accepts a stack size from 1 to 99.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("minecraft:max_stack_size",
            IntTag::valueOf, tag -> ((NumericTag) tag).getAsInt());
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data",
            CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType<>("minecraft:custom_model_data",
            data -> IntTag.valueOf(data.value()), tag -> new CustomModelData(((NumericTag) tag).getAsInt()));
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>("minecraft:potion_contents",
            DataComponents::writePotion, DataComponents::readPotion);

    private DataComponents() {
    }

    private static Tag writePotion(PotionContents contents) {
        CompoundTag tag = new CompoundTag();
        contents.potion().ifPresent(holder -> tag.putString("potion", BuiltInRegistries.POTION.getKey(holder.value()).toString()));
        contents.customColor().ifPresent(color -> tag.putInt("custom_color", color));
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : contents.customEffects()) {
            effects.add(effect.save());
        }
        tag.put("custom_effects", effects);
        return tag;
    }

    private static PotionContents readPotion(Tag raw) {
        CompoundTag tag = (CompoundTag) raw;
        PotionContents contents = PotionContents.EMPTY;
        if (tag.contains("potion")) {
            contents = BuiltInRegistries.POTION.getHolder(ResourceLocation.tryParse(tag.getString("potion")))
                    .map(PotionContents::new).orElse(PotionContents.EMPTY);
        }
        if (tag.contains("custom_color")) {
            contents = contents.withCustomColor(tag.getInt("custom_color"));
        }
        ListTag effects = tag.getList("custom_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.load(effects.getCompound(i));
            if (effect != null) {
                contents = contents.withEffectAdded(effect);
            }
        }
        return contents;
    }
}
