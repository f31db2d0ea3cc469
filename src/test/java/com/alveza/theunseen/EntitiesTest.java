/*
 * Drives the mod's entities through a booted console host by sending text commands (move, tick,
 * give, use) and reading back entity and player state. Setup deletes the meta file and replaces
 * MetaDataManager.DATA before each boot, so every test starts from a known login state. Egg-made
 * mobs come through hatch, which lays the ground, hands over the egg and finds the one new mob
 * with only. The two egg-less mobs come from summon. Moves advance the world too, which the move
 * loops rely on.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ConsoleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** The mod's five entities, and the spawn eggs that make three of them. */
class EntitiesTest {
    private ConsoleHost host;

    /** A returning player (no intro: its damage immunity and ghost would be in the way), unless firstLogin. */
    private void boot(boolean firstLogin) throws Exception {
        // With the file gone, a first login boots with no saved meta at all, while a returning
        // player gets the fresh data saved below, with hasSeenCinematic true, before the host
        // reads it.
        Files.deleteIfExists(Paths.get("theunseen_meta.json"));
        MetaDataManager.DATA = new MetaDataManager.MetaData();
        MetaDataManager.DATA.hasSeenCinematic = !firstLogin;
        if (!firstLogin) MetaDataManager.save();
        host = ConsoleHost.boot();
        host.see();
    }

    @BeforeEach
    void returningPlayer() throws Exception { boot(false); }

    private Level level() { return host.player.m_9236_(); }

