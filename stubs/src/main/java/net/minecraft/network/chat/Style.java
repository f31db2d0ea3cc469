// Stand-in for Minecraft's net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null);
    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.obfuscated = obfuscated;
    }

    public Style m_131136_(Boolean b) { return new Style(color, b, italic, obfuscated); }
    public Style m_131155_(Boolean b) { return new Style(color, bold, b, obfuscated); }

    public Style m_131140_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case OBFUSCATED -> new Style(color, bold, italic, true);
            case RESET -> f_131099_;
            // Underline and strikethrough have no field here, so they cannot be kept, whereas
            // Minecraft's Style applies them.
            default -> f.m_126664_() ? new Style(f, bold, italic, obfuscated) : this;
        };
    }

    public ChatFormatting getColorFormat() { return color; }
    public boolean m_131154_() { return Boolean.TRUE.equals(bold); }
    public boolean m_131161_() { return Boolean.TRUE.equals(italic); }
    public boolean m_131176_() { return Boolean.TRUE.equals(obfuscated); }

    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", obfuscated=" + obfuscated + "}";
    }
}
