// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        if (t.m_7060_() == type) return true;
        return type == 99 && t instanceof NumericTag;
    }
    public void m_128473_(String key) { tags.remove(key); }
    public Tag m_128423_(String key) { return tags.get(key); }
    /**
     * A null value is stored here, where the game's put throws IllegalArgumentException.
     */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(v, f_178199_)); }
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(v, f_178200_)); }
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag(v, f_178201_)); }
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag(v, f_178202_)); }
    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag((byte) (v ? 1 : 0), f_178196_)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * The element type argument is ignored, so any list is returned; the game returns an empty
     * list when a non-empty list holds another type.
     */
    public ListTag m_128437_(String key, int type) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    @Override public byte m_7060_() { return f_178205_; }
    @Override public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(TagParser.quoteKey(e.getKey())).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
