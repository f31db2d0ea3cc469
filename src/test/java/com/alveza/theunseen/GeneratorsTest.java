/*
 * Checks the dimension generators block by block. Each test either calls a generator or cell
 * builder directly on a server level fetched by key, or reaches it through a command such as
 * /unseen_tp. It then checks single blocks with has or counts them with count. Memory-dump,
 * recovery and bottom cells are addressed by index and land 16 blocks apart, so cell (1, 0) starts
 * at x 16 and cell (-15, -15) at -240. SpookyEvents keeps static sets of built cells and activated
 * generators, so setup empties them before each boot. The last test follows the whole chain from
 * the memory-dump terminal to the void.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import host.ConsoleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GeneratorsTest {
    private ConsoleHost host;

    @BeforeEach
    void boot() {
        // A fresh MetaData with the cinematic already seen is saved before the boot, so the host
        // starts as a returning player.
        MetaDataManager.DATA = new MetaDataManager.MetaData();
        MetaDataManager.DATA.hasSeenCinematic = true;
        MetaDataManager.save();
        // These sets are static and outlive a single test; left full, a cell built by an earlier
        // test would count as built and its blocks would not be placed again.
        SpookyEvents.generatedCells.clear();
        SpookyEvents.activatedGenerators.clear();
        host = ConsoleHost.boot();
    }

    private ServerLevel level(ResourceKey<Level> key) { return host.server.m_129880_(key); }

    private static void has(Level level, Block block, int x, int y, int z) {
        // Compares the block itself rather than the full state, and names the coordinates on
        // failure.
        assertSame(block, level.m_8055_(new BlockPos(x, y, z)).m_60734_(), "block at " + x + " " + y + " " + z);
    }

    @Test
    void labStartRoomDoorAndHallway() {
        ServerLevel lab = level(ModDimensions.THE_LAB_KEY);
        // Origin (0, 50, 0): the floor lies one block below it, the broken monitor 3 blocks west
        // at y 51, and the shut door 4 blocks south.
        LabGenerator.generateLab(lab, new BlockPos(0, 50, 0));
        has(lab, ModBlocks.LAB_FLOOR.get(), 0, 49, 0);
        has(lab, Blocks.f_50016_, 0, 51, 0);
        has(lab, ModBlocks.BROKEN_MONITOR.get(), -3, 51, 0);
        has(lab, ModBlocks.LAB_WALL.get(), 0, 51, 4); // the door stays shut until the monitor opens it
        has(lab, Blocks.f_50016_, 0, 51, 5);
        has(lab, ModBlocks.LAB_LIGHT.get(), 0, 54, 6);
        has(lab, Blocks.f_50183_, 2, 50, 12);
        has(lab, Blocks.f_50016_, -2, 51, 49); // the cafeteria door, on the left only
        has(lab, ModBlocks.LAB_WALL.get(), 2, 51, 49);
    }

    @Test
    void memoryDumpRoomAndCells() {
        host.run("/unseen_tp office"); // builds cell 0,0: the main core
        ServerLevel mem = level(ModDimensions.MEMORY_DUMP_KEY);
        assertSame(mem, host.player.m_9236_());
        has(mem, Blocks.f_50090_, 0, 101, 0);
        has(mem, ModBlocks.SERVER_RACK.get(), 2, 104, -2);
        has(mem, Blocks.f_50080_, 4, 99, 4);
        MemoryDumpGenerator.buildCell(mem, -15, -15, 100); // floorMod 5: an alpha core
        // Cell index times 16 gives the corner: -15 × 16 = -240 on both axes.
        has(mem, Blocks.f_50214_, -240, 101, -240);
        MemoryDumpGenerator.buildCell(mem, 1, 0, 100); // rack grid: pillar where the lines cross
        // Cell (1, 0) starts at x 16, so the pillar stands on its west edge at z 0, with the floor
        // check one block further in.
        has(mem, Blocks.f_152589_, 16, 105, 0);
        has(mem, Blocks.f_50069_, 17, 98, 1);
        // The maze is built at z 300, away from the cells above; its blocks are checked on the
        // floor at y 99 and at y 106 over the origin.
        MemoryDumpGenerator.generateMaze(mem, new BlockPos(0, 100, 300));
        has(mem, Blocks.f_152555_, 6, 99, 294);
        has(mem, Blocks.f_152555_, 0, 106, 300);
    }

    @Test
    void neighborhoodPrisonAndVoidMaze() {
        ServerLevel voidLevel = level(ModDimensions.THE_VOID_KEY);
        // Built at z 500, well away from the maze that /unseen_tp neighborhood builds later near z
        // 0, so the two groups of checks do not touch.
        NeighborhoodGenerator.generateNeighborhood(voidLevel, new BlockPos(0, 100, 500));
        has(voidLevel, Blocks.f_50505_, 0, 99, 504);
        has(voidLevel, Blocks.f_50494_, 1, 99, 500);
        has(voidLevel, Blocks.f_50440_, 0, 99, 505);
        has(voidLevel, Blocks.f_50705_, -15, 100, 488);
        has(voidLevel, Blocks.f_50016_, -11, 100, 488); // doorway
        has(voidLevel, Blocks.f_50528_, 28, 101, 500);

        ServerLevel prison = level(ModDimensions.THE_PRISON_KEY);
        // Origin (0, 100, 0): the checks reach from y 97 up to 103, and the prison computer sits
        // two blocks north at y 98.
        PrisonGenerator.generatePrison(prison, new BlockPos(0, 100, 0));
        has(prison, Blocks.f_50752_, 0, 97, 0);
        has(prison, Blocks.f_50752_, 3, 103, 3);
        has(prison, Blocks.f_50183_, 3, 100, 0);
        has(prison, ModBlocks.PRISON_COMPUTER.get(), 0, 98, -2);

        host.run("/unseen_tp neighborhood"); // the void maze
        assertSame(voidLevel, host.player.m_9236_());
        has(voidLevel, Blocks.f_50497_, 0, 99, 10);
        has(voidLevel, Blocks.f_50497_, 2, 101, 10);
        has(voidLevel, Blocks.f_50016_, 1, 101, 10);
        has(voidLevel, Blocks.f_50497_, 0, 100, 151);
        has(voidLevel, Blocks.f_50087_, -3, 100, 30);
        // Of the entities the maze spawns, one shadow must carry the isFinalBoss flag and stand at
        // z 149.5.
        assertTrue(voidLevel.entities.stream().anyMatch(e -> e instanceof ShadowEntity s
                && s.getPersistentData().m_128471_("isFinalBoss") && s.m_20189_() == 149.5));
    }

    @Test
    void recoverySectorRedstoneAndWoodMazes() {
        host.run("/unseen_tp fields"); // BIOS room: cells 3..9 at y 50
        ServerLevel fields = level(ModDimensions.RECOVERY_SECTOR_KEY);
        assertSame(fields, host.player.m_9236_());
        has(fields, Blocks.f_49990_, 100, 49, 100);
        Block road = fields.m_8055_(new BlockPos(100, 50, 100)).m_60734_();
        // Either of two road blocks is accepted at (100, 50, 100).
        assertTrue(road == Blocks.f_152481_ || road == Blocks.f_50546_, "road at x 99..101");

        ServerLevel rs = level(ModDimensions.REDSTONE_MAZE_KEY);
        RedstoneMazeGenerator.generateMaze(rs, new BlockPos(0, 100, 0));
        has(rs, Blocks.f_50471_, 12, 99, -12);
        has(rs, Blocks.f_50472_, 0, 103, 0);
        // Cell (5, -7) is checked at two points 8 blocks apart on each axis: (44, 99, -60) low and
        // (36, 103, -52) high.
        RedstoneMazeGenerator.buildBackroomsCell(rs, 5, -7, 100);
        has(rs, Blocks.f_50471_, 44, 99, -60);
        has(rs, Blocks.f_50472_, 36, 103, -52);

        ServerLevel wood = level(ModDimensions.WOOD_MAZE_KEY);
        WoodMazeGenerator.generateMaze(wood, new BlockPos(0, 100, 0));
        has(wood, Blocks.f_50440_, 20, 99, -20);
        // Built at x 40 so that it shares no blocks with the maze origin at 0.
        WoodMazeGenerator.buildStarterHouse(wood, 40, 100, 0, true);
        has(wood, Blocks.f_50154_, 40, 100, -2);
        has(wood, Blocks.f_50185_, 42, 101, 0);
        // The ladder runs straight down x 40 from y 99 to 94; the checks after it cover the cellar
        // opening and the block under the last rung.
        has(wood, Blocks.f_50155_, 40, 99, 0);
        has(wood, Blocks.f_50155_, 40, 94, 0); // the last rung, in the cellar, which opens beside it
        has(wood, Blocks.f_50016_, 41, 94, 0);
        has(wood, Blocks.f_50016_, 40, 95, -1);
        has(wood, Blocks.f_50080_, 40, 93, 0);
    }

    private static int count(Level level, Block block, int y, int x0, int z0, int x1, int z1) {
        // Scans one horizontal layer at height y over the inclusive box x0..x1, z0..z1 and counts
        // exact block matches.
        int n = 0;
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) if (level.m_8055_(new BlockPos(x, y, z)).m_60734_() == block) n++;
        return n;
    }

    /** The walking scan builds a cell's east and south neighbours after it: a building stays whole. */
    @Test
    void recoveryBuildingsStayWholeWhenTheirNeighboursAreBuiltAfter() {
        ServerLevel fields = level(ModDimensions.RECOVERY_SECTOR_KEY);
        // Cells (24, 12), (24, 13) and (25, 12) cover x 384..415, z 192..223, the farmhouse box;
        // cells (12, 18) and (13, 18) cover x 192..223, z 288..303, the barn box.
        for (int[] c : new int[][] {{24, 12}, {24, 13}, {25, 12}, {12, 18}, {13, 18}}) RecoverySectorGenerator.buildCell(fields, c[0], c[1], 50);
        // Exactly four means no neighbour built later removed or added a corner pillar; the barn
        // box likewise expects exactly two posts at y 51.
        assertEquals(4, count(fields, Blocks.f_50005_, 51, 384, 192, 415, 223), "farmhouse corner pillars");
        assertEquals(2, count(fields, Blocks.f_50483_, 51, 192, 288, 223, 303), "barn corner posts");
    }

    @Test
    void staticForestFloorRoomGeneratorsAndVault() {
        ServerLevel forest = level(ModDimensions.STATIC_FOREST_KEY);
        // Building the room also records it in generatedCells as forest_0_0, checked at the end of
        // the test.
        StaticForestGenerator.generateMaze(forest, new BlockPos(0, 100, 0));
        has(forest, Blocks.f_152555_, 48, 99, -48);
        has(forest, Blocks.f_50505_, -48, 105, 48);
        has(forest, Blocks.f_49999_, 17, 102, 22);
        has(forest, Blocks.f_50497_, 15, 103, 0);
        has(forest, Blocks.f_50016_, 15, 100, 0);
        has(forest, ModBlocks.MAINFRAME_TERMINAL.get(), 0, 101, 13);
        // These four generator blocks, at (±36, -1), (0, -37) and (36, 35), are the ones the last
        // test uses in turn.
        has(forest, Blocks.f_50164_, 36, 100, -1);
        has(forest, Blocks.f_50164_, -36, 100, -1);
        has(forest, Blocks.f_50164_, 0, 100, -37);
        has(forest, Blocks.f_50164_, 36, 100, 35);
        has(forest, Blocks.f_50497_, 0, 104, 44);
        has(forest, Blocks.f_50080_, 0, 100, 46);
        assertTrue(SpookyEvents.generatedCells.contains("forest_0_0"));
    }

    @Test
    void theBottomRoomAndCellsWithExitHoles() {
        ServerLevel bottom = level(ModDimensions.THE_BOTTOM_KEY);
        // The terminal sits at the origin, and the doorways open 10 blocks out.
        TheBottomGenerator.generateMaze(bottom, new BlockPos(0, 100, 0));
        has(bottom, ModBlocks.MAINFRAME_TERMINAL.get(), 0, 100, 0);
        has(bottom, Blocks.f_50016_, 10, 102, 0);   // doorways
        has(bottom, Blocks.f_50505_, 10, 100, 5);
        has(bottom, Blocks.f_50505_, 0, 109, 0);

        TheBottomGenerator.buildCell(bottom, 1, 0, 100); // next to the room: room kept
        has(bottom, Blocks.f_50505_, 10, 100, 5);
        has(bottom, ModBlocks.MAINFRAME_TERMINAL.get(), 0, 100, 0);
        has(bottom, Blocks.f_50505_, 16, 104, 0); // pillar
        has(bottom, Blocks.f_50505_, 20, 109, 3);

        // |5| % 10 = 5 and |15| % 10 = 5, so (5, 5) and (-5, 15) get holes at (80, 80) and (-79,
        // 241); (5, 4) misses on z and (4, 5) on x.
        for (int[] c : new int[][] {{5, 5}, {-5, 15}, {5, 4}, {4, 5}}) TheBottomGenerator.buildCell(bottom, c[0], c[1], 100);
        has(bottom, Blocks.f_50016_, 80, 99, 80);   // exit cells: a hole in the floor
        has(bottom, Blocks.f_50016_, -79, 99, 241);
        has(bottom, Blocks.f_50505_, 82, 99, 82);
        has(bottom, Blocks.f_50505_, 80, 99, 64);   // |index| % 10 != 5 on one axis: floor and pillar
        has(bottom, Blocks.f_50505_, 80, 100, 64);
        has(bottom, Blocks.f_50505_, 64, 99, 80);
    }

    /** Memory-dump core terminal → static forest → four generators → override key at the gate → the bottom → its exit → the void. */
    @Test
    void forestAndBottomServeTheirCallers() {
        host.run("/unseen_tp office");
        // The three fragments go into the inventory before the core terminal at (0, 101, 0) is
        // used, which sends the player to the static forest.
        for (var f : new net.minecraft.world.item.Item[] {ModItems.ALPHA_FRAGMENT.get(), ModItems.BETA_FRAGMENT.get(), ModItems.GAMMA_FRAGMENT.get()})
            host.player.m_150109_().m_36054_(new ItemStack(f));
        host.run("use 0 101 0");
        ServerLevel forest = level(ModDimensions.STATIC_FOREST_KEY);
        assertSame(forest, host.player.m_9236_());
        host.run("tick 2"); // walking does not rebuild the room over its doorways
        has(forest, Blocks.f_50016_, 0, 100, 15);

        // The generators are used one by one, and only the fourth reply is checked for the vault
        // message; after it, the vault wall block at (0, 102, 44) is open.
        host.run("use 36 100 -1");
        host.run("use -36 100 -1");
        host.run("use 0 100 -37");
        assertTrue(host.run("use 36 100 35").contains("QUARANTINE VAULT OPENING"));
        has(forest, Blocks.f_50016_, 0, 102, 44);
        assertTrue(host.run("use 0 100 46").contains("A System Override Key is required"));
        // The key is a plain item given a custom name; the gate takes it and uses it up, leaving
        // the main hand empty.
        host.run("give minecraft:f_42109_ System Override Key");
        host.run("use 0 100 46");
        ServerLevel bottom = level(ModDimensions.THE_BOTTOM_KEY);
        assertSame(bottom, host.player.m_9236_());
        assertTrue(host.player.m_21205_().m_41619_());

        host.run("tick");
        has(bottom, Blocks.f_50016_, -10, 101, 1);   // doorways of the room
        has(bottom, Blocks.f_50016_, 0, 100, 10);
        has(bottom, Blocks.f_50505_, 30, 99, 30);
        // The count of built cells after one tick must not grow on the next while the player stays
        // put.
        int built = SpookyEvents.generatedCells.size();
        host.run("tick");
        assertEquals(built, SpookyEvents.generatedCells.size());
        bottom.m_46597_(new BlockPos(30, 100, 30), Blocks.f_50069_.m_49966_()); // a built cell is not rebuilt
        host.run("tick");
        has(bottom, Blocks.f_50069_, 30, 100, 30);

        // Cell (5, 5) is an exit cell, so stepping into it builds the floor hole; dropping to y
        // 79, below the floor at 99, then sends the player to the void level.
        host.run("move 80.5 100 80.5");
        host.run("tick");
        has(bottom, Blocks.f_50016_, 80, 99, 80);
        host.run("move 80.5 79 80.5");
        host.run("tick");
        assertSame(level(ModDimensions.THE_VOID_KEY), host.player.m_9236_());
    }
}
