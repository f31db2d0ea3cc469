package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class TheBottomGenerator {

    /**
     * Builds a hollow 21x21 box around startPos. The floor row is y-1 and the ceiling sits ten
     * blocks above it. The outer ring is walled up to the ceiling and everything inside is air.
     */
    public static void generateRoom(Level level, BlockPos startPos) {
        int startX = startPos.m_123341_();
        int startZ = startPos.m_123343_();
        int y = startPos.m_123342_(); // Use the provided startPos height

        // Generate a 21x21 room (from -10 to +10)
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                BlockPos p = new BlockPos(startX + x, y - 1, startZ + z);
                
                // Floor
                level.m_46597_(p, Blocks.f_50505_.m_49966_());
                // Ceiling at 10 blocks high
                level.m_46597_(p.m_6630_(10), Blocks.f_50505_.m_49966_());
                
                // Walls
                if (x == -10 || x == 10 || z == -10 || z == 10) {
                    for (int dy = 0; dy < 10; dy++) {
                        level.m_46597_(p.m_6630_(dy), Blocks.f_50505_.m_49966_());
                    }
                } else {
                    // Interior Air
                    for (int dy = 1; dy < 10; dy++) {
                        // Air starts at offset 1 so it never replaces the floor. The terminal
                        // placed after the loop then takes one of these air blocks at the center.
                        level.m_46597_(p.m_6630_(dy), Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
        
        // Place the Mainframe Terminal at the center
        BlockPos center = new BlockPos(startX, y, startZ);
        level.m_46597_(center, ModBlocks.MAINFRAME_TERMINAL.get().m_49966_());
    }
    
    public static void buildCell(Level level, int cx, int cz, int y) {
    }
    
    public static void generateMaze(ServerLevel level, BlockPos startPos) {
    }
}
