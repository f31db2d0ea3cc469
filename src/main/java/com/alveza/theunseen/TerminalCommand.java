/*
 * Registers the mod's server commands on a Brigadier dispatcher, and each handler reads the
 * executing player and level from the command source. unseen_solve and unseen_tp hand out the
 * System Deletion Card. unseen_escape removes blocks around a prison computer and then builds and
 * enters the wireframe void course, while unseen_finale builds the same course with no block
 * check. The teleport commands pick a dimension from ModDimensions, run that sector's generator
 * and move the player to a fixed landing point. Several commands write static fields on
 * SpookyEvents, so their effect depends on that shared state, and the rest forward the player to a
 * single SpookyEvents trigger.
 */
package com.alveza.theunseen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3f;

/**
 * Holds only the static registration method and keeps no state of its own.
 */
public class TerminalCommand {
    /**
     * Called with the command dispatcher before any of these commands can run. Every handler
     * returns 1 except unseen_escape, which returns 0 when no prison computer is at the given
     * position.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // unseen_solve x y z gives the card only when the block at those coordinates is
        // MAINFRAME_TERMINAL. For any other block it does nothing but still returns 1, so the
        // result does not tell the two cases apart.
        dispatcher.register(Commands.m_82127_("unseen_solve")
            .then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer())
            .then(Commands.m_82129_("z", IntegerArgumentType.integer())
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                ServerLevel level = source.m_81372_();
                int x = IntegerArgumentType.getInteger(context, "x");
                int y = IntegerArgumentType.getInteger(context, "y");
                int z = IntegerArgumentType.getInteger(context, "z");
                BlockPos pos = new BlockPos(x, y, z);

                if (level.m_8055_(pos).m_60713_(ModBlocks.MAINFRAME_TERMINAL.get())) {
                    ItemStack overrideKey = new ItemStack(ModItems.SYSTEM_DELETION_CARD.get());
                    // This card has the same name and style as the one built by unseen_tp, but it
                    // gets no UnseenItem tag and sets no GotOverrideKey flag.
                    overrideKey.m_41714_(Component.m_237113_("§cSystem Deletion Card").m_130948_(Style.f_131099_.m_131155_(false)));
                    // When the inventory call returns false, the same stack is passed to m_36176_
                    // instead.
                    if (!player.m_150109_().m_36054_(overrideKey)) player.m_36176_(overrideKey, false);

                    // The sound plays at the terminal position with a null first argument.
                    // unseen_escape plays the same event when the prison computer is removed.
                    level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    player.m_5661_(Component.m_237113_("§a[SİSTEM] Erişim Onaylandı. Sistem Silme Kartı Çıkarılıyor."), true);
                }
                return 1;
            })))));

        // unseen_escape x y z returns 0 only when the given block is not PRISON_COMPUTER. Past
        // that check it always removes the computer, and it builds the void course only if the
        // wireframe dimension exists.
        dispatcher.register(Commands.m_82127_("unseen_escape")
            .then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer())
            .then(Commands.m_82129_("z", IntegerArgumentType.integer())
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                ServerLevel level = source.m_81372_();
                int x = IntegerArgumentType.getInteger(context, "x");
                int y = IntegerArgumentType.getInteger(context, "y");
                int z = IntegerArgumentType.getInteger(context, "z");
                BlockPos pos = new BlockPos(x, y, z);
                if (!level.m_8055_(pos).m_60713_(ModBlocks.PRISON_COMPUTER.get())) return 0;

                // The scan covers a cube, not a sphere. With radius 10 each axis runs from -10 to
                // 10, so 21*21*21 = 9261 positions are checked, pos itself included.
                int radius = 10;
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dy = -radius; dy <= radius; dy++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                            // Each matching Blocks.f_50183_ block is replaced with the state used
                            // to clear the computer below, then gets 10 red dust particles at its
                            // centre and a sound at pitch 0.5. Other blocks in the cube are left
                            // unchanged.
                            if (level.m_8055_(checkPos).m_60713_(Blocks.f_50183_)) {
                                level.m_46597_(checkPos, Blocks.f_50016_.m_49966_());
                                level.m_8767_(new DustParticleOptions(new Vector3f(1F, 0F, 0F), 1.0F), checkPos.m_123341_() + 0.5, checkPos.m_123342_() + 0.5, checkPos.m_123343_() + 0.5, 10, 0.2, 0.2, 0.2, 0);
                                level.m_5594_(null, checkPos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.0f, 0.5f);
                            }
                        }
                    }
                }
                
                // Clear the main block and mark it with a single particle
                level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                // The +0.5 offsets put the particle at the block centre, and zero spread keeps it
                // on that point.
                level.m_8767_(ParticleTypes.f_123813_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                // Two sounds are layered at the cleared spot, the second at pitch 2.0.
                level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
                level.m_5594_(null, pos, SoundEvents.f_12090_, SoundSource.BLOCKS, 1.0f, 2.0f);
                
                // The message is shown before the dimension lookup, so it appears even when the
                // wireframe dimension cannot be found.
                player.m_5661_(Component.m_237113_("§c[FATAL ERROR] REALITY BREACH DETECTED."), true);
                
                // 1. Teleport to Wireframe Void
                ServerLevel targetLevel = player.f_8924_.m_129880_(ModDimensions.WIREFRAME_VOID_KEY);
                // A null level skips the whole sequence. The player stays where they are, and the
                // prison computer is already removed.
                if (targetLevel != null) {
                    // This is shared static state on SpookyEvents. Both this command and
                    // unseen_finale set the same starting values, so running either one restarts
                    // it.
                    SpookyEvents.deletionZ = 10.0;
                    SpookyEvents.deletionDelayTimer = 100; // 5 seconds delay
                    
                    // Boş sahaya temel almak için 31x31 alan oluşturuyoruz (y=50)
                    for (int px = -15; px <= 15; px++) {
                        for (int pz = -15; pz <= 15; pz++) {
                            // The platform is centred on the landing point (0.5, 51, 0.5), so the
                            // player arrives standing one block above the y=50 floor.
                            targetLevel.m_46597_(new BlockPos(px, 50, pz), ModBlocks.WIREFRAME_BLOCK.get().m_49966_());
                        }
                    }
                    
                    // Glitch bloklarıyla beyaz boşluğu bozuyoruz (Toplam 180 blok'luk bir patika)
                    for (int pz = -16; pz >= -195; pz--) {
                        // Each row has eleven columns, x from -5 to 5. Over 180 rows that is 1980
                        // floor blocks, laid whether or not an obstacle goes above them.
                        for (int px = -5; px <= 5; px++) {
                            // y=50 da hafif wireframe (yer karoları)
                            targetLevel.m_46597_(new BlockPos(px, 50, pz), ModBlocks.WIREFRAME_BLOCK.get().m_49966_());
                            // Glitch engeli koyma şansı (Labirent)
                            if (level.f_46441_.m_188501_() < 0.04f && pz > -185) {
                                // The random source is the command's own level, not targetLevel.
                                // Obstacles need both a draw under 0.04f and pz above -185, so the
                                // last eleven rows, -185 to -195, never get one.
                                int h = level.f_46441_.m_188503_(3) + 1;
                                // The column is stacked from y=51 upward for h blocks. For
                                // example, h = 2 fills y=51 and y=52.
                                for (int hy = 0; hy < h; hy++) {
                                    targetLevel.m_46597_(new BlockPos(px, 51 + hy, pz), ModBlocks.CORRUPTED_DATA.get().m_49966_());
                                }
                            }
                        }
                    }
                    
                    // Patikanın sonundaki alanı tamamen boşaltıyoruz
                    for (int ex = -10; ex <= 10; ex++) {
                        // The emptied volume is 21 by 20 by 26 positions (x -10..10, z -196..-215,
                        // y 40..65), which is 10920 block writes. It starts one row past the last
                        // path row at z=-195.
                        for (int ez = -196; ez >= -215; ez--) {
                            for (int ey = 40; ey <= 65; ey++) {
                                targetLevel.m_46597_(new BlockPos(ex, ey, ez), Blocks.f_50016_.m_49966_());
                            }
                        }
                    }
                    
                    // The player is moved only after all blocks are written, at yaw 180 so that
                    // the course, which runs toward negative z, lies ahead.
                    player.m_8999_(targetLevel, 0.5, 51, 0.5, 180f, 0f);
                    // The duration here is 60, far shorter than the 999999 that unseen_tp's
                    // blackroom branch gives the same effect.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                    
                    // 3. Spawn 3 Doppelgangers along the z-axis
                    int[] spawnZs = {-50, -100, -150};
                    // The spawn points sit on the path centre line at x=0.5, at 50, 100 and 150
                    // blocks into the course, all at y=51 on the floor.
                    for (int sz : spawnZs) {
                        DoppelgangerEntity dop = ModEntities.DOPPELGANGER.get().m_20615_(targetLevel);
                        // The factory call may return null. In that case the doppelganger is
                        // skipped and the loop moves to the next z.
                        if (dop != null) {
                            dop.m_7678_(0.5, 51, sz + 0.5, 0f, 0f);
                            targetLevel.m_7967_(dop);
                        }
                    }
                }
                
                // Returns 1 whether or not the void dimension was found.
                return 1;
            })))));

        // unseen_finale takes no arguments and checks no block. It repeats unseen_escape's course
        // build, teleport and spawns without removing any block or showing the breach message.
        dispatcher.register(Commands.m_82127_("unseen_finale")
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                // The level is used only as the random source for obstacle placement below.
                ServerLevel level = source.m_81372_();

                ServerLevel targetLevel = player.f_8924_.m_129880_(ModDimensions.WIREFRAME_VOID_KEY);
                if (targetLevel != null) {
                    SpookyEvents.deletionZ = 10.0;
                    SpookyEvents.deletionDelayTimer = 100; // 5 seconds delay
                    
                    for (int px = -15; px <= 15; px++) {
                        for (int pz = -15; pz <= 15; pz++) {
                            targetLevel.m_46597_(new BlockPos(px, 50, pz), ModBlocks.WIREFRAME_BLOCK.get().m_49966_());
                        }
                    }
                    
                    for (int pz = -16; pz >= -195; pz--) {
                        for (int px = -5; px <= 5; px++) {
                            targetLevel.m_46597_(new BlockPos(px, 50, pz), ModBlocks.WIREFRAME_BLOCK.get().m_49966_());
                            // These are the same layout and odds as unseen_escape, so repeated
                            // runs give different obstacle patterns. Obstacles placed by an
                            // earlier run are not removed, because the path loop writes only floor
                            // and new obstacles.
                            if (level.f_46441_.m_188501_() < 0.04f && pz > -185) {
                                int h = level.f_46441_.m_188503_(3) + 1;
                                for (int hy = 0; hy < h; hy++) {
                                    targetLevel.m_46597_(new BlockPos(px, 51 + hy, pz), ModBlocks.CORRUPTED_DATA.get().m_49966_());
                                }
                            }
                        }
                    }
                    
                    for (int ex = -10; ex <= 10; ex++) {
                        for (int ez = -196; ez >= -215; ez--) {
                            for (int ey = 40; ey <= 65; ey++) {
                                targetLevel.m_46597_(new BlockPos(ex, ey, ez), Blocks.f_50016_.m_49966_());
                            }
                        }
                    }
                    
                    player.m_8999_(targetLevel, 0.5, 51, 0.5, 180f, 0f);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                    
                    int[] spawnZs = {-50, -100, -150};
                    for (int sz : spawnZs) {
                        // Unlike unseen_escape, the entity is built with its constructor, so no
                        // null check follows. It is placed at x=0.0 and z=sz rather than at the
                        // block centre, with no rotation given.
                        DoppelgangerEntity dop = new DoppelgangerEntity(ModEntities.DOPPELGANGER.get(), targetLevel);
                        dop.m_6034_(0.0, 51.0, sz);
                        targetLevel.m_7967_(dop);
                    }
                }
                
                return 1;
            }));

        // unseen_tp <level> picks a dimension from a string name. A name with no case leaves
        // targetDim null, and only the error message is sent.
        dispatcher.register(Commands.m_82127_("unseen_tp")
            .then(Commands.m_82129_("level", StringArgumentType.string())
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                String levelStr = StringArgumentType.getString(context, "level");
                
                ResourceKey<Level> targetDim = null;
                switch (levelStr) {
                    case "neighborhood": targetDim = ModDimensions.THE_VOID_KEY; break;
                    case "office": targetDim = ModDimensions.MEMORY_DUMP_KEY; break;
                    case "blackroom": targetDim = ModDimensions.THE_BOTTOM_KEY; break;
                    case "servers": targetDim = ModDimensions.STATIC_FOREST_KEY; break;
                    // Four names share the recovery sector. The if-chain below must list the same
                    // four, or a name would get the success message without a teleport.
                    case "fields":
                    case "wheat":
                    case "tarlalar":
                    case "recovery": targetDim = ModDimensions.RECOVERY_SECTOR_KEY; break;
                }
                
                if (targetDim != null) {
                    // This is read before any teleport, so it is the dimension the player is in
                    // when the command runs.
                    ResourceKey<Level> originDim = player.m_9236_().m_46472_();
                    
                    // The card is granted only on the move from STATIC_FOREST_KEY into
                    // THE_BOTTOM_KEY, that is from servers to blackroom.
                    if (targetDim == ModDimensions.THE_BOTTOM_KEY && originDim == ModDimensions.STATIC_FOREST_KEY) {
                        // The GotOverrideKey flag is stored in the player's persistent data before
                        // the card is handed out.
                        player.getPersistentData().m_128379_("GotOverrideKey", true);
                        
                        ItemStack overrideKey = new ItemStack(ModItems.SYSTEM_DELETION_CARD.get());
                        overrideKey.m_41714_(Component.m_237113_("§cSystem Deletion Card").m_130948_(Style.f_131099_.m_131155_(false)));
                        // Only this copy carries the UnseenItem tag, which sets it apart from the
                        // card made by unseen_solve.
                        overrideKey.m_41784_().m_128379_("UnseenItem", true);
                        // The add call here is made on the player, not the inventory. A false
                        // return sends the stack to m_36176_, the same fallback used in
                        // unseen_solve.
                        if (!player.m_36356_(overrideKey)) player.m_36176_(overrideKey, false);
                        
                        player.m_5661_(Component.m_237113_("§a[SYSTEM] Access Granted. Extracting System Deletion Card."), true);
                        // This runs before the teleport, while the player is still in the origin
                        // level.
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.MASTER, 1.0f, 0.5f);
                    }
                    // A key with no loaded level skips the move, the message and the sound. A card
                    // granted above is kept.
                    ServerLevel targetLevel = player.f_8924_.m_129880_(targetDim);
                    if (targetLevel != null) {
                        // Each named sector first runs its generator around a fixed origin at
                        // y=100, then places the player one block above it at x and z 0.5. The
                        // recovery names use SpookyEvents.generateBiosRoom and land at (100.5, 52,
                        // 100.5) instead.
                        if (levelStr.equals("neighborhood")) { 
                            VoidMazeGenerator.generateMaze(targetLevel, new BlockPos(0, 100, 0));
                            player.m_8999_(targetLevel, 0.5D, 101.0D, 0.5D, 0, 0);
                        } else if (levelStr.equals("blackroom")) {
                            TheBottomGenerator.generateRoom(targetLevel, new BlockPos(0, 100, 0));
                            // Only the blackroom applies an effect, with a duration of 999999.
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 999999, 0, false, false));
                            player.m_8999_(targetLevel, 0.5D, 101.0D, 0.5D, 0, 0);
                        } else if (levelStr.equals("servers")) {
                            StaticForestGenerator.buildCell(targetLevel, 0, 0, 100);
                            player.m_8999_(targetLevel, 0.5D, 101.0D, 0.5D, 0, 0);
                        } else if (levelStr.equals("office")) {
                            MemoryDumpGenerator.buildCell(targetLevel, 0, 0, 100);
                            player.m_8999_(targetLevel, 0.5D, 101.0D, 0.5D, 0, 0);
                        } else if (levelStr.equals("fields") || levelStr.equals("wheat") || levelStr.equals("tarlalar") || levelStr.equals("recovery")) {
                            SpookyEvents.generateBiosRoom(targetLevel);
                            player.m_8999_(targetLevel, 100.5D, 52.0D, 100.5D, 0, 0);
                        }
                        player.m_5661_(Component.m_237113_("§aTeleported to sector: " + levelStr + "!"), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12287_, SoundSource.MASTER, 1.0f, 1.0f);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("Invalid sector! Available: neighborhood, office, blackroom, servers, fields, tarlalar"), false);
                }
                return 1;
            })));
            
        // Delegates entirely to CameraCutsceneManager.startCutscene with the executing player.
        dispatcher.register(Commands.m_82127_("unseen_trigger_camera_scene")
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                CameraCutsceneManager.startCutscene(player);
                return 1;
            }));

        // unseen_goto_bios resets the shared BIOS fields on SpookyEvents first, so the boot
        // sequence starts over each time, and then builds the room and teleports.
        dispatcher.register(Commands.m_82127_("unseen_goto_bios")
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();

                // Reset BIOS states and start the boot sequence
                SpookyEvents.biosBootActive = true;
                // The timer restarts at 160 and the destroyed-drive count at 0, together with the
                // two flags, so a second run does not resume a half-finished boot.
                SpookyEvents.biosBootTimer = 160;
                SpookyEvents.biosDrivesDestroyed = 0;
                SpookyEvents.biosDefragDone = false;

                ServerLevel biosLevel = player.f_8924_.m_129880_(ModDimensions.RECOVERY_SECTOR_KEY);
                // Uses the same room generator and landing point as unseen_goto_fields and
                // unseen_tarlalar. Only this command touches the BIOS fields.
                SpookyEvents.generateBiosRoom(biosLevel);
                player.m_8999_(biosLevel, 100.5D, 52.0D, 100.5D, 0, 0);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.MASTER, 2.0f, 1.0f);
                player.m_5661_(Component.m_237113_("§aTeleported to System BIOS!"), true);
                return 1;
            }));

        // unseen_goto_fields and unseen_tarlalar run identical steps and differ only in message
        // text. Neither resets the BIOS fields, so entering this way leaves any boot state as it
        // was.
        dispatcher.register(Commands.m_82127_("unseen_goto_fields")
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                ServerLevel fieldsLevel = player.f_8924_.m_129880_(ModDimensions.RECOVERY_SECTOR_KEY);
                if (fieldsLevel != null) {
                    SpookyEvents.generateBiosRoom(fieldsLevel);
                    player.m_8999_(fieldsLevel, 100.5D, 52.0D, 100.5D, 0, 0);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.MASTER, 1.0f, 1.0f);
                    player.m_5661_(Component.m_237113_("§e[SYSTEM] Teleported to Sonsuz Tarlalar (Endless Fields)!"), true);
                }
                return 1;
            }));

        // Kept as a separate literal so either name reaches the recovery sector. A change to one
        // handler has to be copied to the other to keep them in step.
        dispatcher.register(Commands.m_82127_("unseen_tarlalar")
            .executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerPlayer player = source.m_81375_();
                ServerLevel fieldsLevel = player.f_8924_.m_129880_(ModDimensions.RECOVERY_SECTOR_KEY);
                if (fieldsLevel != null) {
                    SpookyEvents.generateBiosRoom(fieldsLevel);
                    player.m_8999_(fieldsLevel, 100.5D, 52.0D, 100.5D, 0, 0);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.MASTER, 1.0f, 1.0f);
                    player.m_5661_(Component.m_237113_("§e[SİSTEM] Sonsuz Tarlalar'a ışınlandınız!"), true);
                }
                return 1;
            }));

        // From here on, each command passes the executing player to one SpookyEvents trigger and
        // always returns 1. Any conditions on whether the effect happens are left to those
        // methods.
        dispatcher.register(Commands.m_82127_("unseen_sound")
            .executes(context -> {
                SpookyEvents.playSpookySound(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_env")
            .executes(context -> {
                SpookyEvents.triggerEnvironmentSpook(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_touch")
            .executes(context -> {
                SpookyEvents.triggerTouchSpook(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_herd")
            .executes(context -> {
                SpookyEvents.triggerHerdSpook(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_chat")
            .executes(context -> {
                SpookyEvents.triggerFakeChat(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_house")
            .executes(context -> {
                SpookyEvents.triggerHouseClone(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_music")
            .executes(context -> {
                SpookyEvents.triggerMusicDistortion(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_eyes")
            .executes(context -> {
                SpookyEvents.triggerWatchingEyes(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_doppelganger")
            .executes(context -> {
                SpookyEvents.triggerDoppelganger(context.getSource().m_81375_());
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("unseen_lore")
            .executes(context -> {
                SpookyEvents.triggerLore(context.getSource().m_81375_());
                return 1;
            }));

        // triggerHouseHaunt is a different method from triggerHouseClone, which unseen_house
        // calls.
        dispatcher.register(Commands.m_82127_("unseen_haunt")
            .executes(context -> {
                SpookyEvents.triggerHouseHaunt(context.getSource().m_81375_());
                return 1;
            }));
    }
}
