package com.alveza.theunseen;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event handlers are instance methods, so an instance must be registered, while the trigger
 * methods are static. All puzzle fields are static, so one copy is shared by every player on the
 * server and nothing here resets them.
 */
public class SpookyEvents {
    private static int animalStareTicks = 0;

    // Track defect repair progress for the Recovery Sector BIOS puzzle
    public static int biosDrivesDestroyed = 0;
    /**
     * Set to true only by the final defrag step, which can only be scheduled once
     * biosDrivesDestroyed is at least 3.
     */
    public static boolean biosDefragDone = false;
    public static boolean biosInRoom = false;
    public static boolean biosAntivirusActive = false;
    public static int biosAntivirusProgress   = 0;
    public static int biosAntivirusTimer      = 0;
    /**
     * Set to 1 when the antivirus starts. Nothing here sets it back to 0.
     */
    public static int biosChasePhase = 0; // 0: Idle, 1: Antivirus (Boss)


    // ════════════════════════════════════════════════════════════════════════
    // CHAT - BIOS TERMINAL AND UNKNOWN REPLIES
    // ════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        // Lowercased once, so every command and keyword check below is case-insensitive and must
        // be written in lowercase.
        String message = event.getMessage().getString().toLowerCase();
        ServerPlayer player = event.getPlayer();
        Level level = player.m_9236_();
        // Only the server side handles chat, so the replies and scheduled tasks are never
        // duplicated.
        if (level.f_46443_)
            return;

