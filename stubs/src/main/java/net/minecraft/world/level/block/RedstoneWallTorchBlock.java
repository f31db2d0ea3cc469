// Stand-in for Minecraft's net.minecraft.world.level.block.RedstoneWallTorchBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Extends Block with only facing, while Minecraft's extends the redstone torch and adds lit.
 */
public class RedstoneWallTorchBlock extends Block {
    public static final DirectionProperty f_55740_ = BlockStateProperties.HORIZONTAL_FACING;

    public RedstoneWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_55740_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_55740_);
    }
}
