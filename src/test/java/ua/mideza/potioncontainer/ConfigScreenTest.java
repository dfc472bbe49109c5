/*
 * Drives the config screen opened from the mod list with real clicks, keys and scrolling, then
 * checks the static Config values and the common TOML file. Widget indexes come from the screen's
 * children list, so the row layout (a toggle, or minus, field and plus) decides every index used.
 * The test rewrites the shared config file, so the finally block restores its text and reloads the
 * mod container's first config from it.
 */
package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.neoforged.neoforge.client.gui.ModListScreen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigScreenTest {
    private final Game game = Game.start();
    private List<AbstractWidget> rows;

    /** Opens the config screen from the mod list; its widgets row by row: toggle, or minus, field and plus. */
    @SuppressWarnings("unchecked")
    private ModListScreen open() {
        ModListScreen mods = new ModListScreen(null);
        game.mc.setScreen(mods);
        mods.openConfig(game.launcher.modContainer());
        rows = (List<AbstractWidget>) game.mc.screen.children();
        return mods;
    }

    private void click(int widget) {
        // Clicks the horizontal middle of the widget, 10 GUI pixels below its top edge.
        AbstractWidget w = rows.get(widget);
        game.click(w.getX() + w.getWidth() / 2.0, w.getY() + 10, 0);
    }

    private String type(int field, String text) {
        // Three backspaces clear up to three characters before typing; the returned value shows
        // what the field actually accepted.
        click(field);
        for (int i = 0; i < 3; i++) {
            game.tap(GLFW.GLFW_KEY_BACKSPACE);
        }
        for (char c : text.toCharArray()) {
            game.mc.keyboardHandler.typeChar(c);
        }
        return ((EditBox) rows.get(field)).getValue();
    }

    private String field(int field) {
        return ((EditBox) rows.get(field)).getValue();
    }

    @Test
    void configScreenEditsScrollsSavesOnDoneAndDiscardsOnEscape() throws Exception {
        Path file = Path.of("plain", "config", "potion_container-common.toml");
        String original = Files.readString(file);
        try {
            ModListScreen mods = open();
            AbstractWidget autoRefill = rows.get(0);
            click(3);
            // The plus button at index 3 raises field 2 to 9.
            assertEquals("9", field(2));
            // Typing "x1" leaves "1", so the letter is refused.
            assertEquals("1", type(2, "x1"));
            click(1);
            // The minus button at index 1 leaves the field at 1, which is the value saved later as
            // menuStackCount.
            assertEquals("1", field(2));
            assertEquals("99", type(5, "99"));
            click(6);
            // Plus after 99 shows 64, the potionStackLimit value that gets saved on Done.
            assertEquals("64", field(5));
            click(0);
            // Once the auto-refill toggle is clicked, widget 7 becomes inactive.
            assertFalse(rows.get(7).active);
            game.mc.saveFrame(Path.of("../config.png"));

            game.mouseTo(320, 200);
            game.mc.mouseHandler.scroll(-1);
            // One notch down moves the first row from 67 to 43, which is 24 pixels; scrolling
            // fully up later returns it to 67.
            assertEquals(43, autoRefill.getY());
            game.mc.mouseHandler.scroll(-100);
            assertEquals(285, rows.get(32).getY());
            assertFalse(autoRefill.visible);
            game.mc.mouseHandler.scroll(100);
            assertEquals(67, autoRefill.getY());
            game.mouseTo(507, 177);
            // Pressing the bar at x 507, y 177 shifts the rows by 176, and dragging to y 400
            // reaches the bottom, the same 285 that the large scroll reached.
            game.mc.mouseHandler.pressButton(0);
            assertEquals(67 - 176, autoRefill.getY());
            game.mouseTo(507, 400);
            game.mc.mouseHandler.releaseButton(0);
            assertEquals(285, rows.get(32).getY());
            assertEquals("999", type(16, "999"));

            // Widget 33 is Done: it returns to the mod list and applies and writes the edits, and
            // the 999 typed into row 16 ends as drinkPauseTicks 200.
            click(33);
            assertSame(mods, game.mc.screen);
            assertEquals(1, Config.menuStackCount);
            assertEquals(64, Config.potionStackLimit);
            assertEquals(200, Config.drinkPauseTicks);
            assertFalse(Config.enableAutoRefillButton || Config.requireCurioEquipped);
            assertTrue(Files.readString(file).contains("drinkPauseTicks = 200"));

            mods = open();
            click(3);
            // Escape after raising field 2 returns to the mod list without saving, so both Config
            // and the file keep menuStackCount at 1.
            game.tap(GLFW.GLFW_KEY_ESCAPE);
            assertSame(mods, game.mc.screen);
            assertEquals(1, Config.menuStackCount);
            assertTrue(Files.readString(file).contains("menuStackCount = 1"));
        } finally {
            Files.writeString(file, original);
            game.launcher.modContainer().getConfigs().get(0).load(Path.of("plain", "config"), game.launcher.modContainer().getEventBus());
        }
    }
}
