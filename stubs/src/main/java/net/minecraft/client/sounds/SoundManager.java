// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

// Records what plays. A one-shot sound counts as active for ONE_SHOT_TICKS client ticks; a
// looping or tickable one until it is stopped.
public class SoundManager {
    public static final int ONE_SHOT_TICKS = 40;

    private final Map<SoundInstance, Integer> active = new IdentityHashMap<>();
    // Every sound that was played, by id, in order ("dropped" ones are marked).
    public final List<String> log = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance played = event.getSound();
        if (played == null) {
            log.add(sound.m_7904_() + " (dropped)");
            return;
        }
        log.add(played.m_7904_().toString());
        active.put(played, 0);
    }

    public boolean m_120403_(SoundInstance sound) { return active.containsKey(sound); }

    public void m_120399_(SoundInstance sound) { active.remove(sound); }

    public List<SoundInstance> activeSounds() { return List.copyOf(active.keySet()); }

    public void tick() {
        for (SoundInstance s : List.copyOf(active.keySet())) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) active.remove(s);
            } else if (!s.isLooping()) {
                int age = active.get(s) + 1;
                if (age >= ONE_SHOT_TICKS) active.remove(s); else active.put(s, age);
            }
        }
    }
}
