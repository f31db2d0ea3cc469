package com.alveza.theunseen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event handlers for one mod instance. The static fields are shared by every player and world in
 * the server process; only the three sets are cleared when a server starts.
 */
public class SpookyEvents {

    public static double deletionZ = 10.0D;
    public static int deletionDelayTimer = 0;

    private int tickCounter = 0;
    private static int animalStareTicks = 0;
    public static final List<BlockPos> glitchedStructures = new ArrayList<>();
    public static final Set<String> generatedSilentSuburbiaCells = new HashSet<>();
    public static final Set<String> generatedYellowBackroomsCells = new HashSet<>();
    public static final Set<BlockPos> activatedGenerators = new HashSet<>();

    /**
     * Only the four corners at y 64 are tested. Positions between the corners are never checked,
     * so a span wider than two chunks can pass with its middle unloaded.
     */
    private static boolean isAreaLoaded(Level level, int minX, int minZ, int maxX, int maxZ) {
        return level.m_46749_(new BlockPos(minX, 64, minZ)) &&
                level.m_46749_(new BlockPos(maxX, 64, minZ)) &&
                level.m_46749_(new BlockPos(minX, 64, maxZ)) &&
                level.m_46749_(new BlockPos(maxX, 64, maxZ));
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // These sets outlive a world because they are static. Clearing them here stops cells and
        // generators from a previous world in the same process counting as already done.
        generatedSilentSuburbiaCells.clear();
        generatedYellowBackroomsCells.clear();
        activatedGenerators.clear();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        TerminalCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The world name is recorded on every login, before the branches below, so the
            // first-join intro also records it.
            String currentWorld = player.f_8924_.m_129910_().m_5462_();
            MetaDataManager.DATA.lastWorldName = currentWorld;
            MetaDataManager.save();

            // Exactly one branch runs per login: the intro once ever, then the lab awakening while
            // its flag is set, otherwise a short effect.
            if (!MetaDataManager.DATA.hasSeenCinematic) {
                // The flag is saved before the scene is built, so the intro never replays even if
                // a later step fails.
                MetaDataManager.DATA.hasSeenCinematic = true;
                MetaDataManager.save();

                player.m_8999_(player.m_284548_(), player.m_20185_(), 150.0D, player.m_20189_(), player.m_146908_(), player.m_146909_());

                // Durations are in ticks at 20 per second: 600 is 30 seconds and 200 is 10
                // seconds.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 600, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 255, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));

                ShadowEntity shadow = ModEntities.SHADOW.get().m_20615_(player.m_284548_());
                if (shadow != null) {
                    // This places the shadow 3 blocks along the player's yaw. Yaw 0 gives dx 0 and
                    // dz 3; yaw 90 gives dx -3 and dz about 0.
                    double dx = -Math.sin(player.m_146908_() * Math.PI / 180.0D) * 3.0D;
                    double dz = Math.cos(player.m_146908_() * Math.PI / 180.0D) * 3.0D;
                    shadow.m_6034_(player.m_20185_() + dx, 150.0D, player.m_20189_() + dz);
                    shadow.m_21391_(player, 30.0F, 30.0F);
                    shadow.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 600, 0, false, false));
                    shadow.m_20225_(true);

                    // This tag separates the intro shadow from the "isGhost" shadows spawned on
                    // sleep.
                    shadow.getPersistentData().m_128379_("isIntroGhost", true);

                    player.m_284548_().m_7967_(shadow);
                }

                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 1.0F, 0.5F);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.MASTER, 0.5F, 0.1F);

                player.m_5661_(Component.m_237113_("<The Unseen> Welcome...")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
                player.m_5661_(Component.m_237113_("<The Unseen> Enjoy your new world... for now.")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);

            } else if (MetaDataManager.DATA.needsLabAwakening) {
                // The flag is consumed and saved first, so if the lab level is missing the
                // awakening is simply skipped for good.
                MetaDataManager.DATA.needsLabAwakening = false;
                MetaDataManager.save();

                ServerLevel labLevel = player.f_8924_.m_129880_(ModDimensions.THE_LAB_KEY);
                if (labLevel != null) {
                    // The lab origin is y 50 and the player is placed at y 51, one block above it,
                    // facing yaw 180.
                    LabGenerator.generateLab(labLevel, new BlockPos(0, 50, 0));
                    player.m_8999_(labLevel, -1.5D, 51.0D, -1.5D, 180.0F, 0.0F);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false));
                    player.m_5661_(Component.m_237113_("§4§oVital signs recovered. System rebooting..."), true);
                }
            } else {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
            }
        }
    }

    private void giveCreepyBook(ServerPlayer player) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("author", "An Old Hunter");
        tag.m_128359_("title", "Lost Memories");

        ListTag pages = new ListTag();
        int stage = MetaDataManager.DATA.loreStage;

        // A stage of 0 or below adds no page, giving a book with an empty page list. Any stage of
        // 3 or more gets the last page.
        if (stage == 1) {
            pages.add(StringTag.m_129297_("{\"text\":\"Do you remember me?\\n\\nI am that old hunter you left behind in one of those dark worlds you deleted...\\n\\nI followed you. I am watching you in this new world you built too.\",\"color\":\"dark_red\"}"));
        } else if (stage == 2) {
            pages.add(StringTag.m_129297_("{\"text\":\"How much longer will you run?\\n\\nI used to be the hunted, but now you are the prey.\\n\\nThe animals you slaughter, the ores you mine... they all draw you closer to the inevitable end.\",\"color\":\"dark_red\"}"));
        } else if (stage >= 3) {
            pages.add(StringTag.m_129297_("{\"text\":\"Game over.\\n\\nClose your eyes. The nothingness awaits you.\",\"color\":\"dark_red\"}"));
        }

        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        player.m_150109_().m_36054_(book);
    }

    /**
     * Each character is drawn uniformly from 72 symbols. A length of 0 or less returns an empty
     * string.
     */
    private String generateObfuscatedString(RandomSource random, int length) {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()";
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.m_188503_(chars.length())));
        }
        return sb.toString();
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag tag = player.getPersistentData();
            tag.m_128359_("LastDeathDim", player.m_9236_().m_46472_().m_135782_().toString());
            tag.m_128347_("LastDeathX", player.m_20185_());
            // Y座標が51未満の場合は51にする
            tag.m_128347_("LastDeathY", Math.max(player.m_20186_(), 51.0));
            tag.m_128347_("LastDeathZ", player.m_20189_());
            tag.m_128350_("LastDeathYRot", player.m_146908_());
            tag.m_128350_("LastDeathXRot", player.m_146909_());
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag tag = player.getPersistentData();
            // These keys are never removed here, so every later respawn returns to the most recent
            // recorded death.
            if (tag.m_128441_("LastDeathDim")) {
                String dimStr = tag.m_128461_("LastDeathDim");
                ResourceLocation dimLoc = new ResourceLocation(dimStr);
                ResourceKey<Level> deathDimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
                ServerLevel targetLevel = player.f_8924_.m_129880_(deathDimKey);

                // If the recorded dimension no longer resolves, the player stays at the normal
                // respawn point.
                if (targetLevel != null) {
                    double x = tag.m_128459_("LastDeathX");
                    double y = tag.m_128459_("LastDeathY");
                    double z = tag.m_128459_("LastDeathZ");
                    float yRot = tag.m_128457_("LastDeathYRot");
                    float xRot = tag.m_128457_("LastDeathXRot");

                    // Death coordinates are ignored in this dimension. The shared statics are
                    // reset for all players, and 100 ticks is 5 seconds.
                    if (deathDimKey.equals(ModDimensions.WIREFRAME_VOID_LEVEL_KEY)) {
                        x = 0.5;
                        y = 51.0;
                        z = 0.5;
                        deletionZ = 10.0D;
                        deletionDelayTimer = 100;
                    }
                    player.m_8999_(targetLevel, x, y, z, yRot, xRot);
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerSleep(PlayerSleepInBedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // From stage 4 on, sleep is always refused and the player is sent to the maze. This
            // check runs before the cooldown, so the cooldown never applies here.
            if (MetaDataManager.DATA.loreStage >= 4) {
                event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
                ServerLevel woodLevel = player.f_8924_.m_129880_(ModDimensions.WOOD_MAZE_KEY);
                if (woodLevel != null) {
                    player.m_8999_(woodLevel, 0.5D, 100.0D, 0.5D, 0, 0);
                    WoodMazeGenerator.generateMaze(woodLevel, new BlockPos(0, 100, 0));
                    player.getPersistentData().m_128405_("VoidMazeTicks", 1);
                }
                return;
            }
            long currentTick = player.m_20194_().m_129921_();
            // A missing key reads as 0, so the first sleep passes once the server is 100 ticks
            // old.
            long lastSleepTick = player.getPersistentData().m_128454_("LastSleepTick");
            // Within 100 ticks (5 seconds) of the last attempt this returns without setting a
            // result, so the sleep is not refused here.
            if (currentTick - lastSleepTick < 100) return;
            player.getPersistentData().m_128356_("LastSleepTick", currentTick);

            if (MetaDataManager.DATA.loreStage == 0) {
                // Each horizontal offset is in -10..9.
                BlockPos spawnPos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(20) - 10, 0, player.m_217043_().m_188503_(20) - 10);
                spawnPos = player.m_9236_().m_5452_(Heightmap.Types.WORLD_SURFACE, spawnPos);

                ShadowEntity shadow = ModEntities.SHADOW.get().m_20615_(player.m_9236_());
                if (shadow != null) {
                    shadow.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
                    shadow.m_20225_(true);
                    shadow.m_21557_(true);
                    shadow.getPersistentData().m_128379_("isGhost", true);
                    player.m_9236_().m_7967_(shadow);
                }

                player.m_5661_(Component.m_237113_("Something is watching you outside...")
                        .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, 1.0F, 0.5F);

                MetaDataManager.DATA.loreStage++;
                MetaDataManager.save();

                event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
            } else {
                // The increment comes before the book is built. Sleeps at stages 1, 2 and 3
                // therefore give the pages for stages 2, 3 and the final page.
                MetaDataManager.DATA.loreStage++;
                MetaDataManager.save();

                event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
                player.m_5661_(Component.m_237113_("You are not allowed to sleep... It is watching you.")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.AMBIENT, 1.0F, 0.5F);

                giveCreepyBook(player);

                // Reaching stage 4 sends the player to the maze on this same sleep, matching the
                // early branch above.
                if (MetaDataManager.DATA.loreStage >= 4) {
                    ServerLevel woodLevel = player.f_8924_.m_129880_(ModDimensions.WOOD_MAZE_KEY);
                    if (woodLevel != null) {
                        player.m_8999_(woodLevel, 0.5D, 100.0D, 0.5D, 0, 0);
                        WoodMazeGenerator.generateMaze(woodLevel, new BlockPos(0, 100, 0));
                        player.getPersistentData().m_128405_("VoidMazeTicks", 1);
                    }
                }
            }
        }
    }
}
