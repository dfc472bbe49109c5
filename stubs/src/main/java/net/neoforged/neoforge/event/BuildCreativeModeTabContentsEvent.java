// Plain stand-in for NeoForge 21.1's BuildCreativeModeTabContentsEvent: mods add stacks to a tab being built.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tabKey = tabKey;
        this.entries = new ArrayList<>(entries);
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        entries.add(stack);
    }

    public void remove(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        entries.removeIf(entry -> ItemStack.isSameItemSameComponents(entry, stack));
    }

    /** Stand-in only: the tab's entries once every listener has run. */
    public List<ItemStack> getEntries() {
        return entries;
    }
}
