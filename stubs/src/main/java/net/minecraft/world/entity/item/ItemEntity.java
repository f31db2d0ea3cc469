// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemExpireEvent;

public class ItemEntity extends Entity {
    public int lifespan = 6000;   // Forge's field
    private int age;
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = item;
    }

    // getItem
    public ItemStack m_32055_() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    public int getAge() { return age; }

    // Ages one tick; at the lifespan ItemExpireEvent decides: cancelled adds its extra life, else the item goes.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (level.f_46443_ || m_213877_()) return;
        age++;
        if (age >= lifespan) {
            // The extra life offered is fixed at 6000 here; Forge offers the stack's own entity
            // lifespan.
            ItemExpireEvent event = new ItemExpireEvent(this, 6000);
            if (MinecraftForge.EVENT_BUS.post(event) && event.getExtraLife() >= 0) {
                lifespan += event.getExtraLife();
            } else {
                m_146870_();
            }
        }
    }
}
