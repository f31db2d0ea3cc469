/*
 * Builds a sealed straight corridor running toward +z from startPos, with three small rooms off
 * its -x side and a flagged Shadow entity near the far end. generateMaze lays the corridor's
 * floor, ceiling, walls and air row by row. It then closes the far end and calls setupDioramaRoom
 * at z offsets 15, 30 and 45, placing blocks or a wolf in each room, and finally spawns the boss.
 * All the work is direct block setting; the only shared value is the corridor length.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.block.state.BlockState;

public class VoidMazeGenerator {
    /**
     * The corridor spans relative z -1 to 150: row -1 is the back wall, and the end wall sits at
     * row 151.
     */
    private static final int CORRIDOR_LENGTH = 150; 

    public static void generateMaze(net.minecraft.world.level.Level level, BlockPos startPos) {
        BlockState floor = net.minecraft.world.level.block.Blocks.f_50497_.m_49966_();
        BlockState wall = net.minecraft.world.level.block.Blocks.f_50497_.m_49966_(); 
        BlockState ceiling = net.minecraft.world.level.block.Blocks.f_50497_.m_49966_();
        BlockState air = net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        
        int startX = startPos.m_123341_();
        int startZ = startPos.m_123343_();
        int y = startPos.m_123342_();

        // Build ONE long corridor (5 blocks wide)
        // Floor at y-1, Air at y, y+1, y+2. Ceiling at y+3.
        for (int z = -1; z <= CORRIDOR_LENGTH; z++) {
            // Each pass of the outer loop builds one full cross-section row, 152 rows in all for a
            // length of 150.
            int worldZ = startZ + z;
            for (int x = -2; x <= 2; x++) {
                int worldX = startX + x;
                
                // Floor
                level.m_46597_(new BlockPos(worldX, y - 1, worldZ), floor);
                // Ceiling
                level.m_46597_(new BlockPos(worldX, y + 3, worldZ), ceiling);
                
                // Row z == -1 is walled across its full width, closing the corridor behind
                // startPos; columns x ±2 are the side walls, leaving a 3-block-wide walkway.
                if (x == -2 || x == 2 || z == -1) {
                    // Side walls and the back wall
                    level.m_46597_(new BlockPos(worldX, y, worldZ), wall);
                    level.m_46597_(new BlockPos(worldX, y + 1, worldZ), wall);
                    level.m_46597_(new BlockPos(worldX, y + 2, worldZ), wall);
                } else {
                    // Interior Air
                    level.m_46597_(new BlockPos(worldX, y, worldZ), air);
                    level.m_46597_(new BlockPos(worldX, y + 1, worldZ), air);
                    level.m_46597_(new BlockPos(worldX, y + 2, worldZ), air);
                }
            }
        }

        // Seal the end wall
        int endZ = startZ + CORRIDOR_LENGTH + 1;
        // Row 151 gets only wall blocks at y to y+2, because the main loop stops at row 150.
        for (int x = -2; x <= 2; x++) {
            level.m_46597_(new BlockPos(startX + x, y, endZ), wall);
            level.m_46597_(new BlockPos(startX + x, y + 1, endZ), wall);
            level.m_46597_(new BlockPos(startX + x, y + 2, endZ), wall);
        }

        // Diorama 1 (At idx 15) - Wolf
        setupDioramaRoom(level, startX, y, startZ + 15, -1);
        // The wolf spawns only when the level is a ServerLevel; the boss further down is spawned
        // without this check.
        if (level instanceof ServerLevel sl) {
            Wolf wolf = EntityType.f_20499_.m_20615_(sl);
            if (wolf != null) {
                // X is -3.5 to leave 1.5 gap from wall (x=-2)
                wolf.m_6034_(startX - 3.5, y, startZ + 15.5);
                wolf.m_21837_(true);
                wolf.m_21839_(true);
                wolf.m_21557_(true);
                wolf.m_20225_(true);
                sl.m_7967_(wolf);
            }
        }

        // Diorama 2 (At idx 30)
        setupDioramaRoom(level, startX, y, startZ + 30, -1);
        // With side -1, the room's open columns are x-3 and x-4, so both blocks sit on the room's
        // centre row at z+30.
        level.m_46597_(new BlockPos(startX - 3, y, startZ + 30), net.minecraft.world.level.block.Blocks.f_50087_.m_49966_());
        level.m_46597_(new BlockPos(startX - 4, y, startZ + 30), net.minecraft.world.level.block.Blocks.f_50087_.m_49966_());

        // Diorama 3 (At idx 45)
        setupDioramaRoom(level, startX, y, startZ + 45, -1);
        // Two blocks are stacked at x-3 with a third on the floor beside them at x-4, all inside
        // the room's open area.
        level.m_46597_(new BlockPos(startX - 3, y, startZ + 45), net.minecraft.world.level.block.Blocks.f_50705_.m_49966_()); 
        level.m_46597_(new BlockPos(startX - 3, y + 1, startZ + 45), net.minecraft.world.level.block.Blocks.f_50705_.m_49966_());
        level.m_46597_(new BlockPos(startX - 4, y, startZ + 45), net.minecraft.world.level.block.Blocks.f_49999_.m_49966_());

        // Final Boss
        ShadowEntity boss = ModEntities.SHADOW.get().m_20615_(level);
        if (boss != null) {
            // For startZ 0, endZ is 151, so the boss stands centred on the corridor at z 149.5,
            // just before the end wall.
            boss.m_6034_(startX + 0.5, y, endZ - 1.5);
            // The "isFinalBoss" flag is stored in the entity's persistent data, where other code
            // can read it back by name.
            boss.getPersistentData().m_128379_("isFinalBoss", true);
            boss.m_21557_(true);
            boss.m_20225_(true);
            boss.m_20331_(true);
            boss.m_146922_(180.0f);
            boss.m_5618_(180.0f);
            boss.m_5616_(180.0f);
            level.m_7967_(boss);
        }
    }

    /**
     * The side argument sets which way the room extends from the corridor: -1 builds toward -x,
     * and every call shown uses -1. cz is the z of the room's centre row.
     */
    private static void setupDioramaRoom(net.minecraft.world.level.Level level, int startX, int y, int cz, int side) {
        // Divider between the corridor and the room
        int rx = startX + (side * 2);
        for(int dz = -1; dz <= 1; dz++) {
            level.m_46597_(new BlockPos(rx, y, cz + dz), net.minecraft.world.level.block.Blocks.f_50058_.m_49966_()); 
            level.m_46597_(new BlockPos(rx, y+1, cz + dz), net.minecraft.world.level.block.Blocks.f_50058_.m_49966_());
            level.m_46597_(new BlockPos(rx, y+2, cz + dz), net.minecraft.world.level.block.Blocks.f_50058_.m_49966_());
        }
        
        // Diorama Room: 3 blocks deep, 5 blocks wide
        for (int dx = 1; dx <= 3; dx++) {
            // For side -1, dx 1, 2 and 3 give x of startX-3, startX-4 and startX-5.
            int wx = startX + (side * (2 + dx));
            for (int dz = -2; dz <= 2; dz++) {
                int wz = cz + dz;
                // The walls are the outer column dx 3 and the rows dz ±2, leaving an open area two
                // deep and three wide, which matches the divider's width.
                boolean isWall = (dx == 3 || dz == -2 || dz == 2);
                
                level.m_46597_(new BlockPos(wx, y - 1, wz), net.minecraft.world.level.block.Blocks.f_50497_.m_49966_()); 
                level.m_46597_(new BlockPos(wx, y + 3, wz), net.minecraft.world.level.block.Blocks.f_50497_.m_49966_()); 
                
                if (isWall) {
                    level.m_46597_(new BlockPos(wx, y, wz), net.minecraft.world.level.block.Blocks.f_50505_.m_49966_()); 
                    level.m_46597_(new BlockPos(wx, y + 1, wz), net.minecraft.world.level.block.Blocks.f_50505_.m_49966_()); 
                    level.m_46597_(new BlockPos(wx, y + 2, wz), net.minecraft.world.level.block.Blocks.f_50505_.m_49966_()); 
                } else {
                    level.m_46597_(new BlockPos(wx, y, wz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    level.m_46597_(new BlockPos(wx, y + 1, wz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    level.m_46597_(new BlockPos(wx, y + 2, wz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                }
            }
        }
    }
}
