/*
 * Registers six sound events under the theunseen namespace, each built from a location whose path
 * matches its registry name. The game looks that location up in the namespace's sound definitions
 * to find the audio, so a name changed here has to change there too. ModItems passes
 * WHERE_THE_GRASS_BENDS to its music disc as a supplier.
 */
package com.alveza.theunseen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "theunseen");

    // Registra o nosso som como um SoundEvent
    public static final RegistryObject<SoundEvent> MAIN_MUSIC = SOUND_EVENTS.register("main_music",
            () -> SoundEvent.m_262824_(new ResourceLocation("theunseen", "main_music")));
    public static final RegistryObject<SoundEvent> BREATH = SOUND_EVENTS.register("breath",
            () -> SoundEvent.m_262824_(new ResourceLocation("theunseen", "breath")));
    public static final RegistryObject<SoundEvent> JUMPSCARE = SOUND_EVENTS.register("jumpscare",
            () -> SoundEvent.m_262824_(new ResourceLocation("theunseen", "jumpscare")));
    public static final RegistryObject<SoundEvent> OFIS = SOUND_EVENTS.register("ofis",
            () -> SoundEvent.m_262824_(new ResourceLocation("theunseen", "ofis")));
    public static final RegistryObject<SoundEvent> HOUSE = SOUND_EVENTS.register("house",
            () -> SoundEvent.m_262824_(new ResourceLocation("theunseen", "house")));
    /**
     * ModItems refers to this field rather than to the id string, so renaming the field breaks
     * compilation there, while changing the id does not.
     */
    public static final RegistryObject<SoundEvent> WHERE_THE_GRASS_BENDS =
            SOUND_EVENTS.register("where_the_grass_bends",
                    () -> SoundEvent.m_262824_(new ResourceLocation("theunseen", "where_the_grass_bends")));

}
