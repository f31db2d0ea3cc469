/*
 * Defines a hostile mob that hunts by sound. On each tick where the level flag f_46443_ is false,
 * it scores nearby players by closeness, motion and a per-player flag, and targets the highest
 * scorer. Doing so switches it into an aggressive state that is shared through IS_AGGRO and raises
 * one attribute. After 60 ticks with no qualifying player it calms down, drops its target and
 * resumes wandering.
 */
package com.alveza.theunseen;

import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class StalkerEntity extends Monster {

    /**
     * Boolean shared through the entity data; registered with default false in m_8097_, and read
     * by StalkerModel to pick a pose.
     */
    private static final EntityDataAccessor<Boolean> IS_AGGRO = SynchedEntityData.m_135353_(StalkerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks left before an aggressive stalker gives up; refilled to 60 whenever a player scores
     * above 10, and only counted down while aggressive.
     */
    private int loseTargetTimer = 0;

    public StalkerEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_21364_ = 50;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 150.0D)
                .m_22268_(Attributes.f_22279_, 0.18D)
                .m_22268_(Attributes.f_22281_, 18.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(IS_AGGRO, false);
    }

    public boolean isAggro() {
        return this.f_19804_.m_135370_(IS_AGGRO);
    }

    /**
     * Keeps the attribute in step with the flag: 0.4 while aggressive, back to the 0.18 base from
     * createAttributes otherwise.
     */
    public void setAggro(boolean aggro) {
        this.f_19804_.m_135381_(IS_AGGRO, aggro);
        if (aggro) {
            this.m_21051_(Attributes.f_22279_).m_22100_(0.4D);
        } else {
            this.m_21051_(Attributes.f_22279_).m_22100_(0.18D);
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        // Wandering is suppressed while aggressive, leaving the melee goal to chase the target.
        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 1.0D) {
            @Override
            public boolean m_8036_() {
                return !isAggro() && super.m_8036_();
            }
        });
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            AABB detectionBox = this.m_20191_().m_82400_(24.0D);
            List<Player> nearbyPlayers = this.m_9236_().m_45976_(Player.class, detectionBox);

            Player loudestPlayer = null;
            double loudestNoise = 0;

            for (Player p : nearbyPlayers) {
                // Players rejected by either check are skipped entirely and never become the
                // target.
                if (!p.m_7500_() && !p.m_5833_()) {
                    double noiseLevel = 0;

                    // Any player this close scores 100 regardless of movement, so standing still
                    // nearby does not hide them.
                    if (this.m_20280_(p) < 9.0D) {
                        noiseLevel = 100.0D;
                    }
                    else if (!p.m_6047_()) {
                        Vec3 velocity = p.m_20184_();
                        // Two of the three velocity components are squared and summed; e.g. 0.05
                        // scores 50 and 0.01 scores 20, and the flag below adds 30, so a still
                        // player with it set still scores 30.
                        double speedSq = velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_;

                        if (speedSq > 0.001D) {
                            noiseLevel = speedSq > 0.04D ? 50.0D : 20.0D;
                        }

                        if (p.f_20911_) {
                            noiseLevel += 30.0D;
                        }
                    }

                    // Strict comparison keeps the first player found on a tie.
                    if (noiseLevel > loudestNoise) {
                        loudestNoise = noiseLevel;
                        loudestPlayer = p;
                    }
                }
            }

            // Every non-zero score is at least 20, so any scoring player passes the threshold of
            // 10.
            if (loudestPlayer != null && loudestNoise > 10.0D) {
                // The alert sound plays only on the switch into aggression, not on each tick a
                // player is heard.
                if (!this.isAggro()) {
                    this.m_5496_(SoundEvents.f_215769_, 2.0F, 1.0F);
                    this.setAggro(true);
                }

                this.m_6710_(loudestPlayer);
                // Refilling on every tick a player is heard means the countdown only starts once
                // the last player falls silent.
                loseTargetTimer = 60;
            } else {
                if (this.isAggro()) {
                    // Example: a player heard on one tick and silent afterwards is dropped 60
                    // ticks later, with the calm sound.
                    loseTargetTimer--;
                    if (loseTargetTimer <= 0) {
                        this.setAggro(false);
                        this.m_6710_(null);
                        this.m_5496_(SoundEvents.f_215770_, 1.0F, 1.0F);
                    }
                }
            }
        }
    }
}
