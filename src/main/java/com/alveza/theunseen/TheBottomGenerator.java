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
    
    /**
     * cx and cz are 16-block cells around cx*16, cz*16 (x and z -8..7). Each cell gets a floor at
     * y-1, a ceiling at y+9 and air between, with a pillar where x and z are multiples of 8. The
     * room at the origin is left standing. Exit cells
     * (|index| % 10 == 5 on both axes) have a 3x3 hole in the floor: falling below y 80 leaves.
     */
    public static void buildCell(Level level, int cx, int cz, int y) {
        int startX = cx * 16;
        int startZ = cz * 16;
        boolean isExit = Math.abs(cx) % 10 == 5 && Math.abs(cz) % 10 == 5;

        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                int wx = startX + x;
                int wz = startZ + z;

                // The origin room (x and z -10..10) keeps its blocks
                if (Math.abs(wx) <= 10 && Math.abs(wz) <= 10) continue;

                BlockPos p = new BlockPos(wx, y - 1, wz);
                level.m_46597_(p, Blocks.f_50505_.m_49966_()); // Floor
                level.m_46597_(p.m_6630_(10), Blocks.f_50505_.m_49966_()); // Ceiling

                boolean pillar = Math.floorMod(wx, 8) == 0 && Math.floorMod(wz, 8) == 0;
                for (int dy = 1; dy < 10; dy++) {
                    level.m_46597_(p.m_6630_(dy), pillar ? Blocks.f_50505_.m_49966_() : Blocks.f_50016_.m_49966_());
                }
            }
        }

        if (isExit) {
            // The hole sits at (cx*16, y-1, cz*16), the exit position the walking code points to
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    for (int dy = -1; dy < 9; dy++) {
                        level.m_46597_(new BlockPos(startX + x, y + dy, startZ + z), Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
    }

    /**
     * Builds the room (with the mainframe terminal at startPos), cuts a 3-wide doorway in each of
     * its walls and removes non-player entities around it. The cells around it are built as the
     * player walks.
     */
    public static void generateMaze(ServerLevel level, BlockPos startPos) {
        generateRoom(level, startPos);

        int x = startPos.m_123341_();
        int y = startPos.m_123342_();
        int z = startPos.m_123343_();
        for (int i = -1; i <= 1; i++) {
            for (int dy = 0; dy < 3; dy++) {
                level.m_46597_(new BlockPos(x + i, y + dy, z - 10), Blocks.f_50016_.m_49966_());
                level.m_46597_(new BlockPos(x + i, y + dy, z + 10), Blocks.f_50016_.m_49966_());
                level.m_46597_(new BlockPos(x - 10, y + dy, z + i), Blocks.f_50016_.m_49966_());
                level.m_46597_(new BlockPos(x + 10, y + dy, z + i), Blocks.f_50016_.m_49966_());
            }
        }
        java.util.List<net.minecraft.world.entity.Entity> entities = level.m_45933_(null,
                new net.minecraft.world.phys.AABB(x - 100, y - 40, z - 100, x + 100, y + 40, z + 100));
        for (net.minecraft.world.entity.Entity entity : entities) {
            if (!(entity instanceof net.minecraft.world.entity.player.Player)) {
                entity.m_146870_();
            }
        }
    }
}
