// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// The client's view of a level: in this single-player stand-in it shares the server level's
// blocks, block entities and entities, and answers isClientSide true.
public class ClientLevel extends Level {
    public final ServerLevel serverLevel;
    public int particleCount;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.m_46472_(), true);
        this.serverLevel = serverLevel;
        share();
    }

    // Re-points the storage at the server level's (called every client tick).
    public void share() {
        this.blocks = serverLevel.blocks;
        this.blockEntities = serverLevel.blockEntities;
        this.entities = serverLevel.entities;
        this.gameTime = serverLevel.gameTime;
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particleCount++;
    }

    // Heard only when it is played for the local player, as the game does.
    @Override
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (player != null && player == mc.f_91074_) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), source, volume));
        }
    }
}
