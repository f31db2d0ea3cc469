// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

/**
 * No control flags exist here, unlike Minecraft's goals.
 */
public abstract class Goal {
    // canUse
    public abstract boolean m_8036_();

    public boolean canContinueToUse() { return m_8036_(); }

    public void start() { }
    public void stop() { }
    public void tick() { }
}
