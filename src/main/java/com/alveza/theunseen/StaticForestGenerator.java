package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

public class StaticForestGenerator {

    /**
     * Builds the forest floor (x and z -48..48 around startPos, floor at y-1, ceiling at y+5, air
     * between) with scattered log trunks, then the central room (buildCell 0, 0) with a doorway in
     * each wall, the four generators the right-click handler looks for, and the quarantine vault
     * at z 44..48 whose front (x -1..1, y..y+4) opens at full power. Non-player entities around
     * it are removed.
     */
    public static void generateMaze(Level level, BlockPos startPos) {
        int startX = startPos.m_123341_();
        int startZ = startPos.m_123343_();
        int y = startPos.m_123342_();
        BlockState floor = Blocks.f_152555_.m_49966_();
        BlockState ceiling = Blocks.f_50505_.m_49966_();
        BlockState wall = Blocks.f_50497_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) {
                BlockPos p = new BlockPos(startX + x, y - 1, startZ + z);
                level.m_46597_(p, floor);
                level.m_46597_(p.m_6630_(6), ceiling);
                // Trunks on a fixed grid, kept away from the paths along x = 0 and z = -1
                boolean trunk = Math.floorMod(x, 7) == 3 && Math.floorMod(z, 9) == 4 && Math.abs(x) > 2 && Math.abs(z + 1) > 2;
                for (int dy = 0; dy < 5; dy++) {
                    level.m_46597_(p.m_6630_(dy + 1), trunk ? Blocks.f_49999_.m_49966_() : air);
                }
            }
        }

        buildCell(level, 0, 0, y);
        // Marked as built so the walking code does not rebuild it over the doorways
        SpookyEvents.generatedCells.add("forest_0_0");

        // Doorways out of the central room, three wide and three tall
        for (int i = -1; i <= 1; i++) {
            for (int dy = 0; dy < 3; dy++) {
                level.m_46597_(new BlockPos(startX + i, y + dy, startZ - 15), air);
                level.m_46597_(new BlockPos(startX + i, y + dy, startZ + 15), air);
                level.m_46597_(new BlockPos(startX - 15, y + dy, startZ + i), air);
                level.m_46597_(new BlockPos(startX + 15, y + dy, startZ + i), air);
            }
        }

        // The four generators (SpookyEvents checks these x and z)
        level.m_46597_(new BlockPos(36, y, -1), Blocks.f_50164_.m_49966_());
        level.m_46597_(new BlockPos(-36, y, -1), Blocks.f_50164_.m_49966_());
        level.m_46597_(new BlockPos(0, y, -37), Blocks.f_50164_.m_49966_());
        level.m_46597_(new BlockPos(36, y, 35), Blocks.f_50164_.m_49966_());

        // Quarantine vault: walls on x -3..3, z 44..48, with the portal block inside
        for (int x = -3; x <= 3; x++) {
            for (int z = 44; z <= 48; z++) {
                boolean edge = x == -3 || x == 3 || z == 44 || z == 48;
                for (int dy = 0; dy < 5; dy++) {
                    level.m_46597_(new BlockPos(x, y + dy, z), edge ? wall : air);
                }
            }
        }
        level.m_46597_(new BlockPos(0, y, 46), Blocks.f_50080_.m_49966_());

        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            java.util.List<net.minecraft.world.entity.Entity> entities = serverLevel.m_45933_(null,
                    new net.minecraft.world.phys.AABB(startX - 100, y - 40, startZ - 100, startX + 100, y + 40, startZ + 100));
            for (net.minecraft.world.entity.Entity entity : entities) {
                if (!(entity instanceof net.minecraft.world.entity.player.Player)) {
                    entity.m_146870_();
                }
            }
        }
    }

    public static void buildCell(Level level, int cx, int cz, int y) {
        // Apenas a célula central (0, 0) é construída
        if (cx == 0 && cz == 0) {
            int startX = 0;
            int startZ = 0;
            BlockState floor = Blocks.f_152555_.m_49966_();
            BlockState wall = Blocks.f_50497_.m_49966_();
            BlockState ceiling = Blocks.f_50505_.m_49966_();
            BlockState air = Blocks.f_50016_.m_49966_();

            // Sala 31x31: piso, teto, interior vazio e paredes na borda
            for (int dx = -15; dx <= 15; dx++) {
                for (int dz = -15; dz <= 15; dz++) {
                    BlockPos p = new BlockPos(startX + dx, y - 1, startZ + dz);
                    level.m_46597_(p, floor);
                    level.m_46597_(p.m_6630_(6), ceiling);
                    for (int dy = 0; dy < 5; dy++) {
                        level.m_46597_(p.m_6630_(dy + 1), air);
                    }
                    // The walls are placed after the air, so border columns end up solid on those
                    // five layers.
                    if (dx == -15 || dx == 15 || dz == -15 || dz == 15) {
                        for (int dy = 0; dy < 5; dy++) {
                            level.m_46597_(p.m_6630_(dy + 1), wall);
                        }
                    }
                }
            }

            // Fileiras de racks de servidor com corredor central livre e falhas aleatórias
            BlockState serverRack = ModBlocks.SERVER_RACK.get().m_49966_();
            // There are rack rows at x = -10, -6, -2, 2, 6 and 10. The range dz -2..2 is skipped,
            // which leaves a 5-wide corridor.
            for (int dx = -10; dx <= 10; dx += 4) {
                for (int dz = -10; dz <= 10; dz++) {
                    // About 80% of rack columns are placed, and each one stands 3 blocks tall.
                    if ((dz < -2 || dz > 2) && Math.random() >= 0.2) {
                        BlockPos p = new BlockPos(startX + dx, y, startZ + dz);
                        level.m_46597_(p, serverRack);
                        level.m_46597_(p.m_6630_(1), serverRack);
                        level.m_46597_(p.m_6630_(2), serverRack);
                    }
                }
            }

            // The torches sit one block inside the walls at z=-15 and z=15, facing into the room.
            level.m_46597_(new BlockPos(startX, y + 2, startZ - 14),
                    Blocks.f_50123_.m_49966_().m_61124_(RedstoneWallTorchBlock.f_55740_, Direction.SOUTH));
            level.m_46597_(new BlockPos(startX, y + 2, startZ + 14),
                    Blocks.f_50123_.m_49966_().m_61124_(RedstoneWallTorchBlock.f_55740_, Direction.NORTH));
            level.m_46597_(new BlockPos(startX, y, startZ), Blocks.f_50016_.m_49966_());

            // Mesa com o terminal, cadeira e luzes ao lado
            int deskZ = startZ + 13;
            BlockState desk = Blocks.f_50403_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP);
            level.m_46597_(new BlockPos(startX - 1, y, deskZ), desk);
            level.m_46597_(new BlockPos(startX, y, deskZ), desk);
            level.m_46597_(new BlockPos(startX + 1, y, deskZ), desk);
            level.m_46597_(new BlockPos(startX, y + 1, deskZ), ModBlocks.MAINFRAME_TERMINAL.get().m_49966_());
            BlockState chair = Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH);
            level.m_46597_(new BlockPos(startX, y, deskZ - 1), chair);
            level.m_46597_(new BlockPos(startX - 2, y, deskZ), Blocks.f_50261_.m_49966_());
            // The floor block under each side light is replaced at y-1.
            level.m_46597_(new BlockPos(startX - 2, y - 1, deskZ), Blocks.f_50330_.m_49966_());
            level.m_46597_(new BlockPos(startX + 2, y, deskZ), Blocks.f_50261_.m_49966_());
            level.m_46597_(new BlockPos(startX + 2, y - 1, deskZ), Blocks.f_50330_.m_49966_());
        }
    }
}
