/*
 * Drives the mod's server events end to end through ConsoleHost: each test feeds console lines
 * such as move, tick, sleep, use, die or chat text through run, then checks the joined output, the
 * player's dimension and position, block states, inventory and the statics in MetaDataManager.DATA
 * and SpookyEvents. Those statics outlive a single boot, so ServerEventsTestBase resets them
 * before each test, and some tests set them directly to start partway through the story. Tick
 * counts are exact: two tests tick one short of a cue, assert nothing happened, then tick once
 * more.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import host.ConsoleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** SpookyEvents' server events, each run from the console as the player would. */
class ServerEventsTest extends ServerEventsTestBase {
    /**
     * Builds a new stream over the entity list of host.player.m_9236_() on every call, keeping
     * entities whose persistent data passes m_128471_ for the tag; it reads the list live, so a
     * caller that needs the entities after later steps must collect them first.
     */
    Stream<Entity> tagged(String tag) {
        return host.player.m_9236_().entities.stream().filter(e -> e.getPersistentData().m_128471_(tag));
    }

    @Test
    void firstLoginPlaysTheIntroOnceThenTheLabWhileAwakeningIsDue() throws Exception {
        // The BeforeEach boot already saved metadata with hasSeenCinematic set, so the file is
        // removed and a new host booted to get a first login.
        Files.deleteIfExists(Paths.get("theunseen_meta.json"));
        host = ConsoleHost.boot();
        assertTrue(host.see().contains("[chat] <The Unseen> Welcome..."));
        assertEquals(150.0, host.player.m_20186_());
        assertEquals(1, tagged("isIntroGhost").count());
        run("tick 1");
        assertInstanceOf(IntroScreen.class, host.minecraft.screen);

        host = ConsoleHost.boot(); // the next run reads the file: no intro
        assertFalse(host.see().contains("Welcome"));
        run("tick 1");
        assertNull(host.minecraft.screen);
        assertAt(Level.f_46428_, 0.5, 64.0, 0.5);

        // Setting the flag and saving before the next boot makes that login take the lab-awakening
        // path; the last assertion shows the login clears the flag again.
        MetaDataManager.DATA.needsLabAwakening = true;
        MetaDataManager.save();
        host = ConsoleHost.boot();
        assertTrue(host.see().contains("[action bar] Vital signs recovered. System rebooting..."));
        assertAt(ModDimensions.THE_LAB_KEY, -1.5, 51.0, -1.5);
        assertTrue(host.player.m_9236_().m_8055_(new BlockPos(-3, 51, 0)).m_60713_(ModBlocks.BROKEN_MONITOR.get()));
        assertFalse(MetaDataManager.DATA.needsLabAwakening);
    }

    @Test
    void sleepingWalksTheLoreStagesIntoTheWoodMaze() {
        // Fills 625 positions (x and z from -12 to 12) at y 63 with Blocks.f_50440_ state, beneath
        // the y 64 spot the player moves to and sleeps at.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) host.server.m_129783_().m_46597_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_());
        String out = run("move 0.5 64 0.5", "tick 100", "sleep 0 64 0");
        assertTrue(out.contains("[can't sleep] OTHER_PROBLEM") && out.contains("Something is watching you outside..."), out);
        // Collected into a list now so the same watcher can still be checked after wake removes
        // it.
        List<Entity> watchers = tagged("isBedWatcher").toList();
        assertEquals(1, watchers.size());
        run("wake");
        assertTrue(watchers.get(0).m_213877_());
        // Three more rounds of 100 ticks and a sleep, keeping only the last round's output: four
        // sleeps in all take loreStage to 4 and the player into the wood maze.
        for (int i = 1; i <= 3; i++) out = run("tick 100", "sleep 0 64 0");
        assertTrue(out.contains("You are not allowed to sleep... It is watching you."), out);
        assertEquals(4, MetaDataManager.DATA.loreStage);
        assertAt(ModDimensions.WOOD_MAZE_KEY, 0.5, 100.0, 0.5);
        long books = items().filter(s -> s.m_41782_() && "Lost Memories".equals(s.m_41783_().m_128461_("title"))).count();
        assertEquals(3, books);
    }

