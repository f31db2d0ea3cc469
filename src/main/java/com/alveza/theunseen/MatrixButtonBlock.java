/*
 * This block acts like a pressure plate. When a player or DoppelgangerEntity touches it on the
 * server, it turns PRESSED on, removes every corrupted data block in a nearby box and schedules a
 * tick. The scheduled tick keeps it pressed while such an entity is still in its cell, and
 * releases it otherwise. PRESSED must be added in the state builder and set to false in the
 * constructor before either callback reads it.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MatrixButtonBlock extends Block {
    public static final BooleanProperty PRESSED = BooleanProperty.m_61465_("pressed");

    public MatrixButtonBlock(Properties pProperties) {
        super(pProperties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(PRESSED, false));
    }

    @Override
    protected void m_7926_(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(PRESSED);
    }

    @Override
    public void m_7892_(BlockState pState, Level pLevel, BlockPos pPos, net.minecraft.world.entity.Entity pEntity) {
        // Only an unpressed button reacts, so an entity standing on it does not repeat the purge
        // every tick. Calls on the client side are ignored.
        if (!pLevel.f_46443_ && !pState.m_61143_(PRESSED) && (pEntity instanceof DoppelgangerEntity || pEntity instanceof Player)) {

            // Press the button and schedule the release check
            pLevel.m_7731_(pPos, pState.m_61124_(PRESSED, true), 3);
            pLevel.m_186460_(pPos, this, 20);

            // THE PURGE: Erases corrupted data around the button
            for (int x = -10; x <= 10; x++) {
                // The box spans x and z from -10 to 10 and y from -2 to 5 around the button: 21 by
                // 8 by 21, or 3528 positions checked per press.
                for (int y = -2; y <= 5; y++) {
                    for (int z = -10; z <= 10; z++) {
                        BlockPos checkPos = pPos.m_7918_(x, y, z);
                        BlockState checkState = pLevel.m_8055_(checkPos);
                        if (checkState.m_60713_(ModBlocks.CORRUPTED_DATA.get())) {
                            pLevel.m_46961_(checkPos, false);
                            pLevel.m_46796_(2001, checkPos, net.minecraft.world.level.block.Block.m_49956_(checkState));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void m_213897_(BlockState pState, net.minecraft.server.level.ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        if (pState.m_61143_(PRESSED)) {
            // Re-press the button if someone is still standing on it
            boolean standingOn = false;
            // The search box is the button's own block space, so only entities overlapping that
            // cell count.
            for (net.minecraft.world.entity.Entity entity : pLevel.m_45933_(null, new net.minecraft.world.phys.AABB(pPos))) {
                if (entity instanceof DoppelgangerEntity || entity instanceof Player) {
                    standingOn = true; break;
                }
            }
            if (standingOn) {
                // The button stays pressed and is checked again in another 20 ticks instead of
                // being released.
                pLevel.m_186460_(pPos, this, 20);
            } else {
                pLevel.m_7731_(pPos, pState.m_61124_(PRESSED, false), 3);
            }
        }
    }
}
