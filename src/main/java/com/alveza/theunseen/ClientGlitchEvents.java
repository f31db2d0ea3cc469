/*
 * Client-side glitch effects that depend on the current dimension, run by three Forge handlers
 * sharing only static fields. After entities render, onRenderLevelStage passes ParticleTypes
 * entries to m_7106_ near the player, at the SpookyEvents.deletionZ wall and in a rotating
 * four-arm spiral, and updates deletionProgress. Once per frame onRenderGui draws overlays in a
 * fixed order: the hasConfusion screen returns first, then the wall tint and lab scanlines, then,
 * in the listed dimensions, either a running fake screen or shadow-driven glitches that can start
 * one. At the end of each client tick onClientTick aims the player at a nearby GlitchBossEntity in
 * THE_SOURCE.
 */
package com.alveza.theunseen;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theunseen", value = Dist.CLIENT)
public class ClientGlitchEvents {

    /**
     * Used only by onRenderGui; the particle positions in onRenderLevelStage draw from Math.random
     * instead.
     */
    private static final Random rand = new Random();
    /**
     * Counts down by one per frame that gets past the fake-screen branch. After the sounds fire it
     * is set to 8..17.
     */
    private static int soundCooldown = 0;

    /**
     * Zero means no fake screen. A value of 65 starts one, and each frame takes one off before
     * drawing.
     */
    private static int fakeUiTimer = 0;
    /**
     * 0 selects the Saving world sequence and 1 the Connection Lost sequence; a coin flip sets it
     * when a fake screen starts, and it is read only while fakeUiTimer is above zero.
     */
    private static int fakeUiType = 0;

    /**
     * Rises by 0.0005 per rendered frame in THE_PRISON or WIREFRAME_VOID and is capped at 1.0,
     * which takes 2000 frames from zero; it drops straight back to zero in any other dimension.
     */
    private static float deletionProgress = 0.0f;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, so filtering to AFTER_ENTITIES makes the
        // particles and deletionProgress advance once per frame rather than once per stage.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            Minecraft mc = Minecraft.m_91087_();

