// Stand-in for Minecraft's net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * Unlike the game's interface, this one declares no setSeed; only Simple has it, so reseeding
 * needs that class.
 */
public interface RandomSource {
    int m_188503_(int bound);
    int m_188502_();
    float m_188501_();
    double m_188500_();
    boolean m_188499_();
    double m_188583_();

    default int m_216339_(int minInclusive, int maxExclusive) { return minInclusive + m_188503_(maxExclusive - minInclusive); }
    default int m_216332_(int minInclusive, int maxInclusive) { return minInclusive + m_188503_(maxInclusive - minInclusive + 1); }

    static RandomSource m_216327_() { return new Simple(new Random()); }
    static RandomSource m_216335_(long seed) { return new Simple(new Random(seed)); }

    final class Simple implements RandomSource {
        private final Random r;
        Simple(Random r) { this.r = r; }
        public void setSeed(long seed) { r.setSeed(seed); }
        @Override public int m_188503_(int bound) { return r.nextInt(bound); }
        @Override public int m_188502_() { return r.nextInt(); }
        @Override public float m_188501_() { return r.nextFloat(); }
        @Override public double m_188500_() { return r.nextDouble(); }
        @Override public boolean m_188499_() { return r.nextBoolean(); }
        @Override public double m_188583_() { return r.nextGaussian(); }
    }
}
