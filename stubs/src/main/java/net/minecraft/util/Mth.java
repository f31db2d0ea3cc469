// Stand-in for Minecraft's net.minecraft.util.Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /**
     * Exact here; the game reads a lookup table, so values differ slightly.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14036_(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
    public static double m_14008_(double v, double min, double max) { return Math.max(min, Math.min(max, v)); }
    public static int m_14045_(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
}
