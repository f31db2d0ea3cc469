/*
 * Checks what the renderers draw for each entity and variant. render places an entity in view,
 * draws one frame through the console host and returns the renderer for the entity's type. The
 * test then reads lastTexture, lastScale and model parts from it. The test relies on the host
 * handing back the same renderer for a type, so one variable such as shadow sees every later
 * shadow variant. Variants are chosen by persistent-data flags set in make, by setter methods, or
 * by a custom name.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import host.ConsoleHost;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderersTest {
    private static final String TEX = "theunseen:textures/entity/";
    private ConsoleHost host;

    @BeforeEach
    void boot() throws Exception {
        // The meta file is written directly as JSON with the cinematic seen, and the static
        // sourceTreeCorrupted flag is reset, so each boot starts from the same state.
        Files.writeString(Paths.get("theunseen_meta.json"), "{\"hasSeenCinematic\": true}");
        SpookyEvents.sourceTreeCorrupted = false;
        host = ConsoleHost.boot();
        host.see();
    }

    /** Puts the entity 4 blocks in front of the player, draws one frame and answers the renderer that drew it. */
    @SuppressWarnings("unchecked")
    private <T extends LivingEntity> LivingEntityRenderer<T, HumanoidModel<T>> render(T entity) {
        // Yaw 0 with pitch 0 looks along positive z, toward the spot (0.5, 64, 4.5).
        entity.m_6034_(0.5, 64, 4.5);
        host.player.m_9236_().m_7967_(entity);
        host.run("look 0 0");
        entity.m_146870_();
        // Each call adds a new entity yet expects exactly one drawn, so an entity from an earlier
        // call must no longer be in the frame.
        assertEquals(1, host.minecraft.renderedEntities.size(), "drawn in the frame");
        return (LivingEntityRenderer<T, HumanoidModel<T>>) host.minecraft.rendererFor(entity.m_6095_());
    }

    private static <T extends LivingEntity> T make(EntityType<T> type, ConsoleHost host, String tag) {
        T e = type.m_20615_(host.player.m_9236_());
        // A non-null tag is stored as true in persistent data; null leaves the entity plain.
        if (tag != null) e.getPersistentData().m_128379_(tag, true);
        return e;
    }

    private void assertScale(LivingEntityRenderer<?, ?> r, float x, float y, float z) {
        assertArrayEquals(new float[] {x, y, z}, r.lastScale, 1e-4f);
    }

    /**
     * Looks for an eyes render type recorded for the texture, written as
     * eyes[theunseen:textures/entity/<name>].
     */
    private boolean eyes(String texture) { return host.minecraft.renderTypes.contains("eyes[" + TEX + texture + "]"); }

    @Test
    void eachEntityRendersWithItsTextureScaleModelAndLayers() {
        var shadow = render(make(ModEntities.SHADOW.get(), host, null));
        assertEquals(TEX + "shadow.png", shadow.lastTexture.toString());
        assertScale(shadow, 0.65f, 1.45f, 0.65f);
        assertTrue(eyes("shadow_eyes.png"), "the plain shadow has glowing eyes");

        render(make(ModEntities.SHADOW.get(), host, "isFinalBoss"));
        // Read from the same renderer object as the plain shadow, which now holds the state of the
        // last draw.
        assertEquals(TEX + "boss.png", shadow.lastTexture.toString());
        assertScale(shadow, 2.2f, 2.2f, 2.2f);
        assertEquals(-2.0f, shadow.getModel().f_102811_.f_104203_, "the boss raises its arms");
        assertFalse(eyes("shadow_eyes.png"));

        render(make(ModEntities.SHADOW.get(), host, "isGhost"));
        assertEquals(TEX + "ghost.png", shadow.lastTexture.toString());
        assertScale(shadow, 1f, 1f, 1f);

        StalkerEntity stalker = make(ModEntities.STALKER.get(), host, null);
        var stalkers = render(stalker);
        assertEquals(TEX + "stalker.png", stalkers.lastTexture.toString());
        assertScale(stalkers, 0.9f, 1.25f, 0.9f);
        assertEquals(0.1f, stalkers.getModel().f_102811_.f_104203_, 1e-4f, "calm arms hang");
        stalker = make(ModEntities.STALKER.get(), host, null);
        // A fresh stalker with setAggro(true) must swing the arm below -0.85 and set the body part
        // to exactly 0.5.
        stalker.setAggro(true);
        render(stalker);
        assertTrue(stalkers.getModel().f_102811_.f_104203_ < -0.85f && stalkers.getModel().f_102810_.f_104203_ == 0.5f,
                "an aggressive stalker leans in with its arms up");

        CameraHeadEntity camera = make(ModEntities.CAMERA_HEAD.get(), host, null);
        var cameras = render(camera);
        assertEquals(TEX + "camera_head.png", cameras.lastTexture.toString());
        // Green and red are checked as exclusive, which holds only if the recorded render types
        // come from the latest frame.
        assertTrue(eyes("camera_eyes_green.png") && !eyes("camera_eyes_red.png"), "green while watching");
        assertFalse(cameras.getModel().f_102809_.f_104207_, "no hat on the camera");
        camera = make(ModEntities.CAMERA_HEAD.get(), host, null);
        camera.setRedLight(true);
        render(camera);
        assertTrue(eyes("camera_eyes_red.png") && !eyes("camera_eyes_green.png"), "red when it catches you");

        var boss = render(new GlitchBossEntity(ModEntities.GLITCH_BOSS.get(), host.player.m_9236_()));
        assertEquals(TEX + "boss.png", boss.lastTexture.toString());
        assertScale(boss, 1.2f, 1.3f, 1.2f);

        DoppelgangerEntity steve = make(ModEntities.DOPPELGANGER.get(), host, null);
        // The name SteveCutscene switches the doppelganger to the vanilla wide Steve skin; an
        // unnamed one keeps the mod texture.
        steve.m_6593_(Component.m_237113_("SteveCutscene"));
        var doppel = render(steve);
        assertEquals("minecraft:textures/entity/player/wide/steve.png", doppel.lastTexture.toString());
        render(make(ModEntities.DOPPELGANGER.get(), host, null));
        assertEquals(TEX + "doppelganger.png", doppel.lastTexture.toString());
    }
}