    @SuppressWarnings("unchecked")
    private <T extends Entity> T only(Class<T> type) {
        // Entities for which m_213877_ is true are left out, so a mob that has already gone is not
        // counted; the assertion then demands exactly one match and names the type on failure.
        var found = level().entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_()).toList();
        assertEquals(1, found.size(), type.getSimpleName());
        return (T) found.get(0);
    }

    /** The player stands at (x, 64, z) on stone, uses the egg on a stone block at (ex, 63, ez): the mob stands on it. */
    private <T extends Entity> T hatch(String egg, Class<T> type, double x, double z, int ex, int ez) {
        // The player's footing comes from flooring the coordinates: x 100.5, z 0.5 gives the block
        // at (100, 63, 0), so the player at y 64 stands on it.
        level().m_46597_(new BlockPos((int) Math.floor(x), 63, (int) Math.floor(z)), Blocks.f_50069_.m_49966_());
        level().m_46597_(new BlockPos(ex, 63, ez), Blocks.f_50069_.m_49966_());
        host.run("move " + x + " 64 " + z);
        host.run("give theunseen:" + egg);
        // The egg is used on the top face of the target block, so the mob must end up in the block
        // above it, (ex, 64, ez).
        host.run("use " + ex + " 63 " + ez + " up");
        assertTrue(host.player.m_21205_().m_41619_(), "the egg is used up");
        T mob = only(type);
        assertEquals(new BlockPos(ex, 64, ez), mob.m_20183_());
        return mob;
    }

    /** The boss and the doppelganger have no egg: they come from events; here one simply appears. */
    private <T extends Mob> T summon(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level());
        mob.m_6034_(x, 64, z);
        level().m_7967_(mob);
        return mob;
    }

    @Test
    void introGhostTurnsToThePlayerThenVanishes() throws Exception {
        boot(true);
        ShadowEntity ghost = only(ShadowEntity.class);
        assertTrue(ghost.getPersistentData().m_128471_("isIntroGhost"));
        double gx = ghost.m_20185_(), gz = ghost.m_20189_();

        host.run("move " + (gx + 4) + " " + host.player.m_20186_() + " " + gz);
        // Standing 4 blocks east along x with the same z puts the player at yaw -90 from the
        // ghost, and both the body yaw and the head field must match within 0.01.
        assertEquals(-90f, ghost.m_146908_(), 0.01f, "faces the player, who stands east of it");
        assertEquals(-90f, ghost.f_20885_, 0.01f);

        // 99 ticks keep the ghost and the 100th removes it: 100 ticks at 20 per second are the 5
        // seconds in the message.
        host.run("tick 99");
        assertFalse(ghost.m_213877_());
        host.run("tick 1");
        assertTrue(ghost.m_213877_(), "gone after 5 seconds");
    }

    @Test
    void shadowFromTheEggBreathesNearThePlayer() {
        ShadowEntity shadow = hatch("shadow_spawn_egg", ShadowEntity.class, 100.5, 0.5, 100, 3);
        boolean breathed = false;
        for (int i = 0; i < 401 && !breathed; i++) {
            // Cleared each pass, so only sounds from this one move count; the player is set 2
            // blocks east of wherever the shadow now stands, and 401 moves span about 400 ticks,
            // the 20 seconds in the message.
            level().sounds.clear();
            host.run("move " + (shadow.m_20185_() + 2) + " 64 " + shadow.m_20189_());
            breathed = level().sounds.stream().anyMatch(s -> s.startsWith("theunseen:breath "));
        }
        assertTrue(breathed, "a breath within 20 seconds");
    }

    @Test
    void stalkerHearsHuntsAndCalmsDown() {
        StalkerEntity stalker = hatch("stalker_spawn_egg", StalkerEntity.class, 100.5, 0.5, 100, 10);
        // Twenty still ticks come first, so any aggression afterwards can only come from the
        // 0.3-block step from x 100.5 to 100.8.
        host.run("tick 20");
        assertFalse(stalker.isAggro(), "a player standing still ten blocks away is not heard");

        host.run("move 100.8 64 0.5");
        assertTrue(stalker.isAggro(), "hears one step");
        assertSame(host.player, stalker.m_5448_());

        host.run("move 140.5 64 0.5");
        host.run("tick 20");
        assertTrue(stalker.isAggro());
        assertTrue(stalker.m_20185_() > 105, "hunts toward the player");

        host.run("tick 39");
        assertFalse(stalker.isAggro(), "calm after 3 silent seconds");
        assertNull(stalker.m_5448_());
    }

    @Test
    void cameraHeadCatchesAPlayerWhoMovesUnderRedLight() {
        CameraHeadEntity camera = hatch("camera_head_spawn_egg", CameraHeadEntity.class, 100.5, 0.5, 100, 5);
        boolean sawRed = false;
        for (int i = 0; i < 400 && !camera.m_213877_(); i++) {
            sawRed |= camera.isRedLight();
            // The x offset alternates 3 and 3.5 (i % 2 gives 0, 1, 0, ...), so each pass is a real
            // move, and the camera sees motion whenever its light is red.
            host.run("move " + (camera.m_20185_() + 3 + (i % 2) * 0.5) + " 64 " + camera.m_20189_());
        }
        assertTrue(sawRed);
        assertTrue(camera.m_213877_(), "gone after its catch");
        // After the catch the player must be at (0.5, 100, 0.5) in the overworld.
        assertEquals(0.5, host.player.m_20185_());
        assertEquals(100.0, host.player.m_20186_());
        assertEquals(0.5, host.player.m_20189_());
        assertEquals("minecraft:overworld", level().m_46472_().m_135782_().toString());
    }

    @Test
    void glitchBossPursuesButNeverHarms() {
        host.run("move 100.5 64 0.5");
        GlitchBossEntity boss = summon(ModEntities.GLITCH_BOSS.get(), 100.5, 6.5);
        // Ticks one at a time, up to 300, until the boss has picked a target.
        for (int i = 0; i < 300 && boss.m_5448_() == null; i++) host.run("tick 1");
        assertSame(host.player, boss.m_5448_());
        host.run("tick 60");
        // Summoned at z 6.5 against a player at z 0.5, so z below 2 means it closed to within 1.5
        // blocks.
        assertTrue(boss.m_20189_() < 2, "came up to the player");
        assertEquals(20f, host.player.getHealth(), "his hits deal nothing");
    }

    @Test
    void doppelgangerHuntsAndHitsThePlayer() {
        host.run("move 100.5 64 0.5");
        DoppelgangerEntity dop = summon(ModEntities.DOPPELGANGER.get(), 100.5, 6.5);
        // Stops on the first tick that health leaves 20, so exactly one hit is measured: 20 - 3 =
        // 17.
        for (int i = 0; i < 400 && host.player.getHealth() == 20f; i++) host.run("tick 1");
        assertSame(host.player, dop.m_5448_());
        assertEquals(17f, host.player.getHealth(), "one 3-point hit");
    }
}
