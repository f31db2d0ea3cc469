// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;                 // server
    public ServerGamePacketListenerImpl f_8906_;          // connection
    public final List<Component> chatLog = new ArrayList<>();
    public final List<Component> actionBarLog = new ArrayList<>();
    public final List<Object> sentPackets = new ArrayList<>();
    public String disconnectReason;

    private GameType gameType = GameType.SURVIVAL;
    private Entity camera = this;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    // serverLevel
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    // ---- messages ----
    @Override
    public void m_213846_(Component message) {
        chatLog.add(message);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? actionBarLog : chatLog).add(message);
    }

    // ---- game mode ----
    // setGameMode: false when the mode is already set
    public boolean m_143403_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        return true;
    }

    public GameType getGameMode() { return gameType; }

    @Override
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameType == GameType.SPECTATOR; }

    // ---- camera ----
    // setCamera: null means the player itself
    public void m_9213_(Entity entity) {
        this.camera = entity == null ? this : entity;
    }

    public Entity getCamera() { return camera; }

    // ---- travel ----
    // teleportTo: moves the player into the target level's entity list when it changes level.
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            if (level != null) level.entities.remove(this);
            level = target;
            if (!target.entities.contains(this)) target.entities.add(this);
        }
        m_5796_();
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
        m_20334_(0, 0, 0);
        f_19789_ = 0.0F;
    }

    // After death: full health and no effects; the host places the player.
    // Of the persistent data only the "PlayerPersisted" compound is kept, as the game's new player copies it.
    public void respawn() {
        revive();
        Tag kept = getPersistentData().m_128423_("PlayerPersisted");
        for (String key : new ArrayList<>(getPersistentData().m_128431_())) getPersistentData().m_128473_(key);
        if (kept != null) getPersistentData().m_128365_("PlayerPersisted", kept);
        m_20334_(0, 0, 0);
        f_19789_ = 0.0F;
    }
}
