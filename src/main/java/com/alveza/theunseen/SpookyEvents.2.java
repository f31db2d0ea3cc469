package com.alveza.theunseen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Tick handler behind the scripted scares. The collections below are static, so all players and
 * all dimensions share them. Nothing in this class removes a cell key, so a cell is built at most
 * once while these sets live.
 */
public class SpookyEvents {

    /**
     * Static. It is counted down once per player tick below, so every online player shortens the
     * stare.
     */
    private static int animalStareTicks = 0;

    /**
     * Instance counter, raised once for each player tick handled, not once per game tick. It is
     * reset to 0 at the end of the method once it reaches 100, so the modulo tests in between only
     * ever see values 1 to 100.
     */
    private int tickCounter = 0;

    // Durum Takip Listeleri
    public static final List<BlockPos> glitchedStructures = new ArrayList<>();
    /**
     * Keys are the bare "cx_cz" of 20-block cells. Only the wood maze uses this set.
     */
    public static final Set<String> generatedSilentSuburbiaCells = new HashSet<>();
    /**
     * Several dimensions share this set. The memory dump, forest, bottom and wheat keys carry the
     * prefixes "mem_", "forest_", "bottom_" and "wheat_", and the redstone maze uses bare "cx_cz",
     * so keys from different dimensions never collide.
     */
    public static final Set<String> generatedYellowBackroomsCells = new HashSet<>();

