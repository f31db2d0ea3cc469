// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<Object> {
    public final Component text;

    public ClientboundSetTitleTextPacket(Component text) { this.text = text; }
}
