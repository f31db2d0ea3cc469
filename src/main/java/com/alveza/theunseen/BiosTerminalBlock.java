/*
 * Block whose interaction override, when pLevel.m_5776_() is true, hands
 * Minecraft.m_91087_().m_6937_ a task that passes a new BiosComputerScreen to m_91152_ and returns
 * SUCCESS; in every other case it returns CONSUME without opening anything.
 */
package com.alveza.theunseen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BiosTerminalBlock extends Block {

    public BiosTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        if (pLevel.m_5776_()) {
            // Open client-side computer Windows GUI on Right Click
            net.minecraft.client.Minecraft.m_91087_().m_6937_(() -> {
                // A fresh screen is built on each open, so its window, input and messages start
                // from their defaults while SpookyEvents progress carries over.
                net.minecraft.client.Minecraft.m_91087_().m_91152_(new BiosComputerScreen());
            });
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }
}
