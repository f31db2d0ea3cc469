// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

// Single-line text field; the cursor always sits at the end.
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void m_94182_(boolean bordered) { this.bordered = bordered; }
    public void m_94194_(boolean visible) { this.visible = visible; }
    public void m_94202_(int color) { this.textColor = color; }
    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    private boolean canConsumeInput() { return visible && isFocused(); }

    public void insertText(String text) {
        StringBuilder sb = new StringBuilder(value);
        for (char c : text.toCharArray()) {
            if (sb.length() >= maxLength) break;
            if (c >= 32 && c != 127 && c != '§') sb.append(c);
        }
        value = sb.toString();
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        insertText(String.valueOf(codePoint));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only backspace is handled, removing the last character; the game's box also handles
        // delete, arrows, home, end and clipboard keys at its cursor.
        if (keyCode == 259) {
            if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!visible) return false;
        boolean inside = mx >= x && mx < x + width && my >= y && my < y + height;
        setFocused(inside);
        return inside && button == 0;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        if (bordered) g.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        int ty = bordered ? y + (height - 8) / 2 : y;
        int tx = bordered ? x + 4 : x;
        // The underscore shows steadily while focused; the game's blinks.
        g.m_280056_(font, value + (isFocused() ? "_" : ""), tx, ty, textColor, true);
    }
}
