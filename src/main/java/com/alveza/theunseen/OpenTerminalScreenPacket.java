/*
 * Carries no data: encode writes nothing and decode returns a fresh instance, so the packet's
 * arrival alone tells the receiver to open GlitchTerminalScreen. handle queues that on the main
 * thread, because network threads must not touch the client, then marks the packet handled.
 */
package com.alveza.theunseen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenTerminalScreenPacket {
    public static void encode(OpenTerminalScreenPacket msg, FriendlyByteBuf buf) {}

    public static OpenTerminalScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenTerminalScreenPacket();
    }

    public static void handle(OpenTerminalScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft.m_91087_().m_91152_(new GlitchTerminalScreen());
        });
        ctx.get().setPacketHandled(true);
    }
}
