// Stand-in for Minecraft's net.minecraft.world.entity.decoration.Painting.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Painting extends HangingEntity {
    private Holder<PaintingVariant> variant;

    public Painting(EntityType<? extends Painting> type, Level level) {
        super(type, level);
    }

    public Painting(Level level, BlockPos pos, Direction direction, Holder<PaintingVariant> variant) {
        super(EntityType.f_20506_, level, pos, direction);
        // Unlike Minecraft, the variant's size plays no part in where this painting is placed.
        this.variant = variant;
    }

    public Holder<PaintingVariant> getVariant() { return variant; }
}
