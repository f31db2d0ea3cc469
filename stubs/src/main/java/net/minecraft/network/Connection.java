// Stand-in for Minecraft's net.minecraft.network.Connection (the client's end).
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    private final ServerPlayer player;
    private boolean connected = true;

    public Connection(ServerPlayer player) { this.player = player; }

    // Closing it ends the session; the host prints the reason.
    public void m_129507_(Component reason) {
        if (!connected) return;
        connected = false;
        player.disconnectReason = reason.getString();
    }

    public boolean isConnected() { return connected; }
}
