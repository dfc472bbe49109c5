/*
 * Runs with the Curios integration loaded through Game.start(true) and a container equipped in
 * belt slot 0. Two helpers equip a container and sync it, and check that the equipped storage is
 * open on both sides. The tests cover shift plus the open key, the requireCurioEquipped rule for
 * the held item and for auto drinking, and the OpenCurioStorageC2SPacket encode, decode and handle
 * path.
 */
package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.*;
import static ua.mideza.potioncontainer.Game.potion;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;

import ua.mideza.potioncontainer.client.input.RadialInputHandler;
import ua.mideza.potioncontainer.client.screen.PotionContainerScreen;
import ua.mideza.potioncontainer.compat.CuriosCompat;
import ua.mideza.potioncontainer.menu.PotionContainerMenu;
import ua.mideza.potioncontainer.network.OpenCurioStorageC2SPacket;

class CuriosTest {
    @BeforeEach
    void config() {
        Config.requireCurioEquipped = false;
        Config.enableAutoRefillButton = true;
    }

    static ItemStack equip(Game game, ItemStack container) {
        // Sets the stack into the belt curio and syncs so the client sees it, then returns the
        // same stack for chaining.
        CuriosApi.getCuriosInventory(game.player).get().setEquippedCurio("belt", 0, container);
        game.server.syncToClient();
        return container;
    }

    static void assertStorageOpenOver(Game game, ItemStack equipped) {
        // The server menu must hold the very equipped stack, while the client checks only that its
        // synced copy has one potion in slot 0.
        assertSame(equipped, ((PotionContainerMenu) game.player.containerMenu).getContainerStack());
        assertEquals(1, PotionSlotStorage.getCount(((PotionContainerMenu) game.client.containerMenu).getContainerStack(), 0));
        assertInstanceOf(PotionContainerScreen.class, game.mc.screen);
    }

    @Test
    void shiftAndTheOpenKeyOpenTheEquippedContainersStorage() {
        Game game = Game.start(true);
        assertEquals(1, CuriosApi.getSlotTypes().get("belt"));
        ItemStack equipped = equip(game, Game.container(potion(Potions.SWIFTNESS)));
        assertSame(equipped, CuriosCompat.findEquippedContainer(game.player));

        // Both keys stay held across one tick so the key handler sees them together.
        game.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        game.press(GLFW.GLFW_KEY_R);
        game.tick(1);
        game.release(GLFW.GLFW_KEY_R);
        game.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertStorageOpenOver(game, equipped);
    }

    @Test
    void requiredCurioFailsTheHandAndAutoDrinkUsesOnlyTheEquippedContainer() {
        Config.requireCurioEquipped = true;
        Game game = Game.start(true);
        ItemStack held = Game.container(potion(Potions.STRENGTH));
        PotionSlotStorage.setEnabled(held, 0, true);
        game.give(0, held);
        PotionSlotStorage.setEnabled(equip(game, Game.container(potion(Potions.SWIFTNESS))), 0, true);

        // With the curio required, using the held container fails and no radial menu opens.
        assertEquals(InteractionResult.FAIL, game.mc.gameMode.useItem(game.client, InteractionHand.MAIN_HAND));
        assertFalse(RadialInputHandler.isActive());
        // After 60 ticks only the equipped container's swiftness has taken effect, and the held
        // container's enabled strength was not drunk.
        game.tick(60);
        assertNotNull(game.player.getEffect(MobEffects.MOVEMENT_SPEED));
        assertNull(game.player.getEffect(MobEffects.DAMAGE_BOOST));
    }

    @Test
    void openCurioStorageHandlerOpensTheEquippedStorage() {
        Game game = Game.start(true);
        ItemStack equipped = equip(game, Game.container(potion(Potions.SWIFTNESS)));
        // Round-trips the packet through a buffer before handling it with a context for the server
        // player.
        RegistryFriendlyByteBuf buf = PayloadTest.buffer();
        OpenCurioStorageC2SPacket.encode(new OpenCurioStorageC2SPacket(), buf);
        OpenCurioStorageC2SPacket.handle(OpenCurioStorageC2SPacket.decode(buf), PayloadTest.context(game.player));
        game.server.syncToClient();
        assertStorageOpenOver(game, equipped);
    }
}
