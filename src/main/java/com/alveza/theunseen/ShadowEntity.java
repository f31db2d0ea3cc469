/*
 * Zombie subtype driven by flags in its persistent data and by two tick counters. Each tick it
 * runs the parent tick first. If isIntroGhost is set, it then turns to face the nearest player
 * within 15 blocks, and once past 100 ticks the server side plays a sound, sends particles and
 * removes it. Separately, the server plays the BREATH sound at a randomised interval while a
 * player is within 15 blocks. Its goal list, silent sounds and refusal of damage are fixed by
 * overrides.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ShadowEntity extends Zombie {

    private int breathTimer = 0;
    /**
     * Counts ticks only while isIntroGhost is set; the increment runs on client and server alike,
     * but only the server side removes the entity.
     */
    private int introTimer = 0;

    public ShadowEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Let the navigation path through doors
        if (this.m_21573_() instanceof net.minecraft.world.entity.ai.navigation.GroundPathNavigation nav) {
            nav.m_26477_(true);
        }
    }

    /**
     * Does not call super, so only these four goals are added here; a lower number means a higher
     * priority.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, net.minecraft.world.entity.player.Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Intro ghost logic
        if (this.getPersistentData().m_128471_("isIntroGhost")) {
            introTimer++;

            // Look at the nearest player
            net.minecraft.world.entity.player.Player nearestPlayer = this.m_9236_().m_45930_(this, 15.0D);
            if (nearestPlayer != null) {
                this.m_21563_().m_24960_(nearestPlayer, 30.0f, 30.0f); // Look

                // Turn head and body to face the player
                double dx = nearestPlayer.m_20185_() - this.m_20185_();
                double dz = nearestPlayer.m_20189_() - this.m_20189_();
                // dz and dx go into m_14136_, and the result is scaled by 180/π into degrees and
                // shifted by -90. The same value is written to three rotation fields so they
                // agree.
                float targetYaw = (float) (net.minecraft.util.Mth.m_14136_(dz, dx) * (180.0F / Math.PI)) - 90.0F;
                this.m_146922_(targetYaw);
                this.f_20885_ = targetYaw;
                this.f_20883_ = targetYaw;
            }

            // The test is strict, so the first counted tick that passes it is the 101st.
            if (introTimer > 100) { // After 5 seconds, disappear
                if (!this.m_9236_().m_5776_()) {
                    this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 1.0f);
                    if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 20, 0.5, 1.0, 0.5, 0.05);
                    }
                    this.m_146870_();
                }
            }
        }

        // Ghostly breathing
        if (!this.m_9236_().m_5776_() && this.m_6084_() && !this.m_20067_()) {
            breathTimer++;
            // Breath roughly every 10-20 seconds
            if (breathTimer > 200 + this.f_19796_.m_188503_(200)) {
                // The timer resets whether or not a player is near, so a missed breath waits a
                // whole new interval instead of playing when a player arrives.
                breathTimer = 0;
                net.minecraft.world.entity.player.Player nearestPlayer = this.m_9236_().m_45930_(this, 15.0D);
                if (nearestPlayer != null) {
                    this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.BREATH.get(), net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 1.0f);
                }
            }
        }
    }

    @Override
    protected boolean m_21527_() {
        return false; // Disable burning in daylight
    }

    // Silent: no ambient, hurt, death or step sounds
    @Override
    protected net.minecraft.sounds.SoundEvent m_7515_() { return null; } // Ambient sound
    @Override
    protected net.minecraft.sounds.SoundEvent m_7975_(net.minecraft.world.damagesource.DamageSource damageSourceIn) { return null; } // Hurt sound
    @Override
    protected net.minecraft.sounds.SoundEvent m_5592_() { return null; } // Death sound
    @Override
    protected void m_7355_(BlockPos pos, net.minecraft.world.level.block.state.BlockState blockIn) {} // step sound is empty

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false; // Immune to damage
    }

    // Invulnerable to every damage source
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) { return true; }

    public boolean m_20147_() {
        return true;
    }
}
