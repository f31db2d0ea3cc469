/*
 * Registers the mod's items in one deferred register: spawn eggs for three entities, block items
 * that wrap ModBlocks entries, three plain fragments, a card, three painting items and a music
 * disc. Every constructor sits in a supplier, so the blocks, entity types, painting variants and
 * sounds from the other registers are looked up only when the item registry fires, not when this
 * class loads. ModCreativeTabs reads many of these fields to fill its tab. Each field name is the
 * upper-case form of its registry name.
 */
package com.alveza.theunseen;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * ITEMS has to be attached to the mod event bus for any of these suppliers to run; until then,
     * get() on the fields below has no item to return.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "theunseen");
    /**
     * The egg receives the RegistryObject itself rather than its value, because ForgeSpawnEggItem
     * accepts a supplier and resolves the entity type only when it needs it. The two hex ints are
     * the egg's base and spot colours, written as 0xRRGGBB.
     */
    public static final RegistryObject<Item> SHADOW_SPAWN_EGG = ITEMS.register("shadow_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.SHADOW, 0x000000, 0x880000, new Item.Properties()));
    public static final RegistryObject<Item> STALKER_SPAWN_EGG = ITEMS.register("stalker_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STALKER, 0xDDDDDD, 0x880000, new Item.Properties()));

    public static final RegistryObject<Item> CAMERA_HEAD_SPAWN_EGG = ITEMS.register("camera_head_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.CAMERA_HEAD, 0x555555, 0xFF0000, new Item.Properties()));

    public static final RegistryObject<Item> SERVER_RACK = ITEMS.register("server_rack",
            () -> new BlockItem(ModBlocks.SERVER_RACK.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DRIVE = ITEMS.register("corrupted_drive",
            () -> new BlockItem(ModBlocks.CORRUPTED_DRIVE.get(), new Item.Properties()));

    /**
     * The three fragments are plain items with default properties, and nothing here tells them
     * apart beyond their registry names.
     */
    public static final RegistryObject<Item> ALPHA_FRAGMENT = ITEMS.register("alpha_fragment",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BETA_FRAGMENT = ITEMS.register("beta_fragment",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GAMMA_FRAGMENT = ITEMS.register("gamma_fragment",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> MAINFRAME_TERMINAL = ITEMS.register("mainframe_terminal",
            () -> new BlockItem(ModBlocks.MAINFRAME_TERMINAL.get(), new Item.Properties()));
    public static final RegistryObject<Item> PRISON_COMPUTER = ITEMS.register("prison_computer",
            () -> new BlockItem(ModBlocks.PRISON_COMPUTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> MATRIX_BUTTON = ITEMS.register("matrix_button",
            () -> new BlockItem(ModBlocks.MATRIX_BUTTON.get(), new Item.Properties()));

    public static final RegistryObject<Item> WIREFRAME_BLOCK = ITEMS.register("wireframe_block",
            () -> new BlockItem(ModBlocks.WIREFRAME_BLOCK.get(), new Item.Properties()));

    /**
     * CORRUPTED_DATA is registered but not listed in ModCreativeTabs, so it does not appear in
     * that tab. The same holds for the source, corrupted source, BIOS, circuit trace and BIOS chip
     * items below.
     */
    public static final RegistryObject<Item> CORRUPTED_DATA = ITEMS.register("corrupted_data",
            () -> new BlockItem(ModBlocks.CORRUPTED_DATA.get(), new Item.Properties()));

    public static final RegistryObject<Item> SYSTEM_DELETION_CARD = ITEMS.register("system_deletion_card",
            () -> new Item(new Item.Properties().m_41487_(1)));

    // Items da Dimensão Source
    public static final RegistryObject<Item> SOURCE_LOG = ITEMS.register("source_log",
            () -> new BlockItem(ModBlocks.SOURCE_LOG.get(), new Item.Properties()));
    public static final RegistryObject<Item> SOURCE_LEAVES = ITEMS.register("source_leaves",
            () -> new BlockItem(ModBlocks.SOURCE_LEAVES.get(), new Item.Properties()));

    // Items da Dimensão da Corrupção
    public static final RegistryObject<Item> CORRUPTED_SOURCE_LOG = ITEMS.register("corrupted_source_log",
            () -> new BlockItem(ModBlocks.CORRUPTED_SOURCE_LOG.get(), new Item.Properties()));
    public static final RegistryObject<Item> CORRUPTED_SOURCE_LEAVES = ITEMS.register("corrupted_source_leaves",
            () -> new BlockItem(ModBlocks.CORRUPTED_SOURCE_LEAVES.get(), new Item.Properties()));

    // Items do Lab
    public static final RegistryObject<Item> LAB_WALL = ITEMS.register("lab_wall",
            () -> new BlockItem(ModBlocks.LAB_WALL.get(), new Item.Properties()));
    public static final RegistryObject<Item> LAB_FLOOR = ITEMS.register("lab_floor",
            () -> new BlockItem(ModBlocks.LAB_FLOOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> LAB_LIGHT = ITEMS.register("lab_light",
            () -> new BlockItem(ModBlocks.LAB_LIGHT.get(), new Item.Properties()));
    public static final RegistryObject<Item> BROKEN_MONITOR = ITEMS.register("broken_monitor",
            () -> new BlockItem(ModBlocks.BROKEN_MONITOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> ACTIVE_MONITOR = ITEMS.register("active_monitor",
            () -> new BlockItem(ModBlocks.ACTIVE_MONITOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> CONTROL_PANEL = ITEMS.register("control_panel",
            () -> new BlockItem(ModBlocks.CONTROL_PANEL.get(), new Item.Properties()));

    // Custom Paintings
    public static final RegistryObject<CustomPaintingItem> REVIVE_RED_TREE_PAINTING =
            ITEMS.register("revive_red_tree_painting", () -> new CustomPaintingItem(ModPaintings.REVIVE_RED_TREE, new Item.Properties()));
    /**
     * The painting fields are typed as CustomPaintingItem rather than Item, so callers reach the
     * subclass without a cast. Each one passes the ModPaintings RegistryObject rather than calling
     * get(), which leaves the variant lookup to CustomPaintingItem.
     */
    public static final RegistryObject<CustomPaintingItem> PLANT_WHITE_TREE_PAINTING =
            ITEMS.register("plant_white_tree_painting", () -> new CustomPaintingItem(ModPaintings.PLANT_WHITE_TREE, new Item.Properties()));
    public static final RegistryObject<CustomPaintingItem> SAVE_WHITE_TREE_PAINTING =
            ITEMS.register("save_white_tree_painting", () -> new CustomPaintingItem(ModPaintings.SAVE_WHITE_TREE, new Item.Properties()));

    /**
     * GLITCH_MATRIX_BLOCK and WHITE_SAPLING sit after the paintings here but appear before them in
     * the creative tab, because the tab's order comes from ModCreativeTabs and not from this
     * class.
     */
    public static final RegistryObject<Item> GLITCH_MATRIX_BLOCK = ITEMS.register("glitch_matrix_block",
            () -> new BlockItem(ModBlocks.GLITCH_MATRIX_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> WHITE_SAPLING = ITEMS.register("white_sapling",
            () -> new BlockItem(ModBlocks.WHITE_SAPLING.get(), new Item.Properties()));
    // Items da BIOS
    public static final RegistryObject<Item> BIOS_WALL = ITEMS.register("bios_wall",
            () -> new BlockItem(ModBlocks.BIOS_WALL.get(), new Item.Properties()));
    public static final RegistryObject<Item> BIOS_FLOOR = ITEMS.register("bios_floor",
            () -> new BlockItem(ModBlocks.BIOS_FLOOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> BIOS_SCREEN = ITEMS.register("bios_screen",
            () -> new BlockItem(ModBlocks.BIOS_SCREEN.get(), new Item.Properties()));
    public static final RegistryObject<Item> BIOS_TERMINAL = ITEMS.register("bios_terminal",
            () -> new BlockItem(ModBlocks.BIOS_TERMINAL.get(), new Item.Properties()));

    public static final RegistryObject<Item> CIRCUIT_TRACE = ITEMS.register("circuit_trace",
            () -> new BlockItem(ModBlocks.CIRCUIT_TRACE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BIOS_CHIP = ITEMS.register("bios_chip",
            () -> new BlockItem(ModBlocks.BIOS_CHIP.get(), new Item.Properties()));

    /**
     * RecordItem takes the comparator output while playing (14, within the 0–15 redstone range),
     * the sound as a supplier so ModSounds is resolved lazily, the item properties, and the track
     * length in ticks. At 20 ticks per second, 1160 ticks is 58 seconds. The properties also mark
     * the disc Rarity.RARE.
     */
    public static final RegistryObject<Item> MUSIC_DISC_WHERE_THE_GRASS_BENDS = ITEMS.register("music_disc_where_the_grass_bends",
            () -> new RecordItem(14, ModSounds.WHERE_THE_GRASS_BENDS, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 1160));
}
