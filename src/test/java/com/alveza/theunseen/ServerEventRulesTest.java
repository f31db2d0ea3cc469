/*
 * Runs SpookyEvents' server-side rules through console commands. Each test sets MetaDataManager or
 * static SpookyEvents fields directly and sends commands through run, which returns what they
 * print. It then checks the lore stage, position through assertAt, blocks, items, names and chat.
 * Timing rules are checked with exact tick counts spread over several run calls. Some tests seed
 * the player's random source so that chance-driven events play out the same each run.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import host.ConsoleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** The rules SpookyEvents' server events rest on: branches, keyword groups, timers and one-time builds. */
class ServerEventRulesTest extends ServerEventsTestBase {
    /**
     * Reads the player's current level, so the check follows the player across dimensions.
     */
    boolean block(int x, int y, int z, net.minecraft.world.level.block.Block b) {
        return host.player.m_9236_().m_8055_(new BlockPos(x, y, z)).m_60713_(b);
    }

    @Test
    void sleepingBranchesOnTheLoreStage() {
        assertFalse(run("sleep 0 64 0").contains("[can't sleep]")); // the first 100 server ticks: no refusal
        assertTrue(host.player.m_5803_());
        assertEquals(0, MetaDataManager.DATA.loreStage);
        run("wake");
        MetaDataManager.DATA.loreStage = 1;
        // A stage 1 sleep raises the stage to 2 and hands over a book whose first page holds the
        // line checked; "pages" is read as a list of type 8, the NBT string tag.
        run("tick 100", "sleep 0 64 0");
        assertEquals(2, MetaDataManager.DATA.loreStage);
        assertTrue(items().anyMatch(s -> s.m_41782_() && s.m_41783_().m_128437_("pages", 8).m_128778_(0).contains("Do you remember me?")));
        MetaDataManager.DATA.loreStage = 3;
        run("tick 100", "sleep 0 64 0");
        // A stage 3 sleep hands over the Game over. book instead and puts the player at the wood
        // maze start.
        assertTrue(items().anyMatch(s -> s.m_41782_() && s.m_41783_().m_128437_("pages", 8).m_128778_(0).contains("Game over.")));
        assertAt(ModDimensions.WOOD_MAZE_KEY, 0.5, 100.0, 0.5);
        // Even after a move to (3.5, 100, 3.5), the refused sleep leaves the player back at the
        // maze start with VoidMazeTicks above zero.
        assertTrue(run("move 3.5 100 3.5", "sleep 3 100 3").contains("[can't sleep] OTHER_PROBLEM")); // stage 4: no cooldown
        assertAt(ModDimensions.WOOD_MAZE_KEY, 0.5, 100.0, 0.5);
        assertTrue(host.player.getPersistentData().m_128451_("VoidMazeTicks") > 0);
    }

    @Test
    void overworldSpooksFireAtTheirOwnPeriods() {
        ((RandomSource.Simple) host.player.m_217043_()).setSeed(1);
        MetaDataManager.DATA.loreStage = 1;
        // The block placed 2 blocks east of the origin is the one a spook must remove.
        host.player.m_9236_().m_46597_(new BlockPos(2, 64, 0), Blocks.f_50081_.m_49966_());
        run("tick 3000");
        assertTrue(block(2, 64, 0, Blocks.f_50016_), "a torch broken in a 200-tick window");
        // Sounds are logged as the sound id, a space, then more text, hence the prefix match.
        assertTrue(host.player.m_9236_().sounds.stream().anyMatch(s -> s.startsWith(net.minecraft.sounds.SoundEvents.f_11689_.get().m_11660_() + " ")),
                "the herd in a 300-tick window");
    }

