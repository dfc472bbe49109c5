// Plain stand-in for Minecraft 1.21.1's ChatFormatting: the 16 text colours (with their RGB) and a few formats.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    BLACK("black", 0x000000),
    DARK_BLUE("dark_blue", 0x0000AA),
    DARK_GREEN("dark_green", 0x00AA00),
    DARK_AQUA("dark_aqua", 0x00AAAA),
    DARK_RED("dark_red", 0xAA0000),
    DARK_PURPLE("dark_purple", 0xAA00AA),
    GOLD("gold", 0xFFAA00),
    GRAY("gray", 0xAAAAAA),
    DARK_GRAY("dark_gray", 0x555555),
    BLUE("blue", 0x5555FF),
    GREEN("green", 0x55FF55),
    AQUA("aqua", 0x55FFFF),
    RED("red", 0xFF5555),
    LIGHT_PURPLE("light_purple", 0xFF55FF),
    YELLOW("yellow", 0xFFFF55),
    WHITE("white", 0xFFFFFF),
    BOLD("bold", null),
    ITALIC("italic", null),
    RESET("reset", null);

    private final String name;
    @Nullable
    private final Integer color;

    ChatFormatting(String name, @Nullable Integer color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    /** The colour as 0xRRGGBB, or null for BOLD, ITALIC and RESET. */
    @Nullable
    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }

    public boolean isFormat() {
        return this == BOLD || this == ITALIC;
    }
}
