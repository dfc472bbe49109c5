package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;
import ua.mideza.potioncontainer.client.input.RadialInputHandler;

class RadialCuriosTest {
    @Test
    void holdingTheOpenKeyShowsTheEquippedContainerUntilReleased() {
        Game game = Game.start(true);
        CuriosApi.getCuriosInventory(game.player).get()
                .setEquippedCurio("belt", 0, Game.container(Game.potion(Potions.SWIFTNESS)));
        game.server.syncToClient();

        game.press(GLFW.GLFW_KEY_R);
        game.tick(1);
        BufferedImage frame = game.mc.renderFrame();
        assertTrue(RadialInputHandler.isActive());
        assertEquals(0xFF23BEFF, frame.getRGB(320, 180));
        assertEquals(0xFF000000 | new PotionContents(Potions.SWIFTNESS).getColor(), frame.getRGB(320, 92));

        game.release(GLFW.GLFW_KEY_R);
        game.tick(1);
        assertFalse(RadialInputHandler.isActive());
        assertNotEquals(0xFF23BEFF, game.mc.renderFrame().getRGB(320, 180));
    }
}
