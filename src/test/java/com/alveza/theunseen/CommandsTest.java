/*
 * Tests chat commands through the host. Each test deletes the metadata file and resets the static
 * state before boot, so the player starts with no saved progress. The helpers read the player's
 * dimension id, count deletion cards by item and name, check for a non-air block up to 3 below the
 * feet, and assert the fixed arrival state of the wireframe void that both escape and finale must
 * produce. Most commands are run first where they must do nothing and then where they act.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ConsoleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The typed commands of TerminalCommand, and the command line's error path. */
class CommandsTest {
    private ConsoleHost host;

    @BeforeEach
    void boot() throws Exception {
        // Deleting the file and replacing DATA both matter: the file is what save() writes, and
        // DATA is the live copy.
        Files.deleteIfExists(Paths.get("theunseen_meta.json"));
        MetaDataManager.DATA = new MetaDataManager.MetaData();
        host = ConsoleHost.boot();
        host.see();
    }

    private String dimension() { return host.player.m_9236_().m_46472_().m_135782_().toString(); }

    private Level level() { return host.player.m_9236_(); }

    private int deletionCards() {
        int n = 0;
        var inventory = host.player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            // Counts only stacks of the card item whose name contains the card's title, adding up
            // their sizes.
            if (s.m_41720_() == ModItems.SYSTEM_DELETION_CARD.get() && s.m_41786_().getString().contains("System Deletion Card")) n += s.m_41613_();
        }
        return n;
    }

    /** Some block of the sector lies in the few blocks under the player's feet. */
    private boolean standsOnSector() {
        BlockPos feet = host.player.m_20183_();
        // Checks the feet block and the three below it, dy from 0 to 3; any non-air block there
        // counts.
        for (int dy = 0; dy <= 3; dy++) if (!level().m_8055_(feet.m_6625_(dy)).m_60795_()) return true;
        return false;
    }

    private void assertInWireframeVoid() {
        assertEquals("theunseen:wireframe_void", dimension());
        // The exact arrival point is (0.5, 51, 0.5).
        assertEquals(0.5, host.player.m_20185_());
        assertEquals(51.0, host.player.m_20186_());
        assertEquals(0.5, host.player.m_20189_());
        ServerLevel voidLevel = (ServerLevel) level();
        Object wire = ModBlocks.WIREFRAME_BLOCK.get();
        // Samples the wireframe floor at the centre, a corner and near the far end of the path at
        // z −195, while z −200 must be cleared.
        assertSame(wire, voidLevel.m_8055_(new BlockPos(0, 50, 0)).m_60734_());
        assertSame(wire, voidLevel.m_8055_(new BlockPos(-15, 50, 15)).m_60734_());
        assertSame(wire, voidLevel.m_8055_(new BlockPos(5, 50, -195)).m_60734_());
        assertTrue(voidLevel.m_8055_(new BlockPos(0, 50, -200)).m_60795_(), "the path's end is cleared");
        assertEquals(3, voidLevel.entities.stream().filter(e -> e instanceof DoppelgangerEntity).count());
    }

    @Test
    void solveAtAMainframeTerminalGivesTheDeletionCard() {
        // A plain block at the target: solve must print nothing and give no card.
        level().m_46597_(new BlockPos(3, 70, 3), Blocks.f_50069_.m_49966_());
        String out = host.run("/unseen_solve 3 70 3");
        assertFalse(out.contains("Erişim"), out);
        assertEquals(0, deletionCards());

        level().m_46597_(new BlockPos(5, 70, 5), ModBlocks.MAINFRAME_TERMINAL.get().m_49966_());
        out = host.run("/unseen_solve 5 70 5");
        assertTrue(out.contains("[action bar] [SİSTEM] Erişim Onaylandı"), out);
        assertEquals(1, deletionCards());
    }

    @Test
    void escapeAtAPrisonComputerBreaksTheBarsAndOpensTheWireframeVoid() {
        Level overworld = level();
        // near is (4, 5, 8) from the computer, about 10.2 blocks in a straight line but within 10
        // on each axis, and it is still cleared; edge is exactly 10 along x, and far is 11.
        BlockPos near = new BlockPos(14, 65, 8), edge = new BlockPos(20, 60, 0), far = new BlockPos(21, 60, 0);
        for (BlockPos p : new BlockPos[] {near, edge, far}) overworld.m_46597_(p, Blocks.f_50183_.m_49966_());
        overworld.m_46597_(new BlockPos(10, 60, 0), Blocks.f_50069_.m_49966_());
        // Escape aimed at a plain block must change nothing and keep the player in the overworld.
        String out = host.run("/unseen_escape 10 60 0");
        assertFalse(out.contains("REALITY BREACH"), out);
        assertSame(Blocks.f_50069_, overworld.m_8055_(new BlockPos(10, 60, 0)).m_60734_(), "no terminal there: the block stays");
        assertSame(Blocks.f_50183_, overworld.m_8055_(near).m_60734_());
        assertEquals("minecraft:overworld", dimension());

        overworld.m_46597_(new BlockPos(10, 60, 0), ModBlocks.PRISON_COMPUTER.get().m_49966_());
        out = host.run("/unseen_escape 10 60 0");

        assertTrue(out.contains("REALITY BREACH DETECTED"), out);
        assertTrue(overworld.m_8055_(near).m_60795_());
        assertTrue(overworld.m_8055_(edge).m_60795_());
        // The prison computer itself is removed along with the bars.
        assertTrue(overworld.m_8055_(new BlockPos(10, 60, 0)).m_60795_());
        assertSame(Blocks.f_50183_, overworld.m_8055_(far).m_60734_(), "bars beyond 10 blocks stay");
        assertInWireframeVoid();
    }

    @Test
    void finaleOpensTheSameVoidWithoutTouchingBars() {
        Level overworld = level();
        // A bar right beside the player, which finale must leave in place.
        BlockPos bar = host.player.m_20183_().m_7918_(1, 0, 0);
        overworld.m_46597_(bar, Blocks.f_50183_.m_49966_());

        host.run("/unseen_finale");

        assertSame(Blocks.f_50183_, overworld.m_8055_(bar).m_60734_());
        assertInWireframeVoid();
    }

    @Test
    void tpEntersEachSector() {
        // Sector names paired with the dimension each must reach; four names lead to the recovery
        // sector.
        String[][] sectors = {
            {"neighborhood", "theunseen:the_void"}, {"office", "theunseen:memory_dump"},
            {"blackroom", "theunseen:the_bottom"}, {"servers", "theunseen:static_forest"},
            {"fields", "theunseen:recovery_sector"}, {"wheat", "theunseen:recovery_sector"},
            {"tarlalar", "theunseen:recovery_sector"}, {"recovery", "theunseen:recovery_sector"},
        };
        for (String[] s : sectors) {
            String out = host.run("/unseen_tp " + s[0]);
            assertTrue(out.contains("[action bar] Teleported to sector: " + s[0] + "!"), out);
            assertEquals(s[1], dimension(), s[0]);
            // Each sector must be built under the player's arrival point, not only have the
            // dimension changed.
            assertTrue(standsOnSector(), s[0] + " is built under the player");
        }
    }

    @Test
    void cameraSceneBuildsTalksAndEndsInTheWireframeVoid() {
        // Starting the scene announces Steve, switches the player to spectator and moves the
        // camera to an armor stand.
        String out = host.run("/unseen_trigger_camera_scene");
        assertTrue(out.contains("[chat] Steve joined the game"), out);
        assertEquals(GameType.SPECTATOR, host.player.getGameMode());
        assertInstanceOf(ArmorStand.class, host.player.getCamera());
        BlockPos base = CameraCutsceneManager.base;
        Level scene = level();
        assertSame(Blocks.f_49999_, scene.m_8055_(base.m_7918_(5, 3, 0)).m_60734_());

        // After 879 ticks the builder has cut the tree and built the house and the lines have been
        // said in order, but the player is still in the overworld.
        out = host.run("tick 879");
        assertTrue(scene.m_8055_(base.m_7918_(5, 3, 0)).m_60795_(), "the builder cut the tree");
        assertSame(Blocks.f_50705_, scene.m_8055_(base.m_7918_(-7, 2, 3)).m_60734_(), "and built a house");
        int why = out.indexOf("<Steve> Why are you watching?"), virus = out.indexOf("You are the virus.");
        assertTrue(why >= 0 && virus > why, out);
        assertEquals("minecraft:overworld", dimension());

        // Tick 880 ends the scene: the void, survival mode and the player's own camera come back.
        host.run("tick 1");
        assertEquals("theunseen:wireframe_void", dimension());
        assertEquals(GameType.SURVIVAL, host.player.getGameMode());
        assertSame(host.player, host.player.getCamera());
        // No armor stand or doppelganger may still be present in the scene's level.
        assertTrue(scene.entities.stream().noneMatch(e -> !e.m_213877_() && (e instanceof ArmorStand || e instanceof DoppelgangerEntity)),
            "stand and Steve are gone");
    }

    @Test
    void cameraSceneLeftByLoggingOutGivesBackTheGameModeAndCamera() {
        host.run("/unseen_trigger_camera_scene");
        host.run("tick 50");
        assertEquals(GameType.SPECTATOR, host.player.getGameMode());
        // The logout event is posted before the player is removed from the server's list, the same
        // order as a real logout.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(host.player));
        host.server.m_6846_().remove(host.player);

        // The game mode and camera are put back at logout, so they are right when the player logs
        // in again.
        assertEquals(GameType.SURVIVAL, host.player.getGameMode(), "saved as it will log in again");
        assertSame(host.player, host.player.getCamera());
        assertTrue(level().entities.stream().noneMatch(e -> !e.m_213877_() && (e instanceof ArmorStand || e instanceof DoppelgangerEntity)));
    }

    @Test
    void recoverySectorCommandsAndTheBiosBoot() {
        // Both aliases must reach the recovery sector and stand the player on its ground.
        for (String command : new String[] {"/unseen_goto_fields", "/unseen_tarlalar"}) {
            String out = host.run(command);
            assertTrue(out.contains("Tarlalar"), out);
            assertEquals("theunseen:recovery_sector", dimension());
            assertTrue(standsOnSector());
        }
        // Starts from the office, so goto_bios must change dimension.
        host.run("/unseen_tp office");
        String out = host.run("/unseen_goto_bios");
        assertTrue(out.contains("[action bar] Teleported to System BIOS!"), out);
        assertEquals("theunseen:recovery_sector", dimension());
        assertEquals(100.5, host.player.m_20185_());
        assertTrue(standsOnSector());
        // The title must not appear at tick 139 and must appear at tick 140.
        out = host.run("tick 139");
        assertFalse(out.contains("[title]"), out);
        out = host.run("tick 1");
        assertTrue(out.contains("[title] Sonsuz Tarlalar") && out.contains("[subtitle] Endless Fields"), out);
    }

    @Test
    void badCommandsTellAnErrorAndRunNothing() {
        String start = dimension();
        // An unknown sector name gives the error listing the available names and leaves the
        // dimension unchanged.
        String out = host.run("/unseen_tp nowhere");
        assertTrue(out.contains("Invalid sector! Available: neighborhood, office, blackroom, servers, fields, tarlalar"), out);
        assertEquals(start, dimension());

        // Each input is malformed: an unknown command, a missing argument, too few coordinates, an
        // extra argument, a non-number coordinate, a non-integer coordinate, a trailing word, and
        // an unclosed quote.
        for (String bad : new String[] {"/unseen_bogus", "/unseen_tp", "/unseen_escape 1 2", "/unseen_finale now",
                "/unseen_escape 1 two 3", "/unseen_solve 1.5 2 3", "/unseen_tp office extra", "/unseen_tp \"office"}) {
            out = host.run(bad);
            // Parse errors come back as chat with "<--[HERE]" marking where parsing failed, and no
            // command runs.
            assertTrue(out.startsWith("[chat] ") && out.contains("<--[HERE]"), bad + " -> " + out);
            assertEquals(start, dimension(), bad);
        }
        // A properly quoted sector name is accepted and teleports as normal.
        out = host.run("/unseen_tp \"office\"");
        assertEquals("theunseen:memory_dump", dimension(), out);
    }
}
