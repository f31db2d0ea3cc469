// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String translationKey;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    /** The translation key for a translatable component, else null. */
    public String getTranslationKey() { return translationKey; }

    /** This component's own text, without its siblings. */
    public String ownText() { return text; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, translationKey);
        c.style = style;
        for (Component s : siblings) c.siblings.add(s.m_6881_());
        return c;
    }

    public MutableComponent m_6270_(Style s) { style = s; return this; }
    /**
     * Replaces the style outright, whereas Minecraft merges the given style over the current one.
     */
    public MutableComponent m_130948_(Style s) { return m_6270_(s); }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    @Override public String toString() { return getString(); }
    /**
     * Equal when the flattened text and the style match, ignoring translation keys and how
     * siblings split the text, unlike Minecraft.
     */
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.getString().equals(getString()) && c.style.toString().equals(style.toString());
    }
    @Override public int hashCode() { return getString().hashCode(); }
}
