// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private boolean lookAtCooldown;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookTicks;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    // setLookAt(entity)
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double eyeY = entity instanceof LivingEntity ? entity.m_20188_() : entity.m_20186_() + entity.m_20206_() / 2.0D;
        m_24950_(entity.m_20185_(), eyeY, entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    // setLookAt(x, y, z)
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookTicks = 2;
        this.lookAtCooldown = true;
    }

    // Turns the head (and pitch) toward the wanted point for a couple of ticks after each request.
    public void tick() {
        // Between requests the head is left where it is, unlike Minecraft, which turns it back
        // toward the body by 10 degrees a tick and keeps it within the head-turn limit.
        if (!lookAtCooldown) return;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5) {
            float wantedYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            mob.f_20885_ = rotateTowards(mob.f_20885_, wantedYaw, yMaxRotSpeed);
        }
        float wantedPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        mob.m_146926_(rotateTowards(mob.m_146909_(), wantedPitch, xMaxRotAngle));
        if (--lookTicks <= 0) lookAtCooldown = false;
    }

    public static float rotateTowards(float from, float to, float maxDelta) {
        float delta = to - from;
        delta = (float) (delta - 360.0D * Math.floor((delta + 180.0D) / 360.0D));
        delta = Math.max(-maxDelta, Math.min(maxDelta, delta));
        return from + delta;
    }
}
