/*
 * Builds a small street around a start position. The ground layer is 61 by 61, one block below the
 * start height, with a road strip through it. Fifteen layers of air are cleared above it, then
 * four box houses and a two-block stack at x + 28 on the road are placed. generateNeighborhood
 * lays the terrain before calling buildHouse, which fills an 8 by 6 footprint with four-high
 * walls, an air interior and a flat roof.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NeighborhoodGenerator {
    public static void generateNeighborhood(Level level, BlockPos startPos) {
        int startX = startPos.m_123341_();
        int startZ = startPos.m_123343_();
        int y = startPos.m_123342_();

        BlockState road = Blocks.f_50505_.m_49966_();
        BlockState grass = Blocks.f_50440_.m_49966_();
        BlockState wall = Blocks.f_50705_.m_49966_();
        BlockState roof = Blocks.f_50373_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        // Terreno
        for (int x = -30; x <= 30; x++) {
            for (int z = -30; z <= 30; z++) {
                BlockPos pos = new BlockPos(startX + x, y - 1, startZ + z);
                // The road covers z from -4 to 4, nine blocks wide. On row z == 0 another block
                // replaces the road except where x % 4 == 0, for example at x = -28, 0 and 28, so
                // the centre row alternates between the two blocks.
                if (z >= -4 && z <= 4) {
                    level.m_46597_(pos, road);
                    if (z == 0 && x % 4 != 0) level.m_46597_(pos, Blocks.f_50494_.m_49966_());
                } else level.m_46597_(pos, grass);

                // Clearing runs before any house is built, so it cannot erase them. It reaches y +
                // 14, above the roofs at y + 4.
                for (int h = 0; h < 15; h++) level.m_46597_(new BlockPos(startX + x, y + h, startZ + z), air);
            }
        }

        // The house corners at z ± 12 with depth 6 span z -12 to -7 and z 12 to 17, so every house
        // stays clear of the road strip at z -4 to 4.
        buildHouse(level, new BlockPos(startX - 15, y, startZ - 12), wall, roof);
        buildHouse(level, new BlockPos(startX + 5, y, startZ - 12), wall, roof);
        buildHouse(level, new BlockPos(startX - 5, y, startZ + 12), wall, roof);
        buildHouse(level, new BlockPos(startX + 15, y, startZ + 12), wall, roof);

        level.m_46597_(new BlockPos(startX + 28, y, startZ), Blocks.f_50528_.m_49966_());
        level.m_46597_(new BlockPos(startX + 28, y + 1, startZ), Blocks.f_50528_.m_49966_());
    }

    private static void buildHouse(Level level, BlockPos pos, BlockState wall, BlockState roof) {
        int w = 8; int d = 6; int h = 4;
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                for (int y = 0; y < h; y++) {
                    if (x == 0 || x == w - 1 || z == 0 || z == d - 1) level.m_46597_(pos.m_7918_(x, y, z), wall);
                    else level.m_46597_(pos.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
                }
                level.m_46597_(pos.m_7918_(x, h, z), roof);
            }
        }
        // The doorway is cut last, after the wall loop, so the walls are not written back over it.
        // It sits in the low-z wall at x = 4 and is two blocks high.
        level.m_46597_(pos.m_7918_(w/2, 0, 0), Blocks.f_50016_.m_49966_());
        level.m_46597_(pos.m_7918_(w/2, 1, 0), Blocks.f_50016_.m_49966_());
    }
}
