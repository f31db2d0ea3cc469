// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition (Block/BlockState only).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Block owner;
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    /** Every state made so far, keyed by its values, so equal states are the same object. */
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState any;

    private StateDefinition(Block owner, List<Property<?>> props) {
        this.owner = owner;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : props) {
            properties.put(p.m_61708_(), p);
            values.put(p, p.m_6908_().iterator().next());
        }
        this.any = state(values);
    }

    /**
     * States are made lazily on first request, while Minecraft's definition builds every
     * combination in its constructor.
     */
    BlockState state(Map<Property<?>, Comparable<?>> values) {
        synchronized (states) {
            return states.computeIfAbsent(values, v -> new BlockState(owner, this, v));
        }
    }

    boolean has(Property<?> p) { return properties.get(p.m_61708_()) == p; }

    @SuppressWarnings("unchecked")
    public S m_61090_() { return (S) any; }

    public Collection<Property<?>> m_61092_() { return properties.values(); }

    public Property<?> m_61081_(String name) { return properties.get(name); }

    public static class Builder<O, S> {
        private final List<Property<?>> props = new ArrayList<>();

        public Builder(O owner) {}

        public Builder<O, S> m_61104_(Property<?>... ps) {
            // A repeated property is skipped silently, while Minecraft's builder throws on a
            // duplicate name and rejects bad names or single-value properties.
            for (Property<?> p : ps) if (!props.contains(p)) props.add(p);
            return this;
        }

        public StateDefinition<O, S> create(Block owner) { return new StateDefinition<>(owner, props); }
    }
}
