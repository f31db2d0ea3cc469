package com.alveza.theunseen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SpookyEvents {
    private int tickCounter = 0;
    /**
     * Keys take the form "wheat_cx_cz". The set is static, so it is shared by all instances and
     * outlasts any one level.
     */
    public static final java.util.Set<String> generatedYellowBackroomsCells = new java.util.HashSet<>();

    /**
     * The kill line on the Z axis. It starts at 10.0 and drops 0.25 per tick once
     * deletionDelayTimer is 0, which is 5 blocks per second. Going from 10.0 to -195 takes 820
     * ticks, or 41 seconds.
     */
    public static double deletionZ = 10.0;
    /**
     * Counts down only while some player is in the wireframe void. The cues sit at 99, 70, 40 and
     * 1, so a start value of 100 or more is needed to hear all four.
     */
    public static int deletionDelayTimer = 0;

    public static boolean sourceTreeCorrupted = false;
    public static int sourceEventTimer = 0;
    public static GlitchBossEntity sourceBoss = null;
    
    public static boolean biosBootActive = false;
    public static int biosBootTimer = 0;
    
    public static boolean biosRebootActive = false;
    public static int biosRebootTimer = 0;
    
    public static int biosDrivesDestroyed = 0;
    public static boolean biosInRoom = false;

    // Antivirus System
    public static boolean biosAntivirusActive = false;
    public static int biosAntivirusProgress = 0;
    public static int biosAntivirusTimer = 0;

    // Source Boss Victory & Kick
    public static boolean sourceBossVictoryActive = false;
    public static int sourceBossVictoryTimer = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase passes, so every countdown below moves exactly one step per server
        // tick. Each timer value is therefore one tick at the usual 20 ticks per second.
        if (event.phase != TickEvent.Phase.END) return;

        // BIOS Boot Sequence
        if (biosBootActive && biosBootTimer > 0) {
            biosBootTimer--;
            // Only players in the Recovery Sector get the boot cues. The timer still counts down
            // with nobody there.
            for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                if (player.m_9236_().m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY)) {
                    if (biosBootTimer == 80) {
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11689_.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.5f);
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12320_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.8f);
                    } else if (biosBootTimer == 50) {
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11838_, net.minecraft.sounds.SoundSource.MASTER, 0.5f, 1.0f);
                    } else if (biosBootTimer == 20) {
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_);
                        // Fade in 10, stay 80, fade out 20 ticks.
                        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10, 80, 20));
                        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§eSonsuz Tarlalar")));
                        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§6Endless Fields")));
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.8f);
                    }
                }
            }
            if (biosBootTimer == 0) biosBootActive = false;
        }

        // BIOS Reboot Sequence
        if (biosRebootActive && biosRebootTimer > 0) {
            biosRebootTimer--;
            // Unlike the boot sequence, this loop covers every player, whatever dimension they are
            // in.
            for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                // Black Screen Effect
                if (biosRebootTimer == 180) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[BIOS] INITIATING SYSTEM REBOOT..."));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 1.0f);
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 10, 0, false, false));
                } else if (biosRebootTimer == 150) {
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§e§l REBOOTING... 25%")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 0.5f, 1.0f);
                } else if (biosRebootTimer == 120) {
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§e§l REBOOTING... 50%")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 0.8f, 1.0f);
                    // Clear 10 random blocks around the room
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        // Runs once per player in that player's level. Positions span x 85..114, y
                        // 51..60, z 90..109, and N players make 10·N writes.
                        for (int i = 0; i < 10; i++) {
                            int rx = sl.f_46441_.m_188503_(30) - 15;
                            int ry = sl.f_46441_.m_188503_(10) + 51;
                            int rz = sl.f_46441_.m_188503_(20) - 10;
                            sl.m_46597_(new BlockPos(100 + rx, ry, 100 + rz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                        }
                    }
                } else if (biosRebootTimer == 90) {
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§a§l REBOOTING... 75%")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                } else if (biosRebootTimer == 60) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[SYSTEM] All sectors repaired."));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12211_.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                } else if (biosRebootTimer == 45) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[SYSTEM] World integrity restored."));
                } else if (biosRebootTimer == 30) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[SYSTEM] Thank you, Creator."));
                } else if (biosRebootTimer == 15) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§d§l[SYSTEM] The Unseen... has been seen."));
                }
            }
            if (biosRebootTimer == 0) biosRebootActive = false;
        }

        // BIOS Antivirus / Boss Breach 100% Purge
        if (biosAntivirusActive) {
            // The timer counts once per tick, not per player. The breach at 30 happens 30 ticks
            // after the timer last started from 0.
            biosAntivirusTimer++;
            for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                // Clamped at 0 so extra breaks never show a negative count.
                int remainingDrives = Math.max(0, 3 - biosDrivesDestroyed);

                // Keep Title active with progress display
                biosAntivirusProgress = biosDrivesDestroyed * 33;
                if (biosDrivesDestroyed >= 3) {
                    biosAntivirusProgress = 100;
                }
                // Sent every tick so the subtitle stays up while the purge runs. With a stay time
                // of 20 ticks it lingers at most one second after the last send.
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(0, 20, 0));
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§a§lANTIVIRUS: §e§l" + biosAntivirusProgress + "% §c[DESTROY " + remainingDrives + " CORRUPTED DRIVES!]")));

                if (biosAntivirusTimer == 30) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§4§l[CRITICAL ALERT] GLITCH BOSS BREACHED THE BIOS CORE!"));
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[GLITCH BOSS]: 'DESTROY MY DRIVES?! YOU WILL NEVER FIND THEM ALL!'"));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§4§lDESTROY THE 3 DRIVES!")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11894_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);

                    // This runs once per online player at timer 30. Each player's level gets the
                    // opening cleared and its own boss spawned.
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        // Clear a 5x5 opening at z = 92
                        for (int x = -2; x <= 2; x++) {
                            for (int y = 52; y <= 56; y++) {
                                sl.m_46597_(new BlockPos(100 + x, y, 92), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                            }
                        }
                        // Spawn the boss behind the opening
                        GlitchBossEntity boss = ModEntities.GLITCH_BOSS.get().m_20615_(sl);
                        if (boss != null) {
                            // The boss stands at x 100.5, z 93.5: inside the 5-wide opening (x
                            // 98..102) and 1.5 blocks to the room side of the z = 92 wall.
                            boss.m_7678_(100.5, 52.0, 93.5, 0.0f, 0.0f);
                            sl.m_7967_(boss);
                        }
                    }
                }

                // Instant Purge if 3 drives are destroyed
                if (biosDrivesDestroyed >= 3 && biosAntivirusActive) {
                    biosAntivirusActive = false;
                    biosAntivirusTimer = 0;
                    
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[ANTIVIRUS] ▶ ALL DRIVES DESTROYED! 100% PURGE EXECUTED!"));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§a§lGLITCH BOSS ERASED!")));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§2 System fully cleansed.")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12496_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        for (int i = 0; i < 200; i++) {
                            sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.0f, 1.0f, 0.4f), 3.0f),
                                player.m_20185_() + (sl.f_46441_.m_188500_() * 10.0 - 5.0),
                                player.m_20186_() + (sl.f_46441_.m_188500_() * 6.0),
                                player.m_20189_() + (sl.f_46441_.m_188500_() * 10.0 - 5.0), 30, 0.5, 0.5, 0.5, 0.2);
                        }
                    }

                    // Teleport back to the overworld after 80 ticks
                    player.m_20194_().m_6937_(new net.minecraft.server.TickTask(player.m_20194_().m_129921_() + 80, () -> {
                        ServerLevel overworld = player.f_8924_.m_129880_(net.minecraft.world.level.Level.f_46428_);
                        if (overworld != null) {
                            overworld.m_8615_(1000L);
                            BlockPos spawn = new BlockPos(0, 80, 0);
                            // Fills an 11x11 square one block under y = 80, from x -5..5 and z
                            // -5..5. The player is then placed at the centre block.
                            for (int x = -5; x <= 5; x++) {
                                for (int z = -5; z <= 5; z++) {
                                    overworld.m_46597_(spawn.m_7918_(x, -1, z), net.minecraft.world.level.block.Blocks.f_50440_.m_49966_());
                                }
                            }
                            player.m_8999_(overworld, 0.5, 80.0, 0.5, 0.0f, 0.0f);
                            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[SYSTEM] Welcome back home, User. You saved the world."));
                            player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 1.0f);
                        }
                    }));
                }
            }
        }

        // Source Boss Victory Sequence
        if (sourceBossVictoryActive && sourceBossVictoryTimer > 0) {
            sourceBossVictoryTimer--;
            for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                if (sourceBossVictoryTimer == 115) {
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12090_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11894_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4§lFOOLISH ENTITY! YOU WERE TOO SLOW!"), false);
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§4§l DELETION COMPLETE")));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§c You failed to wake up.")));
                } else if (sourceBossVictoryTimer == 80) {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4§lTHIS WORLD BELONGS TO THE UNSEEN NOW!"), false);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12556_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.0f, 0.0f), 2.0f), player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 80, 1.0, 1.0, 1.0, 0.2);
                    }
                } else if (sourceBossVictoryTimer == 40) {
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.JUMPSCARE.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 60, 0, false, false));
                } else if (sourceBossVictoryTimer == 1) {
                    // The flag is written before the disconnect call, so it is already in the
                    // player's persistent data when they leave.
                    player.getPersistentData().m_128379_("PendingBiosRecovery", true);
                    net.minecraft.network.chat.Component kickReason = net.minecraft.network.chat.Component.m_237113_("§cIt cannot end here...\n\n§eWake up to the endless fields...");
                    player.f_8906_.m_9942_(kickReason);
                    // Clearing the flag does not stop the loop. The check is on the timer, which
                    // is still 1, so every player in the list is handled in this tick.
                    sourceBossVictoryActive = false;
                }
            }
        }

        boolean playerInVoid = false;
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            // Source Tree Event Sequence
            if (player.m_9236_().m_46472_().equals(ModDimensions.THE_SOURCE_KEY)) {
                // The target point uses the player's own Y, so the Y difference is always zero and
                // only horizontal distance counts. 49.0 is compared against this squared value.
                double distToTree = player.m_20275_(0.0, player.m_20186_(), 0.0);
                // sourceTreeCorrupted and sourceEventTimer are static and shared. The first player
                // within range starts the event. After that, every player in this dimension
                // decrements the same timer once per tick, so the exact-value cues below expect
                // one player there.
                if (!sourceTreeCorrupted && distToTree < 49.0) { // 7 blocks distance
                    sourceTreeCorrupted = true;
                    sourceEventTimer = 400; // 20 seconds total
                }

                if (sourceTreeCorrupted && sourceEventTimer > 0) {
                    sourceEventTimer--;

                    // Vertical Lifting Sequence
                    double targetY = player.m_20186_();
                    // The player is held from timer 200 down to 5. Above 200, targetY is the
                    // player's current Y, so no correction happens.
                    if (sourceEventTimer <= 200 && sourceEventTimer >= 5) {
                        if (sourceEventTimer > 180) {
                            // First 1.0 seconds: gradual ascension to Y=54
                            double elapsed = (200 - sourceEventTimer);
                            // Example: timer 190 gives elapsed 10, so targetY = 51.0 + 1.5 = 52.5.
                            targetY = 51.0 + (elapsed * 0.15); // 51.0 -> 54.0 over 20 ticks
                        } else {
                            // Suspended in the air for the remainder of the cutscene
                            targetY = 54.0;
                        }
                        player.m_20334_(0.0, 0.0, 0.0); // Stop all motion
                    }

                    // While the boss is alive, turn it toward the player and hold the player at targetY
                    if (sourceBoss != null && sourceBoss.m_6084_()) {
                        double dx = player.m_20185_() - sourceBoss.m_20185_();
                        double dz = player.m_20189_() - sourceBoss.m_20189_();
                        double dy = (player.m_20188_()) - sourceBoss.m_20188_();
                        double dist = Math.sqrt(dx * dx + dz * dz);
                        // Subtracting 90 maps the atan2 angle onto Minecraft yaw, where 0 faces
                        // +Z. A player straight +Z of the boss gives atan2 = 90°, so yaw 0.
                        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                        // Negated so a player above the boss gives a negative pitch.
                        float pitch = (float) -(Math.atan2(dy, dist) * (180.0D / Math.PI));
                        
                        // Force boss orientation to look directly at player
                        sourceBoss.m_146922_(yaw);
                        sourceBoss.m_5616_(yaw);
                        sourceBoss.m_5618_(yaw);
                        sourceBoss.m_146926_(pitch);

                        // Move the player to targetY
                        if (Math.abs(player.m_20186_() - targetY) > 0.05) {
                            player.m_8999_(player.m_284548_(), player.m_20185_(), targetY, player.m_20189_(), player.m_146908_(), player.m_146909_());
                        } else {
                            player.m_6034_(player.m_20185_(), targetY, player.m_20189_());
                        }
                    }

                    // Orbit glitch particles around the player
                    if (sourceEventTimer <= 200 && sourceEventTimer >= 10 && player.m_9236_() instanceof ServerLevel sl) {
                        // At 0.3 radians per tick, one orbit of radius 1.5 takes about 21 ticks.
                        double angle = sourceEventTimer * 0.3;
                        double rx = player.m_20185_() + Math.cos(angle) * 1.5;
                        double rz = player.m_20189_() + Math.sin(angle) * 1.5;
                        sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.0f, 0.0f), 1.5f), rx, targetY + 0.5, rz, 5, 0.1, 0.5, 0.1, 0.02);
                        
                        // Particles around the player
                        sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123789_, player.m_20185_(), targetY + 1.0, player.m_20189_(), 8, 0.5, 1.0, 0.5, 0.05);
                        // Particles at the boss
                        if (sourceBoss != null) {
                            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, sourceBoss.m_20185_(), sourceBoss.m_20186_() + 1.0, sourceBoss.m_20189_(), 6, 0.4, 0.8, 0.4, 0.01);
                        }
                    }

                    // Corruption spreads rapidly
                    if (sourceEventTimer > 350) {
                        ServerLevel sl = (ServerLevel) player.m_9236_();
                        // 40 samples per tick over 50 ticks (timer 400 down to 351) gives 2000
                        // samples. The box is x -4..4, y 51..65, z -4..4, which is 1215 positions.
                        // Samples can repeat, so some logs or leaves may stay unconverted.
                        for (int i = 0; i < 40; i++) { // 40 random positions per tick
                            int lx = sl.f_46441_.m_188503_(9) - 4;
                            int ly = 51 + sl.f_46441_.m_188503_(15);
                            int lz = sl.f_46441_.m_188503_(9) - 4;
                            BlockPos bp = new BlockPos(lx, ly, lz);
                            BlockState bs = sl.m_8055_(bp);
                            if (bs.m_60713_(ModBlocks.SOURCE_LOG.get())) {
                                sl.m_46597_(bp, ModBlocks.CORRUPTED_SOURCE_LOG.get().m_49966_());
                            } else if (bs.m_60713_(ModBlocks.SOURCE_LEAVES.get())) {
                                sl.m_46597_(bp, ModBlocks.CORRUPTED_SOURCE_LEAVES.get().m_49966_());
                            }
                        }
                        // 400 down to 351 holds twelve multiples of 4 (396..352), so the sound
                        // plays twelve times.
                        if (sourceEventTimer % 4 == 0) {
                            player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_215753_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                        }
                    }

                    // Dramatic Screen & Boss Spawn Sequence
                    if (sourceEventTimer == 350) { // 2.5s elapsed
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12090_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11894_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4§lDid you think you could destroy me?"), false);
                        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_216964_, 250, 0, false, false)); // Screen darkens!
                        GlitchBossEntity boss = new GlitchBossEntity(ModEntities.GLITCH_BOSS.get(), player.m_9236_());
                        // Five blocks +Z of the trunk. The static sourceBoss keeps this reference
                        // until the timer reaches 1.
                        boss.m_6034_(0.5, 51.0, 5.0);
                        boss.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 99999, 255, false, false)); // Freeze boss
                        player.m_9236_().m_7967_(boss);
                        sourceBoss = boss;
                    } else if (sourceEventTimer == 280) { // 6.0s elapsed
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4§lI am the core of this world."), false);
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12554_, net.minecraft.sounds.SoundSource.MASTER, 1.5f, 0.5f);
                    } else if (sourceEventTimer == 200) { // 10.0s elapsed
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4§lYour curiosity was your downfall."), false);
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11737_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    } else if (sourceEventTimer == 175) { // 11.25s elapsed
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12563_, net.minecraft.sounds.SoundSource.MASTER, 1.5f, 0.5f);
                        Minecraft.m_91087_().m_6937_(() -> {
                            Minecraft.m_91087_().m_91152_(new DeletionScreen());
                        });
                    } else if (sourceEventTimer == 1) { // End of timer
                        if (sourceBoss != null) {
                            sourceBoss.m_146870_();
                            sourceBoss = null;
                        }
                        // Teleport player to Recovery Sector at (100, 52, 100)
                        ServerLevel biosLevel = player.f_8924_.m_129880_(ModDimensions.RECOVERY_SECTOR_KEY);
                        if (biosLevel != null) {
                            generateBiosRoom(biosLevel);
                            player.m_8999_(biosLevel, 100.5, 52.0, 100.5, 0.0f, 0.0f);
                            biosBootActive = true;
                            // After 100 ticks of boot, the cues at 80, 50 and 20 land 1, 2.5 and 4
                            // seconds after arrival.
                            biosBootTimer = 100;
                        }
                        sourceEventTimer = 0;
                    }
                }
            }

            if (player.m_9236_().m_46472_().equals(ModDimensions.WIREFRAME_VOID_LEVEL_KEY)) {
                playerInVoid = true;

                if (player.m_20186_() < 42.0) {
                    // Z is clamped into the bridge span -195..0.5. For example, z = -250 becomes
                    // -195 and z = 5 becomes 0.5.
                    double safeZ = Math.min(0.5, Math.max(-195.0, player.m_20189_()));
                    player.m_8999_((ServerLevel) player.m_9236_(), 0.5, 51.0, safeZ, player.m_146908_(), player.m_146909_());

                    // Reset fall distance and motion
                    player.f_19789_ = 0.0f;
                    player.m_20334_(0.0, 0.0, 0.0);
                    player.f_19864_ = true;

                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§e[SİSTEM] Köprüye geri ışınlandınız!"), true);
                }

                // This is checked after the fall rescue. A rescued player is placed at z ≤ 0.5 and
                // is still caught if deletionZ has fallen below that.
                if (player.m_20189_() > deletionZ) {
                    player.m_6074_();
                }

                // Abyssal Vortex Coordinates
                double vx = 0.5;
                double vy = 54.0;
                double vz = -200.0;

                double vdx = vx - player.m_20185_();
                double vdy = vy - player.m_20186_();
                double vdz = vz - player.m_20189_();
                double distToVortex = Math.sqrt(vdx * vdx + vdy * vdy + vdz * vdz);

                // Pull the player in when past z = -185 and within 18.0 blocks of the vortex
                if (player.m_20189_() <= -185.0 && distToVortex < 18.0) {
                    // The pull grows as the player nears the vortex. At 18 blocks it is 0.22 +
                    // 1.2/18 ≈ 0.287, and at 4 blocks 0.22 + 0.3 = 0.52. Below about 3.64 blocks
                    // it is capped at 0.55. Math.max(1.0, …) keeps the divisor at 1 or more.
                    double pullStrength = Math.min(0.55, 0.22 + (1.2 / Math.max(1.0, distToVortex)));
                    net.minecraft.world.phys.Vec3 pull = new net.minecraft.world.phys.Vec3(vdx, vdy, vdz).m_82541_().m_82490_(pullStrength);
                    player.m_20256_(pull); // Velocity-based pull

                    player.f_19864_ = true; // Sync the new velocity to the client
                    player.f_19789_ = 0.0f; // Reset fall distance

                    if (tickCounter % 8 == 0) {
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12376_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.6f);
                    }
                }

                // Teleport once the player reaches the vortex
                if (distToVortex <= 3.5 || player.m_20189_() <= -197.5) {
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_215771_, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12513_, net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.8f);

                    // Teleport to Source Dimension
                    ServerLevel sourceLevel = player.f_8924_.m_129880_(ModDimensions.THE_SOURCE_KEY);
                    // The whole arena is rebuilt every time a player passes through the vortex.
                    // That is 41x41 columns, with 4 writes inside the circle and 11 outside it.
                    if (sourceLevel != null) {
                        // Build the circular arena floor at y = 50
                        for (int px = -20; px <= 20; px++) {
                            for (int pz = -20; pz <= 20; pz++) {
                                double dist = Math.sqrt(px * px + pz * pz);
                                if (dist <= 20.0) {
                                    BlockPos pos = new BlockPos(px, 50, pz);
                                    net.minecraft.world.level.block.state.BlockState block = net.minecraft.world.level.block.Blocks.f_50472_.m_49966_(); // Default floor

                                    // Make the arena have a concentric architectural design
                                    if (dist > 18.5) {
                                        block = net.minecraft.world.level.block.Blocks.f_50283_.m_49966_(); // Outer edge ring
                                    } else if (dist > 13.0 && dist <= 14.5) {
                                        block = net.minecraft.world.level.block.Blocks.f_50714_.m_49966_(); // Ring at radius 13-14.5
                                    } else if (dist > 7.0 && dist <= 8.5) {
                                        block = net.minecraft.world.level.block.Blocks.f_50282_.m_49966_(); // Ring at radius 7-8.5
                                    } else if (dist <= 3.5) {
                                        block = net.minecraft.world.level.block.Blocks.f_50282_.m_49966_(); // Center
                                    }

                                    // Radial spokes along the axes and diagonals
                                    boolean isRadial = (Math.abs(px) == Math.abs(pz) || px == 0 || pz == 0);
                                    if (isRadial && dist > 3.0 && dist < 18.0) {
                                        block = net.minecraft.world.level.block.Blocks.f_50386_.m_49966_();
                                    }

                                    sourceLevel.m_46597_(pos, block);
                                    
                                    // Rim on the outer edge (height 51)
                                    if (dist > 18.5 && dist <= 20.0) {
                                        sourceLevel.m_46597_(pos.m_7494_(), net.minecraft.world.level.block.Blocks.f_50413_.m_49966_());
                                    } else {
                                        sourceLevel.m_46597_(pos.m_7494_(), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_()); // Air everywhere else
                                    }
                                    sourceLevel.m_46597_(pos.m_6630_(2), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                                    sourceLevel.m_46597_(pos.m_6630_(3), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                                } else {
                                    // Outside the arena: clear y 50..60
                                    for (int y = 50; y <= 60; y++) {
                                        sourceLevel.m_46597_(new BlockPos(px, y, pz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                                    }
                                }
                            }
                        }

                        // Raise 8 pillars around the arena
                        int[][] pillarOffsets = {{18, 0}, {-18, 0}, {0, 18}, {0, -18}, {13, 13}, {-13, 13}, {13, -13}, {-13, -13}};
                        for (int[] offset : pillarOffsets) {
                            int cx = offset[0];
                            int cz = offset[1];
                            // Raise 6-block pillar
                            for (int h = 0; h < 6; h++) {
                                sourceLevel.m_46597_(new BlockPos(cx, 51 + h, cz), net.minecraft.world.level.block.Blocks.f_50283_.m_49966_());
                            }
                            // Cap each pillar
                            sourceLevel.m_46597_(new BlockPos(cx, 57, cz), net.minecraft.world.level.block.Blocks.f_50386_.m_49966_());
                        }

                        // Place Source Tree pieces
                        // Source tree pieces are placed after the arena scan so they stay intact
                        for (int y = 51; y <= 62; y++) {
                            sourceLevel.m_46597_(new BlockPos(0, y, 0), ModBlocks.SOURCE_LOG.get().m_49966_());
                            if (y <= 53) {
                                sourceLevel.m_46597_(new BlockPos(1, y, 0), ModBlocks.SOURCE_LOG.get().m_49966_());
                                sourceLevel.m_46597_(new BlockPos(-1, y, 0), ModBlocks.SOURCE_LOG.get().m_49966_());
                                sourceLevel.m_46597_(new BlockPos(0, y, 1), ModBlocks.SOURCE_LOG.get().m_49966_());
                                sourceLevel.m_46597_(new BlockPos(0, y, -1), ModBlocks.SOURCE_LOG.get().m_49966_());
                            }
                        }

                        // Construct Source Tree branches
                        int[][] branchDirs = {{1, 1, 56}, {-1, -1, 56}, {-1, 1, 57}, {1, -1, 57}};
                        for (int[] b : branchDirs) {
                            int dx = b[0];
                            int dz = b[1];
                            int startY = b[2];
                            for (int len = 1; len <= 4; len++) {
                                int bx = dx * len;
                                int bz = dz * len;
                                // Integer division lifts each branch in steps. len 1..4 adds 0, 1,
                                // 1, 2, so a branch starting at y 56 occupies y 56, 57, 57, 58.
                                int by = startY + (len / 2);
                                BlockPos limbPos = new BlockPos(bx, by, bz);
                                sourceLevel.m_46597_(limbPos, ModBlocks.SOURCE_LOG.get().m_49966_());

                                // Branch leaves cluster
                                if (len >= 3) {
                                    for (int lx = -2; lx <= 2; lx++) {
                                        for (int ly = -2; ly <= 2; ly++) {
                                            for (int lz = -2; lz <= 2; lz++) {
                                                // A squared radius of 5 or less gives a small ball
                                                // of leaves around the third and fourth limb blocks.
                                                // The check below makes these writes conditional, so
                                                // they must come after the logs.
                                                if (lx*lx + ly*ly + lz*lz <= 5) {
                                                    BlockPos leafPos = limbPos.m_7918_(lx, ly, lz);
                                                    if (sourceLevel.m_8055_(leafPos).m_60795_()) {
                                                        sourceLevel.m_46597_(leafPos, ModBlocks.SOURCE_LEAVES.get().m_49966_());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Crown canopy leaves
                        for (int lx = -4; lx <= 4; lx++) {
                            for (int ly = 60; ly <= 66; ly++) {
                                for (int lz = -4; lz <= 4; lz++) {
                                    // The sphere has radius 4 and is centred on (0, 62, 0). ly
                                    // starts at 60, so the part below two blocks under the centre
                                    // is never filled.
                                    if (lx*lx + (ly - 62)*(ly - 62) + lz*lz <= 16) {
                                        BlockPos leafPos = new BlockPos(lx, ly, lz);
                                        if (sourceLevel.m_8055_(leafPos).m_60795_()) {
                                            sourceLevel.m_46597_(leafPos, ModBlocks.SOURCE_LEAVES.get().m_49966_());
                                        }
                                    }
                                }
                            }
                        }

                        // Reset the tree so the event can trigger again
                        sourceTreeCorrupted = false;

                        // Teleport the player into the arena
                        player.m_8999_(sourceLevel, 0.5, 51.0, 15.0, 180.0f, 0.0f);
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_); // Remove blindness
                    }
                }
            }
        }

        // playerInVoid covers all players, so the countdown and the kill line advance once per
        // tick, not once per player. With nobody in the void both stay frozen at their current
        // values.
        if (playerInVoid) {
            if (deletionDelayTimer > 0) {
                deletionDelayTimer--;
                for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                    if (p.m_9236_().m_46472_().equals(ModDimensions.WIREFRAME_VOID_LEVEL_KEY)) {
                        if (deletionDelayTimer == 99) {
                            p.m_9236_().m_5594_(null, p.m_20183_(), net.minecraft.sounds.SoundEvents.f_12490_.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.5f);
                        } else if (deletionDelayTimer == 70) {
                            p.m_9236_().m_5594_(null, p.m_20183_(), net.minecraft.sounds.SoundEvents.f_12490_.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.5f);
                        } else if (deletionDelayTimer == 40) {
                            p.m_9236_().m_5594_(null, p.m_20183_(), net.minecraft.sounds.SoundEvents.f_12490_.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.5f);
                        } else if (deletionDelayTimer == 1) {
                            p.m_9236_().m_5594_(null, p.m_20183_(), net.minecraft.sounds.SoundEvents.f_12563_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                        }
                    }
                }
            } else {
                deletionZ -= 0.25;
            }
        }
    }

    /**
     * Covers cells 3..9 on both axes, 49 cells in total. This method only adds keys, so a cell
     * already recorded is never rebuilt.
     */
    public static void generateBiosRoom(ServerLevel level) {
        for (int cx = 3; cx <= 9; cx++) {
            for (int cz = 3; cz <= 9; cz++) {
                String cellKey = cx + "_" + cz;
                if (!generatedYellowBackroomsCells.contains("wheat_" + cellKey)) {
                    generatedYellowBackroomsCells.add("wheat_" + cellKey);
                    RecoverySectorGenerator.buildCell(level, cx, cz, 50);
                }
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(net.minecraftforge.event.level.BlockEvent.BreakEvent event) {
        // Client-side break events are skipped, so the counter moves only on the server.
        if (!event.getLevel().m_5776_() && event.getLevel() instanceof ServerLevel level) {
            BlockPos pos = event.getPos();
            
            // Check if it's the Recovery Sector and player breaks corrupted drives
            if (level.m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY) && biosInRoom) {
                if (level.m_8055_(pos).m_60713_(ModBlocks.CORRUPTED_DRIVE.get())) {
                    // The count is not capped. Breaks after the third show counts such as 4/3 and
                    // repeat the completion message below.
                    biosDrivesDestroyed++;
                    level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11983_, net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);
                    level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.5f);
                    level.m_8767_(new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.0f, 0.0f), 1.5f), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 20, 0.3, 0.3, 0.3, 0.05);
                    event.getPlayer().m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[BIOS] Corrupted drive destroyed! (" + biosDrivesDestroyed + "/3)"));
                    
                    if (biosDrivesDestroyed >= 3) {
                        event.getPlayer().m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[BIOS] All corrupted sectors cleared!"));
                        event.getPlayer().m_213846_(net.minecraft.network.chat.Component.m_237113_("§e[BIOS] Type 'defrag' to defragment the repaired sectors."));
                        level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                    }
                }
            }
        }
    }

}
