// Plain stand-in for Minecraft 1.21.1's Window: a fixed 1280x720 window at GUI scale 2, with a fake native handle.
package com.mojang.blaze3d.platform;

public final class Window {
    // Any non-zero value: LWJGL only checks that a handle is not NULL before asking GLFW, which is never initialised here.
    private static final long HANDLE = 0x57494E44L;
    private final int width = 1280;
    private final int height = 720;
    private final int guiScale = 2;

    public long getWindow() {
        return HANDLE;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
