/*
 * Carves a grid-based maze. generateMaze hollows out one room around a position and discards
 * nearby non-player entities. buildCell fills one 16-block cell chosen by cell indices. Each cell
 * gets a floor, a ceiling and an air interior, then either an open core chamber with a centerpiece
 * or a grid of rack walls. The wall materials come from a deterministic hash of world coordinates.
 * Because hash uses no seed or random source, equal cell indices give the same layout.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class MemoryDumpGenerator {

    /**
     * The room spans x and z offsets -6 to 6 (13 by 13). The floor is at baseY - 1, the ceiling at
     * baseY + 6, and air fills the six layers from baseY to baseY + 5.
     */
    public static void generateMaze(Level level, BlockPos pos) {
        int centerX = pos.m_123341_();
        int centerZ = pos.m_123343_();
        int baseY = pos.m_123342_();

        // Clear a square room with a floor and ceiling
        for(int x = -6; x <= 6; x++) {
            for(int z = -6; z <= 6; z++) {
                BlockPos p = new BlockPos(centerX + x, baseY - 1, centerZ + z);
                level.m_46597_(p, Blocks.f_152555_.m_49966_()); // Floor
                level.m_46597_(p.m_6630_(7), Blocks.f_152555_.m_49966_()); // Ceiling

                for(int y = 0; y < 6; y++) {
                    level.m_46597_(p.m_6630_(y + 1), Blocks.f_50016_.m_49966_()); // Air
                }
            }
        }

        // Remove all non-player entities in a wide area around the room
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            // The entity sweep is a 200 by 80 by 200 box centred on the room, much wider than the
            // room itself. It only runs when the level is a ServerLevel.
            java.util.List<net.minecraft.world.entity.Entity> entities = serverLevel.m_45933_(null, new net.minecraft.world.phys.AABB(centerX - 100, baseY - 40, centerZ - 100, centerX + 100, baseY + 40, centerZ + 100));
            for (net.minecraft.world.entity.Entity entity : entities) {
                if (!(entity instanceof net.minecraft.world.entity.player.Player)) {
                    entity.m_146870_(); // Discard the entity
                }
            }
        }
    }
    /**
     * cx and cz are cell indices, not block coordinates. The cell centre is at cx*16, cz*16 and it
     * covers offsets -8 to 7; for example, cx = 2 covers x 24 to 39.
     */
    public static void buildCell(Level level, int cx, int cz, int baseY) {
        int startX = cx * 16;
        int startZ = cz * 16;

        // Draw the 16x16 floor and ceiling plates
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                BlockPos fp = new BlockPos(startX + x, baseY - 1, startZ + z);
                level.m_46597_(fp, Blocks.f_152555_.m_49966_());
                // An extra layer goes at baseY - 2, directly under the floor.
                level.m_46597_(fp.m_7495_(), Blocks.f_50069_.m_49966_());
                level.m_46597_(fp.m_6630_(7), Blocks.f_152555_.m_49966_());

                for (int y = 0; y < 6; y++) {
                    level.m_46597_(fp.m_6630_(y + 1), Blocks.f_50016_.m_49966_());
                }
            }
        }

        // Cores repeat every 20 cells on both axes, only where both indices share the same
        // remainder. floorMod keeps negative indices in range: cx = cz = -20 gives 0 and makes a
        // main core, and -15 gives 5 and makes an alpha core.
        boolean isMainCore   = Math.floorMod(cx, 20) == 0 && Math.floorMod(cz, 20) == 0;
        boolean isAlphaCore  = Math.floorMod(cx, 20) == 5 && Math.floorMod(cz, 20) == 5;
        boolean isBetaCore   = Math.floorMod(cx, 20) == 10 && Math.floorMod(cz, 20) == 10;
        boolean isGammaCore  = Math.floorMod(cx, 20) == 15 && Math.floorMod(cz, 20) == 15;

        // The core chamber covers a 9 by 9 area (offsets -4 to 4). Its floor is replaced, and its
        // six layers from baseY up are set to air again.
        if (isMainCore || isAlphaCore || isBetaCore || isGammaCore) {
            // Open chamber in the middle of a core cell
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    level.m_46597_(new BlockPos(startX + x, baseY - 1, startZ + z), Blocks.f_50080_.m_49966_());
                    for (int y = 0; y < 6; y++) {
                        level.m_46597_(new BlockPos(startX + x, baseY + y, startZ + z), Blocks.f_50016_.m_49966_());
                    }
                }
            }

            // The main core places four five-high pillars at offsets of plus or minus 2 and a
            // three-block stack at the centre. The other cores each get a two-block stack.
            if (isMainCore) {
                // Four server rack pillars, five blocks tall, around the main core
                for (int y = 0; y < 5; y++) {
                    level.m_46597_(new BlockPos(startX - 2, baseY + y, startZ - 2), ModBlocks.SERVER_RACK.get().m_49966_());
                    level.m_46597_(new BlockPos(startX + 2, baseY + y, startZ - 2), ModBlocks.SERVER_RACK.get().m_49966_());
                    level.m_46597_(new BlockPos(startX - 2, baseY + y, startZ + 2), ModBlocks.SERVER_RACK.get().m_49966_());
                    level.m_46597_(new BlockPos(startX + 2, baseY + y, startZ + 2), ModBlocks.SERVER_RACK.get().m_49966_());
                }
                level.m_46597_(new BlockPos(startX, baseY, startZ), net.minecraft.world.level.block.Blocks.f_50141_.m_49966_());
                level.m_46597_(new BlockPos(startX, baseY + 1, startZ), net.minecraft.world.level.block.Blocks.f_50090_.m_49966_());
                level.m_46597_(new BlockPos(startX, baseY + 2, startZ), net.minecraft.world.level.block.Blocks.f_50209_.m_49966_());

            } else if (isAlphaCore) {
                level.m_46597_(new BlockPos(startX, baseY, startZ), Blocks.f_50330_.m_49966_());
                level.m_46597_(new BlockPos(startX, baseY + 1, startZ), Blocks.f_50214_.m_49966_());

            } else if (isBetaCore) {
                level.m_46597_(new BlockPos(startX, baseY, startZ), Blocks.f_50268_.m_49966_());
                level.m_46597_(new BlockPos(startX, baseY + 1, startZ), Blocks.f_50213_.m_49966_());

            } else if (isGammaCore) {
                level.m_46597_(new BlockPos(startX, baseY, startZ), Blocks.f_50060_.m_49966_());
                level.m_46597_(new BlockPos(startX, baseY + 1, startZ), Blocks.f_50211_.m_49966_());
            }

        } else {
            // Grid of rack walls every 4 blocks, with pillars where the lines cross
            for (int x = -7; x <= 7; x++) {
                for (int z = -7; z <= 7; z++) {
                    // Wall lines fall on world coordinates divisible by 4, so they line up across
                    // neighbouring cells, and Math.abs makes -4 and 4 both match. Only offsets -7
                    // to 7 are scanned, so the row and column at offset -8 stay open.
                    boolean inColX = Math.abs(startX + x) % 4 == 0;
                    boolean inColZ = Math.abs(startZ + z) % 4 == 0;

                    if (inColX || inColZ) {
                        if (inColX && inColZ) {
                            for (int y = 0; y < 6; y++) {
                                level.m_46597_(new BlockPos(startX + x, baseY + y, startZ + z), Blocks.f_152589_.m_49966_());
                            }
                        } else {
                            // Positions on exactly one wall line are hashed. A column whose
                            // absolute hash mod 100 is below 15 stays air, which opens a gap in
                            // the wall.
                            int h = hash(startX + x, startZ + z);
                            int absH = Math.abs(h);

                            if (absH % 100 >= 15) {
                                net.minecraft.world.level.block.state.BlockState mat = ModBlocks.SERVER_RACK.get().m_49966_();

                                // The material checks run in order, so a hash divisible by both 5
                                // and 7 takes the first branch. For example, absH = 35 gives the
                                // corrupted drive.
                                if (absH % 5 == 0) {
                                    mat = ModBlocks.CORRUPTED_DRIVE.get().m_49966_();
                                } else if (absH % 7 == 0) {
                                    mat = Blocks.f_50080_.m_49966_();
                                } else if (absH % 11 == 0) {
                                    mat = Blocks.f_152555_.m_49966_();
                                }

                                // Fill most of the column with the material, the rest with a filler block
                                for (int y = 0; y < 6; y++) {
                                    // Each layer rehashes with x shifted by 13 per level, so the
                                    // pattern changes with height. A result below 85 places the
                                    // chosen material and any other result places the filler
                                    // block.
                                    boolean hasData = Math.abs(hash(startX + x + (y * 13), startZ + z)) % 100 < 85;

                                    if (hasData) {
                                        level.m_46597_(new BlockPos(startX + x, baseY + y, startZ + z), mat);
                                    } else {
                                        level.m_46597_(new BlockPos(startX + x, baseY + y, startZ + z), Blocks.f_50033_.m_49966_());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Occasional marker blocks below the cell center
            int cellHash = Math.abs(hash(cx, cz));
            // Only non-core cells reach this point. A cell whose absolute hash is a multiple of 12
            // gets markers at baseY - 1 and baseY - 2, replacing the floor and the layer under it
            // at the centre.
            if (cellHash % 12 == 0) {
                BlockPos center = new BlockPos(startX, baseY, startZ);
                level.m_46597_(center.m_7495_(), Blocks.f_50261_.m_49966_());
                level.m_46597_(center.m_6625_(2), Blocks.f_50330_.m_49966_());
            }
        }
    }

    /**
     * Mixes the two coordinates by multiply-and-add, which wraps silently on overflow, then
     * applies three xor-shift steps. >> keeps the sign bit, so the result can be negative, which
     * is why every caller applies Math.abs.
     */
    private static int hash(int x, int z) {
        int h = x * 3127832 + z * 1729307;
        h ^= h >> 13;
        h ^= h << 17;
        h ^= h >> 5;
        return h;
    }
}
