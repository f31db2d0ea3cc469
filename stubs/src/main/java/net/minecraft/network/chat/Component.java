// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component {
    String getString();
    Style m_7383_();
    List<Component> m_7360_();
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, key); }
    /**
     * The arguments are dropped here, whereas Minecraft's translatable component keeps them.
     */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, key); }
    static MutableComponent m_237119_() { return new MutableComponent("", null); }
    static Component m_130674_(String text) { return m_237113_(text); }

    class Serializer {
        private Serializer() {}

        public static String m_130703_(Component c) { return toJson(c).toString(); }

        public static MutableComponent m_130701_(String json) {
            // Any parse failure gives null here, whereas Minecraft's serializer throws on
            // malformed JSON.
            try { return fromJson(JsonParser.parseString(json)); } catch (RuntimeException e) { return null; }
        }

        private static JsonObject toJson(Component c) {
            JsonObject o = new JsonObject();
            String key = c instanceof MutableComponent m ? m.getTranslationKey() : null;
            if (key != null) o.addProperty("translate", key);
            else o.addProperty("text", c instanceof MutableComponent m ? m.ownText() : c.getString());
            // Only color, bold and italic are written, so other style fields are lost in a round
            // trip, whereas Minecraft's serializer writes them all.
            Style s = c.m_7383_();
            if (s.getColorFormat() != null) o.addProperty("color", s.getColorFormat().name().toLowerCase());
            if (s.m_131154_()) o.addProperty("bold", true);
            if (s.m_131161_()) o.addProperty("italic", true);
            if (!c.m_7360_().isEmpty()) {
                com.google.gson.JsonArray extra = new com.google.gson.JsonArray();
                for (Component sib : c.m_7360_()) extra.add(toJson(sib));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent c = m_237119_();
                for (JsonElement x : e.getAsJsonArray()) c.m_7220_(fromJson(x));
                return c;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c = o.has("translate") ? m_237115_(o.get("translate").getAsString())
                    : m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            if (o.has("color")) {
                try { c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase())); } catch (IllegalArgumentException ignored) {}
            }
            if (o.has("bold")) c.m_130948_(c.m_7383_().m_131136_(o.get("bold").getAsBoolean()));
            if (o.has("italic")) c.m_130948_(c.m_7383_().m_131155_(o.get("italic").getAsBoolean()));
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJson(x));
            return c;
        }
    }
}
