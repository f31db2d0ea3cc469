// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (only PLAYER: one player's client).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    /**
     * Reads input at once; Forge reads it only when the packet is sent.
     */
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(input.get()); }

    public static class PacketTarget {
        public final Object player;

        PacketTarget(Object player) { this.player = player; }
    }
}
