// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (a marker: packets here are only recorded).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
