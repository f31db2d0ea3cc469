/*
 * Tests block behaviour through a console host that takes typed commands such as give, use, move
 * and tick, then reads the level's entity list and block states directly. Before each test a fresh
 * metadata state with the intro marked as seen is saved to disk, the host boots, and the player is
 * moved to (0.5, 64, 0.5) so every later position is known. The tests cover where a painting item
 * may hang and how many items it uses, and the matrix button's pressed state and purge range.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import host.ConsoleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlocksTest {
    private ConsoleHost host;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        // Replaces the static state so values from an earlier test cannot leak, and save() writes
        // it to the JSON file before the host boots.
        MetaDataManager.DATA = new MetaDataManager.MetaData();
        MetaDataManager.DATA.hasSeenCinematic = true; // no intro teleport at login
        MetaDataManager.save();
        host = ConsoleHost.boot();
        level = host.server.m_129783_();
        // A fixed start keeps the distances to the blocks used below predictable, and the button
        // test later returns here to step off.
        host.run("move 0.5 64 0.5");
    }

    private List<Painting> paintings() {
        // Collects every Painting in the level; an empty list means that nothing was hung.
        return level.entities.stream().filter(e -> e instanceof Painting).map(e -> (Painting) e).toList();
    }

    @Test
    void paintingItemHangsItsOwnVariantOnTheClickedFace() {
        // The block at (3, 64, 0) is the wall whose west face the painting is hung on.
        level.m_46597_(new BlockPos(3, 64, 0), Blocks.f_50069_.m_49966_());
        host.run("give theunseen:plant_white_tree_painting");
        // Holding two items lets the test see that exactly one is used: 2 − 1 leaves 1.
        host.player.m_21205_().m_41764_(2);
        host.run("use 3 64 0 west");

        List<Painting> hung = paintings();
        assertEquals(1, hung.size());
        // Clicking the west face of (3, 64, 0) hangs the painting one block west of it, at (2, 64,
        // 0), facing west.
        assertEquals(new BlockPos(2, 64, 0), hung.get(0).getPos());
        assertEquals(Direction.WEST, hung.get(0).getDirection());
        assertSame(ModPaintings.PLANT_WHITE_TREE.get(), hung.get(0).getVariant().get());
        assertEquals(1, host.player.m_21205_().m_41613_());
    }

    @Test
    void paintingNeedsASideFaceAndAWallBehind() {
        level.m_46597_(new BlockPos(3, 64, 0), Blocks.f_50069_.m_49966_());
        host.run("give theunseen:save_white_tree_painting");
        host.run("use 3 64 0 up");   // top face: refused
        host.run("use 3 64 3 west"); // nothing to hang on
        level.m_46597_(new BlockPos(2, 64, 0), Blocks.f_50069_.m_49966_());
        host.run("use 3 64 0 west"); // the space in front is taken
        assertTrue(paintings().isEmpty());
        // All three refused uses leave the single given item in the hand.
        assertEquals(1, host.player.m_21205_().m_41613_());

        host.player.m_150110_().f_35937_ = true; // creative keeps the stack
        // Clears the blocking space at (2, 64, 0), so the fourth use succeeds while the count
        // stays at 1.
        level.m_46597_(new BlockPos(2, 64, 0), Blocks.f_50016_.m_49966_());
        host.run("use 3 64 0 west");
        assertEquals(1, paintings().size());
        assertEquals(1, host.player.m_21205_().m_41613_());
    }

    @Test
    void matrixButtonPressesPurgesCorruptedDataAndReleases() {
        BlockPos button = new BlockPos(6, 64, 6);
        level.m_46597_(button, ModBlocks.MATRIX_BUTTON.get().m_49966_());
        var data = ModBlocks.CORRUPTED_DATA.get().m_49966_();
        // The inside offsets reach the edges of the purge box: 10 blocks on x and z, 2 below and 5
        // above. Each outside offset lies one step past an edge: 11 on x, 3 below, 6 above.
        List<BlockPos> inside = List.of(button.m_7918_(3, 1, 0), button.m_7918_(-10, -2, 10), button.m_7918_(10, 5, -10));
        List<BlockPos> outside = List.of(button.m_7918_(11, 0, 0), button.m_7918_(0, -3, 0), button.m_7918_(0, 6, 0));
        inside.forEach(p -> level.m_46597_(p, data));
        outside.forEach(p -> level.m_46597_(p, data));

        // Stepping onto the button presses it and purges at once, with no ticks run first.
        host.run("move 6.5 64 6.5");
        assertTrue(level.m_8055_(button).m_61143_(MatrixButtonBlock.PRESSED));
        inside.forEach(p -> assertTrue(level.m_8055_(p).m_60795_(), "purged " + p));
        outside.forEach(p -> assertTrue(level.m_8055_(p).m_60713_(ModBlocks.CORRUPTED_DATA.get()), "kept " + p));

        host.run("tick 30"); // still standing on it: stays pressed
        assertTrue(level.m_8055_(button).m_61143_(MatrixButtonBlock.PRESSED));
        host.run("move 0.5 64 0.5");
        // 21 ticks after the player steps off, the button must report that it is no longer
        // pressed.
        host.run("tick 21");
        assertFalse(level.m_8055_(button).m_61143_(MatrixButtonBlock.PRESSED));
    }
}
