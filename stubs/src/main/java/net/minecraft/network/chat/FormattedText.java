// Plain stand-in for Minecraft 1.21.1's FormattedText: a piece of text that has a plain string form.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