    @Test
    void chatKeywordGroupsAndBiosCommands() {
        // Each row is a message followed by the replies it may draw; any one of them, posted by
        // <Unknown> within 30 ticks, passes.
        String[][] groups = {
                {"who are you", "I am the loneliness you deleted.", "I am your past.", "I am nothingness."},
                {"go away", "I am not going anywhere.", "I am here until you leave.", "You cannot escape."},
                {"I am sorry", "Too late.", "Silence does not forgive.", "You should have thought of that."},
                {"play a game", "This is not a game..."}};
        for (String[] g : groups) {
            String out = run(g[0], "tick 30");
            assertTrue(Stream.of(g).skip(1).anyMatch(r -> out.contains("[chat] <Unknown> " + r)), out);
        }
        // A line with no keyword draws no reply at all.
        assertFalse(run("nice weather", "tick 30").contains("<Unknown>"));

        // After /unseen_goto_fields, chat lines are read as BIOS commands; scan prints its header
        // at once and its results only after 30 ticks.
        run("/unseen_goto_fields");
        String out = run("scan");
        assertTrue(out.contains("[BIOS] Scanning system...") && !out.contains("SCAN RESULTS"), out);
        assertTrue(run("tick 30").contains("Corrupted Sector A - Drive at (108, 55, 95)"));
        assertTrue(run("status").contains("Corrupted Drives: ✗ CORRUPTED (0/3)"));
        assertTrue(run("dir").contains("creator_note.txt"));
        assertTrue(run("read creator_note.txt").contains("- The Creator"));
        assertTrue(run("read secrets.txt").contains("[BIOS] File not found: secrets.txt"));
        out = run("hello", "tick 30");
        // In BIOS mode an unknown word gets a BIOS error and no reply from the <Unknown> voice.
        assertTrue(out.contains("[BIOS] Unknown command: hello") && !out.contains("<Unknown>"), out);
    }

    @Test
    void theDeletionWallKillsOnlyAPlayerPastIt() {
        // After 160 ticks the wall sits between z -5 and z -20, short of the player at z -20, who
        // is still there.
        run("/unseen_finale", "move 0.5 51 -20", "tick 160");
        assertTrue(SpookyEvents.deletionZ < -5.0 && SpookyEvents.deletionZ > -20.0);
        assertAt(ModDimensions.WIREFRAME_VOID_KEY, 0.5, 51.0, -20.0);
        run("tick 70"); // the wall passes z -20: killed, respawned on the bridge, wall reset
        assertFalse(host.player.isDead());
        assertAt(ModDimensions.WIREFRAME_VOID_KEY, 0.5, 51.0, 0.5);
        // After the kill the wall starts over at z 10.0.
        assertEquals(10.0, SpookyEvents.deletionZ);
        // Falling to y 30 off the bridge puts the player back at x 0.5, y 51 but keeps z -50, with
        // an action bar notice.
        assertTrue(run("move 3.5 30 -50").contains("[action bar] [SİSTEM] Köprüye geri ışınlandınız!"));
        assertAt(ModDimensions.WIREFRAME_VOID_KEY, 0.5, 51.0, -50.0);
        // Reaching z -198 moves the player into THE_SOURCE at (0.5, 51, 15).
        run("move 0.5 53 -198");
        assertAt(ModDimensions.THE_SOURCE_KEY, 0.5, 51.0, 15.0);
        assertTrue(block(0, 55, 0, ModBlocks.SOURCE_LOG.get()));
    }

    @Test
    void cellsAreBuiltOnceAndFallingResetsOnlyInTheMazes() {
        MetaDataManager.DATA.loreStage = 4;
        // At stage 4, one sleep and one tick put the player in the maze with its start cell built,
        // before a block in that cell is changed.
        run("sleep 0 64 0", "tick 1");
        host.player.m_9236_().m_46597_(new BlockPos(5, 99, 5), Blocks.f_50016_.m_49966_());
        // Walking out to x 60.5 builds cell 5_0; walking back must not rebuild cell 0_0, which
        // would put back the changed block.
        run("move 60.5 100 0.5", "move 0.5 100 0.5");
        assertTrue(SpookyEvents.generatedSilentSuburbiaCells.contains("5_0"));
        assertTrue(block(5, 99, 5, Blocks.f_50016_)); // cell 0_0 is not rebuilt
        // A fall to y 70 in the wood maze resets to its start; the same fall in the memory dump
        // leaves the player at y 70, and in the void level resets to (0.5, 100, 0.5).
        run("move 30.5 70 0.5");
        assertAt(ModDimensions.WOOD_MAZE_KEY, 0.5, 100.0, 0.5);
        run("/unseen_tp office", "move 0.5 70 0.5");
        assertAt(ModDimensions.MEMORY_DUMP_KEY, 0.5, 70.0, 0.5);
        run("/unseen_tp blackroom", "move 0.5 70 0.5");
        assertAt(ModDimensions.THE_VOID_KEY, 0.5, 100.0, 0.5);
    }

