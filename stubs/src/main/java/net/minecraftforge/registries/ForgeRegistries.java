// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = of(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = of(Registries.key("item"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = of(Registries.key("sound_event"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = of(Registries.key("entity_type"));
    public static final IForgeRegistry<PaintingVariant> PAINTING_VARIANTS = of(Registries.f_256836_);

    private ForgeRegistries() {}

    private static <V> IForgeRegistry<V> of(ResourceKey<Registry<V>> key) {
        return () -> key;
    }
}
