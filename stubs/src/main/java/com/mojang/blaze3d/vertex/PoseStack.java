// Plain stand-in for Minecraft 1.21.1's PoseStack: a stack of 2D transforms (x/y scale then translation; z is ignored).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    // {scaleX, scaleY, translateX, translateY}: screen = translate + scale * local
    private double[] pose = {1.0, 1.0, 0.0, 0.0};

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("popPose without pushPose");
        }
        pose = stack.pop();
    }

    public void translate(float x, float y, float z) {
        translate((double) x, y, z);
    }

    public void translate(double x, double y, double z) {
        pose[2] += pose[0] * x;
        pose[3] += pose[1] * y;
    }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
        pose[1] *= y;
    }

    /** Whether every pushPose has been popped. */
    public boolean clear() {
        return stack.isEmpty();
    }

    /** Stand-in accessor: a local x in screen pixels. */
    public double transformX(double x) {
        return pose[2] + pose[0] * x;
    }

    /** Stand-in accessor: a local y in screen pixels. */
    public double transformY(double y) {
        return pose[3] + pose[1] * y;
    }
}