    @Test
    void theVoidMazeBossSpeaksThenKicksAndTheNextLoginWakesInTheLab() {
        MetaDataManager.DATA.loreStage = 4;
        run("sleep 0 64 0", "/unseen_tp neighborhood");
        String out = run("move 0.5 100 145", "tick 188"); // move is one tick
        // Counting the move, 189 ticks have passed when both lines show; the kick comes one tick
        // later, and only then is needsLabAwakening set for the next login.
        assertTrue(out.contains("[action bar] You killed them all.") && out.contains("[action bar] Now it is time for your punishment."), out);
        assertFalse(MetaDataManager.DATA.needsLabAwakening);
        assertTrue(run("tick 1").contains("[disconnected] WELCOME TO MY WORLD"));
        assertTrue(MetaDataManager.DATA.needsLabAwakening);
    }

    @Test
    void theChaserCatchesAPlayerWithinReach() {
        ((RandomSource.Simple) host.player.m_217043_()).setSeed(1); // no chaser of its own comes first
        MetaDataManager.DATA.loreStage = 4;
        run("sleep 0 64 0", "move 30.5 100 0.5");
        ShadowEntity chaser = ModEntities.SHADOW.get().m_20615_(host.player.m_9236_());
        // The chaser stands 1 block east of the player with both flags set, and a single tick is
        // enough for the catch.
        chaser.m_6034_(31.5, 100, 0.5);
        chaser.getPersistentData().m_128379_("isChaser", true);
        chaser.getPersistentData().m_128379_("isStalking", true);
        host.player.m_9236_().m_7967_(chaser);
        run("tick 1");
        assertAt(ModDimensions.WOOD_MAZE_KEY, 0.5, 100.0, 0.5);
        assertTrue(chaser.m_213877_());
        // The catch resets the player to the maze start, removes the chaser and starts a 300-tick
        // cooldown.
        assertEquals(300, host.player.getPersistentData().m_128451_("chaserCooldown"));
    }

    void corruptTheHeldName() {
        // Waits in 20-tick steps, up to 4000 ticks (200 steps), until the held item's name shows
        // BENI SILDI, then another 140 ticks, after which the callers expect the name restored.
        int ticks = 0;
        while (!host.player.m_21205_().m_41786_().getString().contains("BENI SILDI") && ticks < 4000) {
            run("tick 20");
            ticks += 20;
        }
        assertTrue(ticks < 4000);
        run("tick 140");
    }

    @Test
    void itemNamesCorruptOnlyFromLoreStageTwoAndComeBack() {
        ((RandomSource.Simple) host.player.m_217043_()).setSeed(1);
        MetaDataManager.DATA.loreStage = 1;
        // At stage 1, 2000 ticks leave the name untouched.
        run("give minecraft:f_42109_ Old Map", "tick 2000");
        assertEquals("Old Map", host.player.m_21205_().m_41786_().getString());
        MetaDataManager.DATA.loreStage = 2;
        corruptTheHeldName();
        assertEquals("Old Map", host.player.m_21205_().m_41786_().getString());
        run("drop", "give minecraft:f_42109_"); // a stack with no custom name comes back plain
        corruptTheHeldName();
        // The restore must give back the plain stack as it was given, so the two calls below come
        // back false and null.
        assertFalse(host.player.m_21205_().m_41788_());
        assertNull(host.player.m_21205_().m_41783_());
    }

