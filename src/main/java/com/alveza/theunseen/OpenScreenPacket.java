package com.alveza.theunseen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the server to the one player whose client should open the intro screen (intro true) or
 * the deletion screen (intro false). The screens are client-only classes, so the server never
 * opens them itself.
 */
public class OpenScreenPacket {
    private final boolean intro;

    public OpenScreenPacket(boolean intro) {
        this.intro = intro;
    }

    public static void encode(OpenScreenPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.intro);
    }

    public static OpenScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenScreenPacket(buf.readBoolean());
    }

    public static void handle(OpenScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // As with OpenTerminalScreenPacket, the screen is opened on the client's main thread.
        ctx.get().enqueueWork(() -> {
            Minecraft.m_91087_().m_91152_(msg.intro ? new IntroScreen() : new DeletionScreen());
        });
        ctx.get().setPacketHandled(true);
    }
}
