// Stand-in for Minecraft's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Registry<Item> REGISTRY = Registry.of(Registries.key("item"));
    private static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();
    private final int maxStackSize;
    private final Rarity rarity;

    /**
     * Minecraft's Properties also carry durability, food, a remainder item and fire resistance;
     * only these two are kept here.
     */
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }
    static void mapBlock(Block block, Item item) { BY_BLOCK.put(block, item); }

    @Override public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }
    public Rarity rarity() { return rarity; }
    public ResourceLocation id() { return REGISTRY.m_7981_(this); }

    public String m_5524_() {
        ResourceLocation id = id();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public MutableComponent m_41466_() { return Component.m_237115_(m_5524_()); }

    public Component m_7626_(ItemStack stack) { return m_41466_(); }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    @Override public String toString() {
        // Minecraft prints only the id's path, such as stone; here the whole id, such as
        // minecraft:stone.
        ResourceLocation id = id();
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
