/*
 * Checks automatic drinking from start to finish. Each test starts a world through Game, puts
 * containers with switched-on slots into the player's inventory, advances ticks, and then reads
 * effects, slot counts and played sounds. The settings in @BeforeEach fix the timing that every
 * expected tick number depends on. The last test drives DrinkQueueManager directly to check which
 * slots the queue accepts.
 */
package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.*;
import static ua.mideza.potioncontainer.Game.potion;
import static ua.mideza.potioncontainer.PotionSlotStorage.*;

import java.util.List;

import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ua.mideza.potioncontainer.autodrink.DrinkQueueManager;

class AutoDrinkTest {
    @BeforeEach
    void config() {
        Config.enableAutoRefillButton = true;
        Config.drinkSlowdownSeconds = 2;
        Config.drinkPauseTicks = 10;
        Config.drinkSoundIntervalTicks = 5;
    }

    @Test
    void enabledSlotsAreDrunkOneAtATimeWithSoundsRefillAndSplashSwitchedOff() {
        Game game = Game.start();
        ItemStack c = Game.container(potion(Potions.SWIFTNESS), potion(Potions.STRENGTH), potion(Items.SPLASH_POTION, Potions.NIGHT_VISION));
        setEnabled(c, 0, true);
        setEnabled(c, 1, true);
        // as an old save could hold it: a splash slot switched on
        ItemStackData.getOrCreateTag(c).getList("Slots", Tag.TAG_COMPOUND).getCompound(2).putBoolean("Enabled", true);
        game.give(0, c);
        // This loose swiftness potion in inventory slot 9 refills container slot 0 after it is
        // drunk, which is why slot 9 is empty by the first check.
        game.give(9, potion(Potions.SWIFTNESS));

        game.tick(11);
        assertNotNull(game.player.getEffect(MobEffects.MOVEMENT_SPEED));
        assertEquals(1, getCount(c, 0));
        assertTrue(game.player.getInventory().getItem(9).isEmpty());
        // After the first 11 ticks, the splash slot that was switched on through the raw tag reads
        // as off.
        assertFalse(isEnabled(c, 2));
        // The second drink is strength: after 61 ticks its effect is still missing, and it appears
        // on tick 62, the time of the last drink sound.
        game.tick(50);
        assertNull(game.player.getEffect(MobEffects.DAMAGE_BOOST));
        game.tick(1);
        assertNotNull(game.player.getEffect(MobEffects.DAMAGE_BOOST));
        assertEquals(1, getCount(c, 2));
        // Drink sounds fall 5 ticks apart (drinkSoundIntervalTicks) from 11 through 50, then once
        // more at 62; only GENERIC_DRINK events are compared.
        assertEquals(List.of(11L, 15L, 20L, 25L, 30L, 35L, 40L, 45L, 50L, 62L), game.server.overworld().getPlayedSounds().stream()
                .filter(sound -> sound.sound() == SoundEvents.GENERIC_DRINK).map(sound -> sound.gameTime()).toList());
        game.tick(51);
        // After another 51 ticks, slot 0 still holds its single refilled potion, so it was not
        // drunk a second time.
        assertEquals(1, getCount(c, 0));
    }

    @Test
    void eachInventoryContainersEnabledSlotIsDrunkFromThatContainer() {
        Game game = Game.start();
        ItemStack first = Game.container(potion(Potions.SWIFTNESS));
        ItemStack second = Game.container(potion(Potions.STRENGTH));
        setEnabled(first, 0, true);
        setEnabled(second, 0, true);
        game.give(0, first);
        game.give(5, second);

        // Containers in slots 0 and 5 each have one enabled potion; by tick 62 both effects are
        // active and both containers are empty, so drinking reaches every container, not only the
        // first.
        game.tick(62);
        assertNotNull(game.player.getEffect(MobEffects.MOVEMENT_SPEED));
        assertNotNull(game.player.getEffect(MobEffects.DAMAGE_BOOST));
        assertTrue(isContainerEmpty(first) && isContainerEmpty(second));
    }

    @Test
    void queueTakesASlotOnceAndPausesBrieflyAfterASplash() {
        Config.enableAutoRefillButton = false;
        Game game = Game.start();
        ServerPlayer player = game.player;
        game.give(0, Game.container(potion(Items.SPLASH_POTION, Potions.NIGHT_VISION), potion(Potions.SWIFTNESS)));
        ItemStack c = player.getMainHandItem();
        // enqueue returns false for slot 0 a second time and for slot 2, which holds nothing
        // because the container was given only two potions.
        assertTrue(DrinkQueueManager.enqueue(player, c, 0));
        assertFalse(DrinkQueueManager.enqueue(player, c, 0));
        assertFalse(DrinkQueueManager.enqueue(player, c, 2));
        assertTrue(DrinkQueueManager.enqueue(player, c, 1));

        // By tick 11 the splash in slot 0 has been thrown (one added entity), and the swiftness
        // effect appears only one tick later.
        game.tick(11);
        assertEquals(1, game.server.overworld().getAddedEntities().size());
        assertNull(player.getEffect(MobEffects.MOVEMENT_SPEED));
        game.tick(1);
        assertNotNull(player.getEffect(MobEffects.MOVEMENT_SPEED));
    }
}
