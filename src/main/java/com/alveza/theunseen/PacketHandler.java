/*
 * Creates the mod's one network channel and registers its two packet types on it; register() has
 * to run before either packet can be sent or received.
 */
package com.alveza.theunseen;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {

    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("theunseen", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        int id = 0;
        // IDs follow call order (0, then 1), so both sides must register in this same order.
        INSTANCE.registerMessage(id++, OpenTerminalScreenPacket.class, OpenTerminalScreenPacket::encode, OpenTerminalScreenPacket::decode, OpenTerminalScreenPacket::handle);
        INSTANCE.registerMessage(id++, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::decode, OpenScreenPacket::handle);
    }
}
