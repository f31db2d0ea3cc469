// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (the values are read back in the order written).
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;

public class FriendlyByteBuf {
    private final Queue<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBoolean(boolean value) {
        values.add(value);
        return this;
    }

    public boolean readBoolean() { return (Boolean) values.remove(); }
}
