// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

// Records the strings drawn in a frame. Fills and images draw nothing, except that an opaque
// one covering the whole frame hides the strings drawn before it.
public class GuiGraphics {
    public record Text(int x, int y, String text, int color) { }

    private final int width, height;
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) { this.width = width; this.height = height; }

    public List<Text> texts() { return texts; }

    private void cover(int x1, int y1, int x2, int y2, boolean opaque) {
        if (opaque && Math.min(x1, x2) <= 0 && Math.min(y1, y2) <= 0 && Math.max(x1, x2) >= width && Math.max(y1, y2) >= height) {
            texts.clear();
        }
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        cover(x1, y1, x2, y2, (color >>> 24) == 0xFF);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        cover(x1, y1, x2, y2, (colorFrom >>> 24) == 0xFF && (colorTo >>> 24) == 0xFF);
    }

    /**
     * Every image counts as opaque here, whatever its texture's transparency.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        cover(x, y, x + w, y + h, true);
    }

    /**
     * The shadow flag is ignored; the game draws a drop shadow when it is true.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(x, y, text, color));
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        texts.add(new Text(centerX - font.m_92895_(text) / 2, y, text, color));
    }
}
