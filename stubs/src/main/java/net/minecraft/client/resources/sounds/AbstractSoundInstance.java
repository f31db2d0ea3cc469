// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    /**
     * Only volume, looping, delay and relative flags are kept; the game's class also holds pitch,
     * position and attenuation.
     */
    protected float f_119573_ = 1.0F;   // volume
    protected boolean f_119578_;        // looping
    protected int f_119579_;            // delay
    protected boolean f_119582_;        // relative

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location; this.source = source; this.random = random;
    }

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this(event.m_11660_(), source, random);
    }

    @Override public ResourceLocation m_7904_() { return location; }
    @Override public boolean isLooping() { return f_119578_; }

    @Override public String toString() { return location + (f_119578_ ? " (loop)" : ""); }
}
