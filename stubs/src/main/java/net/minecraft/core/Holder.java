// Stand-in for Minecraft's net.minecraft.core.Holder.
package net.minecraft.core;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> extends Supplier<T> {
    T m_203334_();

    default T get() { return m_203334_(); }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final Supplier<T> value;

        public Reference(ResourceKey<T> key, T value) { this(key, () -> value); }
        public Reference(ResourceKey<T> key, Supplier<T> value) { this.key = key; this.value = value; }

        public ResourceKey<T> m_205785_() { return key; }
        /**
         * Null comes back as null; Minecraft's throws for an unbound value.
         */
        @Override public T m_203334_() { return value.get(); }
        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