    @Test
    void labBlocksOpenDoorsAndRunTheFormat() {
        // A saved needsLabAwakening makes the new host boot into the lab; it replaces the host
        // from the base class.
        MetaDataManager.DATA.needsLabAwakening = true;
        MetaDataManager.save();
        host = ConsoleHost.boot();
        run("tick 1"); // the client is in the lab too
        // The monitor at (-3, 51, 0) opens the two-high door at (0, 51..52, 4), and a second use
        // finds it dead.
        assertTrue(run("use -3 51 0").contains("[chat] [SYSTEM] Cell door unlocked."));
        assertTrue(block(0, 51, 4, Blocks.f_50016_) && block(0, 52, 4, Blocks.f_50016_));
        assertTrue(run("use -3 51 0").contains("The terminal is dead."));
        assertTrue(run("use 5 51 36").contains("Missing Alpha, Beta, and Gamma"));
        // The core at (5, 51, 36) refuses until all three fragments are held, then opens a
        // DesktopScreen.
        run("give theunseen:alpha_fragment", "give theunseen:beta_fragment", "give theunseen:gamma_fragment");
        assertTrue(run("use 5 51 36").contains("Server Core access granted."));
        assertInstanceOf(DesktopScreen.class, host.minecraft.screen);
        // 256 is the GLFW escape key code; after it the passage at z 65 is open and no stack in
        // the inventory remains non-empty.
        run("press 256");
        assertTrue(block(0, 51, 65, Blocks.f_50016_) && block(1, 53, 65, Blocks.f_50016_));
        assertEquals(0, items().filter(s -> !s.m_41619_()).count());
        // The format starts on use and spawns the boss; 1 + 299 = 300 ticks give the 50% line, and
        // 300 more give completion, with the boss gone.
        String out = run("use 3 51 83", "tick 1");
        assertTrue(out.contains("FORMAT SEQUENCE INITIATED") && out.contains("System defender deployed."), out);
        assertTrue(host.player.m_9236_().entities.stream().anyMatch(e -> e instanceof GlitchBossEntity));
        out = run("tick 299");
        assertTrue(out.contains("Formatting simulation... 50% completed.") && !out.contains("FORMAT COMPLETE"), out);
        assertTrue(run("tick 300").contains("[SYSTEM] FORMAT COMPLETE."));
        assertFalse(host.player.m_9236_().entities.stream().anyMatch(e -> e instanceof GlitchBossEntity && !e.m_213877_()));
        assertTrue(block(0, 51, 75, Blocks.f_50257_));
    }

    @Test
    void theDeletionCardOnAMainframeTerminalPlaysTheBossCutsceneThenThePrison() {
        // The card is used up on the terminal at (0, 100, 0); the titles come after 39 and 159
        // ticks, the second with the player already in THE_BOTTOM, and after 40 more ticks the
        // player is in the prison.
        run("/unseen_tp blackroom", "give theunseen:system_deletion_card", "use 0 100 0");
        assertTrue(host.player.m_21205_().m_41619_());
        assertTrue(run("tick 39").contains("[title] DELETE MY SYSTEM?"));
        assertTrue(run("tick 120").contains("[title] NOW PLAY MY GAME."));
        assertEquals(ModDimensions.THE_BOTTOM_KEY, host.player.m_9236_().m_46472_());
        run("tick 40");
        assertAt(ModDimensions.THE_PRISON_KEY, 0.5, 100.0, 0.5);
    }

    @Test
    void drivesThenDefragThenAntivirusPurgeTheBossAndSendThePlayerHome() {
        // A drive placed and broken at (3, 64, 3), outside the BIOS room, leaves the counter at 0.
        run("give theunseen:corrupted_drive", "use 3 63 3 up", "break 3 64 3"); // outside the BIOS room: not counted
        assertEquals(0, SpookyEvents.biosDrivesDestroyed);
        run("/unseen_goto_fields");
        // A second player in the fields shows that the purge reaches every player, not only the
        // one who ran it.
        ServerPlayer other = otherPlayer((ServerLevel) host.player.m_9236_(), 100.5, 52.0, 98.5);
        assertTrue(run("antivirus").contains("System core not ready."));
        String out = "";
        // These are the three drive spots the BIOS scan lists; the outputs are joined so the count
        // and the clear message can be checked together.
        for (String at : new String[] {"108 55 95", "92 55 95", "100 55 110"}) out += run("break " + at);
        assertTrue(out.contains("(3/3)") && out.contains("All corrupted sectors cleared!"), out);
        // Defrag reports 80% after 199 ticks and completes on the 200th.
        assertTrue(run("defrag", "tick 199").contains("Defragmenting... 80%"));
        assertTrue(run("tick 1").contains("Defragmentation COMPLETE!"));
        out = run("antivirus", "tick 1");
        assertTrue(out.contains("EXECUTING") && out.contains("100% PURGE EXECUTED!") && out.contains("[title] GLITCH BOSS ERASED!"), out);
        assertTrue(other.chatLog.stream().anyMatch(c -> c.getString().contains("100% PURGE EXECUTED!")), "every player is purged");
        // 80 ticks after the purge both players are back in the overworld, and the one who ran it
        // stands at (0.5, 80, 0.5).
        assertTrue(run("tick 80").contains("Welcome back home, User."));
        assertAt(Level.f_46428_, 0.5, 80.0, 0.5);
        assertEquals(Level.f_46428_, other.m_9236_().m_46472_());
    }
}
