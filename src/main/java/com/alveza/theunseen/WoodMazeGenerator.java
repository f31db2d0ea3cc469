/*
 * Writes block states into a Level to flatten a 41 by 41 area or to build a 5 by 5 house with an
 * optional cellar underneath. The two public static methods are independent, and neither reads the
 * world. buildStarterHouse picks one of three material sets from a hash of the house centre. It
 * then writes the floor, walls, roof, fixtures and cellar in that order, so where later steps
 * overlap earlier blocks they overwrite them: the door replaces wall cells, and the ladder shaft
 * replaces floor tiles.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class WoodMazeGenerator {

    /**
     * Covers every column within 20 blocks of startPos on x and z, 41 by 41 columns. In each it
     * sets one state at y-1, then writes a second state at the seven levels y to y+6, because
     * m_6630_(dy+1) counts upward from y-1.
     */
    public static void generateMaze(Level level, BlockPos startPos) {
        int startX = startPos.m_123341_();
        int startZ = startPos.m_123343_();
        int y = startPos.m_123342_();

        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                BlockPos p = new BlockPos(startX + x, y - 1, startZ + z);
                level.m_46597_(p, Blocks.f_50440_.m_49966_());
                for (int dy = 0; dy <= 6; dy++) {
                    level.m_46597_(p.m_6630_(dy + 1), Blocks.f_50016_.m_49966_());
                }
            }
        }
    }

    public static void buildStarterHouse(Level level, int cx, int y, int cz, boolean hasCellar) {
        
        // --- STYLE GENERATION ---
        int houseType = Math.abs(hash(cx, cz)) % 3;
        // houseType comes only from hash(cx, cz), so the same centre always gets the same style.
        // Example: hash(0, 0) is 0, so a house at the origin keeps these defaults. Only the values
        // 1 and 2 switch materials below.
        BlockState wallMat = Blocks.f_50705_.m_49966_(); // Oak Planks
        BlockState logMat = Blocks.f_49999_.m_49966_();  // Oak Log
        BlockState floorMat = Blocks.f_50741_.m_49966_(); // Spruce Planks
        BlockState stairMat = Blocks.f_50086_.m_49966_(); // Oak Stairs
        BlockState slabMat = Blocks.f_50398_.m_49966_();  // Oak Slab

        if (houseType == 1) { // Spruce
            wallMat = Blocks.f_50741_.m_49966_(); 
            logMat = Blocks.f_50000_.m_49966_(); 
            floorMat = Blocks.f_50705_.m_49966_(); 
            stairMat = Blocks.f_50269_.m_49966_(); 
            slabMat = Blocks.f_50399_.m_49966_();
        } else if (houseType == 2) {
            wallMat = Blocks.f_50222_.m_49966_(); 
            logMat = Blocks.f_50225_.m_49966_(); 
            floorMat = Blocks.f_50745_.m_49966_(); 
            stairMat = Blocks.f_50194_.m_49966_(); 
            slabMat = Blocks.f_50411_.m_49966_();
        }

        // 1. FLOOR
        for(int x=-2; x<=2; x++) {
            for(int z=-2; z<=2; z++) {
                level.m_46597_(new BlockPos(cx+x, y-1, cz+z), floorMat);
            }
        }

        // 2. WALLS
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // A cell where |x| or |z| is 2 lies on the wall ring. The four cells where both
                // are 2 are corners and get logMat. Each wall cell is stacked three high, y to
                // y+2, which leaves the 3 by 3 interior open.
                boolean isCorner = Math.abs(x) == 2 && Math.abs(z) == 2;
                boolean isWall = Math.abs(x) == 2 || Math.abs(z) == 2;
                
                BlockPos pos = new BlockPos(cx + x, y, cz + z);

                if (isWall) {
                    BlockState block = isCorner ? logMat : wallMat;
                    level.m_46597_(pos, block);
                    level.m_46597_(pos.m_7494_(), block);
                    level.m_46597_(pos.m_6630_(2), block);
                }
            }
        }

        // 3. ROOF STRUCTURE
        // (Stairs first layer)
        for(int x=-3; x<=3; x++) {
            // The outer stair rows sit at z offsets -3 and +3, one block beyond the walls, and x
            // runs from -3 to 3, so the roof overhangs by one on every side. Their opposite
            // facings make the two rows mirror each other.
            level.m_46597_(new BlockPos(cx+x, y+3, cz-3), stairMat.m_61124_(StairBlock.f_56841_, Direction.SOUTH));
            level.m_46597_(new BlockPos(cx+x, y+3, cz+3), stairMat.m_61124_(StairBlock.f_56841_, Direction.NORTH));
            // Fill the gap under stairs with wall blocks so no holes appear
            level.m_46597_(new BlockPos(cx+x, y+3, cz-2), wallMat);
            level.m_46597_(new BlockPos(cx+x, y+3, cz+2), wallMat);
            level.m_46597_(new BlockPos(cx+x, y+3, cz-1), wallMat);
            level.m_46597_(new BlockPos(cx+x, y+3, cz+1), wallMat);
            level.m_46597_(new BlockPos(cx+x, y+3, cz), wallMat);
        }

        // (Inner Stairs second layer)
        for(int x=-3; x<=3; x++) {
            // This second layer steps one row inward to the ±2 rows at y+4, so the roof rises in
            // two steps to a slab ridge.
            level.m_46597_(new BlockPos(cx+x, y+4, cz-2), stairMat.m_61124_(StairBlock.f_56841_, Direction.SOUTH));
            level.m_46597_(new BlockPos(cx+x, y+4, cz+2), stairMat.m_61124_(StairBlock.f_56841_, Direction.NORTH));
            
            // Slabs span 3 blocks between the two stair rows
            level.m_46597_(new BlockPos(cx+x, y+4, cz-1), slabMat);
            level.m_46597_(new BlockPos(cx+x, y+4, cz), slabMat);
            level.m_46597_(new BlockPos(cx+x, y+4, cz+1), slabMat);
        }

        // 4. DETAILS
        level.m_46597_(new BlockPos(cx+2, y+1, cz), Blocks.f_50185_.m_49966_());
        level.m_46597_(new BlockPos(cx-2, y+1, cz), Blocks.f_50185_.m_49966_());
        
        // The door replaces the front wall cells at z offset -2. The lower and upper halves are
        // written as two separate states, and only the half property is set on each.
        BlockPos doorPos = new BlockPos(cx, y, cz-2);
        level.m_46597_(doorPos, Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
        level.m_46597_(doorPos.m_7494_(), Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        
        // None of the interior fixtures lands on the centre column (cx, cz), which the cellar
        // shaft uses.
        level.m_46597_(new BlockPos(cx-1, y, cz+1), Blocks.f_50028_.m_49966_()); 
        level.m_46597_(new BlockPos(cx+1, y, cz+1), Blocks.f_50094_.m_49966_()); 
        level.m_46597_(new BlockPos(cx+1, y, cz), Blocks.f_50087_.m_49966_());
        level.m_46597_(new BlockPos(cx, y+2, cz+1), Blocks.f_50174_.m_49966_());
        level.m_46597_(new BlockPos(cx-1, y+2, cz-1), Blocks.f_50033_.m_49966_());

        // 5. BASEMENT / CELLAR
        if (hasCellar) {
            level.m_46597_(new BlockPos(cx, y+5, cz), Blocks.f_50174_.m_49966_());
            // Opening the floor tile under the centre starts the shaft; the shaft loop writes this
            // cell again later.
            BlockPos holePos = new BlockPos(cx, y-1, cz);
            level.m_46597_(holePos, Blocks.f_50016_.m_49966_());

            // The cellar spans y-7 to y-4 (sy 0 to 3) over a 7 by 7 footprint. The two layers y-3
            // and y-2 between it and the house floor are left as they are, except where the shaft
            // passes through them.
            int cellarY = y - 7;
            for(int sx = -3; sx <= 3; sx++) {
                for(int sz = -3; sz <= 3; sz++) {
                    for(int sy = 0; sy <= 3; sy++) {
                        BlockPos cellPos = new BlockPos(cx + sx, cellarY + sy, cz + sz);
                        
                        // Any cell on an outer side, in the floor layer (sy 0) or in the ceiling
                        // layer (sy 3) becomes shell. The rest, a 5 by 5 by 2 space, is cleared.
                        boolean isCellarWall = (sx == -3 || sx == 3 || sz == -3 || sz == 3 || sy == 0 || sy == 3);
                        
                        if (sx == 0 && sz == 0 && sy > 0) isCellarWall = false; // Shaft hole

                        if (isCellarWall) {
                            // Shell blocks alternate between two states by the parity of hash(sx,
                            // sy+sz). The hash uses only local offsets, so every cellar gets the
                            // same pattern. Example: at sx 0, sy 0, sz 0 the hash is 0, which is
                            // even, so the first state is chosen.
                            BlockState cellWallState = (Math.abs(hash(sx, sy + sz)) % 2 == 0) ? Blocks.f_50224_.m_49966_() : Blocks.f_50223_.m_49966_();
                            level.m_46597_(cellPos, cellWallState);
                        } else {
                            level.m_46597_(cellPos, Blocks.f_50016_.m_49966_());
                        }
                    }
                }
            }

            // These two sit in the floor layer at cellarY and replace shell blocks there. The
            // third is inside the room, one row in from the +z wall.
            level.m_46597_(new BlockPos(cx-1, cellarY, cz-1), Blocks.f_50088_.m_49966_());
            level.m_46597_(new BlockPos(cx+1, cellarY, cz+1), Blocks.f_50088_.m_49966_());
            level.m_46597_(new BlockPos(cx, cellarY+2, cz+2), Blocks.f_50174_.m_49966_());

            // Build Ladder Shaft
            for(int dy=1; dy<=6; dy++) {
                // dy 1 to 6 reaches from y-1 down to y-6, one level above the cellar floor. Each
                // cell is cleared, boxed in and then given a ladder with facing NORTH. The SOUTH
                // neighbour is written at every level, so the ladder always has a block behind it.
                BlockPos ladderPos = new BlockPos(cx, y-dy, cz);
                level.m_46597_(ladderPos, Blocks.f_50016_.m_49966_()); 
                for(Direction d : Direction.values()) {
                    if(d != Direction.UP && d != Direction.DOWN && (dy < 5 || d == Direction.SOUTH)) {
                        // Surrounds each ladder on all four sides down to the cellar ceiling
                        // (dy=4); inside the cellar (dy=5..6) only the block behind the ladder
                        // stays, so the room opens off the shaft. At dy=1 this replaces house
                        // floor tiles.
                        level.m_46597_(ladderPos.m_121945_(d), Blocks.f_50079_.m_49966_()); 
                    }
                }
                level.m_46597_(ladderPos, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.NORTH));
            }
            // Block at the bottom of the shaft, in the cellar floor under the last rung
            level.m_46597_(new BlockPos(cx, cellarY, cz), Blocks.f_50080_.m_49966_());
        }
    }

    /**
     * Mixes two ints with a multiply-add, which wraps on int overflow, then applies three
     * xor-shift steps. The >> shifts are signed, so the result can be negative, which is why
     * callers apply Math.abs before the modulo. Example: hash(0, 0) stays 0 through every step.
     */
    private static int hash(int x, int z) {
        int h = x * 8923091 + z * 1029307;
        h ^= (h >> 13);
        h ^= (h << 17);
        h ^= (h >> 5);
        return h;
    }
}
