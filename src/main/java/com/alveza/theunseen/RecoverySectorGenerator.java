/*
 * Generates a farmland landscape one 16x16 cell at a time. buildCell fills every column of a cell
 * with a water layer, a road or farmland layer and a crop or decoration. It adds telegraph poles
 * in one column of cells, and in cells away from the roads it places at most one structure, picked
 * from the cell coordinates modulo 24. All randomness comes from one Random seeded only from the
 * cell coordinates and handed on to most builders, so a cell rebuilds identically only while the
 * number and order of draws stay the same. Each builder writes block states around a base point
 * and relies on later writes replacing earlier ones.
 */
package com.alveza.theunseen;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no fields; every method is static and acts only on the Level it is given, so calls for
 * different cells share no state.
 */
public class RecoverySectorGenerator {

    /**
     * Builds the farmland layout and any structure for one 16x16 cell at the given surface Y.
     */
    public static void buildCell(Level level, int chunkX, int chunkZ, int y) {
        // World coordinates of the cell's north-west corner: chunkX -2 gives baseX -32, and the
        // cell spans x -32..-17. Multiplying rather than dividing keeps negative cells aligned to
        // the same 16-block grid.
        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;
        
        int startX = baseX;
        int endX = baseX + 15;
        int startZ = baseZ;
        int endZ = baseZ + 15;

        // Seeded from the cell coordinates alone, so the same cell always replays the same
        // sequence. The base layer below draws exactly one float per column (256 of them, x-major
        // then z) before any builder draws, so adding or removing a draw anywhere shifts every
        // later choice in the cell.
        Random rng = new Random((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);

        BlockState farmland = Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7);
        BlockState wheat = Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7); // Fully grown
        BlockState water = Blocks.f_49990_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState path = Blocks.f_152481_.m_49966_(); // Dirt path
        BlockState coarseDirt = Blocks.f_50546_.m_49966_();
        BlockState hay = Blocks.f_50335_.m_49966_();

        // Base Layer
        for (int x = startX; x <= endX; x++) {
            for (int z = startZ; z <= endZ; z++) {
                // Three layers per column: water at y - 1, the road or farmland block at y, and a
                // crop, a decoration or cleared air from y + 1 up.
                BlockPos wPos = new BlockPos(x, y - 1, z);
                BlockPos farmPos = new BlockPos(x, y, z);
                BlockPos cropPos = new BlockPos(x, y + 1, z);
                
                // Water under every block
                level.m_46597_(wPos, water);

                // Create paths/roads
                boolean isRoad = (x >= 99 && x <= 101) || 
                                 (Math.floorMod(chunkX, 32) == 0 && (x - startX >= 6 && x - startX <= 8)) ||
                                 (Math.floorMod(chunkZ, 32) == 0 && (z - startZ >= 6 && z - startZ <= 8));

                // A column is road if it lies in the fixed world strip x 99..101 (local x 3..5 of
                // the cell with chunkX 6), or in local x 6..8 of a cell whose chunkX is a multiple
                // of 32, or in local z 6..8 of a cell whose chunkZ is. floorMod keeps negative
                // cells on the same grid: chunkX -32 gives 0, so x -506..-504 is road.
                if (isRoad) {
                    // One draw per road column: about a quarter of road blocks come out as coarse
                    // dirt, the rest as path.
                    BlockState pBlock = rng.nextFloat() < 0.25f ? coarseDirt : path;
                    level.m_46597_(farmPos, pBlock);
                    
                    // Clear headroom above the road
                    level.m_46597_(cropPos, air);
                    // Road columns get air from y + 1 to y + 3.
                    level.m_46597_(cropPos.m_7494_(), air);
                    level.m_46597_(cropPos.m_6630_(2), air);
                } else {
                    // Non-road columns also draw exactly one float, so the draw count per cell
                    // stays at 256 wherever the roads fall.
                    level.m_46597_(farmPos, farmland);
                    
                    // Crop variation: mostly wheat, with occasional decorations
                    float r = rng.nextFloat();
                    // The cumulative thresholds give bands of width 1.5%, 1%, 1%, 0.7% and 0.6%.
                    // For example, r = 0.030 is past 0.025 but under 0.035, so it yields a hay
                    // bale.
                    if (r < 0.015f) {
                        level.m_46597_(cropPos, Blocks.f_50112_.m_49966_());
                    } else if (r < 0.025f) {
                        level.m_46597_(cropPos, Blocks.f_50121_.m_49966_());
                    } else if (r < 0.035f) {
                        level.m_46597_(cropPos, hay); // Hay bale
                    } else if (r < 0.042f) {
                        level.m_46597_(cropPos, Blocks.f_50355_.m_49966_());
                    } else if (r < 0.048f) {
                        level.m_46597_(cropPos, Blocks.f_50133_.m_49966_());
                    } else {
                        // Anything at or above 0.048, about 95.2% of farmland columns, gets fully
                        // grown wheat.
                        level.m_46597_(cropPos, wheat);
                    }
                }
            }
        }

        // --- TELEGRAPH POLES ALONG THE MAIN ROAD ---
        if (chunkX == 6 && Math.abs(chunkZ) % 3 == 0) {
            // Poles go in cells with chunkX 6 (x 96..111) whose chunkZ is a multiple of 3. abs
            // makes negative rows match, e.g. chunkZ -3 puts a pole at z -48 + 8 = -40. x 103 is
            // two columns east of the fixed road strip.
            int poleX = 103;
            int poleZ = startZ + 8;
            buildTelegraphPole(level, new BlockPos(poleX, y, poleZ));
        }

        // chunkX 4..8 covers x 64..143, which contains both the fixed road strip and the pole
        // column.
        boolean isNearHighway = chunkX >= 4 && chunkX <= 8;
        boolean isOnGridRoad = Math.floorMod(chunkX, 32) == 0 || Math.floorMod(chunkZ, 32) == 0;
        // Cells in the highway band or on a grid road stop here with only their base layer and any
        // pole, so no structure is ever placed in them.
        if (isNearHighway || isOnGridRoad) return;

