/*
 * Builds enclosed spaces three blocks high. generateMaze lays a 25x25 floor, ceiling and cleared
 * gap around a start point, then removes non-player entities in a wide box around it.
 * buildBackroomsCell builds one room of a grid from integer cell coordinates, taking doorways,
 * room size, inner layout, exit and lights from hash. Because hash is deterministic, a cell
 * rebuilt later gets the same room. placeWallCol and clearCol each write layers y, y+1 and y+2 of
 * one column.
 */
package com.alveza.theunseen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class RedstoneMazeGenerator {

    public static void generateMaze(Level level, BlockPos startPos) {
        // Builds a 25x25 area with floor, ceiling and cleared space in between

        int startX = startPos.m_123341_();
        int startZ = startPos.m_123343_();
        int y = startPos.m_123342_();

        for(int x = -12; x <= 12; x++) {
            for(int z = -12; z <= 12; z++) {
                BlockPos p = new BlockPos(startX + x, y - 1, startZ + z);
                // Floor
                level.m_46597_(p, Blocks.f_50471_.m_49966_());
                // Ceiling
                level.m_46597_(p.m_6630_(4), Blocks.f_50472_.m_49966_());
                // Clear the space in between
                for(int dy = 0; dy < 3; dy++) {
                    level.m_46597_(p.m_6630_(dy+1), Blocks.f_50016_.m_49966_());
                }
            }
        }

        // Remove non-player entities around the maze
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            java.util.List<net.minecraft.world.entity.Entity> entities = serverLevel.m_45933_(
                    null,
                    new net.minecraft.world.phys.AABB(startX - 100, y - 40, startZ - 100, startX + 100, y + 40, startZ + 100)
            );
            for (net.minecraft.world.entity.Entity entity : entities) {
                if (!(entity instanceof net.minecraft.world.entity.player.Player)) {
                    entity.m_146870_();
                }
            }
        }
    }
    public static void buildBackroomsCell(Level level, int cx, int cz, int y) {
        // Cells sit 8 apart but span offsets -4..4, nine blocks, so neighbours share the wall line
        // at ±4; e.g. cell 0's +4 and cell 1's -4 are both x = 4.
        int worldScale = 8; // size of a room block
        int centerX = cx * worldScale;
        int centerZ = cz * worldScale;

        net.minecraft.world.level.block.Block floor = Blocks.f_50471_;
        net.minecraft.world.level.block.Block ceiling = Blocks.f_50472_;
        net.minecraft.world.level.block.Block wall = Blocks.f_50291_;

        // Base structure
        for(int dx = -4; dx <= 4; dx++) {
            for(int dz = -4; dz <= 4; dz++) {
                int worldX = centerX + dx;
                int worldZ = centerZ + dz;

                // Floor
                level.m_46597_(new BlockPos(worldX, y - 1, worldZ), floor.m_49966_());
                // Ceiling
                level.m_46597_(new BlockPos(worldX, y + 3, worldZ), ceiling.m_49966_());
            }
        }

        // Decide large vs small based on macro-cell
        int macroX = Math.floorDiv(cx, 3);
        int macroZ = Math.floorDiv(cz, 3);
        boolean isLargeRoom = (hash(macroX, macroZ) % 5 == 0);

        // Walls and Doors
        if (isLargeRoom) {
            // Very open, no outer walls
            for(int dx = -4; dx <= 4; dx++) {
                for(int dz = -4; dz <= 4; dz++) {
                    clearCol(level, centerX + dx, y, centerZ + dz);
                }
            }
            // Occasionally a single pillar in the middle
            if (hash(cx, cz) % 3 == 0) {
                placeWallCol(level, centerX, y, centerZ);
            }
        } else {
            // Normal small room layout logic
            boolean hasNorthWall = hash(cx, cz) % 3 == 0;
            boolean hasSouthWall = hash(cx, cz+1) % 3 == 0;
            boolean hasEastWall  = hash(cx, cz) % 3 == 1;
            boolean hasWestWall  = hash(cx-1, cz) % 3 == 1;

            for(int i = -4; i <= 4; i++) {
                // North wall (- Z)
                if (hasNorthWall || Math.abs(i) > 1) placeWallCol(level, centerX + i, y, centerZ - 4); else clearCol(level, centerX + i, y, centerZ - 4);
                // South wall (+ Z)
                if (hasSouthWall || Math.abs(i) > 1) placeWallCol(level, centerX + i, y, centerZ + 4); else clearCol(level, centerX + i, y, centerZ + 4);
                // East wall (+ X)
                if (hasEastWall || Math.abs(i) > 1) placeWallCol(level, centerX + 4, y, centerZ + i); else clearCol(level, centerX + 4, y, centerZ + i);
                // West wall (- X)
                if (hasWestWall || Math.abs(i) > 1) placeWallCol(level, centerX - 4, y, centerZ + i); else clearCol(level, centerX - 4, y, centerZ + i);
            }
        }

        int cellHash = hash(cx, cz);
        int layoutType = cellHash % 5;

        // Clear the central area
        for(int dx = -3; dx <= 3; dx++) {
            for(int dz = -3; dz <= 3; dz++) {
                clearCol(level, centerX + dx, y, centerZ + dz);
            }
        }

        // Put a house exit in cells where |x|%8 == 3 and |z%8| == 3
        boolean isExitHouse = (Math.abs(cx) % 8 == 3) && (Math.abs(cz) % 8 == 3);

        if (isExitHouse) {
            // Build entrance area in the center
            level.m_46597_(new BlockPos(centerX, y - 1, centerZ), Blocks.f_50080_.m_49966_());
            level.m_46597_(new BlockPos(centerX + 1, y - 1, centerZ), Blocks.f_50080_.m_49966_());
            level.m_46597_(new BlockPos(centerX, y - 1, centerZ + 1), Blocks.f_50080_.m_49966_());
            level.m_46597_(new BlockPos(centerX + 1, y - 1, centerZ + 1), Blocks.f_50080_.m_49966_());
            level.m_46597_(new BlockPos(centerX, y + 2, centerZ), Blocks.f_50174_.m_49966_());
            return; // No internal features if it is an exit house
        }

        // Type 0 leaves the room empty; e.g. cell (3,0), hash 93, is type 3 and gets the partition
        // from dx -3 to 0.
        if (!isLargeRoom) {
            if (layoutType == 1) {
                // Pillars
                placeWallCol(level, centerX, y, centerZ);
                placeWallCol(level, centerX + 1, y, centerZ);
                placeWallCol(level, centerX, y, centerZ + 1);
                placeWallCol(level, centerX + 1, y, centerZ + 1);
            } else if (layoutType == 2) {
                // Corner blocks around an open cross
                for(int dx = -3; dx <= 3; dx++) {
                    for(int dz = -3; dz <= 3; dz++) {
                        // Picks offsets ±2 and ±3 on both axes: a 2x2 block in each corner, 16
                        // columns, around an open cross three wide.
                        if (Math.abs(dx) > 1 && Math.abs(dz) > 1) {
                            placeWallCol(level, centerX + dx, y, centerZ + dz);
                        }
                    }
                }
            } else if (layoutType == 3) {
                // Half-length partition wall
                for(int dx = -3; dx <= 0; dx++) {
                    placeWallCol(level, centerX + dx, y, centerZ);
                }
            } else if (layoutType == 4) {
                // Two diagonal pillars
                placeWallCol(level, centerX - 2, y, centerZ - 2);
                placeWallCol(level, centerX + 2, y, centerZ + 2);
            }
        }

        // Lights
        if (cellHash % 3 != 0) {
            level.m_46597_(new BlockPos(centerX, y + 3, centerZ), Blocks.f_220859_.m_49966_());
            if (isLargeRoom) {
                level.m_46597_(new BlockPos(centerX + 3, y + 3, centerZ + 3), Blocks.f_220859_.m_49966_());
                level.m_46597_(new BlockPos(centerX - 3, y + 3, centerZ - 3), Blocks.f_220859_.m_49966_());
            }
        }
    }

    /**
     * The base block differs from the two above it; layers y..y+2 fill the gap between the floor
     * at y-1 and the ceiling at y+3.
     */
    private static void placeWallCol(Level level, int x, int y, int z) {
        level.m_46597_(new BlockPos(x, y, z), Blocks.f_50010_.m_49966_());
        level.m_46597_(new BlockPos(x, y + 1, z), Blocks.f_50291_.m_49966_());
        level.m_46597_(new BlockPos(x, y + 2, z), Blocks.f_50291_.m_49966_());
    }

    private static void clearCol(Level level, int x, int y, int z) {
        level.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
        level.m_46597_(new BlockPos(x, y + 1, z), Blocks.f_50016_.m_49966_());
        level.m_46597_(new BlockPos(x, y + 2, z), Blocks.f_50016_.m_49966_());
    }

    /**
     * XORs x*31+z with its own upper 16 bits and drops the sign. A non-negative x*31+z below 65536
     * has no upper bits, so (1,0) gives 31 and (3,0) gives 93.
     */
    private static int hash(int x, int z) {
        int h = x * 31 + z;
        h ^= (h >>> 16);
        return Math.abs(h);
    }
}
