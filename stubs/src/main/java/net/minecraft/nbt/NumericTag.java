// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (one class for every number kind).
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final Number value;
    private final byte id;

    NumericTag(Number value, byte id) { this.value = value; this.id = id; }

    public Number value() { return value; }
    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return String.valueOf(value); }
    @Override public String toString() {
        String s = String.valueOf(value);
        // Shorts print with no suffix here, whereas Minecraft's ShortTag appends s.
        return switch (id) { case f_178196_ -> s + "b"; case f_178200_ -> s + "L"; case f_178201_ -> s + "f"; case f_178202_ -> s + "d"; default -> s; };
    }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
