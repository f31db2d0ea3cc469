/*
 * Defines a hostile mob that targets the nearest player and attacks it in melee, leaves a particle
 * trail around its body on the client, and is never removed for being far from players.
 */
package com.alveza.theunseen;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class DoppelgangerEntity extends Monster {
    @SuppressWarnings("FieldMayBeFinal")
    private UUID targetPlayerId = null;


    public DoppelgangerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // Targeting runs at priority 1 and chasing at priority 2, and the attack goal moves at 1.2
        // times the base speed.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));

        // targeting goal
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // --- ATMOSPHERE: Particle Trail ---
        // Client side: particles around the body on about half of all ticks
        if (this.m_9236_().f_46443_ && this.f_19796_.m_188501_() < 0.5f) {
            // Each particle appears within ±0.5 blocks of the mob horizontally and 0–2 blocks
            // above its position, and it has no initial motion.
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123809_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5),
                    this.m_20186_() + this.f_19796_.m_188500_() * 2.0,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5),
                    0.0, 0.0, 0.0
            );
        }
    }

    // --- DISABLE DESPAWNING ---
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }
}