        // ─── BIOS TERMINAL COMMANDS (Recovery Sector) ────────────────────
        if (biosInRoom && level.m_46472_().equals(com.alveza.theunseen.ModDimensions.RECOVERY_SECTOR_KEY)) {
            // Every message in the room is treated as a terminal command. Cancelling keeps it out
            // of public chat, and the return below skips the Unknown replies.
            event.setCanceled(true);
            // Trimmed so that surrounding spaces still match the exact command strings.
            String cmd = message.trim();
            if (cmd.equals("help")) {
                player.m_213846_(Component.m_237113_("§a[BIOS] Available commands:"));
                player.m_213846_(Component.m_237113_("§e  scan     §7- Scan system for corrupted sectors"));
                player.m_213846_(Component.m_237113_("§e  status   §7- Show system repair status"));
                player.m_213846_(Component.m_237113_("§e  defrag   §7- Defragment repaired sectors"));
                player.m_213846_(Component.m_237113_("§e  reboot   §7- Reboot the system (requires full repair)"));
                player.m_213846_(Component.m_237113_("§e  dir      §7- List available files"));
                player.m_213846_(Component.m_237113_("§e  read <f> §7- Read a file"));
            } else if (cmd.equals("scan")) {
                player.m_213846_(Component.m_237113_("§e[BIOS] Scanning system..."));
                level.m_5594_(null, player.m_20183_(),
                        (net.minecraft.sounds.SoundEvent) net.minecraft.sounds.SoundEvents.f_12209_.get(),
                        net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                // biosDrivesDestroyed is read when the delayed task runs, not when the command was
                // typed.
                player.m_20194_().m_6937_(
                        new net.minecraft.server.TickTask(player.m_20194_().m_129921_() + 30, () -> {
                            player.m_213846_(Component.m_237113_("§c[BIOS] SCAN RESULTS:"));
                            player.m_213846_(
                                    Component.m_237113_("§c  ✗ Corrupted Sector A - Drive at (108, 55, 95)"));
                            player.m_213846_(
                                    Component.m_237113_("§c  ✗ Corrupted Sector B - Drive at (92, 55, 95)"));
                            player.m_213846_(
                                    Component.m_237113_("§c  ✗ Corrupted Sector C - Drive at (100, 55, 110)"));
                            player.m_213846_(Component.m_237113_(""));
                            player.m_213846_(Component.m_237113_(
                                    "§e[BIOS] Find and destroy the 3 corrupted drives to proceed."));
                            player.m_213846_(Component.m_237113_("§e[BIOS] Drives destroyed: §c"
                                    + biosDrivesDestroyed + "§e/3"));
                            level.m_5594_(null, player.m_20183_(),
                                    (net.minecraft.sounds.SoundEvent) net.minecraft.sounds.SoundEvents.f_12216_
                                            .get(),
                                    net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                        }));
            } else if (cmd.equals("status")) {
                player.m_213846_(Component.m_237113_("§e[BIOS] SYSTEM STATUS:"));
                // Uses >= 3 rather than == 3, so a count above 3 still reads as repaired.
                String driveStatus = biosDrivesDestroyed >= 3 ? "§a✓ REPAIRED"
                        : "§c✗ CORRUPTED (" + biosDrivesDestroyed + "/3)";
                String defragStatus = biosDefragDone ? "§a✓ COMPLETE" : "§c✗ PENDING";
                boolean canReboot = biosDrivesDestroyed >= 3 && biosDefragDone;
                String rebootStatus = canReboot ? "§a✓ READY" : "§c✗ NOT READY";
                player.m_213846_(Component.m_237113_("§7  Corrupted Drives: " + driveStatus));
                player.m_213846_(Component.m_237113_("§7  Defragmentation:  " + defragStatus));
                player.m_213846_(Component.m_237113_("§7  System Reboot:    " + rebootStatus));
            } else if (cmd.equals("defrag")) {
                // Defrag is gated on all three drives. The message reports the remainder, e.g. 1
                // destroyed gives "2 corrupted drives remaining".
                if (biosDrivesDestroyed < 3) {
                    player.m_213846_(Component.m_237113_("§c[BIOS] ERROR: Cannot defragment. "
                            + (3 - biosDrivesDestroyed) + " corrupted drives remaining."));
                    player.m_213846_(Component.m_237113_("§c[BIOS] Use 'scan' to locate corrupted drives."));
                } else if (biosDefragDone) {
                    player.m_213846_(Component.m_237113_("§a[BIOS] Defragmentation already complete."));
                } else {
                    player.m_213846_(Component.m_237113_("§e[BIOS] Starting defragmentation..."));
                    level.m_5594_(null, player.m_20183_(),
                            net.minecraft.sounds.SoundEvents.f_11737_,
                            net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                    // Create defrag animation steps
                    for (int i = 1; i <= 5; i++) {
                        final int pct = i * 20;
                        player.m_20194_().m_6937_(new net.minecraft.server.TickTask(
                                player.m_20194_().m_129921_() + i * 40, () -> {
                                    player.m_213846_(Component.m_237113_("§e[BIOS] Defragmenting... " + pct + "%"));
                                    level.m_5594_(null, player.m_20183_(),
                                            (net.minecraft.sounds.SoundEvent) net.minecraft.sounds.SoundEvents.f_12214_
                                                    .get(),
                                            net.minecraft.sounds.SoundSource.MASTER, 0.5f,
                                            0.5f + pct / 200f);
                                    // The done flag is set only at the last step, so 'status'
                                    // shows PENDING and reboot is refused while the animation is
                                    // still running.
                                    if (pct == 100) {
                                        biosDefragDone = true;
                                        player.m_213846_(Component
                                                .m_237113_("§a§l[BIOS] Defragmentation COMPLETE!"));
                                        player.m_213846_(Component.m_237113_(
                                                "§a[BIOS] System core ready. Type §e'antivirus'§a or §e'exec antivirus.exe'§a to purge Glitch Boss."));
                                        level.m_5594_(null, player.m_20183_(),
                                                net.minecraft.sounds.SoundEvents.f_12275_,
                                                net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.5f);
                                    }
                                }));
                    }
                }
            } else if (cmd.equals("reboot") || cmd.equals("antivirus") || cmd.equals("exec antivirus.exe") || cmd.equals("run antivirus.exe")) {
                // 'reboot' and the three antivirus aliases all lead here and need both repair
                // steps done.
                if (biosDrivesDestroyed < 3 || !biosDefragDone) {
                    player.m_213846_(Component.m_237113_(
                            "§c[BIOS] ERROR: System core not ready. Purge drives and defragment first."));
                    player.m_213846_(
                            Component.m_237113_("§c[BIOS] Type 'status' to see remaining tasks."));
                } else {
                    // Progress and timer reset only on the first start. Repeating the command
                    // while the antivirus is active changes nothing.
                    if (!biosAntivirusActive) {
                        player.m_213846_(Component.m_237113_("§a§l[BIOS] ▶ EXECUTING C:\\BIOS\\antivirus.exe..."));
                        player.m_213846_(Component.m_237113_("§e[BIOS] AntiVirus Core purging started. Hold off Glitch Boss until 100%!"));
                        biosAntivirusActive = true;
                        biosAntivirusProgress = 0;
                        biosAntivirusTimer = 0;
                        biosChasePhase = 1; // Start Boss Phase
                        level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 1.0f);
                    } else {
                        player.m_213846_(Component.m_237113_("§a[BIOS] AntiVirus purging already in progress!"));
                    }
                }
            } else if (cmd.equals("dir") || cmd.equals("ls")) {
                player.m_213846_(Component.m_237113_("§a[BIOS] Directory listing:"));
                player.m_213846_(Component.m_237113_("§7  readme.txt"));
                player.m_213846_(Component.m_237113_("§7  error_log.txt"));
                player.m_213846_(Component.m_237113_("§7  creator_note.txt"));
            } else if (cmd.startsWith("read ")) {
                // cmd is already trimmed, so a bare "read" never reaches this branch and is
                // reported as an unknown command. The substring drops the 5 characters of "read ".
                String filename = cmd.substring(5).trim();
                if (filename.equals("readme.txt")) {
                    player.m_213846_(Component.m_237113_("§7─── readme.txt ───"));
                    player.m_213846_(Component.m_237113_("§f Whoever created this system is long gone."));
                    player.m_213846_(Component.m_237113_("§f Only corrupted data remains."));
                    player.m_213846_(Component.m_237113_("§f If you are reading this... you are the last hope."));
                } else if (filename.equals("error_log.txt")) {
                    player.m_213846_(Component.m_237113_("§7─── error_log.txt ───"));
                    // The file text includes the reading player's own name.
                    player.m_213846_(Component.m_237113_("§c CRITICAL: Entity '"
                            + player.m_7755_().getString() + "' flagged as VIRUS."));
                    player.m_213846_(Component.m_237113_("§c Deletion attempt: FAILED (Safe Mode intercepted)."));
                    player.m_213846_(Component.m_237113_("§c Status: Entity rerouted to BIOS recovery."));
                } else if (filename.equals("creator_note.txt")) {
                    player.m_213846_(Component.m_237113_("§7─── creator_note.txt ───"));
                    player.m_213846_(Component
                            .m_237113_("§d If you're reading this, Safe Mode worked."));
                    player.m_213846_(Component.m_237113_("§d Repair the system and reboot."));
                    player.m_213846_(Component.m_237113_("§d This is your last chance."));
                    player.m_213846_(Component.m_237113_("§d - The Creator"));
                } else {
                    player.m_213846_(Component.m_237113_("§c[BIOS] File not found: " + filename));
                }
            } else {
                player.m_213846_(Component.m_237113_("§c[BIOS] Unknown command: " + cmd));
                player.m_213846_(Component.m_237113_("§e[BIOS] Type 'help' for available commands."));
            }
            return; // Done processing BIOS command, don't process as dialog
        }

        // An empty reply means the message is ignored. Only the first matching branch below
        // applies, so a greeting that also asks "who" gets a greeting reply.
        String reply = "";

        // Basit selamlaşmalar
        if (message.contains("selam") || message.contains("slm") || message.contains("merhaba") ||
                message.contains("hi") || message.contains("hello") || message.contains("hey")) {

            String[] replies = { "Do not greet me.", "I am not here to talk with you.", "I am just watching." };
            reply = replies[player.m_217043_().m_188503_(replies.length)];

        }
        // Kim olduğun soruları
        else if (message.contains("kimsin") || message.contains("nesin") || message.contains("who") ||
                message.contains("what")) {

            String[] replies = { "I am the loneliness you deleted.", "I am your past.", "I am nothingness." };
            reply = replies[player.m_217043_().m_188503_(replies.length)];

        }
        // Gitme/Kalma emirleri (Çok sinir bozucu)
        else if (message.contains("git") || message.contains("defol") || message.contains("bırak") ||
                message.contains("yeter") || message.contains("leave") || message.contains("stop") ||
                message.contains("go")) {

            String[] replies = { "I am not going anywhere.", "I am here until you leave.", "You cannot escape." };
            reply = replies[player.m_217043_().m_188503_(replies.length)];

        }
        // Özür/Affet taleplerine oyuncunun suçluluk hissine basar.
        else if (message.contains("özür") || message.contains("affet") ||
                message.contains("sorry") || message.contains("forgive")) {

            String[] replies = { "Too late.", "Silence does not forgive.", "You should have thought of that." };
            reply = replies[player.m_217043_().m_188503_(replies.length)];

        }
        // Başka bir şey yazılırsa normalde cevap verme, izlemeye devam et.
        else if (message.contains("oyun") || message.contains("oynar mısın")
                || message.contains("play") || message.contains("game")) {
            reply = "This is not a game...";
        }

        // The reply is delayed by 30 ticks and sent only to this player, not broadcast to
        // everyone.
        if (!reply.isEmpty()) {
            final String finalReply = reply;
            // Wait 30 ticks (1.5 seconds) for a more unsettling delay and italic font
            player.m_20194_().m_6937_(new net.minecraft.server.TickTask(
                    player.m_20194_().m_129921_() + 30, () -> {
                        player.m_213846_(
                                Component.m_237113_("<Unknown> " + finalReply)
                                        .m_130944_(net.minecraft.ChatFormatting.DARK_GRAY,
                                                net.minecraft.ChatFormatting.ITALIC));
                    }));
        } // end if(!reply.isEmpty())
    } // end onServerChat

    /**
     * When a player takes damage, sometimes plays a sound behind them a moment later.
     */
    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Only server-side players are affected. Damage to any other entity is ignored.
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        // 30% chance, sound comes 40 ticks later from 3 blocks behind the player
        if (player.m_217043_().m_188501_() < 0.3f) {
            player.m_20194_()
                    .m_6937_(new net.minecraft.server.TickTask(player.m_20194_().m_129921_() + 40,
                            () -> {
                                // The level and position are read when the task runs, so the sound
                                // is placed relative to where the player stands 40 ticks after the
                                // hit.
                                Level level = player.m_9236_();
                                level.m_5594_(null,
                                        player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 3),
                                        SoundEvents.f_12323_, SoundSource.AMBIENT, 1.0f, 1.0f);
                            }));
        }
    }

    /**
     * Waking up - removes nearby bed watchers and briefly blinds the player if there were any.
     */
    @SubscribeEvent
    public void onPlayerWakeUp(net.minecraftforge.event.entity.player.PlayerWakeUpEvent event) {
        // Server side only, so the watchers are removed once and not mirrored on the client.
        if (event.getEntity().m_9236_().f_46443_)
            return;

        Player player = event.getEntity();
        java.util.List<com.alveza.theunseen.ShadowEntity> watchers = player.m_9236_()
                .m_45976_(
                        com.alveza.theunseen.ShadowEntity.class,
                        player.m_20191_().m_82400_(20.0));
        boolean sawWatcher = false;
        for (com.alveza.theunseen.ShadowEntity z : watchers) {
            // Only shadows tagged isBedWatcher are removed. Other ShadowEntity instances in range
            // stay.
            if (z.getPersistentData().m_128471_("isBedWatcher")) {
                z.m_146870_();
                sawWatcher = true;
            }
        }

        // The 60-tick effect and the sound happen once per wake-up, however many watchers were
        // removed, and only if at least one was removed.
        if (sawWatcher) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
            player.m_9236_().m_5594_(null,
                    player.m_20183_(),
                    SoundEvents.f_215762_,
                    SoundSource.AMBIENT, 1.0f, 1.0f);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // OTHER EVENTS
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Herd Spying Event - Makes nearby animals stare.
     */
    public static void triggerHerdSpook(Player player) {
        // Sets the countdown to 200. Calling again restarts it rather than adding to it.
        animalStareTicks = 200;
        player.m_9236_().m_5594_(null,
                player.m_20183_(), (SoundEvent) net.minecraft.sounds.SoundEvents.f_11689_.get(),
                SoundSource.AMBIENT, 3.0f, 0.5f);
        player.m_7292_(
                new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_216964_, 100, 0, false, false));
    }

    /**
     * Fake Multiplayer Event - Spoofs chat messages as if other players are here.
     */
    public static void triggerFakeChat(Player player) {
        // One roll selects one of three messages: below 0.33, below 0.66, or the remaining 0.34.
        float rand = player.m_217043_().m_188501_();
        if (rand < 0.33f) {
            player.m_213846_(Component.m_237113_("Unknown_Player left the game.")
                    .m_130940_(net.minecraft.ChatFormatting.YELLOW));
        } else if (rand < 0.66f) {
            player.m_213846_(Component.m_237113_(player.m_6302_() + " whispers to you: Look behind you.")
                    .m_130944_(net.minecraft.ChatFormatting.GRAY,
                            net.minecraft.ChatFormatting.ITALIC));
        } else {
            player.m_213846_(Component.m_237113_("Playing with you is so much fun.")
                    .m_130940_(net.minecraft.ChatFormatting.DARK_RED));
        }
    }

    /**
     * House Cloning Event - Pastes the house behind the player!
     */
    public static void triggerHouseClone(Player player) {
        // houseData must be at least 11 in every dimension. The index lookup sits outside the try,
        // so a smaller array throws out of this method.
        String[][][] data = MetaDataManager.DATA.houseData;
        if (data == null) {
            player.m_213846_(Component.m_237113_("Error: House data not found (You must sleep first).")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }

        // The offset is the vector's first and third components scaled by -20 and truncated, e.g.
        // 0.7 gives -14. The vertical offset is always 0.
        net.minecraft.core.BlockPos pastePos = player.m_20183_().m_7918_(
                (int) (player.m_20154_().f_82479_ * -20),
                0,
                (int) (player.m_20154_().f_82481_ * -20));

        Level level = player.m_9236_();
        for (int x = -5; x <= 5; x++) {
            for (int y = -3; y <= 7; y++) {
                for (int z = -5; z <= 5; z++) {
                    // The offsets x -5..5, y -3..7 and z -5..5 each map to indices 0..10, e.g. y =
                    // -3 gives index 0.
                    String tagStr = data[x + 5][y + 3][z + 5];
                    // Null cells are skipped, so whatever block already stands at that spot is
                    // left in place.
                    if (tagStr != null) {
                        // A tag that fails to parse or resolve skips only that one block, and the
                        // rest of the paste continues.
                        try {
                            net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.TagParser
                                    .m_129359_(tagStr);
                            net.minecraft.world.level.block.state.BlockState state = net.minecraft.nbt.NbtUtils
                                    .m_247651_(
                                            net.minecraft.core.registries.BuiltInRegistries.f_256975_
                                                    .m_255303_(),
                                            tag);
                            level.m_7731_(pastePos.m_7918_(x, y, z), state, 3);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        // The sound plays at the paste origin, not at the player.
        player.m_9236_().m_5594_(null,
                pastePos, net.minecraft.sounds.SoundEvents.f_11913_, SoundSource.AMBIENT , 0.5f,
                0.5f);
    }
}
