// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    default V getValue(ResourceLocation id) { return Registry.of(getRegistryKey()).get(id); }

    default ResourceLocation getKey(V value) { return Registry.of(getRegistryKey()).m_7981_(value); }
}
