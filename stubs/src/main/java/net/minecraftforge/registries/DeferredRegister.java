// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    /** Registers joined to a bus, waiting for the host's registration step. */
    private static final Set<DeferredRegister<?>> PENDING = new LinkedHashSet<>();
    /** Registries are filled in this order (blocks first, creative tabs last); others after. */
    private static final List<String> ORDER = List.of("block", "sound_event", "entity_type", "painting_variant", "item", "creative_mode_tab");

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> ro = new RegistryObject<>(id, (ResourceKey<I>) ResourceKey.m_135785_(registryKey, id));
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        // The bus is ignored and this register waits in a static set for registerAll; Forge
        // instead listens on the given bus for its registration event.
        synchronized (PENDING) { PENDING.add(this); }
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }

    public List<RegistryObject<T>> getEntries() { return new ArrayList<>(entries.keySet()); }

    private static int rank(DeferredRegister<?> r) {
        int i = ORDER.indexOf(r.registryKey.m_135782_().m_135815_());
        return i < 0 ? ORDER.size() : i;
    }

    /** The host's registration step: builds every pending entry, registry by registry. */
    public static void registerAll() {
        List<DeferredRegister<?>> regs;
        synchronized (PENDING) { regs = new ArrayList<>(PENDING); }
        regs.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        for (DeferredRegister<?> r : regs) r.resolve();
    }

    private void resolve() {
        Registry<T> registry = Registry.of(registryKey);
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            RegistryObject<T> ro = e.getKey();
            if (ro.value != null) continue;
            T value = e.getValue().get();
            registry.register(ro.getId(), value);
            ro.value = value;
        }
    }
}
