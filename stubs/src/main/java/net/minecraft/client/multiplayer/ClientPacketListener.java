// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The client's connection to the integrated server: commands run there as the player.
public class ClientPacketListener {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Connection connection;

    public ClientPacketListener(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        this.connection = new Connection(player);
    }

    public void m_246623_(String command) { server.runCommand(player, command); }

    public Connection m_104910_() { return connection; }
}
