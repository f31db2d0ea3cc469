// Stand-in for Minecraft's net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();   // goalSelector
    protected final GoalSelector f_21346_ = new GoalSelector();   // targetSelector
    protected int f_21364_;                                        // xpReward
    private final LookControl lookControl;
    private final PathNavigation navigation;
    private LivingEntity target;
    private boolean noAi;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new GroundPathNavigation(this, level);
        // Goals are registered on both sides here, unlike Minecraft, which calls this only when
        // the level is not client-side.
        this.m_8099_();
    }

    // registerGoals
    protected void m_8099_() {
    }

    public GoalSelector goalSelector() { return f_21345_; }

    public GoalSelector targetSelector() { return f_21346_; }

    // getLookControl / getNavigation
    public LookControl m_21563_() { return lookControl; }
    public PathNavigation m_21573_() { return navigation; }

    // setTarget / getTarget
    public void m_6710_(LivingEntity target) { this.target = target; }
    public LivingEntity m_5448_() { return target; }

    // setNoAi
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    // isAggressive
    public boolean m_5912_() { return aggressive; }

    // getAmbientSound
    protected SoundEvent m_7515_() { return null; }

    // removeWhenFarAway
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    // doHurtTarget: the attack damage attribute against the target.
    public boolean m_7327_(Entity target) {
        // Only the attribute's value is dealt, unlike Minecraft, which also adds weapon
        // enchantment damage, knockback and fire.
        float damage = (float) m_21051_(Attributes.f_22281_).getValue();
        return target.m_6469_(DamageSource.mobAttack(this), damage);
    }

    // lookAt: turn toward the entity by at most the given degrees.
    public void m_21391_(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        double dy = (entity instanceof LivingEntity ? entity.m_20188_() : entity.m_20186_()) - m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float wantedY = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float wantedX = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        m_146926_(LookControl.rotateTowards(m_146909_(), wantedX, maxXRotIncrease));
        m_146922_(LookControl.rotateTowards(m_146908_(), wantedY, maxYRotIncrease));
    }

    // Mobs run their selectors on the server; goals move nothing (no path-finding).
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_() || level.f_46443_ || noAi) return;
        if (target != null && (!target.m_6084_() || target.m_213877_() || target.level != level)) target = null;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }
}
