package com.alveza.theunseen;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * All puzzle and boss state in this class is static, so it is shared by every player and every
 * level in the running game rather than kept per player.
 */
public class SpookyEvents {
    // Positions of the Static Forest generators that have already been switched on
    public static final Set<BlockPos> activatedGenerators = new HashSet<>();

    // The Memory Dump Extractor Puzzle
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The rest of the handler runs only when this flag is false and the clicking entity is a
        // ServerPlayer.
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);

        // Check if they are in The Memory Dump
        if (player.m_9236_().m_46472_() == ModDimensions.MEMORY_DUMP_KEY) {
            
            // Check Alpha
            if (state.m_60713_(Blocks.f_50214_)) {
                player.m_150109_().m_36054_(new ItemStack(ModItems.ALPHA_FRAGMENT.get()));
                player.m_5661_(Component.m_237113_("§c[!] Alpha Fragment Acquired."), true);
                event.getLevel().m_46597_(pos, Blocks.f_50058_.m_49966_());
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1f, 1f);
                // Cancelling stops the default right-click handling for the block that was just
                // replaced.
                event.setCanceled(true);
            }
            
            // Check Beta
            else if (state.m_60713_(Blocks.f_50213_)) {
                player.m_150109_().m_36054_(new ItemStack(ModItems.BETA_FRAGMENT.get()));
                player.m_5661_(Component.m_237113_("§a[!] Beta Fragment Acquired."), true);
                event.getLevel().m_46597_(pos, Blocks.f_50058_.m_49966_());
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1f, 1f);
                event.setCanceled(true);
            }
            
            // Check Gamma
            else if (state.m_60713_(Blocks.f_50211_)) {
                player.m_150109_().m_36054_(new ItemStack(ModItems.GAMMA_FRAGMENT.get()));
                player.m_5661_(Component.m_237113_("§b[!] Gamma Fragment Acquired."), true);
                event.getLevel().m_46597_(pos, Blocks.f_50058_.m_49966_());
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1f, 1f);
                event.setCanceled(true);
            }
            
            // Check the Terminal
            else if (state.m_60713_(Blocks.f_50090_) || state.m_60713_(Blocks.f_50209_)) {
                // These flags only record whether a fragment is present, not how many, so one of
                // each is enough.
                boolean hasA = false, hasB = false, hasG = false;
                
                // Tally up what fragments they actually have
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) hasA = true;
                    if (stack.m_150930_(ModItems.BETA_FRAGMENT.get())) hasB = true;
                    if (stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) hasG = true;
                }

                if (hasA && hasB && hasG) {
                    // They have them! Consume one of each fragment
                    boolean removedA = false, removedB = false, removedG = false;
                    // The tally above proved each fragment exists, so each pass removes exactly
                    // one item of each kind from the first stack that holds it, leaving any extra
                    // fragments in place.
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        if (!removedA && stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) { stack.m_41774_(1); removedA = true; }
                        if (!removedB && stack.m_150930_(ModItems.BETA_FRAGMENT.get())) { stack.m_41774_(1); removedB = true; }
                        if (!removedG && stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) { stack.m_41774_(1); removedG = true; }
                    }

                    // Teleport to The Static Forest at Y=100
                    ServerLevel forest = player.f_8924_.m_129880_(ModDimensions.STATIC_FOREST_KEY);
                    // The fragments are consumed before this check, so if the level is missing
                    // they are gone and no teleport or maze generation happens.
                    if (forest != null) {
                        player.m_8999_(forest, 0.5, 100.0, 0.5, 0, 0);
                        // The maze is built again at the same origin every time this terminal
                        // succeeds.
                        StaticForestGenerator.generateMaze(forest, new BlockPos(0, 100, 0));
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12287_, SoundSource.MASTER, 0.8f, 0.5f);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("§eThe Mainframe Core is offline. Requires Alpha, Beta, and Gamma Fragments to boot."), true);
                    player.m_9236_().m_5594_(null, pos, SoundEvents.f_12055_, SoundSource.BLOCKS, 1f, 0.5f);
                }
                event.setCanceled(true);
            }
        }

        // This check runs in every dimension and does not return, so the dimension checks after it
        // still run for the same click.
        if (state.m_60713_(ModBlocks.MAINFRAME_TERMINAL.get())) {
            ItemStack held = player.m_21205_();
            if (held.m_150930_(ModItems.SYSTEM_DELETION_CARD.get())) {
                // A value of 1 is stored under BossCutsceneTicks in the player's persistent data,
                // then one card is taken from the held stack.
                player.getPersistentData().m_128405_("BossCutsceneTicks", 1);
                held.m_41774_(1);
                event.setCanceled(true);
            }
        }
        if (player.m_9236_().m_46472_() == ModDimensions.THE_LAB_KEY) {
            
            // 1. Cell Door Unlock Terminal
            if (state.m_60713_(ModBlocks.BROKEN_MONITOR.get()) && pos.m_123343_() < 5) {
                BlockPos doorPos = new BlockPos(0, 51, 4);
                
                // Check if door is still closed. If so, open it!
                if (player.m_9236_().m_8055_(doorPos).m_60713_(ModBlocks.LAB_WALL.get())) {
                    player.m_9236_().m_46597_(doorPos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    // Both doorPos and its m_7494_ position are cleared so the opening is two
                    // blocks tall.
                    player.m_9236_().m_46597_(doorPos.m_7494_(), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12056_, net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
                    
                    // Chat Message
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4[SYSTEM] Cell door unlocked. Security override active."), false);
                } else {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§7The terminal is dead. The screen is completely shattered."), true);
                }
                // Cancelling and returning here stops the remaining Lab and Static Forest checks
                // for this click.
                event.setCanceled(true);
                return;
            }
            
            // 2. Mainframe Decryption Terminal (The Finale Setup)
            // Z=30 to Z=40 is the PC row
            if (state.m_60713_(ModBlocks.PRISON_COMPUTER.get()) && pos.m_123343_() >= 30 && pos.m_123343_() <= 40) {
                
                // Did they find ALL THREE fragments from The Memory Dump?
                boolean hasA = false, hasB = false, hasG = false;
                
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) hasA = true;
                    if (stack.m_150930_(ModItems.BETA_FRAGMENT.get())) hasB = true;
                    if (stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) hasG = true;
                }

                if (hasA && hasB && hasG) {
                    // Consume the items and unlock the server room!
                    boolean removedA = false, removedB = false, removedG = false;
                    // This is the same one-of-each consumption as at the Memory Dump terminal, so
                    // a fragment set is used up by whichever terminal is used first.
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        if (!removedA && stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) { stack.m_41774_(1); removedA = true; }
                        if (!removedB && stack.m_150930_(ModItems.BETA_FRAGMENT.get())) { stack.m_41774_(1); removedB = true; }
                        if (!removedG && stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) { stack.m_41774_(1); removedG = true; }
                    }

                    // Play Boot Sequence
                    player.m_9236_().m_5594_(null, pos, SoundEvents.f_12490_.get(), SoundSource.BLOCKS, 1f, 1f);
                    
                    // Open the Server Room Door! (Clear the 3-wide doorway to air)
                    for (int x = -1; x <= 1; x++) {
                        // Four rows (Y 50 to 53) by three columns at Z 65 gives 12 blocks set to
                        // the same state.
                        for (int y = 50; y <= 53; y++) {
                            player.m_9236_().m_46597_(new BlockPos(x, y, 65), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                        }
                    }
                    player.m_9236_().m_5594_(null, new BlockPos(0, 50, 65), net.minecraft.sounds.SoundEvents.f_12056_, net.minecraft.sounds.SoundSource.BLOCKS, 2f, 0.5f);
                    
                    player.m_5661_(Component.m_237113_("§4[SYSTEM] Mainframe decryption complete. Server Core access granted."), false);
                    
                } else {
                    // Missing data
                    player.m_5661_(Component.m_237113_("§c[SYSTEM] Decryption error. Missing Alpha, Beta, and Gamma data fragments."), true);
                    player.m_9236_().m_5594_(null, pos, SoundEvents.f_12214_.get(), SoundSource.BLOCKS, 1f, 0.5f);
                }
                event.setCanceled(true);
                return;
            }

            // 3. Server Room Format Button (The Trap)
            if (state.m_60713_(ModBlocks.CONTROL_PANEL.get()) && pos.m_123343_() >= 80) {
                int formatTimer = player.getPersistentData().m_128451_("FormatSequenceTicks");
                // The sequence starts only while the stored value is zero or below, so pressing
                // again while it runs does not restart it.
                if (formatTimer <= 0) {
                    player.getPersistentData().m_128405_("FormatSequenceTicks", 1);
                    player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.BLOCKS, 2f, 0.5f);
                    player.m_5661_(Component.m_237113_("§4§l[CRITICAL] FORMAT SEQUENCE INITIATED."), false);
                }
                event.setCanceled(true);
                return;
            }

        }
        // --- THE STATIC FOREST: Generators and Quarantine Portal ---
        if (player.m_9236_().m_46472_() == ModDimensions.STATIC_FOREST_KEY) {
            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50164_)) {
                int px = pos.m_123341_(); int pz = pos.m_123343_();
                // Each generator is found by X and Z alone; the clicked block's Y is not checked.
                boolean isGen1 = (px == 36 && pz == -1); boolean isGen2 = (px == -36 && pz == -1);
                boolean isGen3 = (px == 0 && pz == -37); boolean isGen4 = (px == 36 && pz == 35);

                if (isGen1 || isGen2 || isGen3 || isGen4) {
                    // A set entry can only ever be added, so re-clicking a running generator
                    // changes nothing and the count cannot climb past the number of distinct
                    // positions stored.
                    if (!activatedGenerators.contains(pos)) {
                        activatedGenerators.add(pos);
                        int count = activatedGenerators.size();
                        // The percent sign comes before the number and each generator is worth 25,
                        // so the second activation shows "%50" and the fourth "%100".
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§c[SYSTEM] Generator Active. Facility Power: %" + (count * 25)), true);
                        player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);

                        // All four generators on: open the quarantine vault
                        if (count >= 4) {
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4[SYSTEM DIRECTIVE] FULL POWER ACHIEVED. QUARANTINE VAULT OPENING!"), false);
                            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.MASTER, 1f, 0.5f);
                            Level level = player.m_9236_();
                            // The vault opening is three wide (X -1 to 1) and five tall (Y 100 to
                            // 104) at Z 44, so 15 blocks are cleared.
                            for (int x = -1; x <= 1; x++) for (int y = 0; y < 5; y++) level.m_46597_(new BlockPos(x, 100 + y, 44), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                        }
                    }
                }
            }

            // Quarantine Portal Key Check
            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50080_)) {
                // The key is the first slot whose stack is Items.f_42109_, passes m_41788_, and
                // has m_41786_ text containing "System Override Key"; only one item is taken from
                // that slot.
                boolean hasKey = false; int keySlot = -1;
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_150930_(Items.f_42109_) && stack.m_41788_() && stack.m_41786_().getString().contains("System Override Key")) {
                        hasKey = true; keySlot = i; break;
                    }
                }
                if (hasKey) {
                    // The key is taken before the target level is looked up, so it is spent even
                    // when that level is missing.
                    player.m_150109_().m_8020_(keySlot).m_41774_(1);
                    ServerLevel bottom = player.f_8924_.m_129880_(ModDimensions.THE_BOTTOM_KEY);
                    if (bottom != null) {
                        player.m_8999_(bottom, 0.5, 100, 0.5, 0, 0);
                        TheBottomGenerator.generateMaze(bottom, new BlockPos(0, 100, 0));
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12055_, SoundSource.MASTER, 1f, 0.5f);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("§cThe portal gate is sealed. A System Override Key is required."), true);
                    player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12055_, SoundSource.BLOCKS, 1f, 0.5f);
                }
                event.setCanceled(true);
                return;
            }
        }

    }
    @SubscribeEvent
    public void onServerPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The flag is removed before any generation, so the recovery sequence runs only once
            // per flag set.
            if (player.getPersistentData().m_128471_("PendingBiosRecovery")) {
                player.getPersistentData().m_128473_("PendingBiosRecovery");
                
                // Build the room on the server
                ServerLevel twd = player.f_8924_.m_129880_(ModDimensions.RECOVERY_SECTOR_KEY);
                if (twd != null) {
                    generateBiosRoom(twd);
                    player.m_8999_(twd, 100.5, 52.0, 100.5, 0, 0);
                    // These static values reset the BIOS sequence for everyone; the boot timer
                    // starts at 100.
                    SpookyEvents.biosBootActive = true;
                    SpookyEvents.biosBootTimer = 100;
                    SpookyEvents.biosDrivesDestroyed = 0;
                    SpookyEvents.biosDefragDone = false;
                    // Open the deletion screen on the client
                    Minecraft.m_91087_().m_6937_(() -> {
                        Minecraft.m_91087_().m_91152_(new DeletionScreen());
                    });
                    
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.MASTER, 2f, 1f);
                }
            }
        }
    }

    /**
     * These fields are global timers and flags read and written outside this handler.
     */
    public static double deletionZ = 10.0;
    public static int deletionDelayTimer = 0;
    public static boolean sourceTreeCorrupted = false;
    public static int sourceEventTimer = 0;
    public static GlitchBossEntity sourceBoss = null;
    public static boolean biosBootActive = false;
    public static int biosBootTimer = 0;
    public static boolean biosRebootActive = false;
    public static int biosRebootTimer = 0;
    public static int biosDrivesDestroyed = 0;
    public static boolean biosDefragDone = false;
    public static boolean biosInRoom = false;
    public static boolean biosAntivirusActive = false;
    public static int biosAntivirusProgress = 0;
    public static int biosAntivirusTimer = 0;
    public static int biosChasePhase = 0;
    public static boolean sourceBossVictoryActive = false;
    public static int sourceBossVictoryTimer = 0;
}
