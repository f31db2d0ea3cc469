// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public float f_20885_;        // yHeadRot
    public float f_20883_;        // yBodyRot
    public boolean f_20911_;      // swinging
    public int swingTime;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private BlockPos sleepingPos;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.get(type));
        this.health = getMaxHealth();
    }

    // ---- attributes and health ----
    // getAttribute
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.getInstance(attribute); }

    public AttributeMap getAttributes() { return attributes; }

    public float getMaxHealth() { return (float) attributes.getInstance(Attributes.f_22276_).getValue(); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    // hurt: resistance lowers the amount, LivingDamageEvent may change or cancel it; at 0 health the entity dies.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Forge-patched Minecraft, no LivingAttackEvent or LivingHurtEvent is posted, and
        // no armor, absorption or post-hit invulnerability ticks apply; only Resistance lowers the
        // amount.
        if (m_6673_(source) || level.f_46443_ || dead || health <= 0.0F) return false;
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null && !source.bypassesInvulnerability) {
            amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        }
        if (amount <= 0.0F) return false;
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        float dealt = event.getAmount();
        if (dealt <= 0.0F) return false;
        setHealth(health - dealt);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    // die: LivingDeathEvent may cancel it (the entity then stays at 0 health until healed).
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        health = 0.0F;
        onDied();
    }

    // What happens after a death that was not cancelled: mobs are removed, players wait to respawn.
    protected void onDied() {
        // Removes the entity at once, unlike Minecraft, where a dead mob drops its loot and stays
        // for a 20-tick death animation before removal.
        m_146870_();
    }

    public boolean isDead() { return dead; }

    // Back to life: full health, no effects (used when a player respawns).
    public void revive() {
        dead = false;
        effects.clear();
        health = getMaxHealth();
    }

    @Override
    public void m_6074_() {
        m_6469_(DamageSource.kill(), Float.MAX_VALUE);
    }

    // getHurtSound / getDeathSound
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    /**
     * Both sound getters give null in this stub, unlike Minecraft, whose defaults are the generic
     * hurt and death sounds.
     */
    protected SoundEvent m_5592_() { return null; }

    // getMobType
    public MobType m_6336_() { return MobType.UNDEFINED; }

    // ---- effects ----
    // addEffect: a longer or stronger instance replaces the present one.
    public boolean m_7292_(MobEffectInstance instance) {
        // The new instance replaces the old one whole, unlike Minecraft, which merges it into the
        // present instance (a weaker but longer one is kept hidden underneath) and posts Forge
        // effect events.
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && old.getAmplifier() > instance.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration()) return false;
        effects.put(instance.getEffect(), instance);
        return true;
    }

    // hasEffect
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    // removeEffect
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public Collection<MobEffectInstance> getActiveEffects() { return new ArrayList<>(effects.values()); }

    // ---- equipment ----
    // getItemBySlot
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    // setItemSlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    // getMainHandItem / getOffhandItem
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // swing
    public void m_6674_(InteractionHand hand) {
        // The hand is ignored and any swing restarts at once, unlike Minecraft, which records the
        // arm and restarts only past half the swing.
        f_20911_ = true;
        swingTime = 0;
    }

    // ---- rotation ----
    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }

    // hasLineOfSight: eye to eye, stopped by any non-air block.
    public boolean m_142582_(Entity other) {
        if (other.level != level) return false;
        Vec3 from = m_20299_(1.0F), to = other.m_20299_(1.0F);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > 128.0D) return false;
        BlockPos start = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        BlockPos end = BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_);
        int steps = (int) Math.ceil(length * 4.0D);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos p = BlockPos.m_274561_(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
            if (p.equals(start) || p.equals(end)) continue;
            // Any non-air block stops sight here, unlike Minecraft's ray clip against collision
            // shapes, which blocks without a collision shape let through.
            if (!level.m_8055_(p).m_60795_()) return false;
        }
        return true;
    }

    // ---- sleeping ----
    // isSleeping
    public boolean m_5803_() { return sleepingPos != null; }

    // startSleeping
    public void m_5802_(BlockPos pos) {
        sleepingPos = pos;
        m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.6875D, pos.m_123343_() + 0.5D);
    }

    // stopSleeping
    public void m_5796_() { sleepingPos = null; }

    public BlockPos getSleepingPos() { return sleepingPos; }

    // ---- tick ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20911_ && ++swingTime >= 6) {
            f_20911_ = false;
            swingTime = 0;
        }
        if (!level.f_46443_) {
            Iterator<MobEffectInstance> it = effects.values().iterator();
            while (it.hasNext()) {
                if (!it.next().tickDown()) it.remove();
            }
        }
    }
}
