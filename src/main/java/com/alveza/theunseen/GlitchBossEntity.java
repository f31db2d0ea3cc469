/*
 * Defines a hostile mob that targets players and moves toward them with a melee goal, yet deals no
 * damage: its attribute builder sets one value to 0.0 and m_7327_ refuses every hit. m_8099_
 * registers its goals and createAttributes supplies its base values. The remaining overrides fix
 * its MobType and keep it in the world.
 */
package com.alveza.theunseen;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class GlitchBossEntity extends Monster {

    public GlitchBossEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Goals go into f_21345_ and the target goal into f_21346_. Within each selector a lower
     * number has higher priority, so floating (1) beats attacking (2), which beats wandering (7)
     * and the two looking goals that share 8.
     */
    @Override
    protected void m_8099_() {
        // Keeps him afloat in liquids
        this.f_21345_.m_25352_(1, new FloatGoal(this));

        // Standard melee attack
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));

        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Only target Players
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Starts from the defaults of Monster.m_33035_() and overrides four values, including the
     * 500.0 one marked Tanky and the 0.0 one.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 500.0D) // Tanky
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22281_, 0.0D) // HE DOES NOT HIT.
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Returns false for every entity passed in, so even when the melee goal reaches a player, the
     * hit is refused.
     */
    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity pEntity) {
        // Melee hits deal nothing
        return false;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    public boolean m_6785_(double pDistanceToClosestPlayer) {
        return false; // Never despawns
    }
}