    @Test
    void respawnComesBackWhereThePlayerDied() {
        run("move 20.5 30 -30.5", "die");
        assertFalse(host.player.isDead());
        assertAt(Level.f_46428_, 20.5, 51.0, -30.5); // never below y 51
        // After /unseen_finale and 100 ticks, dying at z -20 no longer respawns in place: the
        // player lands in the wireframe void and the deletion statics take the values checked
        // below.
        run("/unseen_finale", "tick 100", "move 0.5 51 -20", "die");
        assertAt(ModDimensions.WIREFRAME_VOID_KEY, 0.5, 51.0, 0.5);
        assertEquals(10.0, SpookyEvents.deletionZ);
        assertEquals(100, SpookyEvents.deletionDelayTimer);
    }

    @Test
    void theUnknownRepliesLaterAndTheBiosTakesCommands() {
        // Nothing from Unknown within 29 ticks of the chat line; the reply comes on the 30th and
        // is one of three fixed lines.
        assertFalse(run("hello", "tick 29").contains("<Unknown>"));
        String reply = run("tick 1");
        assertTrue(Stream.of("Do not greet me.", "I am not here to talk with you.", "I am just watching.")
                .anyMatch(r -> reply.contains("[chat] <Unknown> " + r)), reply);
        // Once sent to the fields, plain chat such as help is answered by the BIOS and never
        // echoed as the player's message.
        String out = run("/unseen_goto_fields", "help");
        assertTrue(out.contains("[chat] [BIOS] Available commands:"), out);
        assertFalse(out.contains("<Player> help"));
    }

    @Test
    void memoryDumpCoresLeadThroughTheStaticForestToTheBottom() {
        String out = run("/unseen_tp office", "use 0 101 0");
        assertTrue(out.contains("Mainframe Core is offline"), out);
        out = run("move 80.5 100 82.5", "use 80 101 80", "move 160.5 100 162.5", "use 160 101 160", "move 240.5 100 242.5", "use 240 101 240");
        assertTrue(out.contains("Alpha Fragment Acquired") && out.contains("Beta Fragment Acquired") && out.contains("Gamma Fragment Acquired"), out);
        run("move 0.5 100 2.5", "use 0 101 0");
        assertAt(ModDimensions.STATIC_FOREST_KEY, 0.5, 100.0, 0.5);
        assertFalse(items().anyMatch(s -> s.m_150930_(ModItems.ALPHA_FRAGMENT.get())));
        // Five uses with the first position repeated: the output must reach %75 and FULL POWER but
        // never %125, so using the same spot twice must not count again.
        out = run("use 36 100 -1", "use 36 100 -1", "use -36 100 -1", "use 0 100 -37", "use 36 100 35");
        assertTrue(out.contains("Facility Power: %75") && out.contains("FULL POWER ACHIEVED") && !out.contains("%125"), out);
        assertTrue(host.player.m_9236_().m_8055_(new BlockPos(0, 102, 44)).m_60795_());
        assertTrue(run("use 0 100 46").contains("A System Override Key is required."));
        // A plain minecraft:f_42109_ stack named System Override Key is enough to pass, so the key
        // is told apart by its name alone.
        run("give minecraft:f_42109_ System Override Key", "use 0 100 46");
        assertAt(ModDimensions.THE_BOTTOM_KEY, 0.5, 100.0, 0.5);
    }

    @Test
    void walkingBuildsCellsAndObsidianLeadsOn() {
        MetaDataManager.DATA.loreStage = 4;
        run("sleep 0 64 0", "tick 1");
        assertTrue(SpookyEvents.generatedSilentSuburbiaCells.containsAll(List.of("-2_-2", "0_0", "2_2")));
        assertTrue(host.player.m_9236_().m_8055_(new BlockPos(25, 99, 25)).m_60713_(Blocks.f_50440_));
        run("move 100.5 94 100.5"); // the foot of the cellar ladder, on the obsidian
        assertAt(ModDimensions.REDSTONE_MAZE_KEY, 0.5, 100.0, 0.5);
        // Ticking once at 24.5 100 24.5 in the redstone maze moves on to the memory dump, whose
        // cells go into generatedCells under a mem_ prefix beside plain keys such as 3_3.
        run("move 24.5 100 24.5", "tick 1");
        assertAt(ModDimensions.MEMORY_DUMP_KEY, 0.5, 100.0, 0.5);
        assertTrue(SpookyEvents.generatedCells.containsAll(List.of("3_3", "mem_0_0", "mem_3_-3")));
    }

