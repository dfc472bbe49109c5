// Plain stand-in for Minecraft 1.21.1's KeyMapping: a named, bindable key with held state and a count of unconsumed presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /**
     * A list, so mappings sharing a name are all kept, unlike Minecraft, whose ALL is keyed by
     * name so a later mapping replaces an earlier one.
     */
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        ALL.add(this);
    }

    // A physical press of key: every mapping bound to it counts one click.
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public static void set(InputConstants.Key key, boolean held) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.setDown(held);
            }
        }
    }

    public static void releaseAll() {
        for (KeyMapping mapping : ALL) {
            mapping.setDown(false);
        }
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    // The controls screen rebinds a mapping to another key or mouse button, or to UNKNOWN to unbind it.
    public void setKey(InputConstants.Key key) {
        // The new key counts for click and set at once, unlike Minecraft, where the key lookup
        // only follows after KeyMapping.resetMapping.
        this.key = key;
    }

    public boolean isUnbound() {
        return key == InputConstants.UNKNOWN;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(int keysym, int scancode) {
        if (keysym == InputConstants.UNKNOWN.getValue()) {
            return key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scancode;
        }
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
    }

    public boolean matchesMouse(int button) {
        return key.getType() == InputConstants.Type.MOUSE && key.getValue() == button;
    }
}
