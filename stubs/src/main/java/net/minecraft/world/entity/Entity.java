// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public Level level;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;          // tickCount
    public boolean f_19864_;      // hurtMarked
    public float f_19789_;        // fallDistance

    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean removed;
    private boolean silent, noGravity, invisible, invulnerable, shiftKeyDown, sprinting;
    private Component customName;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    // defineSynchedData
    protected void m_8097_() {
    }

    // getType
    public EntityType<?> m_6095_() { return type; }

    // getUUID
    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // level
    public Level m_9236_() { return level; }

    // getServer
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    // getRandom
    public RandomSource m_217043_() { return f_19796_; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // tick
    public void m_8119_() {
        // Only counts ticks here; the game's base tick also handles fire, water, portals and
        // falling.
        f_19797_++;
    }

    // ---- position ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    // position
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    // blockPosition
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    // setPos
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // moveTo
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public float eyeHeight() { return type.height * 0.85F; }

    // getEyeY
    public double m_20188_() { return y + eyeHeight(); }

    // getEyePosition
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, m_20188_(), z); }

    public float getBbWidth() { return type.width; }

    // getBbHeight
    public float m_20206_() { return type.height; }

    // getBoundingBox
    public AABB m_20191_() {
        double hw = type.width / 2.0D;
        return new AABB(x - hw, y, z - hw, x + hw, y + type.height, z + hw);
    }

    // distanceTo
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // distanceToSqr
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    // getDeltaMovement / setDeltaMovement
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double mx, double my, double mz) { this.deltaMovement = new Vec3(mx, my, mz); }

    // ---- rotation ----
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    /**
     * Clamped to -90..90 on every set here; the game's setter keeps any finite pitch as given.
     */
    public void m_146926_(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    // getYHeadRot / setYHeadRot / setYBodyRot: plain entities have one yaw.
    public float m_6080_() { return yRot; }
    public void m_5616_(float yHeadRot) { }
    public void m_5618_(float yBodyRot) { }

    // getDirection: the horizontal facing of the yaw.
    public Direction m_6350_() {
        int quarter = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    // getLookAngle: yaw 0 looks along +Z, yaw 90 along -X, pitch 90 straight down.
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // lookAt
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double fromY = anchor == EntityAnchorArgument.Anchor.EYES ? m_20188_() : y;
        double dx = target.f_82479_ - x, dy = target.f_82480_ - fromY, dz = target.f_82481_ - z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        // Yaw is not wrapped here, so it spans -270..90 (a target along -X gives 180 - 90 = 90),
        // where the game wraps both angles into -180..180.
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        m_5616_(yRot);
    }

    // ---- flags ----
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    /**
     * Crouching follows the shift-key flag here; the game reads it from the entity's pose.
     */
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    // isInvulnerableTo
    public boolean m_6673_(DamageSource source) {
        // Omits the game's exception for attacks by creative-mode players; only the bypass flag
        // breaks invulnerability here.
        return removed || (m_20147_() && !source.bypassesInvulnerability);
    }

    // hurt: plain entities take no damage.
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // ---- names ----
    public void m_6593_(Component name) { this.customName = name; }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }

    // getName
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237113_(type.name);
    }

    // getScoreboardName
    public String m_6302_() { return uuid.toString(); }

    // sendSystemMessage: only players keep messages.
    public void m_213846_(Component message) {
    }

    // ---- life ----
    // discard
    public void m_146870_() { this.removed = true; }

    // isRemoved
    public boolean m_213877_() { return removed; }

    // kill
    public void m_6074_() { m_146870_(); }

    // isAlive
    public boolean m_6084_() { return !removed; }

    // ---- sound ----
    // playSound
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays at the block position with the NEUTRAL source here; the game uses the exact
        // coordinates and the entity's own sound source.
        if (!silent && level != null) level.m_5594_(null, m_20183_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    // playStepSound
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + " id=" + id + " "
                + String.format("%.1f,%.1f,%.1f", x, y, z) + (removed ? " removed" : "") + "]";
    }
}
