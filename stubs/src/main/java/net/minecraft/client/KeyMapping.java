// Stand-in for Minecraft's net.minecraft.client.KeyMapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void register(KeyMapping mapping) {
        if (!REGISTERED.contains(mapping)) REGISTERED.add(mapping);
    }

    public static List<KeyMapping> registered() { return List.copyOf(REGISTERED); }

    // A press of the key counts one click on every registered mapping bound to it.
    public static void click(int key) {
        for (KeyMapping m : REGISTERED) if (m.key == key) m.clickCount++;
    }

    @Override public String toString() { return name; }
}
