/*
 * A hostile mob that plays red light, green light. A synced flag flips between green and red
 * phases of random length, and while red the mob halts, watches the nearest player within 20
 * blocks and compares that player's position from tick to tick. A player who moves more than the
 * allowance while the light is red hears several sounds and is sent to (0.5, 100, 0.5) in their
 * own level, and the mob then removes itself. The flag is written on the server and read by the
 * eyes layer to choose a texture.
 */
package com.alveza.theunseen;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CameraHeadEntity extends Monster {
    /**
     * Synced so the eyes layer can pick red or green; it starts false, meaning green, in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> IS_RED_LIGHT = SynchedEntityData.m_135353_(CameraHeadEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Ticks spent in the current phase; reset to 0 on every switch.
     */
    private int lightTimer = 0;
    /**
     * The nearest player's position one tick ago, or null when there is nothing to compare against
     * yet.
     */
    private Vec3 playerLastPos = null;

    public CameraHeadEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The base speed of 0.25 set here is the value restored when a red phase ends.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(IS_RED_LIGHT, false);
    }

    public boolean isRedLight() {
        return this.f_19804_.m_135370_(IS_RED_LIGHT);
    }

    public void setRedLight(boolean red) {
        this.f_19804_.m_135381_(IS_RED_LIGHT, red);
    }

    @Override
    protected void m_8099_() {
        // Random strolling is the only goal; red light halts it by zeroing speed and stopping
        // navigation.
        this.f_21345_.m_25352_(1, new WaterAvoidingRandomStrollGoal(this, 1.0D));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Timing, switching and catching all run on the server side.
        if (!this.m_9236_().m_5776_()) {
            lightTimer++;
            // Read before any switch, so detection below uses the phase the tick started in: on
            // the tick the light turns red nothing is checked yet, and on the tick it turns green
            // one last check runs with playerLastPos just reset, which only records a position.
            boolean currentlyRed = isRedLight();
            if (currentlyRed) {
                // The bound is rolled again every tick, so a red phase ends on the first tick
                // lightTimer beats a fresh roll in 60..119, which can be as early as tick 61.
                if (lightTimer > 60 + this.f_19796_.m_188503_(60)) {
                    setRedLight(false);
                    lightTimer = 0;
                    this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12211_.get(), SoundSource.HOSTILE, 2f, 1.5f);
                    this.m_21051_(Attributes.f_22279_).m_22100_(0.25D);
                    playerLastPos = null; // Reset movement tracking
                }
            } else {
                // Green lasts until lightTimer beats a fresh roll in 80..199, so at least 81
                // ticks.
                if (lightTimer > 80 + this.f_19796_.m_188503_(120)) {
                    setRedLight(true);
                    lightTimer = 0;
                    this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12209_.get(), SoundSource.HOSTILE, 2f, 0.5f);
                    // Zero speed and a stopped path freeze the mob for the red phase.
                    this.m_21051_(Attributes.f_22279_).m_22100_(0.0D);
                    this.m_21573_().m_26573_();
                }
            }

            if (currentlyRed) {
                Player nearestPlayer = this.m_9236_().m_45930_(this, 20.0D);
                if (nearestPlayer != null && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_()) {
                    this.m_21563_().m_24960_(nearestPlayer, 30.0F, 30.0F);
                    
                    // A first sighting only stores a position, so a player is never caught on the
                    // first tick of being watched.
                    if (playerLastPos == null) {
                        playerLastPos = nearestPlayer.m_20182_();
                    } else {
                        // Squared distance moved since the last tick
                        double moveDist = nearestPlayer.m_20182_().m_82557_(playerLastPos);
                        // Sneaking players get a larger movement allowance
                        if (moveDist > 0.005 && !nearestPlayer.m_6144_()) { 
                            // Moving without sneaking
                            catchPlayer((ServerPlayer) nearestPlayer);
                        } else if (moveDist > 0.02 && nearestPlayer.m_6144_()) {
                            // Moving too much even while sneaking
                            catchPlayer((ServerPlayer) nearestPlayer);
                        }
                        // Updated after every comparison, so each check measures one tick of
                        // movement; the squared limits 0.005 and 0.02 allow about 0.07 and 0.14
                        // blocks per tick.
                        playerLastPos = nearestPlayer.m_20182_();
                    }
                } else {
                    // Losing the player drops the stored sample, so a player who comes back into
                    // range gets a fresh first sighting.
                    playerLastPos = null;
                }
            }
        }
    }

    /**
     * Plays three sounds at the player, then moves them within their own level before the mob
     * removes itself.
     */
    private void catchPlayer(ServerPlayer player) {
        // Play sudden jumpscare sound
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
        // Add extra horror sound near the player
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11900_, SoundSource.HOSTILE, 1.5f, 0.4f);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12055_, SoundSource.HOSTILE, 2.0f, 0.5f);
        
        // Teleport the player high above the origin of their current level
        player.m_8999_(player.m_284548_(), 0.5, 100, 0.5, 0, 0);
        this.m_146870_(); // Camera head disappears after one catch
    }
}
