// Plain stand-in for Minecraft 1.21.1's InputConstants: key identities and the held state of keys and mouse buttons.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    // Held keys and mouse buttons by typed key: a key poll never answers for a mouse button.
    private static final Set<Key> HELD = new HashSet<>();

    public static boolean isKeyDown(long window, int key) {
        return window != 0 && HELD.contains(Type.KEYSYM.getOrCreate(key));
    }

    // Stand-in: the poll behind GLFW's glfwGetMouseButton.
    public static boolean isMouseButtonDown(long window, int button) {
        return window != 0 && HELD.contains(Type.MOUSE.getOrCreate(button));
    }

    // Stand-in: KeyboardHandler and MouseHandler record physical presses and releases here.
    public static void setHeld(Key key, boolean held) {
        if (held) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
