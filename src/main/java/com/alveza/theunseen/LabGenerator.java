/*
 * Builds a fixed laboratory in the given level around one start position, writing each block
 * directly with m_46597_ at offsets from that position. It first fills a large box with air. It
 * then carves each room as a shell (floor at y -1, ceiling, edge walls, air inside) in this order:
 * start room, hallway, cutscene room, security room, cafeteria and core. Rooms that share a wall
 * with the hallway run after it and skip its doorway cells, so those openings survive, while the
 * core runs last and rewrites the hallway's final slice. Chests are placed as blocks first and
 * then filled through their block entities.
 */
package com.alveza.theunseen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no state, only one static builder that works on whatever level and position it is handed.
 */
public class LabGenerator {

    /**
     * Offsets are relative to startPos: x runs across, z runs along the lab and y runs up. y 0 is
     * the height of startPos, so every floor lies one block below it.
     */
    public static void generateLab(Level level, BlockPos startPos) {
        int startX = startPos.m_123341_();
        int startY = startPos.m_123342_();
        int startZ = startPos.m_123343_();

        // --- BLOCK STATES ---
        BlockState wall = ModBlocks.LAB_WALL.get().m_49966_();
        BlockState floor = ModBlocks.LAB_FLOOR.get().m_49966_();
        BlockState light = ModBlocks.LAB_LIGHT.get().m_49966_();
        BlockState brokenMonitor = ModBlocks.BROKEN_MONITOR.get().m_49966_();
        BlockState activeMonitor = ModBlocks.ACTIVE_MONITOR.get().m_49966_();
        BlockState controlPanel = ModBlocks.CONTROL_PANEL.get().m_49966_();
        BlockState serverRack = ModBlocks.SERVER_RACK.get().m_49966_();
        // The same air state is used to clear the box and to fill every room interior.
        BlockState air = Blocks.f_50016_.m_49966_();

        // 0. CLEAR AREA
        for (int x = -25; x <= 25; x++) {
            // The box spans x -25 to 25, z -10 to 90 and y 0 to 14, which is 51 by 101 by 15, or
            // 77,265 writes. It must run first, because it would erase anything placed earlier
            // inside it. y -1 lies outside the box, so the ground under the rooms changes only
            // where a floor is written.
            for (int z = -10; z <= 90; z++) {
                for (int y = 0; y < 15; y++) {
                    level.m_46597_(new BlockPos(startX + x, startY + y, startZ + z), air);
                }
            }
        }

        // ==========================================
        // MODULE 0: START ROOM (Z -4 to 4)
        // ==========================================

        for (int x = -4; x <= 4; x++) {
            // Floor and ceiling are handled first through continue, then any cell on an x or z
            // edge becomes wall. This leaves an interior of air 7 by 7 columns wide and 4 high.
            for (int z = -4; z <= 4; z++) {
                for (int y = -1; y <= 4; y++) {
                    BlockPos p = new BlockPos(startX + x, startY + y, startZ + z);

                    // Floor
                    if (y == -1) { level.m_46597_(p, floor); continue; }
                    // Ceiling (Flat)
                    if (y == 4) { level.m_46597_(p, wall); continue; }

                    // Walls
                    if (x == -4 || x == 4 || z == -4 || z == 4) {
                        // Door position in the back, kept closed
                        if (z == 4 && x == 0 && y < 3) {
                            level.m_46597_(p, wall);
                        } else {
                            level.m_46597_(p, wall);
                        }
                        continue;
                    }
                    level.m_46597_(p, air);
                }
            }
        }

        // START ROOM FURNITURE
        level.m_46597_(new BlockPos(startX - 2, startY, startZ - 2), Blocks.f_50101_.m_49966_());
        // The furniture is placed after the shell loop, so that loop's air writes cannot overwrite
        // it.
        level.m_46597_(new BlockPos(startX - 2, startY, startZ - 3), Blocks.f_50041_.m_49966_());
        // Wall Monitor
        level.m_46597_(new BlockPos(startX - 3, startY + 1, startZ), brokenMonitor);
        // Two blocks of the same kind are stacked at x -1, z -3, against the inner face of the z
        // -4 wall.
        level.m_46597_(new BlockPos(startX - 1, startY, startZ - 3), Blocks.f_50183_.m_49966_());
        level.m_46597_(new BlockPos(startX - 1, startY + 1, startZ - 3), Blocks.f_50183_.m_49966_());


        // ==========================================
        // MODULE 1: MAIN HALLWAY (Z 4 to 65)
        // ==========================================

        // Wider Hallway build
        for (int z = 5; z <= 65; z++) {
            // Starts behind the start room's back wall (z 4), so its door stays closed until the
            // wall monitor opens it.
            for (int x = -2; x <= 2; x++) {
                // The hallway is five columns wide (x -2 to 2), so the walking space is x -1 to 1
                // and 4 blocks tall (y 0 to 3).
                for (int y = -1; y <= 4; y++) {
                    BlockPos p = new BlockPos(startX + x, startY + y, startZ + z);

                    // Floor & Ceiling
                    if (y == -1) { level.m_46597_(p, floor); continue; }
                    if (y == 4) {
                        // Lights sit on the centre line wherever the relative z is a multiple of
                        // 6, that is at z 6, 12 and so on up to 60: ten lights in all.
                        if (x == 0 && z % 6 == 0) level.m_46597_(p, light);
                        else level.m_46597_(p, wall);
                        continue;
                    }

                    // Walls
                    if (x == -2 || x == 2) {
                        // Side Doors
                        if (x == 2 && z == 12 && y < 3) level.m_46597_(p, Blocks.f_50183_.m_49966_()); // Fake door
                        else if (x == -2 && z == 24 && y < 3) level.m_46597_(p, wall); // Sealed door

                        // Doorway to the security room
                        else if (x == 2 && z == 36 && y < 3) level.m_46597_(p, air);

                        // Cafeteria Door
                        else if (x == -2 && z >= 48 && z <= 50 && y < 3) level.m_46597_(p, air);
                        else level.m_46597_(p, wall);
                        // Each opening above covers only y 0 to 2, so y 3 over every doorway stays
                        // wall. The cafeteria opening is three blocks wide, z 48 to 50.
                        continue;
                    }

                    level.m_46597_(p, air);
                }
            }
        }


        // ==========================================
        // MODULE 1.5: THE WEIRD CUTSCENE ROOM
        // ==========================================
        // Located at x+2 (Right side)
        for (int x = 2; x <= 8; x++) {
            // This room spans x 2 to 8 and z 9 to 15, so its west wall is the hallway's east wall
            // column at x 2, and its interior is x 3 to 7, z 10 to 14.
            for (int z = 9; z <= 15; z++) {
                for (int y = -1; y <= 4; y++) {
                    BlockPos p = new BlockPos(startX + x, startY + y, startZ + z);
                    // Leave the hallway wall column at the doorway untouched
                    if (x == 2 && z == 12) continue;

                    // The skipped column at x 2, z 12 keeps every height the hallway gave it,
                    // including the block placed there at y 0 to 2. Every other x 2 cell is
                    // rewritten with the same block it already held.
                    if (y == -1) { level.m_46597_(p, floor); continue; }
                    if (y == 4) { level.m_46597_(p, wall); continue; }

                    if (x == 2 || x == 8 || z == 9 || z == 15) {
                        level.m_46597_(p, wall);
                        continue;
                    }
                    level.m_46597_(p, air);
                }
            }
        }
        // Cutscene Room Props
        level.m_46597_(new BlockPos(startX + 5, startY, startZ + 12), Blocks.f_50310_.m_49966_());
        level.m_46597_(new BlockPos(startX + 7, startY, startZ + 12), Blocks.f_50088_.m_49966_());

        // Alpha Fragment chest
        BlockPos alphaChestPos = new BlockPos(startX + 3, startY, startZ + 10);
        // The chest block must be placed before m_7702_ is called, so that its block entity can be
        // looked up.
        level.m_46597_(alphaChestPos, Blocks.f_50087_.m_49966_());
        BlockEntity alphaBe = level.m_7702_(alphaChestPos);
        // If the position holds no ChestBlockEntity, the fill is skipped.
        if (alphaBe instanceof ChestBlockEntity alphaChest) {
            alphaChest.m_6836_(0, new ItemStack(ModItems.ALPHA_FRAGMENT.get()));
        }


        // ==========================================
        // MODULE 2: SECURITY (Right Side)
        // ==========================================
        // Located at x+2, z+33 (Behind the door at z36)
        for (int x = 2; x <= 8; x++) {
            // Uses the same shell pattern as the cutscene room, further along at z 33 to 39, with
            // an interior of x 3 to 7, z 34 to 38.
            for (int z = 33; z <= 39; z++) {
                for (int y = -1; y <= 4; y++) {
                    BlockPos p = new BlockPos(startX + x, startY + y, startZ + z);
                    // Hollow out the wall for door
                    if (x == 2 && z == 36) continue;

                    // The skipped cell keeps the hallway's air doorway at y 0 to 2, the only gap
                    // in this room's walls, so writing wall there would close the room off.
                    if (y == -1) { level.m_46597_(p, floor); continue; }
                    if (y == 4) { level.m_46597_(p, wall); continue; }

                    if (x == 2 || x == 8 || z == 33 || z == 39) {
                        level.m_46597_(p, wall);
                        continue;
                    }
                    level.m_46597_(p, air);
                }
            }
        }
        // Security Desk
        level.m_46597_(new BlockPos(startX + 5, startY, startZ + 36), Blocks.f_50075_.m_49966_()); // Support
        // This block sits at y 1, on top of the support at the room's centre, x 5, z 36.
        level.m_46597_(new BlockPos(startX + 5, startY + 1, startZ + 36), ModBlocks.PRISON_COMPUTER.get().m_49966_()); // The Old Computer Model


        // ==========================================
        // MODULE 2.5: CAFETERIA (Left Side)
        // ==========================================
        // Located at x -11 to -2, z +44 to +54
        for (int x = -11; x <= -2; x++) {
            // The cafeteria spans x -11 to -2 and z 44 to 54. Its east wall is the hallway's west
            // wall column at x -2, and its interior is x -10 to -3, z 45 to 53.
            for (int z = 44; z <= 54; z++) {
                for (int y = -1; y <= 4; y++) {
                    BlockPos p = new BlockPos(startX + x, startY + y, startZ + z);
                    // Hollow out the connection to hallway
                    if (x == -2 && z >= 48 && z <= 50) continue;

                    // Skipping x -2, z 48 to 50 at every height keeps the hallway's three-wide air
                    // opening, the wall above it, and its floor and ceiling cells.
                    if (y == -1) { level.m_46597_(p, floor); continue; }
                    if (y == 4) {
                        if (x == -6 && z == 49) level.m_46597_(p, light); // Ceiling light
                        else level.m_46597_(p, wall);
                        continue;
                    }

                    if (x == -11 || x == -2 || z == 44 || z == 54) {
                        level.m_46597_(p, wall);
                        continue;
                    }
                    level.m_46597_(p, air);
                }
            }
        }

        // Cafeteria Details
        // Tables
        level.m_46597_(new BlockPos(startX - 6, startY, startZ + 46), Blocks.f_50075_.m_49966_());
        // Two adjacent table blocks stand on row z 46 at x -6 and -7, and each gets a monitor on
        // top in the next lines.
        level.m_46597_(new BlockPos(startX - 7, startY, startZ + 46), Blocks.f_50075_.m_49966_());
        // Monitors
        level.m_46597_(new BlockPos(startX - 6, startY + 1, startZ + 46), brokenMonitor);
        level.m_46597_(new BlockPos(startX - 7, startY + 1, startZ + 46), activeMonitor);
        // Beta Fragment Chest (REAL CHEST)
        BlockPos betaChestPos = new BlockPos(startX - 9, startY, startZ + 49);
        // Uses the same place-then-fill pattern as the alpha chest, at x -9, z 49, beside the x
        // -10 interior edge.
        level.m_46597_(betaChestPos, Blocks.f_50087_.m_49966_());
        BlockEntity betaBe = level.m_7702_(betaChestPos);
        if (betaBe instanceof ChestBlockEntity betaChest) {
            betaChest.m_6836_(0, new ItemStack(ModItems.BETA_FRAGMENT.get()));
            // An item stack of Items.f_42516_ gets a custom display name and goes into slot 2,
            // after the fragment in slot 0; slot 1 is not written.
            ItemStack paper = new ItemStack(Items.f_42516_);
            paper.m_41714_(Component.m_237113_("§eLaboratory Notes: Subject 7"));
            betaChest.m_6836_(2, paper);
        }
        // Gamma Fragment Chest (REAL CHEST - in the cafeteria corner)
        BlockPos gammaChestPos = new BlockPos(startX - 10, startY, startZ + 45);
        // Sits in the interior corner at x -10, z 45, against both the x -11 and the z 44 walls.
        level.m_46597_(gammaChestPos, Blocks.f_50087_.m_49966_());
        BlockEntity gammaBe = level.m_7702_(gammaChestPos);
        if (gammaBe instanceof ChestBlockEntity gammaChest) {
            gammaChest.m_6836_(0, new ItemStack(ModItems.GAMMA_FRAGMENT.get()));
        }


        // ==========================================
        // MODULE 3: THE CORE (Big Final Room)
        // ==========================================
        // Located at z+65 to z+86. Wide.
        for (int x = -9; x <= 9; x++) {
            // The core spans x -9 to 9, z 65 to 86 and y -1 to 5, giving an interior of x -8 to 8,
            // z 66 to 85 that is five blocks tall. Its z 65 wall lies on the hallway's last slice,
            // and because this loop runs later, it decides what stays there.
            for (int z = 65; z <= 86; z++) {
                for (int y = -1; y <= 5; y++) { // Taller ceiling
                    BlockPos p = new BlockPos(startX + x, startY + y, startZ + z);

                    // The Entrance from Hallway: filled with wall blocks, floor and ceiling left as they are
                    if (z == 65 && x >= -1 && x <= 1) {
                        // Only y 0 to 3 are written at x -1 to 1, z 65. The hallway's floor at y
                        // -1 and ceiling at y 4 remain, and y 5 keeps the cleared air. Seen from
                        // the hallway, the core is closed off at z 65.
                        if (y >= 0 && y <= 3) level.m_46597_(p, wall); // Pillars at entrance
                        continue;
                    }

                    if (y == -1) { level.m_46597_(p, floor); continue; }
                    if (y == 5) {
                        // A light goes wherever |x| is a multiple of 3 and z - 66 is a multiple of
                        // 4, giving x in {-9, -6, -3, 0, 3, 6, 9} by z in {66, 70, 74, 78, 82,
                        // 86}. That makes 42 cells, some of them above the side and back walls. At
                        // z 65, (65 - 66) % 4 is -1, so that row gets no light.
                        if (Math.abs(x) % 3 == 0 && (z-66) % 4 == 0) level.m_46597_(p, light);
                        else level.m_46597_(p, wall);
                        continue;
                    }

                    // Walls
                    if (x == -9 || x == 9 || z == 65 || z == 86) {
                        level.m_46597_(p, wall);
                        continue;
                    }
                    level.m_46597_(p, air);
                }
            }
        }

        // --- THE ALTAR (Center pillar) ---
        for (int y = 0; y <= 3; y++) {
            // The altar is a column 4 high at x 0, z 75 (y 0 to 3), with a block of another kind
            // on each of its four sides, forming a plus shape seen from above.
            level.m_46597_(new BlockPos(startX, startY + y, startZ + 75), Blocks.f_50721_.m_49966_());
            level.m_46597_(new BlockPos(startX - 1, startY + y, startZ + 75), Blocks.f_50261_.m_49966_());
            level.m_46597_(new BlockPos(startX + 1, startY + y, startZ + 75), Blocks.f_50261_.m_49966_());
            level.m_46597_(new BlockPos(startX, startY + y, startZ + 74), Blocks.f_50261_.m_49966_());
            level.m_46597_(new BlockPos(startX, startY + y, startZ + 76), Blocks.f_50261_.m_49966_());
        }

        // --- BACK WALL (Z +85) ---
        // A massive monitor wall
        for (int x = -4; x <= 4; x++) {
            for (int y = 1; y <= 3; y++) {
                // Nine columns by three rows gives 27 monitors, on row z 85 just inside the z 86
                // wall; y 0 beneath them stays air.
                level.m_46597_(new BlockPos(startX + x, startY + y, startZ + 85), activeMonitor);
            }
        }

        // --- CONTROL DESKS (Row in front of the back wall) ---
        for (int x = -5; x <= 5; x++) {
            // Desk with panels on top, center left open
            level.m_46597_(new BlockPos(startX + x, startY, startZ + 83), Blocks.f_50075_.m_49966_());
            // Math.abs(x) != 0 is simply x != 0, so 10 of the 11 desks get a panel and the middle
            // one does not.
            if (Math.abs(x) != 0) {
                level.m_46597_(new BlockPos(startX + x, startY + 1, startZ + 83), controlPanel);
            }
        }

        // --- SERVER RACKS (Perimeter) ---
        for (int z = 68; z <= 82; z+=2) {
            // Left Wall
            level.m_46597_(new BlockPos(startX - 8, startY, startZ + z), serverRack);
            // z takes the values 68, 70 and so on up to 82, eight positions. Each gets a stack
            // three high (y 0 to 2) at x -8 and at x 8, the interior cells beside the side walls:
            // 48 racks in all.
            level.m_46597_(new BlockPos(startX - 8, startY + 1, startZ + z), serverRack);
            level.m_46597_(new BlockPos(startX - 8, startY + 2, startZ + z), serverRack);

            // Right Wall
            level.m_46597_(new BlockPos(startX + 8, startY, startZ + z), serverRack);
            level.m_46597_(new BlockPos(startX + 8, startY + 1, startZ + z), serverRack);
            level.m_46597_(new BlockPos(startX + 8, startY + 2, startZ + z), serverRack);
        }
    }
}
