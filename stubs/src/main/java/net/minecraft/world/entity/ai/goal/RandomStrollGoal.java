// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal (picks a moment to wander; no path-finding, so it does not move).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
    }

    @Override
    public boolean m_8036_() {
        // Needing no target is this stub's own; Minecraft checks the random interval and then
        // needs a wander position.
        return mob.m_5448_() == null && mob.m_217043_().m_188503_(interval) == 0;
    }

    @Override
    public boolean canContinueToUse() { return false; }
}
