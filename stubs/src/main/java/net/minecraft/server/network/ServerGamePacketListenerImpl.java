// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (the player's connection: it records what is sent).
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /** send */
    public void m_9829_(Packet<?> packet) { player.sentPackets.add(packet); }

    /** disconnect: the reason is kept for the host to show. */
    public void m_9942_(Component reason) { player.disconnectReason = reason.getString(); }
}
