/*
 * Plays an ambient sound on loop at a volume given by the caller, and stops itself on the first
 * tick where the local player is missing or is in a different dimension from the key given at
 * construction.
 */
package com.alveza.theunseen;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class LoopingDimensionSound extends AbstractTickableSoundInstance {

    private final net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> targetDimension;

    public LoopingDimensionSound(net.minecraft.sounds.SoundEvent event, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, float volume) {
        super(event, net.minecraft.sounds.SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.targetDimension = dimension;
        // As with the menu sound, it loops with no delay between repeats, so only the per-tick
        // check below ends it.
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = volume;
        this.f_119582_ = true; // This forces the sound to play without 3D panning (flat)
    }

    @Override
    public void m_7788_() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.player.LocalPlayer player = mc.f_91074_;
        // The keys are compared with !=, so the check relies on the player's level returning the
        // same key instance that was passed in.
        if (player == null || player.m_9236_().m_46472_() != this.targetDimension) {
            this.m_119609_(); // Stop once the player is gone or has left the target dimension
        }
    }
}
