/*
 * Declares the mod's blocks in one deferred register, so each block is built from its supplier
 * only when the registry runs it, and get() is not usable before then. Most entries are plain
 * blocks that copy an existing block's properties, then override sound, strength and a constant
 * light level. MATRIX_BUTTON and BIOS_TERMINAL use the mod's own block classes instead. Other
 * code, such as the maze generator and the button's purge, reaches blocks through these
 * RegistryObject fields.
 */
package com.alveza.theunseen;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Every entry below is registered under the theunseen namespace with its own name.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "theunseen");

    // --- Server Blocks ---
    public static final RegistryObject<Block> SERVER_RACK = BLOCKS.register("server_rack",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(5.0f).m_60999_()));

    /**
     * The light lambdas ignore the state, so each block emits one fixed level in every state; here
     * it is 10.
     */
    public static final RegistryObject<Block> CORRUPTED_DRIVE = BLOCKS.register("corrupted_drive",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50330_).m_60918_(SoundType.f_56744_).m_60978_(3.0f).m_60953_((state) -> 10)));

    /**
     * The two-value strength call sets break time and explosion resistance separately. The BIOS
     * blocks reuse these 50 and 1200 values.
     */
    public static final RegistryObject<Block> MAINFRAME_TERMINAL = BLOCKS.register("mainframe_terminal",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60918_(SoundType.f_56749_).m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> PRISON_COMPUTER = BLOCKS.register("prison_computer",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(5.0f)));

    /**
     * This is built as MatrixButtonBlock so its touch and scheduled-tick logic runs. The extra
     * property call after the copy lets entities enter the block space, which the button's touch
     * handling and its single-block entity check depend on.
     */
    public static final RegistryObject<Block> MATRIX_BUTTON = BLOCKS.register("matrix_button",
            () -> new MatrixButtonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50268_).m_60910_().m_60953_((state) -> 15)));

    /**
     * The last property is a (state, level, pos) predicate that returns false for every position.
     * It sits alongside full light 15 and an extra call that other see-through entries share.
     */
    public static final RegistryObject<Block> WIREFRAME_BLOCK = BLOCKS.register("wireframe_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50058_).m_60918_(SoundType.f_154654_).m_60978_(1.0f).m_60953_((state) -> 15).m_60955_().m_60971_((state, level, pos) -> false)));

    // --- Broken Data Blocks ---
    public static final RegistryObject<Block> CORRUPTED_DATA = BLOCKS.register("corrupted_data",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50450_).m_60918_(SoundType.f_56744_).m_60978_(1.0f).m_60953_((state) -> 5)));

    // --- Source Tree Blocks ---
    public static final RegistryObject<Block> SOURCE_LOG = BLOCKS.register("source_log",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50283_).m_60918_(SoundType.f_56736_).m_60978_(2.0f).m_60953_((state) -> 15)));

    /**
     * Built as a plain Block, so only the copied properties carry over, not the behaviour of the
     * copied block's class.
     */
    public static final RegistryObject<Block> SOURCE_LEAVES = BLOCKS.register("source_leaves",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50041_).m_60918_(SoundType.f_56740_).m_60978_(0.2f).m_60953_((state) -> 15)));

    /**
     * The corrupted variants emit light 8, against 15 for the clean source log and leaves.
     */
    public static final RegistryObject<Block> CORRUPTED_SOURCE_LOG = BLOCKS.register("corrupted_source_log",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50451_).m_60918_(SoundType.f_56750_).m_60978_(2.0f).m_60953_((state) -> 8)));

    public static final RegistryObject<Block> CORRUPTED_SOURCE_LEAVES = BLOCKS.register("corrupted_source_leaves",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50108_).m_60918_(SoundType.f_56750_).m_60978_(0.2f).m_60953_((state) -> 8)));

    // --- Lab Blocks ---
    public static final RegistryObject<Block> LAB_WALL = BLOCKS.register("lab_wall",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(4.0f)));

    public static final RegistryObject<Block> LAB_FLOOR = BLOCKS.register("lab_floor",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(4.0f)));

    public static final RegistryObject<Block> LAB_LIGHT = BLOCKS.register("lab_light",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50386_).m_60918_(SoundType.f_56744_).m_60978_(1.0f).m_60953_((state) -> 15)));

    public static final RegistryObject<Block> BROKEN_MONITOR = BLOCKS.register("broken_monitor",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(3.0f)));

    public static final RegistryObject<Block> ACTIVE_MONITOR = BLOCKS.register("active_monitor",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(3.0f).m_60953_((state) -> 12)));

    public static final RegistryObject<Block> CONTROL_PANEL = BLOCKS.register("control_panel",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60978_(3.0f).m_60953_((state) -> 8)));

    public static final RegistryObject<Block> GLITCH_MATRIX_BLOCK = BLOCKS.register("glitch_matrix_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60918_(SoundType.f_154654_).m_60978_(10.0f).m_60953_((state) -> 10)));

    /**
     * Uses BushBlock instead of Block, so the sapling gets that class's placement and survival
     * rules. Its properties are copied unchanged.
     */
    public static final RegistryObject<Block> WHITE_SAPLING = BLOCKS.register("white_sapling",
            () -> new BushBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50746_)));

    // --- BIOS Blocks ---
    public static final RegistryObject<Block> BIOS_WALL = BLOCKS.register("bios_wall",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60918_(SoundType.f_56743_).m_60913_(50.0f, 1200.0f).m_60953_((state) -> 2)));

    /**
     * The BIOS floor has the same 50/1200 strength as the wall and terminal but emits light 4
     * instead of 2.
     */
    public static final RegistryObject<Block> BIOS_FLOOR = BLOCKS.register("bios_floor",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56743_).m_60913_(50.0f, 1200.0f).m_60953_((state) -> 4)));

    public static final RegistryObject<Block> BIOS_SCREEN = BLOCKS.register("bios_screen",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50386_).m_60918_(SoundType.f_56744_).m_60913_(50.0f, 1200.0f).m_60953_((state) -> 12).m_60955_()));

    /**
     * Like MATRIX_BUTTON, this entry is built from a mod class, BiosTerminalBlock, which defines
     * its behaviour.
     */
    public static final RegistryObject<Block> BIOS_TERMINAL = BLOCKS.register("bios_terminal",
            () -> new BiosTerminalBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60918_(SoundType.f_56749_).m_60913_(50.0f, 1200.0f).m_60953_((state) -> 8)));

    /**
     * It ends with the same extra call as BIOS_SCREEN and WIREFRAME_BLOCK and emits light 6.
     */
    public static final RegistryObject<Block> CIRCUIT_TRACE = BLOCKS.register("circuit_trace",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50058_).m_60918_(SoundType.f_154654_).m_60913_(50.0f, 1200.0f).m_60953_((state) -> 6).m_60955_()));

    /**
     * Unlike the other BIOS blocks, the chip uses a single strength of 3.0, so it breaks much
     * faster than the 50-strength BIOS blocks.
     */
    public static final RegistryObject<Block> BIOS_CHIP = BLOCKS.register("bios_chip",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56749_).m_60978_(3.0f).m_60953_((state) -> 3)));
}
