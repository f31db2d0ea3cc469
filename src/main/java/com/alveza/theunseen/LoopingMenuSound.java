package com.alveza.theunseen;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * A music-category loop with no stop condition of its own. Whoever starts it must stop it too, or
 * it plays on.
 */
public class LoopingMenuSound extends AbstractTickableSoundInstance {

    public LoopingMenuSound(net.minecraft.sounds.SoundEvent event) {
        super(event, net.minecraft.sounds.SoundSource.MUSIC, SoundInstance.m_235150_());
        this.f_119578_ = true; // Force it to loop endlessly
        this.f_119579_ = 0;
        this.f_119573_ = 0.4F; // Volume set to 40%
        this.f_119582_ = true; // Forces the sound to play without 3D panning (flat)
    }

    @Override
    public void m_7788_() {
        // Nothing to update per tick; the sound is stopped from outside.
    }
}
