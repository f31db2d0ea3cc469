// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

// Fixed-width: every visible character is 6 px wide; formatting codes take no room.
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        if (text == null) return 0;
        String s = strip(text);
        return s.codePointCount(0, s.length()) * CHAR_WIDTH;
    }

    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
