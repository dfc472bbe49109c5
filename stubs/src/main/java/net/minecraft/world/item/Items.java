// Plain stand-in for Minecraft 1.21.1's Items: air, a plain item, the three potion bottles and the dyes.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item SPLASH_POTION = register("splash_potion", new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item LINGERING_POTION = register("lingering_potion", new PotionItem(new Item.Properties().stacksTo(1)));
    /**
     * A map holding one item per dye colour exists only in this stub; Minecraft declares each dye
     * as its own field.
     */
    public static final Map<DyeColor, Item> DYES = new EnumMap<>(DyeColor.class);

    static {
        for (DyeColor color : DyeColor.values()) {
            DYES.put(color, register(color.getName() + "_dye", new DyeItem(color, new Item.Properties())));
        }
    }

    public static final Item RED_DYE = DYES.get(DyeColor.RED);
    public static final Item BLUE_DYE = DYES.get(DyeColor.BLUE);

    private Items() {
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }

    /** Loads the class, which registers the items. */
    public static void bootstrap() {
    }
}
