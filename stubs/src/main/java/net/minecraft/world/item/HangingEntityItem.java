// Stand-in for Minecraft's net.minecraft.world.item.HangingEntityItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike Minecraft, useOn is not overridden, so this spawns nothing.
 */
public class HangingEntityItem extends Item {
    private final EntityType<?> type;

    public HangingEntityItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<?> entityType() { return type; }

    /** A hanging entity goes on a side face only. */
    protected boolean m_5595_(Player player, Direction direction, ItemStack stack, BlockPos pos) {
        return direction.m_122434_().m_122479_();
    }
}
