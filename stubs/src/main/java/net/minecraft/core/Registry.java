// Stand-in for Minecraft's net.minecraft.core.Registry (here a plain id -> value map).
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements HolderGetter<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    private Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>(key));
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public synchronized void register(ResourceLocation id, T value) {
        // A repeated id silently replaces the value and leaves the old value still mapped in ids;
        // the game's registry refuses duplicate keys.
        byId.put(id, value);
        ids.put(value, id);
    }

    public synchronized T get(ResourceLocation id) { return byId.get(id); }
    public synchronized ResourceLocation m_7981_(T value) { return ids.get(value); }
    public synchronized Collection<T> values() { return byId.values(); }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        T v = get(k.m_135782_());
        return v == null ? Optional.empty() : Optional.of(new Holder.Reference<>(k, v));
    }

    @Override
    public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return m_203636_(k); }

    public HolderGetter<T> m_255303_() { return this; }
}
