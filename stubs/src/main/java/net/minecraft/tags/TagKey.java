// Stand-in for Minecraft's net.minecraft.tags.TagKey (members listed in the key itself).
package net.minecraft.tags;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    /**
     * Unlike the game's key, this one holds its own members.
     */
    private final Set<T> members = new CopyOnWriteArraySet<>();

    public TagKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation f_203868_() { return location; }
    public void add(T value) { members.add(value); }
    public boolean contains(T value) { return members.contains(value); }

    @Override public String toString() { return "TagKey[" + location + "]"; }
}
