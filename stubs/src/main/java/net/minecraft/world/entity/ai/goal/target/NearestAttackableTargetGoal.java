// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
    }

    // Looks (one tick in ten) for the nearest attackable entity of the type.
    @Override
    public boolean m_8036_() {
        // Rolls one in ten on each call; the game's goal halves its interval, rolling one in five.
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        found = null;
        double best = Double.MAX_VALUE;
        for (T e : mob.m_9236_().m_45976_(targetType, mob.m_20191_().m_82400_(followDistance()))) {
            if (!canAttack(e)) continue;
            double d = mob.m_20280_(e);
            if (d < best) {
                best = d;
                found = e;
            }
        }
        return found != null;
    }

    @Override
    public void start() {
        mob.m_6710_(found);
    }
}
