// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double followDistance() {
        return mob.m_21051_(Attributes.f_22277_).getValue();
    }

    // A living, visible (when required), non-creative, non-spectator entity in range.
    protected boolean canAttack(LivingEntity target) {
        if (target == null || target == mob || !target.m_6084_() || target.m_9236_() != mob.m_9236_()) return false;
        if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        if (mob.m_20280_(target) > followDistance() * followDistance()) return false;
        // A must-see goal drops its target the first tick it is out of sight, unlike Minecraft,
        // which keeps it unseen for a grace period.
        return !mustSee || mob.m_142582_(target);
    }

    @Override
    public boolean canContinueToUse() {
        return canAttack(mob.m_5448_());
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
    }
}
