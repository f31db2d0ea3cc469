/*
 * Tests the client-side reactions: the debug keys that fire spooky events, the house that sleeping
 * records and J clones, HUD overlays drawn on a counting GuiGraphics, void particles, the boss's
 * hold on the view, field music timing and looping dimension sounds. Each test writes a metadata
 * file with the intro marked as seen, resets the SpookyEvents statics that the HUD and the tick
 * handlers read, boots the host, and clears houseData. Assertions read the server level's sound
 * log, entity list and block states, the client's sound manager log and the printed screen lines.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import host.ConsoleHost;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientEventsTest {
    private ConsoleHost host;

    @BeforeEach
    void boot() throws Exception {
        // A player who has seen the intro logs in at the spawn (0.5 64 0.5), looking along +Z.
        Files.writeString(Paths.get("theunseen_meta.json"), "{\"hasSeenCinematic\": true}");
        // These statics live for the whole run, so an antivirus or source-tree state left by one
        // test would change another test's HUD or tick output.
        SpookyEvents.biosAntivirusActive = false;
        SpookyEvents.sourceTreeCorrupted = false;
        SpookyEvents.sourceEventTimer = 0;
        host = ConsoleHost.boot();
        host.see();
        // Cleared after boot, so any house data present at that point is dropped and J reports
        // that the player must sleep first, unless a test sleeps.
        MetaDataManager.DATA.houseData = null;
    }

    private String run(String... lines) {
        // Each line's output is followed by a newline, so one contains() check can search a whole
        // sequence of commands.
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(host.run(line)).append('\n');
        return out.toString();
    }

    private long count(ServerLevel level, String tag) {
        // Counts entities whose persistent data has the given boolean tag set; tests use it to
        // count the entities a key spawned.
        return level.entities.stream().filter(e -> e.getPersistentData().m_128471_(tag)).count();
    }

    @Test
    void debugKeysEachRunTheirSpookyEvent() {
        ServerLevel level = host.server.m_129783_();
        // Fixtures for the keys: a block east of the player and one west of them for P's torch and
        // door, and one 8 blocks behind, since the player faces +Z, for the window that V breaks.
        BlockPos torch = new BlockPos(3, 64, 0), door = new BlockPos(-3, 64, 0), glass = new BlockPos(0, 64, -8);
        level.m_46597_(torch, Blocks.f_50081_.m_49966_());
        level.m_46597_(door, Blocks.f_50154_.m_49966_());
        level.m_46597_(glass, Blocks.f_50058_.m_49966_());
        // Drops the sounds logged while the fixtures were placed, so the O and K checks see only
        // sounds made by the keys.
        level.sounds.clear();

        // All eleven keys run in one go and their output is joined, so each check below searches
        // the same text.
        String out = run("key o", "key p", "key l", "key u", "key i", "key j", "key k", "key m", "key n", "key b", "key v");

        assertFalse(out.contains("Unknown or incomplete command") || out.contains("unexpected error"), out);
        assertTrue(level.sounds.stream().anyMatch(s -> s.endsWith(" 1 64 -2")), "O: a sound 3 blocks behind " + level.sounds);
        // P picks one of two outcomes, so the test accepts either the torch gone or the door open.
        assertTrue(level.m_8055_(torch).m_60795_() || level.m_8055_(door).m_61143_(BlockStateProperties.f_61446_),
                "P: a torch goes out or a door swings");
        assertTrue(host.player.m_21023_(MobEffects.f_19610_) && host.player.m_21023_(MobEffects.f_19597_), "L: touched");
        assertTrue(host.player.m_21023_(MobEffects.f_216964_), "U: the herd stares in darkness");
        assertTrue(out.contains("Unknown_Player left the game.") || out.contains("Player whispers to you: Look behind you.")
                || out.contains("Playing with you is so much fun."), "I: " + out);
        assertTrue(out.contains("Error: House data not found (You must sleep first)."), "J: " + out);
        assertTrue(level.sounds.contains(SoundEvents.f_12084_.m_11660_() + " 1 65 1"), "K: the record plays");
        // M must spawn an armor stand tagged isWatchingEyes at exactly z = 15.0.
        assertTrue(level.entities.stream().anyMatch(e -> e instanceof ArmorStand && e.getPersistentData().m_128471_("isWatchingEyes")
                && e.m_20189_() == 15.0), "M: eyes 15 blocks ahead");
        assertEquals(1, count(level, "isDoppelganger"), "N");
        boolean diary = false;
        // Looks through every inventory slot for the book item whose tag titles it "Lost Diary".
        for (int i = 0; i < host.player.m_150109_().m_6643_(); i++) {
            var stack = host.player.m_150109_().m_8020_(i);
            diary |= stack.m_150930_(Items.f_42615_) && stack.m_41783_().m_128461_("title").equals("Lost Diary");
        }
        assertTrue(diary, "B: the lore book");
        assertTrue(level.m_8055_(glass).m_60795_(), "V: the window breaks");
        assertEquals(1, count(level, "isHouseHaunt"), "V: something comes in");
    }

    @Test
    void sleepingRecordsTheHouseThatJClonesBehindThePlayer() {
        ServerLevel level = host.server.m_129783_();
        // The door state has a property set to true, so the equality check below also proves that
        // the property survived the clone.
        BlockState door = Blocks.f_50154_.m_49966_().m_61124_(BlockStateProperties.f_61446_, true);
        level.m_46597_(new BlockPos(2, 65, 3), door);
        level.m_46597_(new BlockPos(-5, 61, 5), Blocks.f_50075_.m_49966_());
        // Sleeping at (0, 64, 0) records the house; the player then returns to the spawn facing
        // yaw 0, along +Z, and J clones the house behind them.
        run("sleep 0 64 0", "wake", "move 0.5 64 0.5", "look 0 0", "key j");
        // The clone keeps x and y and shifts z by −20: the door at (2, 65, 3) lands at (2, 65,
        // −17), and (−5, 61, 5) lands at (−5, 61, −15).
        assertEquals(door, level.m_8055_(new BlockPos(2, 65, -17)));
        assertTrue(level.m_8055_(new BlockPos(-5, 61, -15)).m_60713_(Blocks.f_50075_));
    }

    @Test
    void hudDrawsTheWireframeVoidAndLabOverlays() {
        int[] fills = {0};
        // The override only counts its calls in fills[0] and draws nothing, so the test measures
        // how many fills a frame asks for.
        GuiGraphics graphics = new GuiGraphics(320, 240) {
            @Override public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills[0]++; }
        };
        // One frame of the HUD: the event comes once after each overlay, as the game posts it.
        Runnable frame = () -> {
            // Posts one Post event per vanilla overlay type, so an overlay handler runs many times
            // per frame unless it checks which overlay it is drawing after.
            for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, o.type()));
        };
        host.player.m_8999_(host.server.m_129880_(ModDimensions.WIREFRAME_VOID_KEY), 0.5, 51, 0.5, 180f, 0f);
        run("tick 1");
        // A deletion wall at z = 10, near the player at z 0.5, must give exactly one fill for the
        // whole frame, not one per overlay event.
        SpookyEvents.deletionZ = 10.0;
        frame.run();
        assertEquals(1, fills[0], "the red vignette near the deletion wall, once a frame");
        host.player.m_8999_(host.server.m_129880_(ModDimensions.THE_LAB_KEY), 0.5, 51, 30.5, 0f, 0f);
        run("tick 1");
        frame.run();
        // In the lab the glitch lines need more than one fill in the same frame.
        assertTrue(fills[0] > 1, "the lab's glitch lines");
    }

    @Test
    void hudShowsThePurgeBarAndGlitchesNearAShadow() {
        SpookyEvents.biosAntivirusActive = true;
        // The progress value 40 must appear on a screen line as "40%".
        SpookyEvents.biosAntivirusProgress = 40;
        run("look 0 0");
        assertTrue(host.minecraft.screenLines().stream().anyMatch(l -> l.endsWith("ANTIVIRUS PURGE: 40%")), host.minecraft.screenLines().toString());
        SpookyEvents.biosAntivirusActive = false;
        run("look 0 0");
        // With the flag off the HUD prints no lines at all.
        assertEquals(List.of(), host.minecraft.screenLines());

        SoundManager sounds = host.minecraft.m_91106_();
        ShadowEntity shadow = ModEntities.SHADOW.get().m_20615_(host.player.m_9236_());
        // The shadow stands 4.5 blocks in front of the player, at z 5.0 against the player's z
        // 0.5.
        shadow.m_6034_(0.5, 64, 5.0);
        host.player.m_9236_().m_7967_(shadow);
        // Twenty look commands give the client many ticks in which to play the hum.
        for (int i = 0; i < 20; i++) run("look 0 0");
        String glitch = SoundEvents.f_215762_.m_11660_().toString();
        assertTrue(sounds.log.contains(glitch), "the glitch hum near a shadow " + sounds.log);

        shadow.m_146870_();
        // The log is cleared after the shadow is removed, so the second loop of twenty looks shows
        // whether the hum still plays.
        sounds.log.clear();
        for (int i = 0; i < 20; i++) run("look 0 0");
        assertFalse(sounds.log.contains(glitch), "no shadow, no glitch");
    }

    @Test
    void clientTicksShowVoidParticlesHoldTheViewOnTheBossAndPlayFieldMusic() {
        host.player.m_8999_(host.server.m_129880_(ModDimensions.WIREFRAME_VOID_KEY), 0.5, 51, 0.5, 180f, 0f);
        run("tick 1");
        // Takes the count before the look, so at least 3 particles must come from that single
        // step.
        int before = host.minecraft.f_91073_.particleCount;
        run("look 180 0");
        assertTrue(host.minecraft.f_91073_.particleCount - before >= 3, "wireframe-void particles");

        ServerLevel source = host.server.m_129880_(ModDimensions.THE_SOURCE_KEY);
        // The player at x 20.5 and the boss at x 30.5 share z 0.5, so the boss lies straight along
        // +X; Minecraft's yaw for facing +X is −90, the value asserted below.
        host.player.m_8999_(source, 20.5, 51, 0.5, 0f, 0f);
        GlitchBossEntity boss = new GlitchBossEntity(ModEntities.GLITCH_BOSS.get(), source);
        boss.m_6034_(30.5, 51, 0.5);
        source.m_7967_(boss);
        run("tick 1");
        assertEquals(-90f, host.player.m_146908_(), 0.01f, "the boss holds the view");
        assertFalse(SpookyEvents.sourceTreeCorrupted, "far from the tree the event waits");

        String music = ModSounds.WHERE_THE_GRASS_BENDS.get().m_11660_().toString();
        run("/unseen_tp fields", "tick 1");
        assertEquals(1, host.minecraft.m_91106_().log.stream().filter(music::equals).count());
        // 1 tick plus 1400 ticks is 1401 ticks, about 70 s at 20 ticks a second, short of the 1500
        // ticks of 75 s, so the music must not repeat yet.
        run("tick 1400");
        assertEquals(1, host.minecraft.m_91106_().log.stream().filter(music::equals).count(), "not before 75 s");
        // 100 more ticks make 1501, past 1500, so the music plays a second time.
        run("tick 100");
        assertEquals(2, host.minecraft.m_91106_().log.stream().filter(music::equals).count(), "again after 75 s");
    }

    @Test
    void loopingDimensionSoundStopsWhenItsDimensionIsLeft() {
        run("/unseen_tp office", "tick 1");
        // The sound is tied to the memory dump dimension, where the office teleport has just put
        // the player.
        LoopingDimensionSound loop = new LoopingDimensionSound(ModSounds.OFIS.get(), ModDimensions.MEMORY_DUMP_KEY, 0.5f);
        host.minecraft.m_91106_().m_120367_(loop);
        run("tick 40");
        assertTrue(host.minecraft.m_91106_().m_120403_(loop), "loops while in its dimension");
        // Going to the servers sector leaves the memory dump dimension, and the loop must stop
        // after one tick.
        run("/unseen_tp servers", "tick 1");
        assertFalse(host.minecraft.m_91106_().m_120403_(loop), "stops once the dimension is left");
    }
}
