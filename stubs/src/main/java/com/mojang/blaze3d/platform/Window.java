// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, scale;

    public Window(int width, int height, int scale) {
        this.width = width; this.height = height; this.scale = scale;
    }

    /**
     * Rounds down; Minecraft rounds a fractional scaled size up.
     */
    public int m_85445_() { return width / scale; }
    public int m_85446_() { return height / scale; }
}
