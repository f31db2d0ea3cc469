// Stand-in for Forge's net.minecraftforge.client.event.sound.PlaySoundEvent.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

// A listener may replace the sound or set it to null, and then nothing plays.
public class PlaySoundEvent extends Event {
    private final SoundInstance original;
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.original = sound; this.sound = sound; }

    public SoundInstance getOriginalSound() { return original; }
    public SoundInstance getSound() { return sound; }
    public void setSound(SoundInstance sound) { this.sound = sound; }
}
