// Stand-in for Minecraft's net.minecraft.world.entity.decoration.HangingEntity.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HangingEntity extends Entity {
    protected BlockPos pos;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos, Direction direction) {
        this(type, level);
        this.pos = pos;
        this.direction = direction;
        m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
    }

    public BlockPos getPos() { return pos; }

    public Direction getDirection() { return direction; }

    // survives: the space is free and the block it hangs on (behind it) is not air.
    public boolean m_7088_() {
        if (pos == null || level == null) return false;
        BlockPos behind = pos.m_5484_(direction, -1);
        return level.m_8055_(pos).m_60795_() && !level.m_8055_(behind).m_60795_();
    }

    // playPlacementSound: nothing is heard in the stand-in.
    public void m_7084_() {
    }
}