    @Test
    void theSourceTreeEventEndsInTheRecoverySector() {
        run("/unseen_finale", "move 0.5 53 -198");
        assertAt(ModDimensions.THE_SOURCE_KEY, 0.5, 51.0, 15.0);
        // From z 5, 230 ticks bring the taunt and the DeletionScreen, 170 more (400 in all) the
        // recovery sector, and 100 after that its title.
        String out = run("move 0.5 51 5", "tick 230");
        assertTrue(out.contains("Did you think you could destroy me?"), out);
        assertInstanceOf(DeletionScreen.class, host.minecraft.screen);
        run("tick 170");
        assertAt(ModDimensions.RECOVERY_SECTOR_KEY, 100.5, 52.0, 100.5);
        assertTrue(run("tick 100").contains("[title] Sonsuz Tarlalar"));
    }

    @Test
    void theDeletionScreenOpensOnlyOnTheClientOfThePlayerItIsFor() {
        // A second player with no client in this process, placed in the source at 0.5 51 3.5 so
        // its source event runs while the host player stays where the boot left it.
        ServerPlayer other = otherPlayer(host.server.m_129880_(ModDimensions.THE_SOURCE_KEY), 0.5, 51.0, 3.5);
        run("tick 230"); // the other player's source event passes its screen cue
        assertNull(host.minecraft.screen);
        // With PendingBiosRecovery set, a login event posted by hand on the Forge bus plus one
        // tick move the other player to the recovery sector, and the host's client still opens no
        // screen.
        other.getPersistentData().m_128379_("PendingBiosRecovery", true);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        run("tick 1");
        assertEquals(ModDimensions.RECOVERY_SECTOR_KEY, other.m_9236_().m_46472_());
        assertNull(host.minecraft.screen);
    }

    @Test
    void breakingCorruptedDrivesInTheBiosRoomCountsThem() {
        run("/unseen_goto_bios");
        String out = run("break 108 55 95", "break 92 55 95", "break 100 55 110");
        assertTrue(out.contains("(1/3)") && out.contains("(2/3)") && out.contains("[chat] [BIOS] Corrupted drive destroyed! (3/3)"), out);
        assertTrue(host.player.m_9236_().m_8055_(new BlockPos(108, 55, 95)).m_60795_());
    }

    @Test
    void droppedKeyItemsDoNotExpire() {
        // Both drops are the same minecraft:f_42109_ item, one named System Override Key and one
        // Stick, so only the name decides which one lasts; the key is dropped first, and the index
        // checks below rely on the entity list keeping that order.
        run("give minecraft:f_42109_ System Override Key", "drop", "give minecraft:f_42109_ Stick", "drop");
        List<ItemEntity> dropped = host.player.m_9236_().entities.stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        assertEquals(2, dropped.size());
        run("tick 6001");
        assertFalse(dropped.get(0).m_213877_());
        assertTrue(dropped.get(1).m_213877_());
    }

    @Test
    void takingDamageSometimesSoundsBehindThePlayer() {
        String sound = SoundEvents.f_12323_.m_11660_().toString();
        for (boolean hit : new boolean[] {true, false}) {
            // Finds the smallest seed whose first java.util.Random float is below 0.3 when hit is
            // true, or not below when false; the test depends on the player's RandomSource.Simple
            // giving that same first float after setSeed and on the mod drawing it for this check.
            long seed = 0;
            while ((new java.util.Random(seed).nextFloat() < 0.3f) != hit) seed++;
            ((RandomSource.Simple) host.player.m_217043_()).setSeed(seed);
            host.player.m_9236_().sounds.clear();
            // No sound within 39 ticks of the hit; the 40th tick records it as the sound id
            // followed by 1 65 -2, and only when the seeded draw fell below 0.3.
            run("hurt 1", "tick 39");
            assertFalse(host.player.m_9236_().sounds.stream().anyMatch(s -> s.startsWith(sound)));
            run("tick 1");
            assertEquals(hit, host.player.m_9236_().sounds.contains(sound + " 1 65 -2"), host.player.m_9236_().sounds.toString());
        }
    }
}
