// Plain stand-in for Minecraft 1.21.1's PotionItem: a potion bottle named after its potion.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.alchemy.PotionContents;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getDescriptionId(ItemStack stack) {
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        return getDescriptionId() + ".effect." + contents.potion().map(holder -> holder.value().getName()).orElse("empty");
    }
}