            if (mc.f_91073_ != null && mc.f_91074_ != null) {
                if (mc.f_91073_.m_46472_() == ModDimensions.WIREFRAME_VOID_KEY) {
                    // Three entries per frame, scattered in a box 20 wide, 10 tall and 20 deep
                    // centred on the values from m_20185_, m_20186_ and m_20189_.
                    for(int i = 0; i < 3; i++) {
                        mc.f_91073_.m_7106_(ParticleTypes.f_123809_, 
                            mc.f_91074_.m_20185_() + (Math.random() * 20 - 10), 
                            mc.f_91074_.m_20186_() + (Math.random() * 10 - 5), 
                            mc.f_91074_.m_20189_() + (Math.random() * 20 - 10),
                            0, 0, 0);
                    }
                }
                
                if (mc.f_91073_.m_46472_() == ModDimensions.THE_PRISON_KEY || mc.f_91073_.m_46472_() == ModDimensions.WIREFRAME_VOID_KEY) {
                    deletionProgress += 0.0005f;
                    if (deletionProgress > 1.0f) deletionProgress = 1.0f;
                } else {
                    deletionProgress = 0.0f;
                }

                if (mc.f_91073_.m_46472_() == ModDimensions.WIREFRAME_VOID_KEY) {
                    // The wall bursts use absolute coordinates, x in -20..20 and y in 48..68 at z
                    // = deletionZ, not positions relative to the player, and appear only while the
                    // wall is below z 15.
                    double wallZ = SpookyEvents.deletionZ;
                    if (wallZ < 15) {
                        for(int i = 0; i < 5; i++) {
                            double px = Math.random() * 40 - 20;
                            double py = 48 + Math.random() * 20;
                            mc.f_91073_.m_7106_(ParticleTypes.f_123798_, px, py, wallZ, 0, 0, 0);
                            mc.f_91073_.m_7106_(ParticleTypes.f_123744_, px, py, wallZ, 0, 0, 0);
                            mc.f_91073_.m_7106_(ParticleTypes.f_123755_, px, py, wallZ, 0, 0, 0);
                        }
                    }
                    
                    double vx = 0.5, vy = 54, vz = -200;
                    long time = System.currentTimeMillis();
                    // One full turn every 2400 ms of wall-clock time, so the spin speed does not
                    // depend on frame rate; for example time % 2400 = 600 gives angle π/2.
                    double angle = (time % 2400) / 2400.0 * Math.PI * 2;
                    
                    for(int arm = 0; arm < 4; arm++) {
                        double baseAngle = angle + arm * Math.PI / 2;
                        // r takes 0.8, 1.5, 2.2, 2.9 and 3.6, since the next step of about 4.3
                        // passes 3.8, so each of the four arms gets five points and a frame makes
                        // forty calls; adding r * 0.9 to theta bends each arm into a spiral, and
                        // pz wobbles by at most 0.4.
                        for(double r = 0.8; r <= 3.8; r += 0.7) {
                            double theta = baseAngle + r * 0.9;
                            double px = vx + Math.cos(theta) * r;
                            double py = vy + Math.sin(theta) * r; 
                            double pz = vz + Math.sin(theta * 3) * 0.4;
                            mc.f_91073_.m_7106_(ParticleTypes.f_123745_, px, py, pz, 0, 0, 0);
                            // The last three arguments are 15% of the offset from the point back
                            // to the centre (vx, vy, vz), so they point inward.
                            mc.f_91073_.m_7106_(ParticleTypes.f_123789_, px, py, pz, (vx-px)*0.15, (vy-py)*0.15, (vz-pz)*0.15);
                        }
                    }
                    
                    // Around the centre each frame: one entry within ±0.75, one within ±1.5, and
                    // on about 15% of frames a third exactly at it.
                    mc.f_91073_.m_7106_(ParticleTypes.f_123810_, vx + (Math.random()-0.5)*1.5, vy + (Math.random()-0.5)*1.5, vz + (Math.random()-0.5)*1.5, 0, 0, 0);
                    mc.f_91073_.m_7106_(ParticleTypes.f_175830_, vx + (Math.random()*3-1.5), vy + (Math.random()*3-1.5), vz + (Math.random()*3-1.5), 0, 0, 0);
                    if (Math.random() < 0.15) mc.f_91073_.m_7106_(ParticleTypes.f_235902_, vx, vy, vz, 0, 0, 0);
                }
            }
        }
    }


    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each HUD overlay; only the last one draws, once a frame over all.
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        if (player == null || mc.f_91073_ == null) return;
        if (player.m_7500_() || player.m_5833_()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        boolean hasConfusion = player.m_21023_(MobEffects.f_19604_);

        // The hasConfusion screen replaces every other effect: an opaque dark fill, 15 random bars
        // up to half the width, and a message shaken by -7..7 px on about half the frames. It then
        // returns, so fakeUiTimer and soundCooldown stay frozen while it lasts.
        if (hasConfusion) {
            graphics.m_280509_(0, 0, width, height, 0xFF120808);
            for (int i = 0; i < 15; i++) {
                int rx = rand.nextInt(width), ry = rand.nextInt(height);
                int rw = rand.nextInt(width / 2) + 20, rh = rand.nextInt(10) + 2;
                graphics.m_280509_(rx, ry, rx + rw, ry + rh, 0xAAFF0000);
            }
            int shakeX = rand.nextInt(15) - 7;
            int shakeY = rand.nextInt(15) - 7;
            
            String msg = "§c§lYOU CANNOT ESCAPE ME.";
            // The dimension picks the message, and any dimension not listed keeps the default.
            if (mc.f_91073_.m_46472_() == ModDimensions.WOOD_MAZE_KEY) msg = "§c§lYOU LEFT ME BEHIND. I WAS ALONE IN THAT DARKNESS.";
            else if (mc.f_91073_.m_46472_() == ModDimensions.REDSTONE_MAZE_KEY) msg = "§c§lYOU ABANDONED THE WORLDS. YOU TRIED TO DELETE ME.";
            else if (mc.f_91073_.m_46472_() == ModDimensions.MEMORY_DUMP_KEY) msg = "§c§lYOUR PAST CANNOT BE ERASED.";
            else if (mc.f_91073_.m_46472_() == ModDimensions.STATIC_FOREST_KEY) msg = "§c§lEVERYTHING DISSOLVES. EVEN YOU.";
            else if (mc.f_91073_.m_46472_() == ModDimensions.THE_BOTTOM_KEY) msg = "§c§lTHIS IS THE BOTTOM OF YOUR ESCAPE.";
            
            if (rand.nextBoolean()) graphics.m_280137_(mc.f_91062_, msg, width / 2 + shakeX, height / 2 - 10 + shakeY, 0xFFFF0000);
            return;
        }

        if (mc.f_91073_.m_46472_() == ModDimensions.WIREFRAME_VOID_KEY) {
            // Only the m_20189_ value is compared with deletionZ; danger rises from 0 at 20 blocks
            // to 1 at the wall. At distance 5 danger is 0.75, the top colour byte is (int) 112.5 =
            // 112, and the shake truncates to -3..3 px.
            double distToWall = Math.abs(player.m_20189_() - SpookyEvents.deletionZ);
            if (distToWall < 20.0) {
                float danger = (float) (1.0 - (distToWall / 20.0));
                int shakeX = (int) ((rand.nextFloat() * 10.0f - 5.0f) * danger);
                int shakeY = (int) ((rand.nextFloat() * 10.0f - 5.0f) * danger);
                graphics.m_280509_(shakeX, shakeY, width + shakeX, height + shakeY, ((int)(danger * 150.0f) << 24) | 0xFF0000);
            }
        }
        
        if (mc.f_91073_.m_46472_() == ModDimensions.THE_LAB_KEY) {
            double pz = player.m_20189_();
            // progress ramps from 0 at pz 5 to 1 at pz 65. At pz 35 it is 0.5, so numLines = 20,
            // each drawn with 80% chance and red or grey with 50% chance, otherwise faint black.
            double progress = (pz - 5.0) / 60.0;
            if (progress < 0.0) progress = 0.0;
            if (progress > 1.0) progress = 1.0;
            
            int numLines = (int)(5.0 + progress * 30.0);
            for (int i = 0; i < numLines; i++) {
                if (rand.nextFloat() < 0.8f) {
                    int y = rand.nextInt(height); int h = rand.nextInt(2) + 1;
                    int w = rand.nextInt(width / 3) + 10; int x = rand.nextInt(width - w);
                    int color = 0x33000000; 
                    if (rand.nextFloat() < progress) {
                        color = rand.nextBoolean() ? 0x66FF0000 : 0x44888888; 
                    }
                    graphics.m_280509_(x, y, x + w, y + h, color);
                }
            }
            // Once progress passes 0.7, that is pz above 47, 2% of frames add a full-screen red
            // flash.
            if (progress > 0.7f && rand.nextFloat() < 0.02f) {
                 graphics.m_280509_(0, 0, width, height, 0x55FF0000); 
            }
        }

        boolean isGlitchedDim = mc.f_91073_.m_46472_() == Level.f_46428_ ||
                mc.f_91073_.m_46472_() == ModDimensions.WOOD_MAZE_KEY ||
                mc.f_91073_.m_46472_() == ModDimensions.REDSTONE_MAZE_KEY ||
                mc.f_91073_.m_46472_() == ModDimensions.MEMORY_DUMP_KEY ||
                mc.f_91073_.m_46472_() == ModDimensions.STATIC_FOREST_KEY ||
                mc.f_91073_.m_46472_() == ModDimensions.THE_BOTTOM_KEY;

        // Only the listed dimensions get the fake-screen and shadow effects; the wireframe void
        // and the lab overlays above are drawn before this check.
        if (!isGlitchedDim) return;

        // A timer of 65 gives 65 frames, drawn with the values 64 down to 0.
        if (fakeUiTimer > 0) {
            fakeUiTimer--;
            graphics.m_280509_(0, 0, width, height, 0xFF120808);
            for (int i = 0; i < 5; i++) {
                int rx = rand.nextInt(width), ry = rand.nextInt(height);
                int rw = rand.nextInt(width / 4) + 10, rh = rand.nextInt(8) + 2;
                graphics.m_280509_(rx, ry, rx + rw, ry + rh, 0x88FF0000);
            }
            
            if (fakeUiType == 0) {
                // Type 0 shows the saving text for timer values 64..26 (39 frames) and the shaken
                // red line for the last 26.
                if (fakeUiTimer > 25) {
                    graphics.m_280137_(mc.f_91062_, "Saving world...", width / 2, height / 2 - 10, 0xFFFFFFFF);
                } else {
                    int shakeX = rand.nextInt(5) - 2; int shakeY = rand.nextInt(5) - 2;
                    graphics.m_280137_(mc.f_91062_, "§cYOU CANNOT DELETE ME AGAIN", width / 2 + shakeX, height / 2 - 10 + shakeY, 0xFFFF0000);
                }
            } else {
                graphics.m_280137_(mc.f_91062_, "Connection Lost", width / 2, height / 2 - 30, 0xFFFF5555);
                // Type 1 keeps Connection Lost throughout; the exception line shows for values
                // 64..31 (34 frames) and the shaken message for the last 31.
                if (fakeUiTimer > 30) {
                    graphics.m_280137_(mc.f_91062_, "Internal Exception: java.io.IOException: An existing connection was forcibly closed by the remote host", width / 2, height / 2 - 10, 0xFFAAAAAA);
                } else {
                    int shakeX = rand.nextInt(3) - 1; int shakeY = rand.nextInt(3) - 1;
                    graphics.m_280137_(mc.f_91062_, "§c§lYOU LEFT ME BEHIND. I WAS ALONE IN THAT DARKNESS.", width / 2 + shakeX, height / 2 - 10 + shakeY, 0xFFFF0000);
                }
            }
            // Returning here skips the shadow scan, so no glitches, sounds or new fake screen can
            // start while one is shown.
            return; 
        }

        if (soundCooldown > 0) soundCooldown--;

        // Shadows for which m_20067_ is true are ignored, and if none remain the method returns
        // without drawing.
        List<ShadowEntity> shadows = mc.f_91073_.m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(20.0));
        boolean hasValidShadow = false;
        // Starting at 20 means a shadow 20 or more away never lowers closestDist; looking at such
        // a shadow alone yields intensity 0 and no bars.
        double closestDist = 20.0;
        boolean isLooking = false;

        if (!shadows.isEmpty()) {
            Vec3 look = player.m_20154_();
            for (ShadowEntity shadow : shadows) {
                if (shadow.m_20067_()) continue;
                hasValidShadow = true;
                
                double dist = player.m_20270_(shadow);
                Vec3 eyePos = player.m_20299_(1.0F);
                // The aim point is the shadow's position raised by half of m_20206_; isLooking is
                // set when look against the direction to that point exceeds 0.85.
                Vec3 entityPos = shadow.m_20182_().m_82520_(0, shadow.m_20206_() / 2.0, 0);
                Vec3 dir = entityPos.m_82546_(eyePos).m_82541_();
                if (look.m_82526_(dir) > 0.85) isLooking = true;
                if (dist < closestDist) closestDist = dist;
            }
        }

        if (!hasValidShadow) return;

        // Without looking, the branch needs closestDist below 5, so intensity before capping is
        // above 0.75 and always ends at 0.3. Looking from 10 blocks gives 0.5 × 1.1 = 0.55, capped
        // to 0.5: five bar attempts, each drawn with 50% chance.
        if (isLooking || closestDist < 5.0) {
            float intensity = (float) (1.0 - (closestDist / 20.0));
            if (isLooking) intensity = Math.min(0.5f, intensity * 1.1f);
            else intensity = Math.min(0.3f, intensity);

            int numGlitches = (int) (intensity * 10);
            for (int i = 0; i < numGlitches; i++) {
                if (rand.nextFloat() < intensity) {
                    int x1 = rand.nextInt(width); int y1 = rand.nextInt(height);
                    int w = rand.nextInt(width / 6) + 5; int h = rand.nextInt(3) + 1;
                    int color = 0xFF000000; 
                    // Colours fall out as 30% grey, 30% faint white, 20% red and the remaining 20%
                    // opaque black.
                    float colorRand = rand.nextFloat();
                    if (colorRand < 0.3f) color = 0xAA222222;
                    else if (colorRand < 0.6f) color = 0x55FFFFFF;
                    else if (colorRand < 0.8f) color = 0x88FF0000;
                    graphics.m_280509_(x1, y1, x1 + w, y1 + h, color);
                }
            }

            // Volumes scale with intensity, and the fourth call happens on only 30% of the frames
            // where sounds play.
            if (soundCooldown <= 0) {
                mc.f_91073_.m_5594_(player, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, intensity * 1.2f, 0.5f);
                mc.f_91073_.m_5594_(player, player.m_20183_(), SoundEvents.f_12286_, SoundSource.AMBIENT, intensity * 0.5f, 0.4f);
                mc.f_91073_.m_5594_(player, player.m_20183_(), SoundEvents.f_12490_.get(), SoundSource.AMBIENT, intensity * 0.7f, rand.nextFloat() * 1.5f + 0.3f);
                if (rand.nextFloat() < 0.3f) mc.f_91073_.m_5594_(player, player.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, intensity * 0.4f, 0.4f);
                soundCooldown = rand.nextInt(10) + 8;
            }

            // A fake screen starts only when none is active, the shadow is closer than 4 and in
            // view, at 5% per frame.
            if (closestDist < 4.0 && isLooking && rand.nextFloat() < 0.05f && fakeUiTimer <= 0) {
                fakeUiTimer = 65; 
                fakeUiType = rand.nextBoolean() ? 0 : 1;
                mc.f_91073_.m_5594_(player, player.m_20183_(), SoundEvents.f_11738_, SoundSource.AMBIENT, 2.0f, 0.5f);
            }

            // This reads fakeUiTimer after the block above, so a fake screen started this frame
            // rules out the blackout.
            if (closestDist < 2.5 && rand.nextFloat() < 0.05f && fakeUiTimer <= 0) {
                graphics.m_280509_(0, 0, width, height, 0xEE000000);
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase acts, so the aim is set after each tick's client update.
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91074_ != null) {
                if (mc.f_91073_.m_46472_() == ModDimensions.THE_SOURCE_KEY) {
                    // When several bosses are found, only the first in the list is used.
                    List<GlitchBossEntity> bosses = mc.f_91073_.m_45976_(GlitchBossEntity.class, mc.f_91074_.m_20191_().m_82400_(25.0));
                    if (!bosses.isEmpty()) {
                        GlitchBossEntity boss = bosses.get(0);
                        double dx = boss.m_20185_() - mc.f_91074_.m_20185_();
                        double dz = boss.m_20189_() - mc.f_91074_.m_20189_();
                        double dy = boss.m_20188_() - mc.f_91074_.m_20188_();
                        
                        double dist = Math.sqrt(dx * dx + dz * dz);
                        // yaw is atan2(dz, dx) in degrees minus 90, so a boss at dx 0, dz 10 gives
                        // 90 - 90 = 0. pitch is the negated angle above horizontal, so dy 5 over a
                        // horizontal 10 gives about -26.6. Both are passed on every END tick while
                        // a boss is found.
                        float yaw = (float)(Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
                        float pitch = (float)-(Math.atan2(dy, dist) * (180D / Math.PI));
                        
                        mc.f_91074_.m_146922_(yaw);
                        mc.f_91074_.m_146926_(pitch);
                    }
                }
            }
        }
    }
}
