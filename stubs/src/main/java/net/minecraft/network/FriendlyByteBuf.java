// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (the mod's one packet carries no data).
package net.minecraft.network;

public class FriendlyByteBuf {
}