        // --- VILLAGE HOUSES / FARM BUILDINGS ---
        int px = Math.floorMod(chunkX, 24);
        // A 24-cell repeat, separate from the 32-cell road grid, picks the structure. floorMod
        // keeps the result in 0..23 for negative cells, e.g. chunkX -12 gives 12.
        int pz = Math.floorMod(chunkZ, 24);

        // Each builder gets a column placed so that its whole shape stays inside the cell
        // (startX..startX + 15, startZ..startZ + 15): a neighbouring cell built later lays its
        // base layer over anything that spills into it.
        if (px == 12 && pz == 6) {
            // Example: cell (12, 6) passes both road tests and gets the windmill. Its tower spans
            // startX + 4..startX + 12, and its sails and hay cart reach startX + 2..startX + 15.
            buildGrandWindmill(level, new BlockPos(startX + 8, y, startZ + 8), rng);
        } else if (px == 18 && pz == 18) {
            buildHistoricChapel(level, new BlockPos(startX + 8, y, startZ + 8), rng);
        } else if (px == 0 && pz == 12) {
            // The farmhouse runs +0..+10 in X and +0..+8 in Z from this point, plus one-block
            // eaves and the log two blocks west. It therefore spans X startX + 1..startX + 14 and
            // Z startZ + 2..startZ + 12.
            buildGrandFarmhouse(level, new BlockPos(startX + 3, y, startZ + 3), rng);
        } else if (px == 18 && pz == 0) {
            buildSunflowerApiary(level, new BlockPos(startX + 8, y, startZ + 8), rng);
        } else if (px == 0 && pz == 0) {
            // px and pz are also both 0 for cell (0, 0), but that cell is on the road grid and has
            // already returned; cell (24, 24) gets the well.
            buildDetailedWaterWell(level, new BlockPos(startX + 8, y, startZ + 8), rng);
        } else if (px == 12 && pz == 18) {
            // startX + 7 rather than + 8, because the barn extends eight blocks east of this point
            // and so ends at startX + 15.
            buildGrainSiloBarn(level, new BlockPos(startX + 7, y, startZ + 8), rng);
        } else if (px % 8 == 4 && pz % 8 == 4) {
            // Matches when px and pz are each in {4, 12, 20}. None of the earlier pairs falls in
            // that set, so the else-if order hides no scarecrow. The base is the crop layer y + 1,
            // and nextBoolean is one extra draw after the base layer.
            buildDetailedScarecrow(level, new BlockPos(startX + 8, y + 1, startZ + 8), rng.nextBoolean());
        }
    }

    /**
     * Builds a tapered round tower centred on base, with floors, a ladder, a balcony, a stepped
     * roof, four sails, furnishings, a loot chest and a hay cart. base is the cell's farmland
     * level, and every section after the tower loop overwrites what that loop placed.
     */
    private static void buildGrandWindmill(Level level, BlockPos base, Random rng) {
        BlockState stoneBricks = Blocks.f_50222_.m_49966_();
        BlockState mossyBricks = Blocks.f_50223_.m_49966_();
        BlockState crackedBricks = Blocks.f_50224_.m_49966_();
        BlockState cobble = Blocks.f_50652_.m_49966_();
        BlockState andesite = Blocks.f_50387_.m_49966_();
        BlockState sprucePlanks = Blocks.f_50741_.m_49966_();
        BlockState sprucePillar = Blocks.f_50005_.m_49966_();
        BlockState darkOakPlanks = Blocks.f_50745_.m_49966_();
        BlockState fence = Blocks.f_50479_.m_49966_();
        BlockState woolWhite = Blocks.f_50041_.m_49966_();
        BlockState woolGray = Blocks.f_50102_.m_49966_();
        BlockState hay = Blocks.f_50335_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState ladder = Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.NORTH);

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Tapering round tower: stone base, spruce middle, dark oak top
        for (int dy = 0; dy <= 15; dy++) {
            // Squared radius by height: 14 below dy 6, 10 for dy 6..11 and 7 for dy 12..15, so the
            // disc narrows twice.
            int radiusSq = dy < 6 ? 14 : (dy < 12 ? 10 : 7);
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    int distSq = dx * dx + dz * dz;
                    BlockPos p = new BlockPos(bx + dx, by + dy, bz + dz);
                    if (distSq > radiusSq) {
                        continue;
                    }
                    // dy 0, 5 and 10 are solid floors; every other level is a hollow ring.
                    if (dy != 0 && dy != 5 && dy != 10) {
                        // The wall band is the outer four units of squared distance. With radiusSq
                        // 14, (3, 1) at 10 is wall while (2, 2) at 8 is air; with radiusSq 7, (2,
                        // 1) at 5 is wall and (1, 1) at 2 is air.
                        if (distSq >= radiusSq - 4) {
                            // Walls
                            BlockState wallBlock;
                            if (dy < 6) {
                                // Pseudo-random weathered stone mix
                                int hash = dx * 3 + dz * 7 + dy * 11 & 7;
                                if (hash == 0 || hash == 1) {
                                    wallBlock = mossyBricks;
                                } else if (hash == 2) {
                                    wallBlock = crackedBricks;
                                } else if (hash == 3) {
                                    wallBlock = cobble;
                                } else {
                                    wallBlock = stoneBricks;
                                }
                            } else if (dy < 12) {
                                // Diagonal cells such as (2, 2) get the pillar block; others such
                                // as (3, 1) get planks.
                                wallBlock = Math.abs(dx) == Math.abs(dz) ? sprucePillar : sprucePlanks;
                            } else {
                                wallBlock = darkOakPlanks;
                            }
                            level.m_46597_(p, wallBlock);
                        } else {
                            // Interior clear
                            level.m_46597_(p, air);
                        }
                    } else if (dx == 0 && dz == -1 && dy > 0) {
                        // Ladder hole through the upper floors
                        level.m_46597_(p, air);
                    } else {
                        // Floors at dy 0, 5 and 10 fill the whole disc. The dy 15 level goes
                        // through the ring branch above and is later covered by the roof.
                        level.m_46597_(p, sprucePlanks);
                    }
                }
            }
        }

        // This runs after the tower, so the ladder at (bx, bz - 2) replaces whatever the tower put
        // in that column from dy 1 to 14. That includes floor planks at dy 5 and 10 and wall
        // blocks in the narrow top section.
        for (int dy = 1; dy <= 14; dy++) {
            level.m_46597_(new BlockPos(bx, by + dy, bz - 2), ladder);
        }

        // Corner posts
        for (int i = -3; i <= 3; i += 6) {
            for (int j = -3; j <= 3; j += 6) {
                level.m_46597_(new BlockPos(bx + i, by, bz + j), andesite);
                level.m_46597_(new BlockPos(bx + i, by + 1, bz + j), fence);
                level.m_46597_(new BlockPos(bx + i, by + 2, bz + j), fence);
            }
        }

        // Balcony ring with railing
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                int distSq = dx * dx + dz * dz;
                // A ring at dy 5 for squared distance 12..18 covers the outer edge of the floor
                // (12..14) and extends beyond the wall. The railing goes one block up only on the
                // outer part, 16..18.
                if (distSq >= 12 && distSq <= 18) {
                    BlockPos p = new BlockPos(bx + dx, by + 5, bz + dz);
                    level.m_46597_(p, darkOakPlanks);
                    if (distSq >= 16) {
                        level.m_46597_(p.m_7494_(), fence);
                    }
                }
            }
        }
        // At squared distance 16, this lantern lies outside the radius-10 middle section, beside
        // the tower at dy 7.
        level.m_46597_(new BlockPos(bx + 4, by + 7, bz), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, false));

        // Stepped roof
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Chebyshev distance makes square layers: 7x7 at by + 15 (always, since the loop
                // bounds are ±3), 5x5 at by + 16 and 3x3 at by + 17, with a single block at by +
                // 18.
                int dist = Math.max(Math.abs(dx), Math.abs(dz));
                if (dist <= 3) {
                    level.m_46597_(new BlockPos(bx + dx, by + 15, bz + dz), darkOakPlanks);
                }
                if (dist <= 2) {
                    level.m_46597_(new BlockPos(bx + dx, by + 16, bz + dz), darkOakPlanks);
                }
                if (dist <= 1) {
                    level.m_46597_(new BlockPos(bx + dx, by + 17, bz + dz), darkOakPlanks);
                }
            }
        }
        level.m_46597_(new BlockPos(bx, by + 18, bz), Blocks.f_152587_.m_49966_());

        // Door and windows
        level.m_46597_(new BlockPos(bx, by + 1, bz + 3), air);
        level.m_46597_(new BlockPos(bx, by + 2, bz + 3), air);
        level.m_46597_(new BlockPos(bx, by + 7, bz + 3), Blocks.f_50185_.m_49966_());
        level.m_46597_(new BlockPos(bx, by + 12, bz - 2), Blocks.f_50185_.m_49966_());

        // Hub and sails
        int sailZ = bz + 4;
        int sailY = by + 12;
        level.m_46597_(new BlockPos(bx, sailY, sailZ - 1), Blocks.f_50734_.m_49966_());
        level.m_46597_(new BlockPos(bx, sailY, sailZ), Blocks.f_50225_.m_49966_());
        for (int i = 1; i <= 6; i++) {
            // Cloth alternates with the parity of i: even steps are white, odd steps gray.
            BlockState bladeCloth = i % 2 == 0 ? woolWhite : woolGray;
            level.m_46597_(new BlockPos(bx, sailY + i, sailZ), fence);
            level.m_46597_(new BlockPos(bx + 1, sailY + i, sailZ), bladeCloth);
            level.m_46597_(new BlockPos(bx, sailY - i, sailZ), fence);
            level.m_46597_(new BlockPos(bx - 1, sailY - i, sailZ), bladeCloth);
            level.m_46597_(new BlockPos(bx + i, sailY, sailZ), fence);
            level.m_46597_(new BlockPos(bx + i, sailY - 1, sailZ), bladeCloth);
            level.m_46597_(new BlockPos(bx - i, sailY, sailZ), fence);
            level.m_46597_(new BlockPos(bx - i, sailY + 1, sailZ), bladeCloth);
        }

        // Furnishings
        level.m_46597_(new BlockPos(bx + 1, by + 1, bz - 1), Blocks.f_50623_.m_49966_());
        level.m_46597_(new BlockPos(bx + 1, by + 1, bz), Blocks.f_50679_.m_49966_());
        level.m_46597_(new BlockPos(bx - 1, by + 1, bz), hay);
        level.m_46597_(new BlockPos(bx - 1, by + 2, bz), hay);
        level.m_46597_(new BlockPos(bx - 1, by + 1, bz - 1), Blocks.f_50618_.m_49966_());
        level.m_46597_(new BlockPos(bx, by + 4, bz), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        level.m_46597_(new BlockPos(bx, by + 7, bz), Blocks.f_244299_.m_49966_());
        level.m_46597_(new BlockPos(bx + 1, by + 6, bz), Blocks.f_50091_.m_49966_());
        level.m_46597_(new BlockPos(bx - 1, by + 6, bz), Blocks.f_50033_.m_49966_());
        level.m_46597_(new BlockPos(bx + 1, by + 11, bz + 1), Blocks.f_50028_.m_49966_());
        level.m_46597_(new BlockPos(bx - 1, by + 11, bz + 1), hay);

        // Loot chest
        BlockPos chestPos = new BlockPos(bx - 1, by + 11, bz);
        level.m_46597_(chestPos, Blocks.f_50087_.m_49966_());
        // The chest's block entity is fetched after the block is placed; the instanceof check
        // skips the filling when no chest entity is found at that position.
        BlockEntity be = level.m_7702_(chestPos);
        if (be instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42406_, 12));
            chest.m_6836_(1, new ItemStack(Items.f_42436_, 2));
            chest.m_6836_(2, new ItemStack(ModItems.MUSIC_DISC_WHERE_THE_GRASS_BENDS.get()));
            chest.m_6836_(3, new ItemStack(Items.f_42616_, 6));
            chest.m_6836_(4, new ItemStack(Items.f_42524_, 1));
            chest.m_6836_(5, new ItemStack(Items.f_42522_, 1));
            // Slots 0..5 and 8 are filled, and 6 and 7 stay empty. Each call sets its slot
            // directly, so a repeated index would replace the earlier stack.
            chest.m_6836_(8, new ItemStack(Items.f_42612_, 3));
        }

        // Hay cart outside
        int cartX = bx + 5;
        int cartZ = bz + 4;
        level.m_46597_(new BlockPos(cartX, by + 1, cartZ), hay);
        level.m_46597_(new BlockPos(cartX + 1, by + 1, cartZ), hay);
        level.m_46597_(new BlockPos(cartX, by + 2, cartZ), hay);
        level.m_46597_(new BlockPos(cartX - 1, by + 1, cartZ), Blocks.f_50221_.m_49966_());
        level.m_46597_(new BlockPos(cartX + 2, by + 1, cartZ), Blocks.f_50221_.m_49966_());
    }

    /**
     * Builds a walled chapel around base with a pitched roof, a bell tower at its front end, pews,
     * a lectern and a small graveyard. The floor spans dx -4..4 and dz -5..5, and the roof
     * overhangs it by one block all round.
     */
    private static void buildHistoricChapel(Level level, BlockPos base, Random rng) {
        BlockState stoneBricks = Blocks.f_50222_.m_49966_();
        BlockState darkPlanks = Blocks.f_50745_.m_49966_();
        BlockState sprucePlanks = Blocks.f_50741_.m_49966_();
        BlockState sprucePillar = Blocks.f_50005_.m_49966_();
        BlockState darkStairs = Blocks.f_50373_.m_49966_();
        BlockState spruceFence = Blocks.f_50479_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Chapel floor and walls (9x11)
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                BlockPos floorPos = new BlockPos(bx + dx, by, bz + dz);
                // The centre strip at dx 0 gets a different floor block from the rest, marking the
                // aisle.
                level.m_46597_(floorPos, dx == 0 ? Blocks.f_50387_.m_49966_() : sprucePlanks);
                
                for (int dy = 1; dy <= 6; dy++) {
                    BlockPos p = new BlockPos(bx + dx, by + dy, bz + dz);
                    // A cell is wall if it is on the x = ±4 or z = ±5 edge. The corners, where
                    // both hold, get pillars from dy 1 to 6.
                    boolean isCorner = Math.abs(dx) == 4 && Math.abs(dz) == 5;
                    boolean isWall = Math.abs(dx) == 4 || Math.abs(dz) == 5;
                    if (isCorner) {
                        level.m_46597_(p, sprucePillar);
                    } else if (isWall) {
                        // The doorway is two blocks high in the middle of the +z (south) wall, at
                        // the opposite end from the lectern.
                        if (dx == 0 && dz == 5 && dy <= 2) {
                            // Door in the front middle
                            level.m_46597_(p, air);
                        } else if (Math.abs(dx) == 4 && Math.abs(dz) % 3 == 0 && (dy == 2 || dy == 3)) {
                            // Side windows
                            BlockState glass = dy == 3 ? Blocks.f_50204_.m_49966_() : Blocks.f_50148_.m_49966_();
                            // Windows fall where |dz| is 0 or 3, so each side wall has three, at
                            // dz -3, 0 and 3. Each is two tall, with a different block at dy 2 and
                            // at dy 3.
                            level.m_46597_(p, glass);
                        } else {
                            // The remaining wall cells are stone bricks for dy 1..2 and dark
                            // planks from dy 3 to 6.
                            level.m_46597_(p, dy < 3 ? stoneBricks : darkPlanks);
                        }
                    } else {
                        // Interior
                        level.m_46597_(p, air);
                    }
                }
            }
        }

        // Roof
        for (int dz = -6; dz <= 6; dz++) {
            // The roof covers dz -6..6, one block beyond each end wall. Its rows step up toward
            // the ridge: stairs at by + 6 for |dx| 5, at by + 7 for 4 and at by + 8 for 3, then a
            // flat plank top at by + 9 for |dx| ≤ 2.
            for (int dx = -5; dx <= 5; dx++) {
                // Stairs on the west half face east and those on the east half face west, so both
                // slopes rise toward the centre line.
                Direction stairFacing = dx < 0 ? Direction.EAST : Direction.WEST;
                if (Math.abs(dx) == 5) {
                    level.m_46597_(new BlockPos(bx + dx, by + 6, bz + dz), darkStairs.m_61124_(StairBlock.f_56841_, stairFacing));
                } else if (Math.abs(dx) == 4) {
                    level.m_46597_(new BlockPos(bx + dx, by + 7, bz + dz), darkStairs.m_61124_(StairBlock.f_56841_, stairFacing));
                } else if (Math.abs(dx) == 3) {
                    level.m_46597_(new BlockPos(bx + dx, by + 8, bz + dz), darkStairs.m_61124_(StairBlock.f_56841_, stairFacing));
                } else if (Math.abs(dx) <= 2) {
                    level.m_46597_(new BlockPos(bx + dx, by + 9, bz + dz), darkPlanks);
                }
            }
        }

        // Bell tower
        for (int dy = 7; dy <= 13; dy++) {
            // Pillars at x ±1 and z 4 and 6 straddle the front wall at z 5. They are written after
            // the roof, so they replace the roof planks at by + 9 in those four columns.
            level.m_46597_(new BlockPos(bx - 1, by + dy, bz + 4), sprucePillar);
            level.m_46597_(new BlockPos(bx + 1, by + dy, bz + 4), sprucePillar);
            level.m_46597_(new BlockPos(bx - 1, by + dy, bz + 6), sprucePillar);
            level.m_46597_(new BlockPos(bx + 1, by + dy, bz + 6), sprucePillar);
            // For dy 10..12, fences fill the gaps between the pillars on all four sides, enclosing
            // the centre column.
            if (dy >= 10 && dy <= 12) {
                level.m_46597_(new BlockPos(bx, by + dy, bz + 4), spruceFence);
                level.m_46597_(new BlockPos(bx, by + dy, bz + 6), spruceFence);
                level.m_46597_(new BlockPos(bx - 1, by + dy, bz + 5), spruceFence);
                level.m_46597_(new BlockPos(bx + 1, by + dy, bz + 5), spruceFence);
            }
        }
        // The centre column gets a cap at by + 14 and a top block at by + 15. The block at by + 12
        // and the lantern at by + 11 sit inside the fenced space.
        level.m_46597_(new BlockPos(bx, by + 14, bz + 5), darkPlanks);
        level.m_46597_(new BlockPos(bx, by + 15, bz + 5), Blocks.f_152587_.m_49966_());
        level.m_46597_(new BlockPos(bx, by + 12, bz + 5), Blocks.f_50680_.m_49966_());
        level.m_46597_(new BlockPos(bx, by + 11, bz + 5), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));

        // Pews
        BlockState pew = Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
        // dz takes -2, 0 and 2; the bound 3 adds no fourth row. Pews at dx ±2 and ±3 leave dx
        // -1..1 as the aisle; their backs are to the south, so they face north toward the
        // lectern at dz -4.
        for (int dz = -2; dz <= 3; dz += 2) {
            level.m_46597_(new BlockPos(bx - 2, by + 1, bz + dz), pew);
            level.m_46597_(new BlockPos(bx - 3, by + 1, bz + dz), pew);
            level.m_46597_(new BlockPos(bx + 2, by + 1, bz + dz), pew);
            level.m_46597_(new BlockPos(bx + 3, by + 1, bz + dz), pew);
        }

        // Furnishings
        BlockState candlestick = Blocks.f_152482_.m_49966_().m_61124_(CandleBlock.f_152791_, true);
        BlockState lectern = Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.SOUTH);
        // The lectern is at the north end, dz -4, facing south toward the pews, with a candle on
        // each side.
        level.m_46597_(new BlockPos(bx, by + 1, bz - 4), lectern);
        level.m_46597_(new BlockPos(bx - 1, by + 1, bz - 4), candlestick);
        level.m_46597_(new BlockPos(bx + 1, by + 1, bz - 4), candlestick);
        
        // Graveyard behind chapel
        int[] graveXs = {-3, 0, 3};
        // The graves sit at dz -8, two blocks beyond the roof overhang, at dx -3, 0 and 3. Each
        // has a block on top and further blocks in an adjacent column.
        for (int gx : graveXs) {
            BlockPos gPos = new BlockPos(bx + gx, by + 1, bz - 8);
            level.m_46597_(gPos, Blocks.f_50275_.m_49966_());
            level.m_46597_(gPos.m_7494_(), Blocks.f_50409_.m_49966_());
            level.m_46597_(gPos.m_122019_(), Blocks.f_50546_.m_49966_());
            level.m_46597_(gPos.m_122019_().m_7494_(), Blocks.f_50112_.m_49966_());
        }
    }

    /**
     * Builds a two-storey stone and spruce farmhouse with an upper floor, windows, a chimney,
     * furniture and an upstairs loot chest. It draws from rng while building the outer walls, so
     * the weathering differs from cell to cell.
     */
    private static void buildGrandFarmhouse(Level level, BlockPos base, Random rng) {
        BlockState stone = Blocks.f_50652_.m_49966_();
        BlockState mossy = Blocks.f_50079_.m_49966_();
        BlockState sprucePlanks = Blocks.f_50741_.m_49966_();
        BlockState sprucePillar = Blocks.f_50005_.m_49966_();
        BlockState darkStairs = Blocks.f_50373_.m_49966_();
        BlockState darkPlanks = Blocks.f_50745_.m_49966_();
        BlockState glass = Blocks.f_50185_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState hay = Blocks.f_50335_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // 11x9 layout, two storeys
        for (int dx = 0; dx <= 10; dx++) {
            // Covers dx 0..10 and dz 0..8 from base. Every column gets a floor plank at by and
            // seven levels above it.
            for (int dz = 0; dz <= 8; dz++) {
                BlockPos fPos = new BlockPos(bx + dx, by, bz + dz);
                level.m_46597_(fPos, sprucePlanks);

                for (int dy = 1; dy <= 7; dy++) {
                    BlockPos p = new BlockPos(bx + dx, by + dy, bz + dz);
                    // Corners are cells where dx and dz are both on an edge; the other edge cells
                    // are outer wall, and the rest is interior.
                    boolean isCorner = (dx == 0 || dx == 10) && (dz == 0 || dz == 8);
                    boolean isOuterWall = dx == 0 || dx == 10 || dz == 0 || dz == 8;
                    if (isCorner) {
                        level.m_46597_(p, sprucePillar);
                    } else if (isOuterWall) {
                        // Branch order matters. dy 4 is a dark-plank band on every wall cell and
                        // wins over the door and windows, so the door reaches only dy 2 and the
                        // windows use dy 2 and 6. Cells that reach the weathering test draw a
                        // float before the height check, so lower wall cells also use up a draw,
                        // but only dy 5..7 can become air (8%).
                        if (dy == 4) {
                            level.m_46597_(p, darkPlanks);
                        } else if (dx == 5 && dz == 0 && dy <= 2) {
                            // Front door
                            level.m_46597_(p, air);
                        } else if ((dx == 2 || dx == 8) && (dz == 0 || dz == 8) && (dy == 2 || dy == 6)) {
                            // Windows
                            level.m_46597_(p, glass);
                        } else if (rng.nextFloat() < 0.08f && dy >= 5) {
                            // Weathered gaps in the upper walls
                            level.m_46597_(p, air);
                        } else {
                            // Below the band, blocks alternate with dx + dy. On the long walls (dz
                            // 0 and 8) this makes a checkerboard; on the end walls dx is fixed, so
                            // it makes stripes by height only.
                            level.m_46597_(p, dy < 4 ? ((dx + dy) % 2 == 0 ? stone : mossy) : sprucePlanks);
                        }
                    } else if (dy == 4) {
                        // Upper floor with an opening in one corner
                        if (dx == 1 && dz == 1) {
                            // The single gap at (1, 1) in the upper floor leaves an opening
                            // between the storeys.
                            level.m_46597_(p, air);
                        } else {
                            level.m_46597_(p, sprucePlanks);
                        }
                    } else {
                        level.m_46597_(p, air);
                    }
                }
            }
        }

        // Roof edges
        for (int dz = -1; dz <= 9; dz++) {
            // Only dx -1 and 11 place anything: two lines of stairs at by + 7 along the west and
            // east sides, over dz -1..9, facing inward.
            for (int dx = -1; dx <= 11; dx++) {
                if (dx == -1 || dx == 11) {
                    level.m_46597_(new BlockPos(bx + dx, by + 7, bz + dz), darkStairs.m_61124_(StairBlock.f_56841_, dx == -1 ? Direction.EAST : Direction.WEST));
                }
            }
        }

        // Chimney
        for (int dy = 1; dy <= 9; dy++) {
            // The chimney at (9, 4) is an interior column beside the east wall. It replaces the
            // upper-floor plank at dy 4 and rises two blocks above the wall top at dy 7, ending
            // with the blocks at dy 10 and 11.
            level.m_46597_(new BlockPos(bx + 9, by + dy, bz + 4), stone);
        }
        level.m_46597_(new BlockPos(bx + 9, by + 10, bz + 4), Blocks.f_50683_.m_49966_());
        level.m_46597_(new BlockPos(bx + 9, by + 11, bz + 4), Blocks.f_50274_.m_49966_());

        // Furniture inside
        level.m_46597_(new BlockPos(bx + 8, by + 1, bz + 4), Blocks.f_50094_.m_49966_());
        level.m_46597_(new BlockPos(bx + 8, by + 1, bz + 3), Blocks.f_50256_.m_49966_());
        level.m_46597_(new BlockPos(bx + 2, by + 1, bz + 4), Blocks.f_50091_.m_49966_());
        level.m_46597_(new BlockPos(bx + 3, by + 1, bz + 4), Blocks.f_50078_.m_49966_());
        level.m_46597_(new BlockPos(bx + 5, by + 3, bz + 4), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        level.m_46597_(new BlockPos(bx + 8, by + 5, bz + 7), Blocks.f_50028_.m_49966_());
        level.m_46597_(new BlockPos(bx + 8, by + 5, bz + 6), Blocks.f_50618_.m_49966_());
        level.m_46597_(new BlockPos(bx + 2, by + 5, bz + 7), hay);

        // Loot chest upstairs
        BlockPos chestPos = new BlockPos(bx + 3, by + 5, bz + 7);
        level.m_46597_(chestPos, Blocks.f_50087_.m_49966_());
        BlockEntity be = level.m_7702_(chestPos);
        // Same pattern as the windmill chest: slots 0..3 and 5 are set only when a chest entity is
        // found.
        if (be instanceof ChestBlockEntity cbe) {
            cbe.m_6836_(0, new ItemStack(Items.f_42416_, 4));
            cbe.m_6836_(1, new ItemStack(Items.f_42677_, 5));
            cbe.m_6836_(2, new ItemStack(Items.f_42572_, 8));
            cbe.m_6836_(3, new ItemStack(ModItems.MUSIC_DISC_WHERE_THE_GRASS_BENDS.get()));
            cbe.m_6836_(5, new ItemStack(Items.f_42778_, 2));
        }

        // Outside, by the west wall
        level.m_46597_(new BlockPos(bx - 2, by + 1, bz + 2), Blocks.f_49999_.m_49966_());
        level.m_46597_(new BlockPos(bx - 2, by + 1, bz + 3), hay);
    }

    /**
     * Builds a 7x7 shed with eaves, furnishings and a row of four hives on posts with flowers on
     * both sides. base is the shed's corner with the smallest x and z and is set to the cell
     * centre, so the shed spans startX + 8..startX + 14.
     */
    private static void buildSunflowerApiary(Level level, BlockPos base, Random rng) {
        BlockState oakPlanks = Blocks.f_50705_.m_49966_();
        BlockState oakLog = Blocks.f_50010_.m_49966_();
        BlockState darkStairs = Blocks.f_50373_.m_49966_();
        BlockState fence = Blocks.f_50132_.m_49966_();
        BlockState hiveBlock = Blocks.f_50718_.m_49966_();
        BlockState honey = Blocks.f_50719_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Small 7x7 shed
        for (int dx = 0; dx <= 6; dx++) {
            for (int dz = 0; dz <= 6; dz++) {
                BlockPos floor = new BlockPos(bx + dx, by, bz + dz);
                level.m_46597_(floor, oakPlanks);
                
                for (int dy = 1; dy <= 4; dy++) {
                    BlockPos p = new BlockPos(bx + dx, by + dy, bz + dz);
                    boolean isCorner = (dx == 0 || dx == 6) && (dz == 0 || dz == 6);
                    boolean isWall = dx == 0 || dx == 6 || dz == 0 || dz == 6;
                    if (isCorner) {
                        level.m_46597_(p, oakLog);
                    } else if (isWall) {
                        // The doorway is in the low-z wall at dx 3, two blocks high.
                        if (dx == 3 && dz == 0 && dy <= 2) {
                            // Door
                            level.m_46597_(p, air);
                        } else {
                            level.m_46597_(p, oakPlanks);
                        }
                    } else {
                        level.m_46597_(p, air);
                    }
                }
            }
        }

        // Roof eaves
        for (int dx = -1; dx <= 7; dx++) {
            // Eave stairs run dx -1..7 along both z sides at by + 4, the wall top, and face into
            // the shed. They reach startX + 7..startX + 15 and startZ + 7..startZ + 15.
            level.m_46597_(new BlockPos(bx + dx, by + 4, bz - 1), darkStairs.m_61124_(StairBlock.f_56841_, Direction.SOUTH));
            level.m_46597_(new BlockPos(bx + dx, by + 4, bz + 7), darkStairs.m_61124_(StairBlock.f_56841_, Direction.NORTH));
        }

        // Furnishings
        level.m_46597_(new BlockPos(bx + 1, by + 1, bz + 5), Blocks.f_50018_.m_49966_());
        level.m_46597_(new BlockPos(bx + 5, by + 1, bz + 5), Blocks.f_50618_.m_49966_());
        level.m_46597_(new BlockPos(bx + 5, by + 1, bz + 4), honey);
        level.m_46597_(new BlockPos(bx + 3, by + 3, bz + 3), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));

        // Row of hives on posts with flowers on both sides
        for (int i = 0; i < 4; i++) {
            // Hives stand at bx - 3, bx - 1, bx + 1 and bx + 3 along bz + 2. This loop runs last,
            // so at dx 1 and 3 the posts, hives and flowers overwrite what the shed placed in
            // those columns, including the low-z wall row at bz.
            int hx = bx - 3 + i * 2;
            int hz = bz + 2;
            level.m_46597_(new BlockPos(hx, by + 1, hz), fence);
            level.m_46597_(new BlockPos(hx, by + 2, hz), hiveBlock);
            level.m_46597_(new BlockPos(hx, by + 1, hz + 2), Blocks.f_50355_.m_49966_());
            level.m_46597_(new BlockPos(hx, by + 1, hz - 2), Blocks.f_50120_.m_49966_());
        }
    }

    /**
     * Builds a covered well centred on base: a deep water basin, a stone rim, four fence posts, a
     * slab cap, and a lantern on a chain under the cap.
     */
    private static void buildDetailedWaterWell(Level level, BlockPos base, Random rng) {
        BlockState cobbledStone = Blocks.f_50652_.m_49966_();
        BlockState mossy = Blocks.f_50079_.m_49966_();
        BlockState stoneBricks = Blocks.f_50222_.m_49966_();
        BlockState fence = Blocks.f_50479_.m_49966_();
        BlockState slab = Blocks.f_50411_.m_49966_();
        BlockState water = Blocks.f_49990_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Deep well basin
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int distSq = dx * dx + dz * dz;
                BlockPos p = new BlockPos(bx + dx, by, bz + dz);
                
                // distSq ≤ 2 is the 3x3 centre. It gets water three deep (by, by - 1, by - 2) over
                // a bottom block at by - 3, with air two blocks up.
                if (distSq <= 2) {
                    level.m_46597_(p, water);
                    level.m_46597_(p.m_7495_(), water);
                    level.m_46597_(p.m_6625_(2), water);
                    level.m_46597_(p.m_6625_(3), Blocks.f_50074_.m_49966_());
                    level.m_46597_(p.m_7494_(), air);
                    level.m_46597_(p.m_6630_(2), air);
                } else if (distSq <= 6) {
                    // Stone ring walls
                    level.m_46597_(p, (dx + dz) % 2 == 0 ? mossy : cobbledStone);
                    // The rim is distSq 3..6, and the corners (±2, ±2) at 8 are left for the
                    // posts. The rim block comes from (dx + dz) % 2; Java's % keeps the sign, so
                    // only even sums, negative ones included, give mossy cobble. For example, dx
                    // -2, dz 1 gives -1 and plain cobble.
                    level.m_46597_(p.m_7494_(), air);
                }
            }
        }

        // Corner posts
        int[][] corners = {{-2, -2}, {2, -2}, {-2, 2}, {2, 2}};
        // Corner posts at (±2, ±2), the cells the rim skipped, rise three blocks to meet the cap
        // at by + 4.
        for (int[] c : corners) {
            level.m_46597_(new BlockPos(bx + c[0], by + 1, bz + c[1]), fence);
            level.m_46597_(new BlockPos(bx + c[0], by + 2, bz + c[1]), fence);
            level.m_46597_(new BlockPos(bx + c[0], by + 3, bz + c[1]), fence);
        }

        // Full top cap
        for (int dx = -2; dx <= 2; dx++) {
            // The slab cap runs after the basin and covers all 25 columns at by + 4.
            for (int dz = -2; dz <= 2; dz++) {
                level.m_46597_(new BlockPos(bx + dx, by + 4, bz + dz), slab);
            }
        }

        level.m_46597_(new BlockPos(bx, by + 5, bz), stoneBricks);
        level.m_46597_(new BlockPos(bx, by + 3, bz), Blocks.f_50184_.m_49966_()); // Chain
        // These are placed after the cap, so the chain at by + 3 and the lantern at by + 2 hang
        // below it, above the air cleared over the water.
        level.m_46597_(new BlockPos(bx, by + 2, bz), Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true)); // Hanging lantern
    }

    /**
     * Builds a round silo with a dome and an open barn beside it to the east; base is at startX +
     * 7, so the barn's east edge lands on startX + 15.
     */
    private static void buildGrainSiloBarn(Level level, BlockPos base, Random rng) {
        BlockState stoneBricks = Blocks.f_50222_.m_49966_();
        BlockState sprucePlanks = Blocks.f_50745_.m_49966_();
        BlockState cornerPostFence = Blocks.f_50483_.m_49966_();
        BlockState domeCopper = Blocks.f_152510_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Grain Silo Column 5x13
        for (int y = 0; y <= 12; y++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    int distSq = dx * dx + dz * dz;
                    BlockPos p = new BlockPos(bx + dx, by + y, bz + dz);
                    // The disc is distSq ≤ 5, so (2, 1) is in and (2, 2) is out. y 0 is a solid
                    // base. Above it, the 12 cells with distSq 3..5 form the wall: stone bricks
                    // for y 1..2, planks from y 3. The 3x3 centre is filled with hay for y 1..7
                    // and with air up to y 12.
                    if (distSq <= 5) {
                        if (y == 0) {
                            level.m_46597_(p, stoneBricks);
                        } else if (distSq >= 3) {
                            // Walls
                            level.m_46597_(p, y < 3 ? stoneBricks : sprucePlanks);
                        } else {
                            // Silo Interior fill
                            level.m_46597_(p, y < 8 ? Blocks.f_50335_.m_49966_() : air);
                        }
                    }
                }
            }
        }

        // Silo dome (Copper)
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // A 3x3 dome layer at by + 13 and a single block at by + 14 cap the silo.
                level.m_46597_(new BlockPos(bx + dx, by + 13, bz + dz), domeCopper);
            }
        }
        level.m_46597_(new BlockPos(bx, by + 14, bz), domeCopper);

        // Barn next to silo
        for (int dx = 3; dx <= 8; dx++) {
            // The barn spans dx 3..8 and dz -2..3 and touches the silo at dx 2. Each column gets a
            // floor, three blocks of cleared air and a roof block at by + 4; there are no walls.
            for (int dz = -2; dz <= 3; dz++) {
                BlockPos fPos = new BlockPos(bx + dx, by, bz + dz);
                level.m_46597_(fPos, Blocks.f_50546_.m_49966_());
                
                // Roof
                level.m_46597_(new BlockPos(bx + dx, by + 4, bz + dz), sprucePlanks);

                // Barn clear interior air
                level.m_46597_(fPos.m_7494_(), air);
                level.m_46597_(fPos.m_6630_(2), air);
                level.m_46597_(fPos.m_6630_(3), air);
            }
        }

        // Corner posts
        level.m_46597_(new BlockPos(bx + 8, by + 1, bz - 2), cornerPostFence);
        // Fence posts hold up only the east corners (dx 8, dz -2 and 3), three blocks each, up to
        // the roof.
        level.m_46597_(new BlockPos(bx + 8, by + 2, bz - 2), cornerPostFence);
        level.m_46597_(new BlockPos(bx + 8, by + 3, bz - 2), cornerPostFence);

        level.m_46597_(new BlockPos(bx + 8, by + 1, bz + 3), cornerPostFence);
        level.m_46597_(new BlockPos(bx + 8, by + 2, bz + 3), cornerPostFence);
        level.m_46597_(new BlockPos(bx + 8, by + 3, bz + 3), cornerPostFence);

        // Hay elements inside barn
        level.m_46597_(new BlockPos(bx + 4, by + 1, bz), Blocks.f_50335_.m_49966_());
        // Hay and one other block stand at dy 1 and 2 along dz 0 and 1, inside the barn's cleared
        // space.
        level.m_46597_(new BlockPos(bx + 4, by + 2, bz), Blocks.f_50335_.m_49966_());
        level.m_46597_(new BlockPos(bx + 5, by + 1, bz), Blocks.f_50335_.m_49966_());
        level.m_46597_(new BlockPos(bx + 5, by + 1, bz + 1), Blocks.f_50335_.m_49966_());
        level.m_46597_(new BlockPos(bx + 6, by + 1, bz), Blocks.f_50618_.m_49966_());
    }

    /**
     * Builds a scarecrow standing on the crop layer. base is y + 1 from buildCell, so by - 1 is
     * the cell's farmland level.
     */
    private static void buildDetailedScarecrow(Level level, BlockPos base, boolean isVariant) {
        BlockState fence = Blocks.f_50479_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Clear the space around the scarecrow
        for (int y = 0; y <= 5; y++) {
            // Clears a 5x5 area six blocks tall from the crop layer up, removing the wheat around
            // the figure before anything is placed.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    level.m_46597_(new BlockPos(bx + dx, by + y, bz + dz), air);
                }
            }
        }

        // Ground under the scarecrow
        level.m_46597_(new BlockPos(bx, by - 1, bz), Blocks.f_50335_.m_49966_());
        // Replaces the farmland at the centre and at its two x neighbours with other ground
        // blocks.
        level.m_46597_(new BlockPos(bx + 1, by - 1, bz), Blocks.f_50546_.m_49966_());
        level.m_46597_(new BlockPos(bx - 1, by - 1, bz), Blocks.f_50546_.m_49966_());

        // Body and head
        level.m_46597_(new BlockPos(bx, by, bz), fence);
        // A fence post at by, then three stacked blocks: one at by + 1, the carved pumpkin facing
        // south at by + 2, and one at by + 3.
        level.m_46597_(new BlockPos(bx, by + 1, bz), Blocks.f_50108_.m_49966_());
        level.m_46597_(new BlockPos(bx, by + 2, bz), Blocks.f_50144_.m_49966_().m_61124_(CarvedPumpkinBlock.f_51367_, Direction.SOUTH)); // Pumpkin head
        level.m_46597_(new BlockPos(bx, by + 3, bz), Blocks.f_50398_.m_49966_());

        // Arm Crossbar
        level.m_46597_(new BlockPos(bx - 1, by + 1, bz), fence);
        // The arms reach two blocks to each side at by + 1, level with the block above the post.
        level.m_46597_(new BlockPos(bx - 2, by + 1, bz), fence);
        level.m_46597_(new BlockPos(bx + 1, by + 1, bz), fence);
        level.m_46597_(new BlockPos(bx + 2, by + 1, bz), fence);

        // Hanging under the arm ends
        level.m_46597_(new BlockPos(bx + 2, by, bz), Blocks.f_50184_.m_49966_());
        // Under each arm tip at by, the east side gets a chain and the west side a lantern.
        level.m_46597_(new BlockPos(bx - 2, by, bz), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));

        // Decorations at the foot
        level.m_46597_(new BlockPos(bx + 1, by, bz), Blocks.f_50088_.m_49966_());
        // Two more blocks stand at the foot, east and south of the post, inside the cleared area.
        level.m_46597_(new BlockPos(bx, by, bz + 1), Blocks.f_50036_.m_49966_());
    }

    /**
     * Builds a six-block pole with two crossbars, lanterns and chains. base is the cell's surface
     * level y, so the pole starts on the crop layer and replaces the wheat there. It spans z ± 2,
     * startZ + 6..startZ + 10, so it stays inside its cell.
     */
    private static void buildTelegraphPole(Level level, BlockPos base) {
        BlockState fence = Blocks.f_50479_.m_49966_();
        BlockState lantern = Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true);
        BlockState chain = Blocks.f_50184_.m_49966_();

        int bx = base.m_123341_();
        int by = base.m_123342_();
        int bz = base.m_123343_();

        // Pole
        for (int y = 1; y <= 6; y++) {
            // Fences fill by + 1 to by + 6.
            level.m_46597_(new BlockPos(bx, by + y, bz), fence);
        }

        // Telegraph crossbars
        level.m_46597_(new BlockPos(bx, by + 6, bz - 1), fence);
        // Crossbars: one block on each side at by + 6, then two blocks out at by + 5, forming a
        // stepped T along z.
        level.m_46597_(new BlockPos(bx, by + 6, bz + 1), fence);

        level.m_46597_(new BlockPos(bx, by + 5, bz - 2), fence);
        level.m_46597_(new BlockPos(bx, by + 5, bz + 2), fence);

        // Lanterns & Chains
        level.m_46597_(new BlockPos(bx, by + 5, bz - 1), lantern);
        // Under the top bar are a lantern at z - 1 and a chain at z + 1; under the lower ends, at
        // by + 4, is a chain on each side.
        level.m_46597_(new BlockPos(bx, by + 5, bz + 1), chain);

        level.m_46597_(new BlockPos(bx, by + 4, bz - 2), chain);
        level.m_46597_(new BlockPos(bx, by + 4, bz + 2), chain);
    }
}
