// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getPlainName() { return name; }

    // getInventory / getAbilities
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }

    // isCreative / isSpectator (ServerPlayer answers from its game mode)
    public boolean m_7500_() { return false; }
    public boolean m_5833_() { return false; }

    // Creative and spectator players take only damage that bypasses invulnerability.
    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || ((m_7500_() || m_5833_()) && !source.bypassesInvulnerability);
    }

    @Override
    public float eyeHeight() { return m_6047_() ? 1.27F : 1.62F; }

    @Override
    public Component m_7755_() { return m_8077_() ? m_7770_() : Component.m_237113_(name); }

    @Override
    public String m_6302_() { return name; }

    // displayClientMessage: chat, or the action bar when the flag is set (recorded by ServerPlayer)
    public void m_5661_(Component message, boolean actionBar) {
    }

    // addItem
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    // drop: the stack goes into the level as an item entity at the player's eyes
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    // Hands and armor live in the inventory.
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.m_8020_(slotIndex(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slotIndex(slot), stack);
    }

    private int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> Inventory.OFFHAND;
            case FEET -> Inventory.ARMOR_START;
            case LEGS -> Inventory.ARMOR_START + 1;
            case CHEST -> Inventory.ARMOR_START + 2;
            case HEAD -> Inventory.ARMOR_START + 3;
        };
    }

    // A dead player stays in the level until the host respawns it.
    @Override
    protected void onDied() {
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE
    }
}
