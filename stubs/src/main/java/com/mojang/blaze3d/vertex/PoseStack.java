// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

// Keeps only the scale of each entry; nothing is drawn.
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new float[] {1, 1, 1}); }

    public void m_85841_(float x, float y, float z) {
        float[] s = stack.peek();
        s[0] *= x; s[1] *= y; s[2] *= z;
    }

    public void pushPose() { stack.push(stack.peek().clone()); }

    public void popPose() { if (stack.size() > 1) stack.pop(); }

    public float[] scale() { return stack.peek().clone(); }
}
