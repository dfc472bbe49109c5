/*
 * Checks the container item itself: its creative tab entry, its tooltip text and bundle-style
 * image, its chance in chest loot, and PotionSlotStorage's rules. Those rules cover adding,
 * taking, clamping indexes and switching slots on. Each test starts a world through Game, and the
 * last test sets Config.potionStackLimit, which its slot counts depend on.
 */
package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.tooltip.BundleTooltip;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ItemTest {
    @Test
    void toolsAndUtilitiesTabListsTheContainerOnce() {
        Game game = Game.start();
        assertEquals(1, game.launcher.creativeTab(CreativeModeTabs.TOOLS_AND_UTILITIES).stream()
                .filter(stack -> stack.is(ModItems.POTION_CONTAINER.get())).count());
    }

    @Test
    void tooltipListsPotionsFromTheSelectedSlotAndShiftExplains() {
        Game game = Game.start();
        ItemStack container = Game.container(Game.potion(Potions.SWIFTNESS), Game.potion(Potions.STRENGTH), Game.potion(Potions.REGENERATION));
        // With slot 1 selected, the image lists potions from the selected slot onward and wraps:
        // strength, regeneration, then swiftness.
        PotionSlotStorage.setExtractSlot(container, 1);

        BundleTooltip image = (BundleTooltip) container.getTooltipImage().orElseThrow();
        assertEquals(List.of(new PotionContents(Potions.STRENGTH), new PotionContents(Potions.REGENERATION), new PotionContents(Potions.SWIFTNESS)),
                image.contents().items().stream().map(stack -> stack.get(DataComponents.POTION_CONTENTS)).toList());

        assertEquals("Hold Shift for details", lines(container).get(1));
        game.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        List<String> expanded = lines(container);
        game.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(List.of("Stores potions for quick drinking", "Selected: Potion of Strength"), expanded.subList(1, 3));
    }

    private static List<String> lines(ItemStack stack) {
        // Tooltip lines as plain strings, built with an empty context, no player and the normal
        // flag.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void swampHutsGetAContainerAtTheirChanceAndUnlistedChestsNever() {
        Game game = Game.start();
        // The fixed seed makes the 2000 rolls per table repeat exactly from run to run.
        RandomSource random = RandomSource.create(7);
        int swampHut = 0;
        int dungeon = 0;
        for (int i = 0; i < 2000; i++) {
            swampHut += containers(game.launcher.generateChestLoot(ResourceLocation.withDefaultNamespace("chests/swamp_hut"), random));
            dungeon += containers(game.launcher.generateChestLoot(ResourceLocation.withDefaultNamespace("chests/simple_dungeon"), random));
        }
        // Swamp hut chests give a container at about 35 percent, within 4 points, while simple
        // dungeon chests give none in 2000 rolls.
        assertEquals(0.35, swampHut / 2000.0, 0.04);
        assertEquals(0, dungeon);
    }

    private static int containers(List<ItemStack> loot) {
        return (int) loot.stream().filter(stack -> stack.is(ModItems.POTION_CONTAINER.get())).count();
    }

    @Test
    void slotRulesLimitMatchClampAndKeepSplashOff() {
        Game.start();
        // The limit of 8 is set after start and holds for the rest of this test.
        Config.potionStackLimit = 8;
        ItemStack swiftness = Game.potion(Potions.SWIFTNESS);
        ItemStack container = Game.container(swiftness.copyWithCount(6), Game.potion(Potions.STRENGTH));
        ItemStack offered = swiftness.copyWithCount(3);
        // Slot 0 starts at 6 swiftness; adding 3 fills it to 8 and leaves 1 in the offered stack.
        assertTrue(PotionSlotStorage.addPotionToSlot(container, 0, offered));
        assertEquals(8, PotionSlotStorage.getCount(container, 0));
        assertEquals(1, offered.getCount());
        // A full slot and a slot holding a different potion both refuse, leaving the offered stack
        // and slot 1 at 1 each.
        assertFalse(PotionSlotStorage.addPotionToSlot(container, 0, offered));
        assertFalse(PotionSlotStorage.addPotionToSlot(container, 1, offered));
        assertEquals(1, offered.getCount());
        assertEquals(1, PotionSlotStorage.getCount(container, 1));

        ItemStack stored = PotionSlotStorage.getPotionStack(container, 0);
        // The stored copy carries MAX_STACK_SIZE, yet isSamePotionComponents still matches it with
        // a plain swiftness potion and not with strength.
        assertTrue(stored.has(DataComponents.MAX_STACK_SIZE));
        assertTrue(PotionSlotStorage.isSamePotionComponents(stored, swiftness));
        assertFalse(PotionSlotStorage.isSamePotionComponents(stored, Game.potion(Potions.STRENGTH)));
        // Asking for 3 takes out a single potion, leaving 7.
        ItemStack taken = PotionSlotStorage.removeSelectedPotionStack(container, 3);
        assertEquals(1, taken.getCount());
        assertEquals(7, PotionSlotStorage.getCount(container, 0));

        // Out-of-range indexes are clamped on both write and read: 99 lands in the last slot, and
        // the -3 written is read back at -1, since both low indexes reach the same slot.
        PotionSlotStorage.setSlotStack(container, 99, Game.potion(Potions.REGENERATION));
        PotionSlotStorage.setSlotStack(container, -3, Game.potion(Potions.NIGHT_VISION));
        assertEquals("minecraft:regeneration", PotionSlotStorage.getPotionId(container, PotionSlotStorage.SLOT_COUNT - 1));
        assertTrue(PotionSlotStorage.isSamePotionComponents(Game.potion(Potions.NIGHT_VISION), PotionSlotStorage.getPotionStack(container, -1)));

        // A splash slot cannot be switched on, and an enabled slot switches off when a splash
        // potion replaces its contents.
        PotionSlotStorage.setSlotStack(container, 2, Game.potion(Items.SPLASH_POTION, Potions.STRENGTH));
        PotionSlotStorage.setEnabled(container, 2, true);
        PotionSlotStorage.setEnabled(container, 1, true);
        assertTrue(PotionSlotStorage.isEnabled(container, 1));
        PotionSlotStorage.setSlotStack(container, 1, Game.potion(Items.SPLASH_POTION, Potions.STRENGTH));
        assertFalse(PotionSlotStorage.isEnabled(container, 2));
        assertFalse(PotionSlotStorage.isEnabled(container, 1));
    }
}