    /**
     * Order matters here. The lab format sequence and the boss cutscene run first, then corruption
     * and world events, then per-dimension generation. The counter reset comes last, so every
     * check above sees the same counter value in one call.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Sadece SERVER tarafında ve Player objesi üzerinde çalışır
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        Player player = event.player;

        // 1. THE LAB (FORMATLAMA) MEKANİĞİ TICK'İ
        if (player.m_9236_().m_46472_().equals(ModDimensions.THE_LAB_KEY)) {
            // Formatlama işlemi devam ediyor mu? (0'dan büyükse timer çalışıyordur)
            int sequence = player.getPersistentData().m_128451_("FormatSequenceTicks");
            // The sequence runs only while the stored value is positive. It is raised and written
            // back before any check reads it, so the checks below see this tick's value.
            if (sequence > 0) {
                player.getPersistentData().m_128405_("FormatSequenceTicks", ++sequence);


                // Fires once, on the tick the counter reaches 2. The boss is offset 5 blocks along
                // world +Z from the player, whatever way the player faces.
                if (sequence == 2) {
                    GlitchBossEntity boss = ModEntities.GLITCH_BOSS.get().m_20615_(player.m_9236_());
                    if (boss != null) {
                        // Oyuncunun 5 blok ilerisine koy
                        boss.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 5);
                        boss.m_6710_(player); // Oyuncuya saldır
                        player.m_9236_().m_7967_(boss);
                        player.m_5661_(Component.m_237113_("§c[SYSTEM] WARNING: Security mainframe corrupted. System defender deployed."), false);
                    }
                }

                // On counter values that are multiples of 20, the progress line goes to the action
                // bar and two sounds play.
                if (sequence % 20 == 0) {
                    // Integer progress over the 600-tick run, capped at 100. At sequence 300 it
                    // shows 300 * 100 / 600 = 50%. At 20 it shows 2000 / 600 = 3%, because the
                    // division rounds down.
                    int percent = sequence * 100 / 600;
                    if (percent > 100) percent = 100;
                    player.m_5661_(Component.m_237113_("§4[SYSTEM] Formatting simulation... " + percent + "% completed."), true);


                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12214_.get(), SoundSource.BLOCKS, 1.5f, 0.5f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 1.2f, 0.4f);
                }

                // The burst is pinned to x = 0.5 and placed 10 blocks past the player on z, so it
                // follows the player only along z.
                if (sequence % 10 == 0) {
                    ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123813_, 0.5, player.m_20186_() + 2, player.m_20189_() + 10, 5, 1.0, 1.0, 1.0, 0.1);
                }

                // --- BİTİŞ ---
                if (sequence >= 600) { // 30 saniye sonra
                    // Resetting to 0 ends the sequence. Without it the >= 600 branch would run
                    // again on the next tick.
                    player.getPersistentData().m_128405_("FormatSequenceTicks", 0);

                    // Removes every GlitchBossEntity in the level, including the short-lived
                    // corridor ghosts, not just the boss spawned at tick 2.
                    for (Entity e : ((ServerLevel) player.m_9236_()).m_8583_()) {
                        if (e instanceof GlitchBossEntity) e.m_146870_();
                    }

                    MetaDataManager.DATA.needsLabAwakening = false;
                    MetaDataManager.save();

                    // Fixed lab coordinates. The block at (0, 51, 75) is replaced, and the two
                    // blocks above it at y 52 and 53 get the same state.
                    BlockPos corePos = new BlockPos(0, 51, 75);
                    player.m_9236_().m_46597_(corePos, Blocks.f_50257_.m_49966_());
                    player.m_9236_().m_46597_(corePos.m_7494_(), Blocks.f_50016_.m_49966_());
                    player.m_9236_().m_46597_(corePos.m_6630_(2), Blocks.f_50016_.m_49966_());

                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.MASTER, 2.0f, 1.0f);
                    player.m_5661_(Component.m_237113_("§a§l[SYSTEM] FORMAT COMPLETE. CHANNELS RESET. ENTER PORTAL TO ESCAPE."), false);
                }
            }

            // --- HAYALET BOSS OLAYI (Timer Kısmı) ---
            int ghostTimer = player.getPersistentData().m_128451_("LabGhostTimer");
            // Counts down once per player tick. At zero it is rearmed to 250 plus a random extra
            // drawn with bound 200, whether or not a ghost actually spawns this time.
            if (ghostTimer <= 0) {
                player.getPersistentData().m_128405_("LabGhostTimer", 250 + player.m_217043_().m_188503_(200));

                // Ghosts appear only while the player stands in the strip |x| <= 2, z 5 to 60. The
                // point is 8 blocks along the look, x and z only, and is dropped unless it also
                // falls within z 5 to 65. Example: at z 58 looking straight along +Z, the point is
                // z 66, so nothing spawns. Looking up or down shortens the horizontal reach.
                if (player.m_20189_() >= 5 && player.m_20189_() <= 60 && Math.abs(player.m_20185_()) <= 2) {
                    Vec3 look = player.m_20154_();
                    double gx = player.m_20185_() + look.f_82479_ * 8.0;
                    double gz = player.m_20189_() + look.f_82481_ * 8.0;

                    if (gz >= 5 && gz <= 65) {
                        GlitchBossEntity ghost = ModEntities.GLITCH_BOSS.get().m_20615_(player.m_9236_());
                        if (ghost != null) {
                            ghost.m_6034_(gx, player.m_20186_(), gz);
                            // The tag and life value let the expiry loop below tell this ghost
                            // apart from the format-sequence boss.
                            ghost.getPersistentData().m_128379_("isGhostLabBoss", true);
                            ghost.getPersistentData().m_128405_("ghostLife", 35);
                            ghost.m_6710_(null);
                            ghost.m_21557_(true);
                            player.m_9236_().m_7967_(ghost);
                            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 0.8f, 0.5f);
                        }
                    }
                }
            } else {
                player.getPersistentData().m_128405_("LabGhostTimer", ghostTimer - 1);
            }

            // --- HAYALET ÖMRÜ BİTİRME ---
            for (Entity e : ((ServerLevel) player.m_9236_()).m_8583_()) {
                // Runs every tick in the lab for each player there. A ghost lasts up to 35
                // countdowns, and vanishes early with particles once it is within 3 blocks of the
                // player (squared distance below 9).
                if (e instanceof GlitchBossEntity boss && boss.getPersistentData().m_128471_("isGhostLabBoss")) {
                    int life = boss.getPersistentData().m_128451_("ghostLife");
                    if (life <= 0 || boss.m_20280_(player) < 9.0) {
                        ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123789_, boss.m_20185_(), boss.m_20186_() + 1, boss.m_20189_(), 20, 0.5, 1.0, 0.5, 0.05);
                        boss.m_146870_();
                    } else {
                        boss.getPersistentData().m_128405_("ghostLife", life - 1);
                    }
                }
            }
        }

        // 1. BOSS SAVAŞI SAHNESİ (Cutscene)
        int ticks = player.getPersistentData().m_128451_("BossCutsceneTicks");
        // The cutscene runs while the stored count is positive. The new value is always written
        // back at the end of this block, including the 0 set on the last step.
        if (ticks > 0) {
            ticks++;
            // Tick 2 applies two 200-tick effects (10 seconds at 20 ticks per second), which last
            // until the 200-tick end. Title lines follow at ticks 40, 100 and 160, 60 ticks apart.
            if (ticks == 2) {
                // Oyuncuyu kör et ve dondur
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 255, false, false));
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12556_, SoundSource.MASTER, 1.0f, 0.5f);

                // Boss'u çağır
                GlitchBossEntity boss = ModEntities.GLITCH_BOSS.get().m_20615_(player.m_9236_());
                if (boss != null) {
                    // Oyuncunun 2 blok önüne koy
                    Vec3 look = player.m_20154_();
                    boss.m_6034_(player.m_20185_() + look.f_82479_ * 2.0, player.m_20186_(), player.m_20189_() + look.f_82481_ * 2.0);
                    boss.m_6710_(player); // Saldırı moduna geç
                    player.m_9236_().m_7967_(boss);
                }
            }
            else if (ticks == 40) ((ServerPlayer) (Object) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§4DELETE MY SYSTEM?").m_130948_(Style.f_131099_.m_131136_(true))));
            else if (ticks == 100) ((ServerPlayer) (Object) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§4YOU CAN'T ESCAPE.").m_130948_(Style.f_131099_.m_131136_(true))));
            else if (ticks == 160) ((ServerPlayer) (Object) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§4NOW PLAY MY GAME.").m_130948_(Style.f_131099_.m_131136_(true))));
            else if (ticks >= 200) {
                // The count is reset before the teleport and is stored even when the prison level
                // is missing. The cutscene always ends here and never retries.
                ticks = 0;
                ServerLevel prison = player.m_20194_().m_129880_(ModDimensions.THE_PRISON_KEY);
                if (prison != null && (Object)player instanceof ServerPlayer sPlayer) {
                    sPlayer.m_8999_(prison, 0.5, 100, 0.5, 0, 0);
                    // The prison is written around (0, 100, 0), next to the landing point (0.5,
                    // 100, 0.5). An empty title then replaces the last line.
                    PrisonGenerator.generatePrison(prison, new BlockPos(0, 100, 0));
                    ((ServerPlayer) (Object) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("")));
                }
            }
            player.getPersistentData().m_128405_("BossCutsceneTicks", ticks);
        }

        this.tickCounter++;

        // --- DÜNYA BOZULMASI (TRANSFORMASYON) ---
        if (tickCounter % 5 == 0) {
            // Runs on counter values 5, 10, ... up to 100.
            applyWorldCorruption(player, MetaDataManager.DATA.loreStage);
        }

        // --- EŞYA ADI BOZULMASI (saniyede bir) ---
        if (tickCounter % 20 == 0) {
            // Set when any stack still carries the timer. A new corruption starts only when none
            // does, so at most one stack in this inventory is corrupted at a time.
            boolean hasCorrupted = false;

            // Çantayı tara
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128441_("CorruptedNameTime")) {
                    hasCorrupted = true;
                    int time = stack.m_41783_().m_128451_("CorruptedNameTime");

                    // Each pass removes 20 from the stored timer. The 140 set below goes 120, 100,
                    // ... and the name is restored on the seventh pass.
                    if ((time -= 20) <= 0) { // Süre bitti, orijinal adı geri yükle
                        CompoundTag display = stack.m_41737_("display");
                        if (display != null && display.m_128471_("OriginalNameStored")) {
                            String savedName = display.m_128461_("OriginalNameJson");
                            // A saved value starting with "{" is put back as JSON. Anything else
                            // is wrapped as a plain literal first, so the Name field always
                            // receives serialized component text.
                            if (savedName.startsWith("{")) {
                                display.m_128359_("Name", savedName);
                            } else {
                                display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(savedName)));
                            }
                            display.m_128473_("OriginalNameJson");
                            display.m_128473_("OriginalNameStored");
                        }
                        stack.m_41783_().m_128473_("CorruptedNameTime");
                        // Drops the tag when the timer was its only content, so the stack is not
                        // left holding an empty tag.
                        if (stack.m_41783_().m_128456_()) stack.m_41751_(null);

                    } else {
                        // Bozulma devam ediyor.
                        stack.m_41783_().m_128405_("CorruptedNameTime", time);
                        CompoundTag display = stack.m_41737_("display");

                        if (display != null) {
                            // Ad glitch'e devam etsin
                            String blindedText = "§4§k" + generateObfuscatedString(player.m_217043_(), 4) + " §r§cBENI SILDI §4§k" + generateObfuscatedString(player.m_217043_(), 4);
                            // The scrambled parts are rebuilt on every pass, so the name keeps
                            // changing until the timer runs out.
                            display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(blindedText)));
                        }
                    }
                }
            }

            // Yeni bozulma başlat
            if (!hasCorrupted && MetaDataManager.DATA.loreStage >= 2 && player.m_217043_().m_188501_() < 0.05f) {

                // Only non-empty slots qualify. With an empty inventory nothing is changed and no
                // sound plays.
                List<Integer> validSlots = new ArrayList<>();
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (!player.m_150109_().m_8020_(i).m_41619_()) validSlots.add(i);
                }

                if (!validSlots.isEmpty()) {
                    int targetSlot = validSlots.get(player.m_217043_().m_188503_(validSlots.size()));
                    ItemStack target = player.m_150109_().m_8020_(targetSlot);

                    CompoundTag display = target.m_41698_("display"); // Boş display varsa da oluşturur
                    // The original name is saved only once. A stack that already has
                    // OriginalNameStored keeps its first saved name, so a later corruption cannot
                    // save the glitched name as the original.
                    if (!display.m_128441_("OriginalNameStored")) {
                        // With no custom Name, the current display name is serialized so the
                        // restore step has JSON to put back.
                        String nameJson = display.m_128441_("Name") ? display.m_128461_("Name") : Component.Serializer.m_130703_(target.m_41786_());
                        display.m_128359_("OriginalNameJson", nameJson);
                        display.m_128379_("OriginalNameStored", true);
                    }

                    // Yeni adı glitch yapıyoruz
                    String blindedText = "§4§k" + generateObfuscatedString(player.m_217043_(), 4) + " §r§cBENI SILDI §4§k" + generateObfuscatedString(player.m_217043_(), 4);
                    // The 140 timer set next lives in the stack's own tag, so it moves with the
                    // item between slots.
                    display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(blindedText)));

                    // 7 saniyelik bozulma başlasın
                    target.m_41784_().m_128405_("CorruptedNameTime", 140);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12018_, SoundSource.AMBIENT, 0.5f, 0.5f);
                }
            }
        }

        // --- OVERWORLD OLAYLARI (Lore 1 ve üstü) ---
        if (MetaDataManager.DATA.loreStage >= 1 && player.m_9236_().m_46472_() == net.minecraft.world.level.Level.f_46428_) {

            // --- 1. ARKADAN FISILTI (Backward Sound) ---
            if (tickCounter % 40 == 0) {
                if (player.m_20142_() || player.m_20184_().m_82556_() > 0.01) { // Oyuncu hareket ediyorsa
                    if (player.m_217043_().m_188501_() < 0.05f) { // %5 ihtimalle arkadan ses gelsin
                        BlockPos backPos = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 2);
                        player.m_9236_().m_5594_(null, backPos, SoundEvents.f_12450_, SoundSource.AMBIENT, 0.8f, 0.6f);
                    }
                }
            }

            // --- DERİNDE RASTGELE SES ---
            if (tickCounter % 100 == 0 && player.m_20186_() < 50.0 && player.m_217043_().m_188501_() < 0.1f) {
                // Each axis gets its own random offset, so the sound lands somewhere in a small
                // cube around the player rather than on a line.
                BlockPos soundPos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(10) - 5, player.m_217043_().m_188503_(10) - 5, player.m_217043_().m_188503_(10) - 5);
                player.m_9236_().m_5594_(null, soundPos, SoundEvents.f_12446_, SoundSource.AMBIENT, 1.0f, 0.5f);
            }

            // --- 2. YAKINDAKİ MEŞALELERİ KIR ---
            if (tickCounter % 200 == 0 && player.m_217043_().m_188501_() < 0.15f) {
                BlockPos center = player.m_20183_();
                // Scans a 21 x 11 x 21 box, 4,851 block lookups, within a single call.
                for (int x = -10; x <= 10; x++) {
                    for (int y = -5; y <= 5; y++) {
                        for (int z = -10; z <= 10; z++) {
                            BlockPos p = center.m_7918_(x, y, z);
                            BlockState state = player.m_9236_().m_8055_(p);

                            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50081_) ||
                                    state.m_60713_(net.minecraft.world.level.block.Blocks.f_50082_)) {

                                player.m_9236_().m_46961_(p, true);
                                player.m_9236_().m_5594_(null, p, SoundEvents.f_11937_, SoundSource.AMBIENT, 1.0f, 1.0f);
                                break; // İç döngüden çık
                            }
                        }
                    }
                }
            }

            if (tickCounter % 300 == 0) {
                if (player.m_217043_().m_188501_() < 0.35f) { // %35 İhtimal
                    triggerHerdSpook(player);
                }
            }

            if (tickCounter % 2000 == 0 && MetaDataManager.DATA.loreStage >= 2) {
                if (player.m_217043_().m_188501_() < 0.3f) { // Nadir bir olay

                    // No more than 3 structures are tracked at once. The target is about 25 blocks
                    // along the look plus jitter, then moved to the top surface from the
                    // WORLD_SURFACE heightmap. The (int) casts truncate toward zero, so -3.7
                    // becomes -3.
                    if (glitchedStructures.size() < 3 && player.m_9236_() instanceof ServerLevel sl) {
                        Vec3 look = player.m_20154_();
                        BlockPos spawnPos = player.m_20183_().m_7918_((int)(look.f_82479_ * 25) + player.m_217043_().m_188503_(10) - 5, 0, (int)(look.f_82481_ * 25) + player.m_217043_().m_188503_(10) - 5);

                        spawnPos = sl.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, spawnPos);
                        spawnGlitchedStructure(sl, spawnPos);
                    }
                }
            }

            // --- AĞAÇ/TAŞ ARKASINDAN BAKAN PEEKER ---
            if (tickCounter % 800 == 0 && MetaDataManager.DATA.loreStage >= 2) {
                if (player.m_217043_().m_188501_() < 0.40f) {

                    Vec3 look = player.m_20154_();

                    // The x and z offsets each draw their own distance multiplier, so the point
                    // need not lie exactly on the look line.
                    BlockPos p = player.m_20183_().m_7918_(
                            (int)(look.f_82479_ * (18 + player.m_217043_().m_188503_(7))) + player.m_217043_().m_188503_(10) - 5,
                            player.m_217043_().m_188503_(6) - 3,
                            (int)(look.f_82481_ * (18 + player.m_217043_().m_188503_(7))) + player.m_217043_().m_188503_(10) - 5
                    );

                    BlockState state = player.m_9236_().m_8055_(p);
                    // The peeker stands in the first horizontal neighbour of the hit block that is
                    // airPos, so it appears beside the tree or block. The loop stops after the
                    // first spawn, and if creation returns null the next side is tried.
                    if (state.m_204336_(BlockTags.f_13106_) || state.m_60713_(Blocks.f_50069_)) {
                        for (Direction dir : Direction.Plane.HORIZONTAL) {
                            BlockPos airPos = p.m_121945_(dir);
                            if (player.m_9236_().m_8055_(airPos).m_60795_()) {

                                ShadowEntity peeker = ModEntities.SHADOW.get().m_20615_(player.m_9236_());
                                if (peeker != null) {
                                    peeker.m_6034_(airPos.m_123341_() + 0.5, airPos.m_123342_(), airPos.m_123343_() + 0.5);

                                    peeker.m_20225_(true);
                                    peeker.m_21557_(true);
                                    peeker.getPersistentData().m_128379_("isPeeker", true);
                                    peeker.getPersistentData().m_128379_("isGhost", true);

                                    double dx = player.m_20185_() - peeker.m_20185_();
                                    double dz = player.m_20189_() - peeker.m_20189_();
                                    // Yaw that faces the player, the same formula the doppelganger
                                    // and animal code use below. Example: with the player 1 block
                                    // due +Z (dx 0, dz 1), atan2 gives 90 degrees, so the yaw is
                                    // 0.
                                    float targetYaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;

                                    peeker.m_146922_(targetYaw);
                                    peeker.m_5618_(targetYaw);
                                    peeker.m_5616_(targetYaw);

                                    player.m_9236_().m_7967_(peeker);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every tagged peeker within 30 blocks of the player is handled each tick, in any
        // dimension.
        List<ShadowEntity> peekers = player.m_9236_().m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(30.0));

        for (ShadowEntity peeker : peekers) {
            if (peeker.getPersistentData().m_128471_("isPeeker")) {

                int timer = peeker.getPersistentData().m_128451_("peekTimer");
                // Once spotted, the peeker slides sideways at 0.15 blocks per tick. (-dz, 0, dx)
                // is the to-player vector turned 90 degrees in the horizontal plane. With
                // peekTimer 15 it moves 14 times, about 2.1 blocks, and is removed when the count
                // hits 0.
                if (timer > 0) {
                    timer--;
                    peeker.getPersistentData().m_128405_("peekTimer", timer);

                    if (timer == 0) {
                        peeker.m_146870_();
                    } else {
                        double dx = player.m_20185_() - peeker.m_20185_();
                        double dz = player.m_20189_() - peeker.m_20189_();
                        Vec3 slideDir = new Vec3(-dz, 0, dx).m_82541_();
                        double speed = 0.15;
                        peeker.m_6034_(peeker.m_20185_() + slideDir.f_82479_ * speed, peeker.m_20186_(), peeker.m_20189_() + slideDir.f_82481_ * speed);
                    }
                }
                else {
                    // Spotting test: the dot product of two unit vectors is the cosine of the
                    // angle between them. The 0.992 threshold means the body centre must be within
                    // about 7 degrees of the line of sight.
                    Vec3 eyeVec = player.m_20299_(1.0F);
                    // Hayaletin gövdesinin ortasına odaklanalım
                    Vec3 entityTarget = peeker.m_20182_().m_82520_(0, peeker.m_20206_() / 2.0, 0);
                    Vec3 lookToEntity = entityTarget.m_82546_(eyeVec).m_82541_();
                    Vec3 playerLook = player.m_20154_();

                    double dotProduct = playerLook.m_82526_(lookToEntity);

                    if (dotProduct > 0.992) {
                        // A positive timer switches the peeker to the slide branch from the next
                        // tick on, so the two sounds play once per sighting.
                        peeker.getPersistentData().m_128405_("peekTimer", 15);

                        player.m_9236_().m_5594_(null, peeker.m_20183_(), SoundEvents.f_271319_, SoundSource.HOSTILE, 1.0f, 0.5f);
                        player.m_9236_().m_5594_(null, peeker.m_20183_(), SoundEvents.f_11993_, SoundSource.HOSTILE, 1.0f, 0.5f);
                    }
                }
            }
        }

        // Runs on counter values 5 to 100 in steps of 5. Each structure is removed from the shared
        // list before it is torn down, so the collapse happens once even when several players come
        // near.
        if (tickCounter % 5 == 0 && !glitchedStructures.isEmpty() && player.m_9236_() instanceof ServerLevel sl) {
            // Iterator ile dönerken güvenle siliyoruz
            Iterator<BlockPos> it = glitchedStructures.iterator();
            while(it.hasNext()) {
                BlockPos center = it.next();
                // Oyuncu 12 blok mesafeye yaklaşırsa yıkımı başlat
                if (player.m_20183_().m_123314_(center, 12)) {
                    it.remove(); // Listeden çıkar ki tekrar yıkılmasın

                    // Only the two listed block types are cleared, inside the 5 x 4 x 5 box from
                    // the centre upward. Any other block in that box stays.
                    for (int x = -2; x <= 2; x++) for (int y = 0; y <= 3; y++) for (int z = -2; z <= 2; z++) {
                        BlockPos p = center.m_7918_(x, y, z);
                        if (sl.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50652_) ||
                                sl.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50705_)) {
                            sl.m_46597_(p, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                            sl.m_8767_(ParticleTypes.f_123762_, p.m_123341_()+0.5, p.m_123342_()+0.5, p.m_123343_()+0.5, 5, 0.2, 0.2, 0.2, 0.01);
                        }
                    }
                    sl.m_5594_(null, center, SoundEvents.f_11738_, SoundSource.AMBIENT, 2.0f, 0.5f);
                    sl.m_5594_(null, center, SoundEvents.f_12018_, SoundSource.AMBIENT, 2.0f, 0.5f);

                    // The chest is placed only if the centre block is empty after the clearing,
                    // and the book goes into slot 0. If the centre is still occupied, no chest or
                    // book appears.
                    if (sl.m_8055_(center).m_60795_()) {
                        sl.m_46597_(center, net.minecraft.world.level.block.Blocks.f_50087_.m_49966_());
                        BlockEntity be = sl.m_7702_(center);
                        if (be instanceof ChestBlockEntity chest) {
                            ItemStack book = new ItemStack(net.minecraft.world.item.Items.f_42615_);
                            CompoundTag nbt = book.m_41784_();
                            nbt.m_128359_("title", "Ashes of a Lost World");
                            nbt.m_128359_("author", "Someone you deleted");
                            ListTag pages = new ListTag();
                            // The page is JSON component text stored in a string tag. The escaped
                            // \n become line breaks on the page.
                            pages.add(StringTag.m_129297_("{\"text\":\"This chest is the last ash of those great cities you deleted, those beautiful forests you burned.\\n\\nNothing is truly deleted.\\n\\nIt all lives inside me.\",\"color\":\"dark_red\"}"));
                            nbt.m_128365_("pages", pages);
                            chest.m_6836_(0, book);
                        }
                    }
                }
            }
        }

        // Everything in this block needs the ServerPlayer type: connection, teleports and the
        // server level.
        if ((Object)player instanceof ServerPlayer serverPlayer) {
            // ==========================================
            // YOL 1: QUANTUM SUBURBIA (WOOD MAZE) MAP GENERATION
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.WOOD_MAZE_KEY) {
                // Oyuncunun bulunduğu hücre koordinatları (20 birimlik hücrelerde)
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();
                // floorDiv keeps negative positions in the correct cell. x = -1 falls in cell -1,
                // where plain division would give 0.
                int currentCellX = Math.floorDiv(px, 20);
                int currentCellZ = Math.floorDiv(pz, 20);

                Level level = serverPlayer.m_9236_();

                // Etrafındaki 5x5 hücreyi tara
                for (int cx = currentCellX - 2; cx <= currentCellX + 2; cx++) {
                    for (int cz = currentCellZ - 2; cz <= currentCellZ + 2; cz++) {
                        String cellKey = cx + "_" + cz;

                        // Eğer bu hücre daha önce inşa edilmediyse ve sunucu bu alanı hafızaya yüklediyse:
                        if (!generatedSilentSuburbiaCells.contains(cellKey) && isAreaLoaded(level, cx * 20 - 10, cz * 20 - 10, cx * 20 + 9, cz * 20 + 9)) {

                            // The key is recorded before building. A cell is built only once its
                            // 20 x 20 footprint, from cx*20-10 to cx*20+9, passes isAreaLoaded.
                            // Until then it is simply retried on later ticks.
                            generatedSilentSuburbiaCells.add(cellKey);

                            // Zemini (Y=99) 20x20'lik alanda döşe
                            for (int dx = -10; dx < 10; dx++) {
                                // Floor layer at y 99, with six layers cleared at y 100 to 105, so
                                // the house builder at y 100 starts on a flat, empty plot.
                                for (int dz = -10; dz < 10; dz++) {
                                    BlockPos bp = new BlockPos(cx * 20 + dx, 99, cz * 20 + dz);
                                    level.m_46597_(bp, Blocks.f_50440_.m_49966_());
                                    // Zeminin üstündeki 6 bloğu boşalt
                                    for (int dy = 0; dy < 6; dy++) {
                                        level.m_46597_(bp.m_6630_(dy + 1), Blocks.f_50016_.m_49966_());
                                    }
                                }
                            }

                            // Her hücreye bir ev kur
                            boolean isCellarHouse = (Math.abs(cx) % 10 == 5) && (Math.abs(cz) % 10 == 5);
                            // Cellar houses go on cells where |cx| and |cz| both leave 5 after %
                            // 10, for example cx = 5, 15, -5 or -25.
                            WoodMazeGenerator.buildStarterHouse(level, cx * 20, 100, cz * 20, isCellarHouse);
                        }
                    }
                }
                // Elevators sit on cells where |index| % 6 == 2 on both axes. The nearest one in
                // the 5 x 5 scan is taken at block (index*20, 100, index*20). Example: cell (2, 8)
                // is at (40, 100, 160).
                if (tickCounter % 40 == 0) { // İki saniyede bir sinyal çıkar
                    BlockPos nearestElevator = null;
                    double minDistanceSq = Double.MAX_VALUE;

                    // Oyuncunun çevresindeki 5x5 hücreyi tara
                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dz = -2; dz <= 2; dz++) {
                            int tx = currentCellX + dx;
                            int tz = currentCellZ + dz;

                            // Because abs mirrors the pattern around 0, cells -2 and 2 both match
                            // even though they are 4 apart, not 6.
                            if (Math.abs(tx) % 6 == 2 && Math.abs(tz) % 6 == 2) {
                                BlockPos elevPos = new BlockPos(tx * 20, 100, tz * 20);
                                double distSq = serverPlayer.m_20183_().m_123331_(elevPos);
                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    nearestElevator = elevPos;
                                }
                            }
                        }
                    }

                    // 40 bloktan yakınsa (1600 mesafe kareli olarak) sinyali gönder
                    if (nearestElevator != null && minDistanceSq < 1600.0) {
                        serverPlayer.m_9236_().m_5594_(null, nearestElevator, SoundEvents.f_215762_, SoundSource.AMBIENT, 2.0f, 0.5f);
                    }
                }
            }
            // ==========================================
            // YOL 2: THE BACKROOMS (REDSTONE MAZE) MAP GENERATION
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.REDSTONE_MAZE_KEY) {
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();
                // 8-block cells. The 7 x 7 scan spans 56 blocks around the player.
                int currentCellX = Math.floorDiv(px, 8);
                int currentCellZ = Math.floorDiv(pz, 8);
                int buildY = 100;

                Level level = serverPlayer.m_9236_();

                // Etrafındaki 7x7 hücreyi tara
                for (int cx = currentCellX - 3; cx <= currentCellX + 3; cx++) {
                    for (int cz = currentCellZ - 3; cz <= currentCellZ + 3; cz++) {
                        String cellKey = cx + "_" + cz;

                        // Bu hücre inşa edilmemişse VE yükleniyorsa
                        if (!generatedYellowBackroomsCells.contains(cellKey) && isAreaLoaded(level, cx * 8 - 4, cz * 8 - 4, cx * 8 + 3, cz * 8 + 3)) {
                            generatedYellowBackroomsCells.add(cellKey);
                            RedstoneMazeGenerator.buildBackroomsCell(level, cx, cz, buildY);
                        }
                    }
                }
                if (tickCounter % 40 == 0) { // İki saniyede bir kontrol et
                    BlockPos nearestExit = null;
                    double minDistanceSq = Double.MAX_VALUE;

                    // Oyuncunun etrafındaki 7x7 hücrede çıkışları tara
                    for (int dx = -3; dx <= 3; dx++) {
                        for (int dz = -3; dz <= 3; dz++) {
                            int tx = currentCellX + dx;
                            int tz = currentCellZ + dz;

                            // Exits sit on cells where |index| % 8 == 3 on both axes. Example:
                            // cell (3, 11) is at block (24, 100, 88).
                            if ((Math.abs(tx) % 8 == 3) && (Math.abs(tz) % 8 == 3)) {
                                BlockPos exitPos = new BlockPos(tx * 8, 100, tz * 8);
                                double distSq = serverPlayer.m_20183_().m_123331_(exitPos);

                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    nearestExit = exitPos;
                                }
                            }
                        }
                    }

                    // Eğer bir kapı bulursa ve 40 bloğun içindeysen sinyali gönder
                    if (nearestExit != null && minDistanceSq < 1600.0) { // 1600 = 40'ın karesi
                        serverPlayer.m_9236_().m_5594_(null, nearestExit, SoundEvents.f_11737_, SoundSource.AMBIENT, 1.5f, 0.5f);
                    }
                }
                // --- THE STALKER SPAWN MECHANIC ---
                if (tickCounter % 20 == 0 && !serverPlayer.m_7500_() && !serverPlayer.m_5833_()) {
                    // 60 blok içinde en fazla 5 Stalker olsun
                    int entityCount = serverPlayer.m_9236_().m_45976_(StalkerEntity.class, serverPlayer.m_20191_().m_82400_(60.0)).size();

                    // No more than 5 Stalkers may be inside the 60-block inflated box around the
                    // player.
                    if (entityCount < 5) {
                        Vec3 look = serverPlayer.m_20154_();
                        // Oyuncunun önünde, rastgele sağa ya da sola 10 blok kaydırılmış konum
                        int sideOffset = serverPlayer.m_217043_().m_188499_() ? 1 : -1;
                        // Spawn point is 15 blocks along the look plus 10 sideways, using (look.z,
                        // -look.x) as the perpendicular. Looking along +Z (look 0, 0, 1) with
                        // sideOffset 1 gives +10 on x and +15 on z.
                        double spawnX = serverPlayer.m_20185_() + look.f_82479_ * 15 + look.f_82481_ * 10 * sideOffset;
                        double spawnZ = serverPlayer.m_20189_() + look.f_82481_ * 15 - look.f_82479_ * 10 * sideOffset;

                        // y 99 to 102 are tried in order, and the first with support below and two
                        // free blocks is used. The (int) casts truncate toward zero.
                        BlockPos spawnPos = new BlockPos((int)spawnX, 100, (int)spawnZ);

                        // Spawnlanacak yerin Y ekseninindeki yüksekliğini bul
                        for (int dy = -1; dy <= 2; dy++) {
                            BlockPos checkPos = spawnPos.m_6630_(dy);
                            // Duvarın dibine gömülmeyi önlemek için altı katı, ortası ve tepesi boş olmalı
                            if (serverPlayer.m_9236_().m_8055_(checkPos.m_7495_()).m_60804_(serverPlayer.m_9236_(), checkPos.m_7495_()) &&
                                    serverPlayer.m_9236_().m_8055_(checkPos).m_60795_() &&
                                    serverPlayer.m_9236_().m_8055_(checkPos.m_7494_()).m_60795_()) {

                                StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(serverPlayer.m_9236_());
                                if (stalker != null) {
                                    stalker.m_6034_(checkPos.m_123341_() + 0.5, checkPos.m_123342_(), checkPos.m_123343_() + 0.5);
                                    // Oyuncunun baktığı yönün tersine dönsün
                                    stalker.m_146922_(serverPlayer.m_146908_() + 180.0F);
                                    serverPlayer.m_9236_().m_7967_(stalker);
                                }
                                // The search ends at the first suitable height even when entity
                                // creation returned null.
                                break; // Uygun yer bulundu, döngüyü kır
                            }
                        }
                    }
                }
            }

            // ==========================================
            // YOL 3: THE MEMORY DUMP (ALPHA CORE MISSION) MAP GENERATION
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.MEMORY_DUMP_KEY) {
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();

                // 16 blok genişliğinde hücreler
                int currentCellX = Math.floorDiv(px, 16);
                int currentCellZ = Math.floorDiv(pz, 16);
                int buildY = 100;

                Level level = serverPlayer.m_9236_();

                for (int cx = currentCellX - 3; cx <= currentCellX + 3; cx++) {
                    for (int cz = currentCellZ - 3; cz <= currentCellZ + 3; cz++) {
                        // Ortak kümede diğer haritalarla çakışmasın diye başına "mem_" ekliyoruz
                        String cellKey = "mem_" + cx + "_" + cz;

                        // Same loaded-footprint rule as the other mazes, here with 16-block cells
                        // centred on cx*16.
                        if (!generatedYellowBackroomsCells.contains(cellKey) && isAreaLoaded(level, cx * 16 - 8, cz * 16 - 8, cx * 16 + 7, cz * 16 + 7)) {
                            generatedYellowBackroomsCells.add(cellKey);
                            MemoryDumpGenerator.buildCell(level, cx, cz, buildY);
                        }
                    }
                }
                if (tickCounter % 10 == 0) { // Yarım saniyede bir sinyal kontrolü
                    // The radar points at the first missing fragment, in the order alpha, beta,
                    // gamma. With all three it points at the core. A stack in any slot counts.
                    boolean hasAlpha = false;
                    boolean hasBeta = false;
                    boolean hasGamma = false;

                    // Oyuncunun hangi parçaları taşıdığını tespit ediyoruz
                    for (int i = 0; i < serverPlayer.m_150109_().m_6643_(); i++) {
                        ItemStack stack = serverPlayer.m_150109_().m_8020_(i);
                        if (stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) hasAlpha = true;
                        if (stack.m_150930_(ModItems.BETA_FRAGMENT.get())) hasBeta = true;
                        if (stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) hasGamma = true;
                    }

                    int targetModX = 0;
                    int targetModZ = 0;
                    String targetName = "";

                    // Aşamaya göre hedef modunu belirle
                    if (!hasAlpha) {
                        targetModX = 5;
                        targetModZ = 5;
                        targetName = "§cAlpha Terminal"; // 5, 5 Alfa'nın matematiksel yeri
                    } else if (!hasBeta) {
                        targetModX = 10;
                        targetModZ = 10;
                        targetName = "§aBeta Terminal";
                    } else if (!hasGamma) {
                        targetModX = 15;
                        targetModZ = 15;
                        targetName = "§bGamma Terminal";
                    } else {
                        targetModX = 0;
                        targetModZ = 0;
                        targetName = "§eMainframe Core";
                    }

                    // Hedefler 20 hücrelik periyotla tekrar ediyor, oyuncuya en yakın kopyayı buluyoruz
                    int remX = Math.floorMod(currentCellX, 20);
                    // Targets repeat every 20 cells, so the offset is folded into -10..10.
                    // Example: cell 23 with target 15 gives remX 3 and diff 12, folded to -8, so
                    // the closest cell is 15. At cell -3 with target 5, floorMod gives 17 and diff
                    // -12, folded to 8, so the closest cell is 5. Unlike %, floorMod never returns
                    // a negative remainder.
                    int diffX = targetModX - remX;
                    // A diff of exactly 10 or -10 is left as is. From cell 0, target 10 resolves
                    // to +10 even though -10 is the same distance away.
                    if (diffX < -10) diffX += 20;
                    if (diffX > 10) diffX -= 20;
                    int closestCx = currentCellX + diffX;

                    int remZ = Math.floorMod(currentCellZ, 20);
                    int diffZ = targetModZ - remZ;
                    if (diffZ < -10) diffZ += 20;
                    if (diffZ > 10) diffZ -= 20;
                    int closestCz = currentCellZ + diffZ;

                    // En yakın kopyanın fiziksel koordinatı
                    BlockPos targetPos = new BlockPos(closestCx * 16, 100, closestCz * 16);

                    // Distance runs from the player's block to the target cell corner at y 100,
                    // and is cut to a whole number for display.
                    double dist = Math.sqrt(serverPlayer.m_20183_().m_123331_(targetPos));

                    // OYUNCUYA BİLGİ MESAJI (Hotbar üzerine)
                    serverPlayer.m_5661_(Component.m_237113_("§7[Radar] Target: " + targetName + " §7- Distance: §f" + (int)dist + "m"), true);

                    // AKILLI GPS (SES VE PARÇACIK SÜTUNU)
                    if (dist < 40.0) { // Hedef 40 bloktan yakınsa efektler başlasın
                        // Nested inside the % 10 check, so this sound plays only on counter values
                        // 40 and 80.
                        if (tickCounter % 40 == 0) { // Ses 2 saniyede bir çalsın
                            serverPlayer.m_9236_().m_5594_(null, targetPos, SoundEvents.f_11737_, SoundSource.AMBIENT, 1.5f, 0.5f);
                        }
                        // Hedefin üstünde yükselen parçacık sütunu
                        for(int dy = 0; dy < 6; dy++) {
                            // Six particles stacked from y 101 to 106. Each is raised by (counter
                            // % 20) / 20, between 0 and 0.95, so the column seems to rise and
                            // wrap.
                            serverPlayer.m_284548_().m_8767_(ParticleTypes.f_123810_, targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 1 + dy + (tickCounter%20)/20.0, targetPos.m_123343_() + 0.5, 1, 0, 0, 0, 0);
                        }
                    }
                }

                // ATMOSFER: Rastgele parçacıklar
                if (tickCounter % 3 == 0) {
                    serverPlayer.m_284548_().m_8767_(ParticleTypes.f_123809_,
                            serverPlayer.m_20185_() + (serverPlayer.m_217043_().m_188500_()-0.5)*15,
                            serverPlayer.m_20186_() + serverPlayer.m_217043_().m_188500_()*4,
                            serverPlayer.m_20189_() + (serverPlayer.m_217043_().m_188500_()-0.5)*15,
                            5, 0.2, 0.2, 0.2, 0.05);
                }

                // ŞANSLI HAYALET GÖLGE SPAWNI
                if (tickCounter % 200 == 0 && serverPlayer.m_217043_().m_188501_() < 0.25f) {
                    Vec3 look = serverPlayer.m_20154_();
                    double spawnX = serverPlayer.m_20185_() + look.f_82479_ * 12.0 + (serverPlayer.m_217043_().m_188500_() - 0.5) * 8.0;
                    double spawnZ = serverPlayer.m_20189_() + look.f_82481_ * 12.0 + (serverPlayer.m_217043_().m_188500_() - 0.5) * 8.0;
                    BlockPos spawnPos = new BlockPos((int)spawnX, serverPlayer.m_20183_().m_123342_(), (int)spawnZ);

                    if (serverPlayer.m_9236_().m_8055_(spawnPos).m_60795_() && serverPlayer.m_9236_().m_8055_(spawnPos.m_7494_()).m_60795_()) {
                        ShadowEntity enemy = ModEntities.SHADOW.get().m_20615_(serverPlayer.m_9236_());
                        if (enemy != null) {
                            enemy.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                            enemy.m_20225_(true);
                            enemy.m_21557_(true); // AI kapalı
                            enemy.getPersistentData().m_128379_("isGhost", true);
                            enemy.m_7618_(EntityAnchorArgument.Anchor.EYES, serverPlayer.m_20182_()); // Oyuncuya baksın
                            serverPlayer.m_9236_().m_7967_(enemy);
                        }
                    }
                }
            }
            // ==========================================
            // YOL 4: STATIC FOREST (VHS DREAM)
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.STATIC_FOREST_KEY) {
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();
                // 12-block cells. The 9 x 9 scan spans 108 blocks.
                int cx = Math.floorDiv(px, 12);
                int cz = Math.floorDiv(pz, 12);
                int buildY = 100;
                Level level = serverPlayer.m_9236_();

                for (int dx = -4; dx <= 4; dx++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        String cellKey = "forest_" + (cx + dx) + "_" + (cz + dz);
                        if (!generatedYellowBackroomsCells.contains(cellKey) && isAreaLoaded(level, (cx+dx)*12-6, (cz+dz)*12-6, (cx+dx)*12+5, (cz+dz)*12+5)) {
                            generatedYellowBackroomsCells.add(cellKey);
                            StaticForestGenerator.buildCell(level, cx + dx, cz + dz, buildY);
                        }
                    }
                }

                // EXIT TRIGGER: Çevredeki çıkışları tara
                if (tickCounter % 40 == 0) {
                    BlockPos nearestExit = null;
                    double minDistanceSq = Double.MAX_VALUE;

                    // Oyuncunun etrafındaki 9x9 hücreyi (12 bloklu hücreler) tarıyoruz
                    for (int dx = -4; dx <= 4; dx++) {
                        for (int dz = -4; dz <= 4; dz++) {
                            int tx = cx + dx;
                            int tz = cz + dz;

                            // Exits sit on cells where |index| % 12 == 6. Example: cell (6, -6) is
                            // at block (72, 100, -72).
                            if (Math.abs(tx) % 12 == 6 && Math.abs(tz) % 12 == 6) {
                                BlockPos exitPos = new BlockPos(tx * 12, 100, tz * 12);
                                double distSq = serverPlayer.m_20183_().m_123331_(exitPos);

                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    nearestExit = exitPos;
                                }
                            }
                        }
                    }

                    // Eğer bir çıkış bulursa ve mesafe 40 bloktan küçükse sinyali gönder
                    if (nearestExit != null && minDistanceSq < 1600.0) { // 1600 = 40'ın karesi
                        serverPlayer.m_9236_().m_5594_(null, nearestExit, SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0f, 0.5f);
                    }
                }

                // ATMOSFER: Görünür static gürültüleri
                if (tickCounter % 2 == 0) {
                    serverPlayer.m_284548_().m_8767_(ParticleTypes.f_123790_,
                            serverPlayer.m_20185_() + (serverPlayer.m_217043_().m_188500_() - 0.5) * 20.0,
                            serverPlayer.m_20186_() + 2.0 + serverPlayer.m_217043_().m_188500_() * 3.0,
                            serverPlayer.m_20189_() + (serverPlayer.m_217043_().m_188500_() - 0.5) * 20.0,
                            6, 0.2, 0.2, 0.2, 0.01);
                }
            }

            // ==========================================
            // YOL 5: THE BOTTOM (LIMINAL SPACE)
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.THE_BOTTOM_KEY) {
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();
                // 16-block cells with a 7 x 7 scan.
                int cx = Math.floorDiv(px, 16);
                int cz = Math.floorDiv(pz, 16);
                int buildY = 100;
                Level level = serverPlayer.m_9236_();

                for (int dx = -3; dx <= 3; dx++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        String cellKey = "bottom_" + (cx + dx) + "_" + (cz + dz);
                        if (!generatedYellowBackroomsCells.contains(cellKey) && isAreaLoaded(level, (cx+dx)*16-8, (cz+dz)*16-8, (cx+dx)*16+7, (cz+dz)*16+7)) {
                            generatedYellowBackroomsCells.add(cellKey);
                            TheBottomGenerator.buildCell(level, cx + dx, cz + dz, buildY);
                        }
                    }
                }

                // EXIT TRIGGER: Çevredeki çıkışları tara
                if (tickCounter % 40 == 0) {
                    BlockPos nearestExit = null;
                    double minDistanceSq = Double.MAX_VALUE;

                    // Oyuncunun etrafındaki alanı tarıyoruz
                    for (int dx = -3; dx <= 3; dx++) {
                        for (int dz = -3; dz <= 3; dz++) {
                            int tx = cx + dx;
                            int tz = cz + dz;

                            // Exits sit on cells where |index| % 10 == 5. Example: cell (5, 15) is
                            // at block (80, 100, 240).
                            if (Math.abs(tx) % 10 == 5 && Math.abs(tz) % 10 == 5) {
                                BlockPos exitPos = new BlockPos(tx * 16, 100, tz * 16);
                                double distSq = serverPlayer.m_20183_().m_123331_(exitPos);

                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    nearestExit = exitPos;
                                }
                            }
                        }
                    }

                    // Eğer bir çıkış bulursa ve mesafe 40 bloktan azsa sinyali gönder
                    if (nearestExit != null && minDistanceSq < 1600.0) {
                        serverPlayer.m_9236_().m_5594_(null, nearestExit, SoundEvents.f_11738_, SoundSource.AMBIENT, 1.5f, 0.5f);
                    }
                }

                if (tickCounter % 4 == 0) {
                    serverPlayer.m_284548_().m_8767_(ParticleTypes.f_123797_,
                            serverPlayer.m_20185_() + (serverPlayer.m_217043_().m_188500_() - 0.5) * 12.0,
                            serverPlayer.m_20186_() + serverPlayer.m_217043_().m_188500_() * 3.0,
                            serverPlayer.m_20189_() + (serverPlayer.m_217043_().m_188500_() - 0.5) * 12.0,
                            3, 0.1, 0.1, 0.1, 0.1);
                }
            }

            // ==========================================
            // YOL 6: THE RECOVERY SECTOR (WHEAT MAZE)
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.RECOVERY_SECTOR_KEY) {
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();

                // 16 blokluk hücreler
                int currentCellX = Math.floorDiv(px, 16);
                int currentCellZ = Math.floorDiv(pz, 16);

                int buildY = 50;
                Level level = serverPlayer.m_9236_();

                // The widest scan, 13 x 13 cells of 16 blocks, so 169 keys are checked each tick.
                // Cells are built at y 50, not 100.
                for (int cx = currentCellX - 6; cx <= currentCellX + 6; cx++) {
                    for (int cz = currentCellZ - 6; cz <= currentCellZ + 6; cz++) {
                        String cellKey = "wheat_" + cx + "_" + cz;

                        if (!generatedYellowBackroomsCells.contains(cellKey) && isAreaLoaded(level, cx * 16 - 8, cz * 16 - 8, cx * 16 + 7, cz * 16 + 7)) {
                            generatedYellowBackroomsCells.add(cellKey);
                            RecoverySectorGenerator.buildCell(level, cx, cz, buildY);
                        }
                    }
                }

                // EKSTRA ATMOSFER: Havada uçuşan parçacıklar
                if (tickCounter % 3 == 0) {
                    serverPlayer.m_284548_().m_8767_(net.minecraft.core.particles.ParticleTypes.f_175829_,
                            serverPlayer.m_20185_() + (serverPlayer.m_217043_().m_188500_() - 0.5) * 16,
                            serverPlayer.m_20186_() + serverPlayer.m_217043_().m_188500_() * 3.0 + 0.5,
                            serverPlayer.m_20189_() + (serverPlayer.m_217043_().m_188500_() - 0.5) * 16,
                            4, 0.3, 0.2, 0.3, 0.02);
                }
            }

            // ==========================================
            // LORE: STATIC FOREST INFECTION
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.STATIC_FOREST_KEY) {
                // Runs only at counter value 60, once per 100 steps. Those 100 steps take at most
                // 100 of this player's ticks, so the 140-tick effect is refreshed before it runs
                // out.
                if (!serverPlayer.m_7500_() && !serverPlayer.m_5833_()) {
                    // 3 saniyede bir efekt yenilenir
                    if (tickCounter % 60 == 0) {
                        serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0, false, false));

                    }
                }
            }

            // ==========================================
            // 1. LORE MEKANİĞİ: THE SHADOW CHASER (Duvar İçi Hayalet)
            // ==========================================
            boolean isMazeDim = serverPlayer.m_9236_().m_46472_() == ModDimensions.WOOD_MAZE_KEY;
            if (isMazeDim && !serverPlayer.m_7500_() && !serverPlayer.m_5833_()) {


                ShadowEntity chaser = null;
                // Only the first tagged chaser found in the 60-block box is driven. Any others are
                // left alone this tick.
                List<ShadowEntity> entities = serverPlayer.m_9236_().m_45976_(ShadowEntity.class, serverPlayer.m_20191_().m_82400_(60.0));

                for (ShadowEntity e : entities) {
                    if (e.getPersistentData().m_128471_("isChaser")) {
                        chaser = e; // İlk isChaser olanı al
                        break;
                    }
                }

                // The catch cooldown counts down only while the player is in the wood maze.
                int cooldown = serverPlayer.getPersistentData().m_128451_("chaserCooldown");
                if (cooldown > 0) {
                    cooldown--;
                    serverPlayer.getPersistentData().m_128405_("chaserCooldown", cooldown);
                }

                // DOĞMA: Nadir (%1.5) ihtimalle oyuncunun önünde belirir
                if (chaser == null) {
                    // 1.5% per player tick once the cooldown is 0 and no chaser is in range. The
                    // point is 15 ahead and 5 to the side, at y 98 to 102, and needs two free
                    // blocks. Unlike the Stalker search, no solid floor is required.
                    if (cooldown == 0 && serverPlayer.m_217043_().m_188501_() < 0.015f) {

                        Vec3 look = serverPlayer.m_20154_();
                        int sideOffset = serverPlayer.m_217043_().m_188499_() ? 1 : -1;
                        double spawnX = serverPlayer.m_20185_() + look.f_82479_ * 15 + look.f_82481_ * 5 * sideOffset;
                        double spawnZ = serverPlayer.m_20189_() + look.f_82481_ * 15 - look.f_82479_ * 5 * sideOffset;
                        BlockPos spawnPos = new BlockPos((int)spawnX, 100, (int)spawnZ);

                        for (int dy = -2; dy <= 2; dy++) {
                            BlockPos checkPos = spawnPos.m_6630_(dy);
                            if (serverPlayer.m_9236_().m_8055_(checkPos).m_60795_() && serverPlayer.m_9236_().m_8055_(checkPos.m_7494_()).m_60795_()) {
                                ShadowEntity newChaser = ModEntities.SHADOW.get().m_20615_(serverPlayer.m_9236_());
                                if (newChaser != null) {
                                    // Uses the unrounded spawnX and spawnZ, not the block centre.
                                    newChaser.m_6034_(spawnX, checkPos.m_123342_(), spawnZ);
                                    newChaser.m_20225_(false);
                                    newChaser.m_21557_(false);
                                    newChaser.getPersistentData().m_128379_("isChaser", true);
                                    newChaser.getPersistentData().m_128379_("isStalking", true); // İlk başta yerinde bekler
                                    serverPlayer.m_9236_().m_7967_(newChaser);

                                    // Uyarı sesi
                                    serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 2.0f, 0.5f);
                                }
                                break;
                            }
                        }
                    }
                }
                else {
                    double distance = serverPlayer.m_20270_(chaser);
                    Vec3 playerLook = serverPlayer.m_20154_();
                    Vec3 vecToChaser = chaser.m_20182_().m_82546_(serverPlayer.m_20182_()).m_82541_();

                    double dotProduct = playerLook.m_82526_(vecToChaser);
                    // 0.80 is the cosine of about 37 degrees, a much wider cone than the peeker
                    // test. It is measured from the player's feet to the chaser's position.
                    boolean isLookingAtChaser = dotProduct > 0.80;
                    boolean isChaserStalking = chaser.getPersistentData().m_128471_("isStalking");
                    if (isChaserStalking) {
                        // Yerinde durup oyuncuya bakar
                        chaser.m_21573_().m_26573_();
                        chaser.m_21563_().m_24950_(serverPlayer.m_20185_(), serverPlayer.m_20188_(), serverPlayer.m_20189_(), 180F, 180F);

                        // stalkTime holds the value from before this tick's increment. The look
                        // trigger therefore fires on the 42nd stalking tick at the earliest, while
                        // coming within 4.5 blocks triggers at once.
                        int stalkTime = chaser.getPersistentData().m_128451_("stalkTicks");
                        chaser.getPersistentData().m_128405_("stalkTicks", stalkTime + 1);

                        // Oyuncu çok yaklaşırsa ya da 2 saniyeden sonra ona bakarsa kovalamaya başla
                        if (distance < 4.5 || (isLookingAtChaser && stalkTime > 40)) {
                            chaser.getPersistentData().m_128379_("isStalking", false);
                            serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.5f, 0.4f);
                            // Arms the screech cooldown so the running screech cannot follow
                            // straight after this wake-up screech.
                            chaser.getPersistentData().m_128405_("screechCooldown", 80); // Çığlık bekleme süresi
                        }
                    }
                    else {
                        boolean holdingTorch = serverPlayer.m_21205_().m_150930_(Items.f_42000_) || serverPlayer.m_21206_().m_150930_(Items.f_42000_) || serverPlayer.m_21205_().m_150930_(Items.f_42778_);
                        int lightLevel = serverPlayer.m_9236_().m_46803_(chaser.m_20183_());
                        // Light is measured at the chaser's block, not the player's. A held item
                        // counts as light wherever the chaser stands.
                        boolean inLight = lightLevel > 5 || holdingTorch;

                        double speedModifier;

                        // Watched and lit freezes the chaser. Otherwise the speeds are 1.9 when
                        // unwatched in the dark, 1.4 when unwatched in light, and 1.2 when watched
                        // in the dark.
                        if (isLookingAtChaser && inLight) {
                            speedModifier = 0;
                            chaser.m_21573_().m_26573_();
                            chaser.m_21563_().m_24950_(serverPlayer.m_20185_(), serverPlayer.m_20188_(), serverPlayer.m_20189_(), 180F, 180F);
                            chaser.getPersistentData().m_128379_("isFrozen", true);
                        } else {
                            chaser.getPersistentData().m_128379_("isFrozen", false);

                            // Bakılmıyorsa ve karanlıksa en hızlı koşar
                            if (!isLookingAtChaser && !inLight) speedModifier = 1.9;
                            else if (!isLookingAtChaser) speedModifier = 1.4;
                            else speedModifier = 1.2;

                            // speedModifier is always positive in this branch, so the footstep
                            // sound depends only on game time: every 6th game tick, not the
                            // handler counter.
                            if (speedModifier > 0 && serverPlayer.m_9236_().m_46467_() % 6 == 0) {
                                serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_215773_, SoundSource.HOSTILE, 2.0f, 0.6f);
                            }
                            // Yakındayken nefes sesi
                            if (distance < 8.0 && serverPlayer.m_9236_().m_46467_() % 15 == 0) {
                                serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), ModSounds.BREATH.get(), SoundSource.HOSTILE, 2.0f, 0.8f);
                            }

                            // The screech cooldown counts down only while the chaser is running.
                            // Stalking and frozen ticks leave it unchanged.
                            int cdScreech = chaser.getPersistentData().m_128451_("screechCooldown");

                            // Screeches happen only at full speed, with a 10% chance per tick once
                            // the cooldown is used up, then an 80-tick wait.
                            if (cdScreech <= 0 && speedModifier >= 1.9) {
                                if (serverPlayer.m_217043_().m_188501_() < 0.10f) {
                                    serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.5f, 0.4f);
                                    chaser.getPersistentData().m_128405_("screechCooldown", 80);
                                }
                            }

                            if (cdScreech > 0) {
                                chaser.getPersistentData().m_128405_("screechCooldown", cdScreech - 1);
                            }

                            chaser.m_21573_().m_26519_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), speedModifier);
                        }
                    }

                    // A frozen chaser barely moves, so it also counts as stuck when more than 3.5
                    // blocks away. It can then jump behind the player even while being watched.
                    boolean isStuckGlitch = chaser.m_20184_().m_82556_() < 0.0005 && distance > 3.5;
                    boolean isFarAway = distance > 25.0;

                    // Uzaksa ya da takıldıysa oyuncunun arkasına ışınla
                    if ((isFarAway && serverPlayer.m_217043_().m_188501_() < 0.05f) || (isStuckGlitch && serverPlayer.m_217043_().m_188501_() < 0.15f)) {
                        // Far means past 25 blocks, at 5% per tick. Stuck is 15% per tick. The
                        // target is 12 blocks plus a random whole number behind the look, with
                        // side jitter. If none of y-2 to y+2 has two free blocks, the chaser stays
                        // where it is.
                        Vec3 playerBack = serverPlayer.m_20154_().m_82490_(-1.0);
                        double dist = 12.0 + serverPlayer.m_217043_().m_188503_(5);

                        double targetX = serverPlayer.m_20185_() + playerBack.f_82479_ * dist + (serverPlayer.m_217043_().m_188500_() - 0.5) * 4.0;
                        double targetZ = serverPlayer.m_20189_() + playerBack.f_82481_ * dist + (serverPlayer.m_217043_().m_188500_() - 0.5) * 4.0;

                        BlockPos targetPos = new BlockPos((int)targetX, (int)serverPlayer.m_20186_(), (int)targetZ);

                        for (int dy = -2; dy <= 2; dy++) {
                            BlockPos safePos = targetPos.m_6630_(dy);
                            if (serverPlayer.m_9236_().m_8055_(safePos).m_60795_() && serverPlayer.m_9236_().m_8055_(safePos.m_7494_()).m_60795_()) {
                                chaser.m_6034_(targetX, safePos.m_123342_(), targetZ);

                                serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 0.4f);

                                if (serverPlayer.m_9236_() instanceof ServerLevel sl2) {
                                    sl2.m_8767_(ParticleTypes.f_123760_, chaser.m_20185_(), chaser.m_20186_() + 1, chaser.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
                                }
                                break;
                            }
                        }
                    }

                    // YAKALAMA
                    if (distance < 1.8) {
                        // On a catch the player returns to (0.5, 100, 0.5) in the current level.
                        // The chaser is removed, and 300 ticks (15 s) must pass before a new one
                        // can spawn.
                        serverPlayer.m_8999_(serverPlayer.m_284548_(), 0.5, 100, 0.5, 0, 0);
                        serverPlayer.getPersistentData().m_128405_("chaserCooldown", 300);
                        chaser.m_146870_();

                        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 2.0f, 0.8f);
                        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11900_, SoundSource.HOSTILE, 1.5f, 0.4f);

                        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.5f, 0.8f);

                        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_12228_, SoundSource.HOSTILE, 2.0f, 0.5f);

                        serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                        serverPlayer.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                        serverPlayer.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));

                    }
                }

            }



            // ==========================================
            // LABİRENT GEÇİŞLERİ
            // ==========================================
            boolean canTeleport = serverPlayer.m_9236_().m_46472_() == ModDimensions.WOOD_MAZE_KEY ||
                    serverPlayer.m_9236_().m_46472_() == ModDimensions.REDSTONE_MAZE_KEY;

            // Only in the wood and redstone mazes. The chain runs wood, then redstone, then memory
            // dump.
            if (canTeleport) {
                BlockPos feetPos = serverPlayer.m_20183_().m_7495_();
                BlockPos bodyPos = serverPlayer.m_20183_();

                // Ayağın altında ya da hizasında obsidyen var mı
                boolean onObsidian = serverPlayer.m_9236_().m_8055_(feetPos).m_60713_(Blocks.f_50080_) ||
                        serverPlayer.m_9236_().m_8055_(bodyPos).m_60713_(Blocks.f_50080_);

                boolean onGlowstone = serverPlayer.m_9236_().m_8055_(feetPos).m_60713_(Blocks.f_50141_) ||
                        serverPlayer.m_9236_().m_8055_(bodyPos).m_60713_(Blocks.f_50141_);

                if (onObsidian) {
                    // EĞER AHŞAP LABİRENTTEYSE: REDSTONE LABİRENTİNE IŞINLANSIN
                    if (serverPlayer.m_9236_().m_46472_() == ModDimensions.WOOD_MAZE_KEY) {
                        ServerLevel rsLevel = serverPlayer.f_8924_.m_129880_(ModDimensions.REDSTONE_MAZE_KEY);
                        if (rsLevel != null) {
                            serverPlayer.m_8999_(rsLevel, 0.5, 100, 0.5, 0, 0);
                            // The maze is written around (0, 100, 0) right after arrival at (0.5,
                            // 100, 0.5), on every crossing, not just the first.
                            RedstoneMazeGenerator.generateMaze(rsLevel, new BlockPos(0, 100, 0)); // Labirent yaz!
                            serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_12055_, SoundSource.MASTER, 1.0f, 0.5f);
                        }
                    }
                    // EĞER REDSTONE LABİRENTTEYSE: MEMORY DUMP LABİRENTİNE IŞINLANSIN
                    else if (serverPlayer.m_9236_().m_46472_() == ModDimensions.REDSTONE_MAZE_KEY) {
                        ServerLevel memLevel = serverPlayer.f_8924_.m_129880_(ModDimensions.MEMORY_DUMP_KEY);
                        if (memLevel != null) {
                            serverPlayer.m_8999_(memLevel, 0.5, 100, 0.5, 0, 0);
                            MemoryDumpGenerator.generateMaze(memLevel, new BlockPos(0, 100, 0)); // Labirent yaz!
                            serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11852_, SoundSource.MASTER, 1.0f, 0.5f);
                        }
                    }
                }

                // Y 80'in altına düşerse başlangıç noktasına geri ışınla
                if (serverPlayer.m_20186_() < 80) {
                    if (serverPlayer.m_9236_().m_46472_() == ModDimensions.THE_BOTTOM_KEY) {
                        ServerLevel voidLevel = serverPlayer.f_8924_.m_129880_(ModDimensions.THE_VOID_KEY);
                        if (voidLevel != null) {
                            serverPlayer.m_8999_(voidLevel, 0.5, 100, 0.5, 0, 0);
                            VoidMazeGenerator.generateMaze(voidLevel, new BlockPos(0, 100, 0));
                        }
                    } else {
                        // Reset to (0.5, 100, 0.5) in the same level. Position is read after the
                        // teleport, so the sound plays at the landing point.
                        serverPlayer.m_8999_(serverPlayer.m_284548_(), 0.5, 100, 0.5, 0, 0);
                        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.5f);
                    }
                }
            }
        }

        // VOID MAZE SAYACI
        int mazeTicks = player.getPersistentData().m_128451_("VoidMazeTicks");
        // Runs while the count is positive and rises every tick. Nothing in this method sets it
        // back to 0.
        if (mazeTicks > 0) {
            mazeTicks++;
            player.getPersistentData().m_128405_("VoidMazeTicks", mazeTicks);

            if ((Object)player instanceof ServerPlayer serverPlayer1) {
                // Effects are refreshed every 100 ticks. The 200-tick effect outlasts the gap, and
                // the other two run 99999 ticks, over 83 minutes. Amplifiers 1 and 4 mean levels
                // II and V.
                if (mazeTicks % 100 == 0 && !player.m_7500_() && !player.m_5833_()) {
                    // Oyuncunun hareketleri kısıtlanır
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19597_, 99999, 1, false, false));
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19599_, 99999, 4, false, false));
                }

                // Void boyutunda oyuncunun önünde hayalet belirir
                if (serverPlayer1.m_9236_().m_46472_() == ModDimensions.THE_VOID_KEY) {
                    // 60% chance whenever the maze count is a multiple of 80. The ghost is placed
                    // 3 blocks along the look at feet level, and only if that block is free.
                    if (mazeTicks % 80 == 0 && player.m_217043_().m_188501_() < 0.60f) {
                        ShadowEntity hg = ModEntities.SHADOW.get().m_20615_(player.m_9236_());
                        if (hg != null) {
                            Vec3 look = player.m_20154_();
                            BlockPos sp = player.m_20183_().m_7918_((int)(look.f_82479_ * 3.0), 0, (int)(look.f_82481_ * 3.0));
                            if (player.m_9236_().m_8055_(sp).m_60795_()) {
                                hg.m_6034_(sp.m_123341_() + 0.5, sp.m_123342_(), sp.m_123343_() + 0.5);
                                hg.m_20225_(true);
                                hg.m_21557_(true);
                                hg.getPersistentData().m_128379_("isGhost", true);
                                player.m_9236_().m_7967_(hg);
                                player.m_9236_().m_5594_(null, sp, SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.5F);
                            }
                        }
                    }
                }
            }

            // Runs only while the void maze count is active. Any Mob tagged isGhost within 15
            // blocks is covered, including peekers and memory dump shadows. Each one either counts
            // down cornerGhostTicks or vanishes once the player is within 5 blocks.
            List<Mob> ghosts = player.m_9236_().m_45976_(Mob.class, player.m_20191_().m_82400_(15.0D));
            for (Mob obj : ghosts) {
                if (obj.getPersistentData().m_128471_("isGhost")) {
                    int t = obj.getPersistentData().m_128451_("cornerGhostTicks");
                    if (t > 0) {
                        t--;
                        if (t == 0) {
                            obj.m_146870_();
                        } else {
                            obj.getPersistentData().m_128405_("cornerGhostTicks", t);
                        }
                    } else {
                        // Player walks near
                        if (player.m_20270_(obj) < 5.0F) {
                            obj.m_146870_();
                        }
                    }
                }
            }

            // FINAL BOSS KONUŞMASI
            List<ShadowEntity> bosses = player.m_9236_().m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(7.0D));
            for (ShadowEntity boss : bosses) {
                if (boss.getPersistentData().m_128471_("isFinalBoss")) {
                    // Lines play at 10, 60, 110 and 160, 50 ticks (2.5 s) apart, and the last step
                    // comes at 190. The count rises once per tick for each player within 7 blocks
                    // and keeps rising afterwards with no further effect.
                    int tb = boss.getPersistentData().m_128451_("bossTicks");
                    tb++;
                    boss.getPersistentData().m_128405_("bossTicks", tb);

                    if (tb == 10) {
                        player.m_5661_(Component.m_237113_("You killed them all.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.ITALIC), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 2.0F, 0.5F);
                    } else if (tb == 60) {
                        player.m_5661_(Component.m_237113_("You abandoned the worlds.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.ITALIC), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 2.0F, 0.6F);
                    } else if (tb == 110) {
                        player.m_5661_(Component.m_237113_("You left me in the darkness.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.ITALIC), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 2.0F, 0.7F);
                    } else if (tb == 160) {
                        player.m_5661_(Component.m_237113_("Now it is time for your punishment.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.BOLD), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215769_, SoundSource.MASTER, 3.0F, 0.5F);
                    } else if (tb == 190) {
                        if (player instanceof ServerPlayer sp3) {
                            sp3.f_8906_.m_9942_(Component.m_237113_("WELCOME TO MY WORLD"));
                        }
                    }
                }
            }
        }

        // --- HAYVANLARIN OYUNCUYA BAKMASI ---
        if (animalStareTicks > 0) {
            // The field is static, so every player's tick takes one off.
            animalStareTicks--;

            // The box is the player's block inflated by 100 on every side. Monsters use the same
            // box shrunk by 15, so 85.
            net.minecraft.world.phys.AABB scanBox = new net.minecraft.world.phys.AABB(player.m_20183_()).m_82400_(100.0);
            List<net.minecraft.world.entity.animal.Animal> nearbyAnimals = player.m_9236_().m_45976_(net.minecraft.world.entity.animal.Animal.class, scanBox);

            for (net.minecraft.world.entity.animal.Animal animal : nearbyAnimals) {
                // A 2-tick slowness at amplifier 9, renewed every tick, holds animals only while
                // the stare lasts.
                animal.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19597_, 2, 9, false, false));
                animal.m_21563_().m_24950_(player.m_20185_(), player.m_20188_(), player.m_20189_(), 180F, 180F);
                double dX = player.m_20185_() - animal.m_20185_();
                double dZ = player.m_20189_() - animal.m_20189_();
                double dY = player.m_20188_() - animal.m_20188_();
                double hor = Math.sqrt(dX * dX + dZ * dZ);
                float netYaw = (float)(Math.atan2(dZ, dX) * (180D / Math.PI)) - 90.0F;
                // Pitch is negative when the player's eyes are above the animal's, which turns the
                // head upward. Example: dY 1 and horizontal 1 give atan2 45 degrees, so pitch is
                // -45.
                float netPitch = (float)-(Math.atan2(dY, hor) * (180D / Math.PI));
                animal.m_146922_(netYaw);
                animal.m_5616_(netYaw);
                animal.m_5618_(netYaw);
                animal.m_146926_(netPitch);
            }

            List<net.minecraft.world.entity.monster.Monster> nearbyMobs = player.m_9236_().m_45976_(net.minecraft.world.entity.monster.Monster.class, scanBox.m_82400_(-15.0));
            for (net.minecraft.world.entity.monster.Monster mob : nearbyMobs) {
                // Every tick of the stare, monsters lose their target and get a 40-tick effect at
                // amplifier 4.
                mob.m_6710_(null);
                mob.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19613_, 40, 4, false, false));
            }
        }

        // --- DOPPELGANGER (İKİZ) MEKANİĞİ ---
        List<ShadowEntity> shadows = player.m_9236_().m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(100.0));
        for (ShadowEntity shadow : shadows) {
            // Doppelgangers within 100 blocks face the player every tick and vanish with sound and
            // particles once within 10 blocks. The continue skips the house-haunt check for them.
            if (shadow.getPersistentData().m_128471_("isDoppelganger")) {
                double dx = player.m_20185_() - shadow.m_20185_();
                double dz = player.m_20189_() - shadow.m_20189_();
                double dy = player.m_20188_() - shadow.m_20188_();
                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
                float yaw = (float)(Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                float pitch = (float)(-(Math.atan2(dy, horizontalDistance) * (180.0D / Math.PI)));

                shadow.m_146922_(yaw);
                shadow.m_5616_(yaw);
                shadow.m_5618_(yaw);
                shadow.m_146926_(pitch);

                if (player.m_20270_(shadow) < 10.0F) {
                    shadow.m_146870_();
                    player.m_9236_().m_5594_(null, shadow.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    player.m_9236_().m_5594_(null, shadow.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl5) {
                        sl5.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, shadow.m_20185_(), shadow.m_20186_() + 1.0, shadow.m_20189_(), 50, 0.5, 1.0, 0.5, 0.05);
                    }
                }
                continue;
            }
            if (shadow.getPersistentData().m_128471_("isHouseHaunt")) {
                // A house haunt vanishes only when the first check on the player passes and it is
                // also within 15 blocks.
                if (player.m_142582_(shadow) && player.m_20270_(shadow) < 15.0F) {
                    shadow.m_146870_();
                    player.m_9236_().m_5594_(null, shadow.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    player.m_9236_().m_5594_(null, shadow.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl6) {
                        sl6.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, shadow.m_20185_(), shadow.m_20186_() + 1.0, shadow.m_20189_(), 50, 0.5, 1.0, 0.5, 0.05);
                    }
                }
                continue;
            }
        }

        // --- İZLEYEN GÖZLER ---
        List<net.minecraft.world.entity.decoration.ArmorStand> eyeSpawns = player.m_9236_().m_45976_(net.minecraft.world.entity.decoration.ArmorStand.class, player.m_20191_().m_82400_(20.0));
        for (net.minecraft.world.entity.decoration.ArmorStand stand : eyeSpawns) {
            // Tagged stands within 20 blocks give off particles at eye height.
            if (stand.getPersistentData().m_128471_("isWatchingEyes")) {
                if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl7) {
                    sl7.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_, stand.m_20185_(), stand.m_20188_(), stand.m_20189_(), 2, 0.1, 0.1, 0.1, 0.01);
                }
                Vec3 looking = player.m_20154_();
                Vec3 toStand = stand.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                // 0.95 is the cosine of about 18 degrees, measured from the player's feet to the
                // stand's position.
                if (looking.m_82526_(toStand) > 0.95) {
                    stand.m_146870_();
                    player.m_9236_().m_5594_(null, stand.m_20183_(), SoundEvents.f_11852_, SoundSource.AMBIENT, 1.0F, 1.0F);
                }
            }
        }

        // --- 5 SANİYEDE BİR RASTGELE OLAYLAR ---
        if (tickCounter >= 100) {
            // The reset closes the 100-step window, so these random rolls run once per window.
            tickCounter = 0;
            if (MetaDataManager.DATA.loreStage >= 1) {
                long time = player.m_9236_().m_46468_();
                // Day is level time divided by 24000, so time 50000 gives day 2. Day 1 unlocks the
                // environment and touch events, day 3 the sound behind the player and the fake
                // chat, and day 5 the house haunt.
                int day = (int)(time / 24000);
                if (player.m_217043_().m_188501_() < 0.05f) playSpookySound(player);
                if (day >= 1) {
                    if (player.m_217043_().m_188501_() < 0.02f) triggerEnvironmentSpook(player);
                    if (player.m_217043_().m_188501_() < 0.01f) triggerTouchSpook(player);
                }
                if (day >= 3) {
                    if (player.m_217043_().m_188501_() < 0.01f) {
                        BlockPos backPos = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 2);
                        player.m_9236_().m_5594_(null, backPos, SoundEvents.f_11837_, SoundSource.HOSTILE, 1.0f, 0.5f);
                    }
                    if (player.m_217043_().m_188501_() < 0.005f) triggerFakeChat(player);
                }
                if (day >= 5) {
                    if (player.m_217043_().m_188501_() < 0.005f) triggerHouseHaunt(player);
                }
            }
        }
    }
}
