// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (no path-finding: a straight walk that stops at blocks).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private boolean moving;
    private double targetX, targetY, targetZ, speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // moveTo(x, y, z, speed)
    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        // Minecraft searches for a path and answers false when none exists; this stub just stores
        // the target and succeeds for any positive speed.
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speedModifier;
        this.moving = speedModifier > 0.0D;
        return moving;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    // stop
    public void m_26573_() {
        moving = false;
        mob.m_20334_(0, 0, 0);
    }

    public boolean isDone() { return !moving; }

    // One step along the straight line to the target; a block in the way (feet or head) stops it.
    public void tick() {
        if (!moving) return;
        double dx = targetX - mob.m_20185_(), dz = targetZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 0.5D) {
            m_26573_();
            return;
        }
        // Minecraft leaves each step to the move control along a found path; here the position is
        // set directly.
        double step = Math.min(distance, mob.m_21051_(Attributes.f_22279_).getValue() * speedModifier);
        double nx = mob.m_20185_() + dx / distance * step, nz = mob.m_20189_() + dz / distance * step;
        BlockPos feet = BlockPos.m_274561_(nx, mob.m_20186_(), nz);
        if (!mob.m_9236_().m_8055_(feet).m_60795_() || !mob.m_9236_().m_8055_(feet.m_7494_()).m_60795_()) {
            m_26573_();
            return;
        }
        mob.m_20334_(nx - mob.m_20185_(), 0, nz - mob.m_20189_());
        mob.m_6034_(nx, mob.m_20186_(), nz);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
    }
}
