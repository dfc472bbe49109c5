// Plain stand-in for Minecraft 1.21.1's KeyboardInput: steers the client player from the movement keys.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        up = options.keyUp.isDown();
        down = options.keyDown.isDown();
        left = options.keyLeft.isDown();
        right = options.keyRight.isDown();
        jumping = options.keyJump.isDown();
        shiftKeyDown = options.keyShift.isDown();
        forwardImpulse = (up ? 1.0F : 0.0F) - (down ? 1.0F : 0.0F);
        leftImpulse = (left ? 1.0F : 0.0F) - (right ? 1.0F : 0.0F);
        if (isSneaking) {
            forwardImpulse *= sneakingSpeedMultiplier;
            leftImpulse *= sneakingSpeedMultiplier;
        }
    }
}
