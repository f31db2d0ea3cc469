/*
 * Builds a closed 7x7x7 cell around center by overwriting every block of the cube. It then places
 * a computer block inside the cell and a rack wall outside one side. Last, it spawns a shadow
 * entity in the gap between them, turned toward the racks.
 */
package com.alveza.theunseen;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PrisonGenerator {

    public static void generatePrison(ServerLevel level, BlockPos center) {
        int cx = center.m_123341_();
        int cy = center.m_123342_();
        int cz = center.m_123343_();

        BlockState ironBars = Blocks.f_50183_.m_49966_();
        BlockState bedrock = Blocks.f_50752_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        int radius = 3;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = new BlockPos(cx + x, cy + y, cz + z);
                    // Only offsets -2..2 on all three axes pass, giving a 5x5x5 air core; e.g.
                    // (2,-2,0) is air and (3,0,0) is shell.
                    if (Math.abs(x) < radius && Math.abs(y) < radius && Math.abs(z) < radius) {
                        level.m_46597_(pos, air); // Inside is air
                    } else {
                        // Shell blocks are classed by y alone, so the whole top and bottom layers,
                        // edges and corners included, take bedrock, and the sides take ironBars
                        // only for y -2..2.
                        if (y == -radius) {
                            level.m_46597_(pos, bedrock); // Floor
                        } else if (y == radius) {
                            level.m_46597_(pos, bedrock); // Roof
                        } else {
                            level.m_46597_(pos, ironBars); // Walls
                        }
                    }
                }
            }
        }

        // Place computer in front of spawn point
        level.m_46597_(new BlockPos(cx, cy - 2, cz - 2), ModBlocks.PRISON_COMPUTER.get().m_49966_());

        // Place a row of server racks
        for(int x = -2; x <= 2; x++) {
            // The racks sit at z offset -5, two past the shell at -3. The wall is five wide and
            // three high, rising from the interior floor level y-2.
            for(int y = -2; y <= 0; y++) {
                level.m_46597_(new BlockPos(cx + x, cy + y, cz - 5), ModBlocks.SERVER_RACK.get().m_49966_());
            }
        }

        ShadowEntity shadow = ModEntities.SHADOW.get().m_20615_(level);
        if (shadow != null) {
            // z offset -4 is the one-block gap between the bar wall at -3 and the racks at -5, at
            // interior floor height.
            shadow.m_6034_(cx, cy - 2, cz - 4);
            // Face the server racks
            shadow.m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, new Vec3(cx, cy, cz - 5));
            shadow.m_20225_(true);
            shadow.getPersistentData().m_128379_("isPrisonHacker", true);
            level.m_7967_(shadow);
        }
    }
}
