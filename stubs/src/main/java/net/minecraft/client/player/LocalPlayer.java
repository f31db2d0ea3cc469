// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Mirrors the server player: position and rotation are copied each client tick; game mode,
// effects and inventory are read from it directly.
public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer, ClientPacketListener connection) {
        super(level, serverPlayer.getPlainName());
        this.serverPlayer = serverPlayer;
        this.f_108617_ = connection;
        setUUID(serverPlayer.m_20148_());
        mirror(level);
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    public void mirror(ClientLevel clientLevel) {
        this.level = clientLevel;
        m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        m_5616_(serverPlayer.m_6080_());
        m_20334_(serverPlayer.m_20184_().f_82479_, serverPlayer.m_20184_().f_82480_, serverPlayer.m_20184_().f_82481_);
    }

    @Override public boolean m_7500_() { return serverPlayer.m_7500_(); }
    @Override public boolean m_5833_() { return serverPlayer.m_5833_(); }
    @Override public boolean m_21023_(MobEffect effect) { return serverPlayer.m_21023_(effect); }
    @Override public Inventory m_150109_() { return serverPlayer.m_150109_(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return serverPlayer.m_6844_(slot); }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Pitch is ignored and the sound goes to the sound manager without a position, whereas the
        // game's client player plays it at its own location with the given pitch.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), SoundSource.PLAYERS, volume));
    }
}
