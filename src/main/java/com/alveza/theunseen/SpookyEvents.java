/*
 * Runs the mod's server-side horror progression through Forge event handlers. It covers login
 * scenes, death and respawn placement, bed-driven lore stages, chat replies and a BIOS chat
 * terminal, block clicks for the puzzles, and a per-player tick that runs scares and builds maze
 * cells around the player. Story progress lives in MetaDataManager.DATA and is saved right after
 * each write; per-player timers live in the player's persistent NBT; state shared across players
 * lives in the static fields here. onPlayerTick, counted by the instance tickCounter, and
 * onServerTick, counted by the static countdowns, are the two clocks, and many sequences are
 * started elsewhere by writing a counter that these ticks then advance and end.
 */
package com.alveza.theunseen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Event handlers for one mod instance. The static fields are shared by every player and world in
 * the server process; only the three sets are cleared when a server starts.
 *
 * Tick handler behind the scripted scares. The collections below are static, so all players and
 * all dimensions share them. Nothing in this class removes a cell key, so a cell is built at most
 * once while these sets live.
 *
 * Event handlers are instance methods, so an instance must be registered, while the trigger
 * methods are static. All puzzle fields are static, so one copy is shared by every player on the
 * server and nothing here resets them.
 *
 * All puzzle and boss state in this class is static, so it is shared by every player and every
 * level in the running game rather than kept per player.
 */
public class SpookyEvents {

    /**
     * Z coordinate of the moving kill line on the wireframe void bridge: onServerTick kills any
     * player there whose Z is greater than this. A respawn in that dimension resets it to 10. Once
     * deletionDelayTimer is spent, onServerTick lowers it by 0.25 per server tick, which is five
     * blocks a second toward negative Z. From 10 it reaches the vortex end at Z -195 after 820
     * such ticks.
     */
    public static double deletionZ = 10.0;
    /**
     * Grace countdown before the kill line starts moving. onPlayerRespawn sets it to 100 for a
     * respawn in the wireframe void. onServerTick lowers it by one per tick, but only while some
     * player is in that dimension, and plays cues at 99, 70, 40 and 1.
     */
    public static int deletionDelayTimer = 0;

    /**
     * Instance counter, raised once for each player tick handled, not once per game tick. It is
     * never reset, so each modulo test below fires at its own period.
     */
    private int tickCounter = 0;

    /**
     * Remaining passes of the animal stare, set to 200 by triggerHerdSpook. onPlayerTick lowers it
     * once for each tick of any player. With two players online the stare therefore ends after
     * about 100 server ticks, and every online player sees nearby animals turn toward them while
     * it lasts.
     */
    private static int animalStareTicks = 0;

    // Durum Takip Listeleri
    public static final List<BlockPos> glitchedStructures = new ArrayList<>();
    /**
     * Built-cell keys for the wood maze, in the bare form "cx_cz" over 20-block cells. They are
     * kept apart from generatedCells because the redstone maze writes the same bare form there for
     * its 8-block cells. Sharing one set would make a wood cell look built whenever its redstone
     * namesake was.
     */
    public static final Set<String> generatedSilentSuburbiaCells = new HashSet<>();
    /**
     * Several dimensions share this set. The memory dump, forest, bottom and wheat keys carry the
     * prefixes "mem_", "forest_", "bottom_" and "wheat_", and the redstone maze uses bare "cx_cz",
     * so keys from different dimensions never collide.
     *
     * Keys take the form "wheat_cx_cz". The set is static, so it is shared by all instances and
     * outlasts any one level.
     */
    public static final Set<String> generatedCells = new HashSet<>();
    // Positions of the Static Forest generators that have already been switched on
    public static final Set<BlockPos> activatedGenerators = new HashSet<>();

    /**
     * Reports whether the four corner columns of an inclusive X/Z rectangle are loaded, testing
     * each at Y 64 with the level's position-loaded check. Callers pass a cell's extent, for
     * example cx*8-4..cx*8+3 for redstone cells, and skip the cell when any corner fails. The cell
     * key is then not recorded, so the same cell is tried again on a later tick.
     */
    private static boolean isAreaLoaded(Level level, int minX, int minZ, int maxX, int maxZ) {
        return level.m_46749_(new BlockPos(minX, 64, minZ)) &&
                level.m_46749_(new BlockPos(maxX, 64, minZ)) &&
                level.m_46749_(new BlockPos(minX, 64, maxZ)) &&
                level.m_46749_(new BlockPos(maxX, 64, maxZ));
    }

    /**
     * Empties the three cell and generator sets, so a server started again in the same process
     * rebuilds maze cells and needs its generators switched on again. The other statics keep
     * whatever values they held, among them the BIOS flags, deletionZ and the source event state.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        generatedSilentSuburbiaCells.clear();
        generatedCells.clear();
        activatedGenerators.clear();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Adds the terminal command tree to the dispatcher each time commands are registered.
        TerminalCommand.register(event.getDispatcher());
    }

    /**
     * Login handler with three exclusive outcomes, chosen from the saved story data: the one-time
     * opening cinematic, the lab awakening after the final boss kick, or a short effect for an
     * ordinary login. The world name is recorded and saved on every login before the branch is
     * chosen. onServerPlayerJoin handles the same event for the BIOS recovery path.
     */
    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Level name from the server's world data, stored as lastWorldName.
            String currentWorld = player.f_8924_.m_129910_().m_5462_();
            MetaDataManager.DATA.lastWorldName = currentWorld;
            MetaDataManager.save();

            // hasSeenCinematic lives in the shared story data, not on the player. Once the first
            // login sets it, every later login that reads the same data skips the cinematic. It is
            // set and saved before anything else in this branch runs.
            if (!MetaDataManager.DATA.hasSeenCinematic) {
                MetaDataManager.DATA.hasSeenCinematic = true;
                MetaDataManager.save();

                // Moves the player to Y 150 over the same X and Z in the current level, keeping
                // the look rotation. The effects that follow last 600, 600 and 200 ticks, that is
                // 30, 30 and 10 seconds.
                player.m_8999_(player.m_284548_(), player.m_20185_(), 150.0D, player.m_20189_(), player.m_146908_(), player.m_146909_());

                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 600, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 255, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));

                ShadowEntity shadow = ModEntities.SHADOW.get().m_20615_(player.m_284548_());
                // Entity creation can return null; the cinematic then goes on with its sounds and
                // messages but no shadow.
                if (shadow != null) {
                    // Places the shadow three blocks along the player's horizontal facing, using
                    // the game's yaw convention where the forward vector is (-sin yaw, cos yaw).
                    // At yaw 0 this gives dx 0 and dz 3, due south. At yaw 90 it gives dx -3 and
                    // dz 0, due west. The shadow goes at the same Y 150 as the player.
                    double dx = -Math.sin(player.m_146908_() * Math.PI / 180.0D) * 3.0D;
                    double dz = Math.cos(player.m_146908_() * Math.PI / 180.0D) * 3.0D;
                    shadow.m_6034_(player.m_20185_() + dx, 150.0D, player.m_20189_() + dz);
                    // Turns the shadow toward the player, limited to 30 degrees of yaw and pitch
                    // for this call.
                    shadow.m_21391_(player, 30.0F, 30.0F);
                    shadow.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 600, 0, false, false));
                    shadow.m_20225_(true);

                    // isIntroGhost marks this shadow apart from the other shadow kinds, which
                    // carry flags such as isGhost, isPeeker, isChaser or isDoppelganger.
                    shadow.getPersistentData().m_128379_("isIntroGhost", true);

                    // The shadow is added to the player's level only after its position, facing,
                    // effect and flags are set.
                    player.m_284548_().m_7967_(shadow);
                }

                // Two master-category sounds at the player open the scene, the second at pitch
                // 0.1.
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 1.0F, 0.5F);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.MASTER, 0.5F, 0.1F);

                // The false argument sends the line to the chat window rather than the action bar.
                player.m_5661_(Component.m_237113_("<The Unseen> Welcome...")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
                player.m_5661_(Component.m_237113_("<The Unseen> Enjoy your new world... for now.")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
                // The screen packet goes only to the joining player. The true argument sets this
                // call apart from the false sent by the source tree event and by BIOS recovery.
                PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket(true));

            } else if (MetaDataManager.DATA.needsLabAwakening) {
                // The final boss speech sets needsLabAwakening just before it disconnects the
                // player, so this branch runs on the next login after that kick, provided the
                // cinematic was already seen. The flag is cleared and saved before the lab level
                // is looked up. When that level is missing the awakening is dropped, not retried.
                MetaDataManager.DATA.needsLabAwakening = false;
                MetaDataManager.save();

                // The lab level is looked up by key on the server; if it is missing, the player
                // gets nothing from this login.
                ServerLevel labLevel = player.f_8924_.m_129880_(ModDimensions.THE_LAB_KEY);
                if (labLevel != null) {
                    // Builds the lab around (0, 50, 0) on every awakening, then places the player
                    // at (-1.5, 51, -1.5) facing yaw 180, which is north. Two 100-tick effects and
                    // an action-bar line follow.
                    LabGenerator.generateLab(labLevel, new BlockPos(0, 50, 0));
                    player.m_8999_(labLevel, -1.5D, 51.0D, -1.5D, 180.0F, 0.0F);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false));
                    player.m_5661_(Component.m_237113_("§4§oVital signs recovered. System rebooting..."), true);
                }
            } else {
                // Ordinary logins get only a 60-tick effect, three seconds.
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
            }
        }
    }

    /**
     * Gives the player a written book whose single page depends on loreStage: the first text at
     * stage 1, the second at stage 2 and the final text at 3 and above. At stage 0 or below the
     * pages list stays empty. Pages are JSON text components stored as strings, and the stack is
     * handed to the inventory's add call.
     */
    private void giveCreepyBook(ServerPlayer player) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("author", "An Old Hunter");
        tag.m_128359_("title", "Lost Memories");

        ListTag pages = new ListTag();
        // onPlayerSleep calls this before raising loreStage, so the page matches the stage the
        // sleep began at.
        int stage = MetaDataManager.DATA.loreStage;

        if (stage == 1) {
            pages.add(StringTag.m_129297_("{\"text\":\"Do you remember me?\\n\\nI am that old hunter you left behind in one of those dark worlds you deleted...\\n\\nI followed you. I am watching you in this new world you built too.\",\"color\":\"dark_red\"}"));
        } else if (stage == 2) {
            pages.add(StringTag.m_129297_("{\"text\":\"How much longer will you run?\\n\\nI used to be the hunted, but now you are the prey.\\n\\nThe animals you slaughter, the ores you mine... they all draw you closer to the inevitable end.\",\"color\":\"dark_red\"}"));
        } else if (stage >= 3) {
            pages.add(StringTag.m_129297_("{\"text\":\"Game over.\\n\\nClose your eyes. The nothingness awaits you.\",\"color\":\"dark_red\"}"));
        }

        tag.m_128365_("pages", pages);
        // The tag built here becomes the stack's whole tag, holding only author, title and pages.
        book.m_41751_(tag);
        player.m_150109_().m_36054_(book);
    }

    /**
     * Builds a string of length characters, each drawn on its own from a 72-character alphabet of
     * letters, digits and ten symbols, using the given random source. Callers place it after the
     * §k format code, so the client renders it as scrambled text. A length of 4 yields four such
     * characters.
     */
    private String generateObfuscatedString(RandomSource random, int length) {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()";
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.m_188503_(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Records where and how a server player died so onPlayerRespawn can return them there.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Kept in the compound that the game copies to the respawned player.
            CompoundTag tag = player.getPersistentData().m_128469_("PlayerPersisted");
            player.getPersistentData().m_128365_("PlayerPersisted", tag);
            // The dimension is saved as its resource location text and parsed back into a level
            // key on respawn.
            tag.m_128359_("LastDeathDim", player.m_9236_().m_46472_().m_135782_().toString());
            // X and Z are stored as they are, while Y is raised to at least 51: a death at Y 12 is
            // saved as 51, and one at Y 80 stays 80.
            tag.m_128347_("LastDeathX", player.m_20185_());
            // Y座標が51未満の場合は51にする
            tag.m_128347_("LastDeathY", Math.max(player.m_20186_(), 51.0));
            tag.m_128347_("LastDeathZ", player.m_20189_());
            // Yaw and pitch are stored as floats so the respawn restores the facing the player had
            // at death.
            tag.m_128350_("LastDeathYRot", player.m_146908_());
            tag.m_128350_("LastDeathXRot", player.m_146909_());
        }
    }

    /**
     * Sends a respawning player back to their last recorded death spot in the death dimension,
     * replacing the normal respawn position. The record is never removed in this class, so each
     * respawn uses the most recent death. When the stored key no longer resolves to a level, the
     * player keeps the normal respawn.
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag tag = player.getPersistentData().m_128469_("PlayerPersisted");
            if (tag.m_128441_("LastDeathDim")) {
                String dimStr = tag.m_128461_("LastDeathDim");
                // Rebuilds the level key from the stored text against the dimension registry, the
                // reverse of what onLivingDeath wrote.
                ResourceLocation dimLoc = new ResourceLocation(dimStr);
                ResourceKey<Level> deathDimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
                ServerLevel targetLevel = player.f_8924_.m_129880_(deathDimKey);

                if (targetLevel != null) {
                    double x = tag.m_128459_("LastDeathX");
                    double y = tag.m_128459_("LastDeathY");
                    double z = tag.m_128459_("LastDeathZ");
                    float yRot = tag.m_128457_("LastDeathYRot");
                    float xRot = tag.m_128457_("LastDeathXRot");

                    // A death in the wireframe void does not return the player to the death spot.
                    // They go back to the bridge start at (0.5, 51, 0.5), and the kill line is
                    // reset to Z 10 with a 100-tick delay, which restarts the void countdown in
                    // onServerTick. Yaw and pitch still come from the death record.
                    if (deathDimKey.equals(ModDimensions.WIREFRAME_VOID_KEY)) {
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

    /**
     * Records the house around the bed, then advances the story by loreStage. From stage 4 up,
     * every bed use goes to the wood maze. Below that a 100-tick per-player cooldown applies:
     * stage 0 spawns a watcher outside, and stages 1 to 3 give a lore book. Every branch past the
     * cooldown sets a sleeping problem so the player does not sleep. The cooldown return leaves
     * the event's result as it was.
     */
    @SubscribeEvent
    public void onPlayerSleep(PlayerSleepInBedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The house around the bed is recorded for triggerHouseClone, indexed as it reads it;
            // air cells stay null.
            String[][][] house = new String[11][11][11];
            // Offsets run x -5..5, y -3..7 and z -5..5 around the bed, an 11-block cube, and each
            // is shifted to a 0..10 index. Offset (-5, -3, -5) lands in house[0][0][0], and the
            // bed itself lands in house[5][3][5]. Each non-air state is stored as its SNBT text so
            // triggerHouseClone can parse it back.
            for (int x = -5; x <= 5; x++) {
                for (int y = -3; y <= 7; y++) {
                    for (int z = -5; z <= 5; z++) {
                        BlockState houseState = player.m_9236_().m_8055_(event.getPos().m_7918_(x, y, z));
                        if (!houseState.m_60795_()) house[x + 5][y + 3][z + 5] = net.minecraft.nbt.NbtUtils.m_129202_(houseState).m_7916_();
                    }
                }
            }
            // The snapshot is saved on every bed use, before the stage checks and the cooldown, so
            // the latest bed replaces any earlier house.
            MetaDataManager.DATA.houseData = house;
            MetaDataManager.save();

            // At stage 4 and above every bed use skips the cooldown. It moves the player to the
            // wood maze at (0.5, 100, 0.5), writes the maze around (0, 100, 0) and sets
            // VoidMazeTicks to 1, which starts the counter that onPlayerTick advances from then
            // on.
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
            // Per-player cooldown of 100 server ticks. LastSleepTick reads as 0 when never set, so
            // while the server tick count is under 100 even a first bed use returns here. At
            // server tick 50 the difference is 50, and the attempt is ignored.
            long currentTick = player.m_20194_().m_129921_();
            long lastSleepTick = player.getPersistentData().m_128454_("LastSleepTick");
            if (currentTick - lastSleepTick < 100) return;
            player.getPersistentData().m_128356_("LastSleepTick", currentTick);

            if (MetaDataManager.DATA.loreStage == 0) {
                // Picks a spot up to about ten blocks away on each horizontal axis, since
                // nextInt(20) - 10 gives -10..9. The spot is then lifted to the surface by the
                // world-surface heightmap.
                BlockPos spawnPos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(20) - 10, 0, player.m_217043_().m_188503_(20) - 10);
                spawnPos = player.m_9236_().m_5452_(Heightmap.Types.WORLD_SURFACE, spawnPos);

                // The watcher carries isGhost and isBedWatcher. onPlayerWakeUp removes any
                // isBedWatcher shadow within 20 blocks.
                ShadowEntity shadow = ModEntities.SHADOW.get().m_20615_(player.m_9236_());
                if (shadow != null) {
                    shadow.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
                    shadow.m_20225_(true);
                    shadow.m_21557_(true);
                    shadow.getPersistentData().m_128379_("isGhost", true);
                    shadow.getPersistentData().m_128379_("isBedWatcher", true);
                    player.m_9236_().m_7967_(shadow);
                }

                player.m_5661_(Component.m_237113_("Something is watching you outside...")
                        .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, 1.0F, 0.5F);

                // Stage 0 becomes 1 here. That enables the overworld events, world corruption and
                // random events in onPlayerTick, and the next bed use gives the first book.
                MetaDataManager.DATA.loreStage++;
                MetaDataManager.save();

                event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
            } else {
                // The book is built before the increment, so sleeps at stages 1, 2 and 3 give
                // the pages for stages 1, 2 and the final page.
                giveCreepyBook(player);
                // When this raises the stage from 3 to 4, the check below sends the player
                // straight to the wood maze in the same bed use that gave the final page.
                MetaDataManager.DATA.loreStage++;
                MetaDataManager.save();

                event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
                player.m_5661_(Component.m_237113_("You are not allowed to sleep... It is watching you.")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.AMBIENT, 1.0F, 0.5F);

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

    /**
     * Order matters here. The lab format sequence and the boss cutscene run first, then corruption
     * and world events, then per-dimension generation, then the random events. The counter is
     * raised once, so every check sees the same counter value in one call.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Sadece SERVER tarafında ve Player objesi üzerinde çalışır
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        // The lab sequence and the boss cutscene below keep their counters in the player's
        // persistent data, so they advance once per tick of that player, independent of
        // tickCounter.
        Player player = event.player;

        // 1. THE LAB (FORMATLAMA) MEKANİĞİ TICK'İ
        if (player.m_9236_().m_46472_().equals(ModDimensions.THE_LAB_KEY)) {
            // Formatlama işlemi devam ediyor mu? (0'dan büyükse timer çalışıyordur)
            int sequence = player.getPersistentData().m_128451_("FormatSequenceTicks");
            // FormatSequenceTicks is 0 when idle, and the control panel click in onRightClickBlock
            // sets it to 1. It is raised before use, so the first pass sees 2 and spawns the
            // defender. The sequence ends when it reaches 600, which is 30 seconds at one pass per
            // tick.
            if (sequence > 0) {
                player.getPersistentData().m_128405_("FormatSequenceTicks", ++sequence);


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

                if (sequence % 20 == 0) {
                    // The percentage is sequence times 100 over 600 in integer division: 20 shows
                    // 3%, 300 shows 50% and 600 shows 100%. The cap only covers values above 600,
                    // which never reach this line because the end check resets the counter at 600.
                    int percent = sequence * 100 / 600;
                    if (percent > 100) percent = 100;
                    player.m_5661_(Component.m_237113_("§4[SYSTEM] Formatting simulation... " + percent + "% completed."), true);


                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12214_.get(), SoundSource.BLOCKS, 1.5f, 0.5f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 1.2f, 0.4f);
                }

                // Every tenth value, particles appear at X 0.5, two blocks above the player's
                // height and ten blocks further along +Z than the player.
                if (sequence % 10 == 0) {
                    ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123813_, 0.5, player.m_20186_() + 2, player.m_20189_() + 10, 5, 1.0, 1.0, 1.0, 0.1);
                }

                // --- BİTİŞ ---
                if (sequence >= 600) { // 30 saniye sonra
                    // End of the format. The counter goes back to 0, which stops the sequence and
                    // lets the control panel start it again. Every GlitchBossEntity in the level
                    // is removed, lab ghosts included, and the awakening flag is cleared. The
                    // block at (0, 51, 75) is replaced, and the two blocks above it are set to
                    // air.
                    player.getPersistentData().m_128405_("FormatSequenceTicks", 0);

                    for (Entity e : ((ServerLevel) player.m_9236_()).m_8583_()) {
                        if (e instanceof GlitchBossEntity) e.m_146870_();
                    }

                    MetaDataManager.DATA.needsLabAwakening = false;
                    MetaDataManager.save();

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
            // LabGhostTimer reads 0 when absent, so the first lab tick rolls a new wait of
            // 250..449 ticks and may spawn a ghost at once. Each time the wait runs out a new one
            // is rolled, whether or not a ghost appears.
            if (ghostTimer <= 0) {
                player.getPersistentData().m_128405_("LabGhostTimer", 250 + player.m_217043_().m_188503_(200));

                // A ghost appears only while the player is in the corridor band, Z 5..60 and X
                // within 2 of 0, and the point eight blocks along the look has Z 5..65. At Z 20
                // looking along +Z the ghost goes to Z 28. At Z 6 looking along -Z the point is Z
                // -2, and nothing spawns.
                if (player.m_20189_() >= 5 && player.m_20189_() <= 60 && Math.abs(player.m_20185_()) <= 2) {
                    Vec3 look = player.m_20154_();
                    double gx = player.m_20185_() + look.f_82479_ * 8.0;
                    double gz = player.m_20189_() + look.f_82481_ * 8.0;

                    if (gz >= 5 && gz <= 65) {
                        GlitchBossEntity ghost = ModEntities.GLITCH_BOSS.get().m_20615_(player.m_9236_());
                        if (ghost != null) {
                            ghost.m_6034_(gx, player.m_20186_(), gz);
                            // The flag and the 35-count life are read by the loop below. With no
                            // target and no AI the ghost stands where it was placed.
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
                // Counts down one per lab tick of this player.
                player.getPersistentData().m_128405_("LabGhostTimer", ghostTimer - 1);
            }

            // --- HAYALET ÖMRÜ BİTİRME ---
            for (Entity e : ((ServerLevel) player.m_9236_()).m_8583_()) {
                // Lab ghosts are removed, with particles, once their life reaches 0 or the player
                // comes within 3 blocks (squared distance under 9). Life drops by one for each lab
                // player's tick that reaches this loop, so two players in the lab use it up twice
                // as fast.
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
        // BossCutsceneTicks is set to 1 when a deletion card is used on the mainframe terminal.
        // Each player tick raises it. At 2 the player gets two 200-tick effects and a boss appears
        // two blocks ahead. Titles follow at 40, 100 and 160, and the cutscene ends at 200. It
        // runs in any dimension.
        if (ticks > 0) {
            ticks++;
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
                    // Two blocks along the horizontal parts of the look vector, at the player's
                    // feet height.
                    boss.m_6034_(player.m_20185_() + look.f_82479_ * 2.0, player.m_20186_(), player.m_20189_() + look.f_82481_ * 2.0);
                    boss.m_6710_(player); // Saldırı moduna geç
                    player.m_9236_().m_7967_(boss);
                }
            }
            else if (ticks == 40) ((ServerPlayer) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§4DELETE MY SYSTEM?").m_130948_(Style.f_131099_.m_131136_(true))));
            else if (ticks == 100) ((ServerPlayer) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§4YOU CAN'T ESCAPE.").m_130948_(Style.f_131099_.m_131136_(true))));
            else if (ticks == 160) ((ServerPlayer) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§4NOW PLAY MY GAME.").m_130948_(Style.f_131099_.m_131136_(true))));
            else if (ticks >= 200) {
                // The counter is zeroed before the prison lookup, so the cutscene ends even when
                // the prison level is missing or the player is not a server player.
                ticks = 0;
                ServerLevel prison = player.m_20194_().m_129880_(ModDimensions.THE_PRISON_KEY);
                if (prison != null && player instanceof ServerPlayer sPlayer) {
                    sPlayer.m_8999_(prison, 0.5, 100, 0.5, 0, 0);
                    // The prison is written around (0, 100, 0), the point where the player was
                    // just placed.
                    PrisonGenerator.generatePrison(prison, new BlockPos(0, 100, 0));
                    ((ServerPlayer) player).f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("")));
                }
            }
            // Written back on every pass, including the 0 from the last step, which stops the
            // cutscene.
            player.getPersistentData().m_128405_("BossCutsceneTicks", ticks);
        }

        // tickCounter moves only after the lab and cutscene checks, which do not read it. Every
        // periodic check below compares the same new value.
        this.tickCounter++;

        // --- DÜNYA BOZULMASI (TRANSFORMASYON) ---
        if (tickCounter % 5 == 0) {
            // Runs on every fifth counter value.
            applyWorldCorruption(player, MetaDataManager.DATA.loreStage);
        }

        // --- EŞYA ADI BOZULMASI (saniyede bir) ---
        if (tickCounter % 20 == 0) {
            // Name corruption runs once per 20 counter steps in two parts. First, any stack that
            // has a CorruptedNameTime timer is advanced or restored. Then, only if none had one, a
            // new corruption may start, so at most one starts per pass and only while none is in
            // progress.
            boolean hasCorrupted = false;

            // Çantayı tara
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                // A stack counts as corrupted when its tag holds CorruptedNameTime. The has-tag
                // test comes first because stacks without a tag have nothing to read.
                if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128441_("CorruptedNameTime")) {
                    hasCorrupted = true;
                    int time = stack.m_41783_().m_128451_("CorruptedNameTime");

                    // The timer drops by 20 per pass. A stack started at 140 goes 120, 100, 80,
                    // 60, 40, 20, 0 and is restored on the seventh pass.
                    if ((time -= 20) <= 0) { // Süre bitti, orijinal adı geri yükle
                        // The display tag is read without being created. When it or its
                        // OriginalNameStored marker is gone, the name is left as it is and only
                        // the timer is removed.
                        CompoundTag display = stack.m_41737_("display");
                        if (display != null && display.m_128471_("OriginalNameStored")) {
                            String savedName = display.m_128461_("OriginalNameJson");
                            // With nothing saved the stack had no custom name, so the glitched
                            // Name is removed. A saved value starting with "{" is put back as
                            // JSON. Anything else is wrapped as a plain literal first, so the
                            // Name field always receives serialized component text.
                            if (!display.m_128441_("OriginalNameJson")) {
                                display.m_128473_("Name");
                            } else if (savedName.startsWith("{")) {
                                display.m_128359_("Name", savedName);
                            } else {
                                display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(savedName)));
                            }
                            // The helper keys are removed, and the display tag too once nothing is
                            // left in it. A restored stack then keeps no trace of the corruption
                            // in display.
                            display.m_128473_("OriginalNameJson");
                            display.m_128473_("OriginalNameStored");
                            if (display.m_128456_()) stack.m_41783_().m_128473_("display");
                        }
                        stack.m_41783_().m_128473_("CorruptedNameTime");
                        // Drops the tag when the timer and an emptied display were its only
                        // content, so the stack is not left holding an empty tag.
                        if (stack.m_41783_().m_128456_()) stack.m_41751_(null);

                    } else {
                        // Bozulma devam ediyor.
                        stack.m_41783_().m_128405_("CorruptedNameTime", time);
                        // While the timer runs, the glitched name is rerolled each pass so its
                        // scrambled parts keep changing. A stack with no display tag keeps its
                        // timer but gets no new name.
                        CompoundTag display = stack.m_41737_("display");

                        if (display != null) {
                            // Ad glitch'e devam etsin
                            String glitchedName = "§4§k" + generateObfuscatedString(player.m_217043_(), 4) + " §r§cBENI SILDI §4§k" + generateObfuscatedString(player.m_217043_(), 4);
                            display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(glitchedName)));
                        }
                    }
                }
            }

            // Yeni bozulma başlat
            if (!hasCorrupted && MetaDataManager.DATA.loreStage >= 2 && player.m_217043_().m_188501_() < 0.05f) {

                // The target is drawn uniformly from the non-empty slots of the whole inventory
                // container, which for a player inventory includes armour and offhand.
                List<Integer> validSlots = new ArrayList<>();
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (!player.m_150109_().m_8020_(i).m_41619_()) validSlots.add(i);
                }

                if (!validSlots.isEmpty()) {
                    int targetSlot = validSlots.get(player.m_217043_().m_188503_(validSlots.size()));
                    ItemStack target = player.m_150109_().m_8020_(targetSlot);

                    CompoundTag display = target.m_41698_("display"); // Boş display varsa da oluşturur
                    // The marker stops a second corruption from saving the glitched name over an
                    // original that is already stored.
                    if (!display.m_128441_("OriginalNameStored")) {
                        // Only a custom Name is saved. Without one nothing is saved, so the
                        // restore step removes the Name and the stack keeps no custom name.
                        if (display.m_128441_("Name")) display.m_128359_("OriginalNameJson", display.m_128461_("Name"));
                        display.m_128379_("OriginalNameStored", true);
                    }

                    // Yeni adı glitch yapıyoruz
                    String glitchedName = "§4§k" + generateObfuscatedString(player.m_217043_(), 4) + " §r§cBENI SILDI §4§k" + generateObfuscatedString(player.m_217043_(), 4);
                    display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(glitchedName)));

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
                // The player counts as moving when sprinting or when squared velocity exceeds
                // 0.01, a speed over 0.1 blocks per tick. The sound is placed two blocks back,
                // opposite the player's horizontal facing.
                if (player.m_20142_() || player.m_20184_().m_82556_() > 0.01) { // Oyuncu hareket ediyorsa
                    if (player.m_217043_().m_188501_() < 0.05f) { // %5 ihtimalle arkadan ses gelsin
                        BlockPos backPos = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 2);
                        player.m_9236_().m_5594_(null, backPos, SoundEvents.f_12450_, SoundSource.AMBIENT, 0.8f, 0.6f);
                    }
                }
            }

            // --- DERİNDE RASTGELE SES ---
            if (tickCounter % 100 == 0 && player.m_20186_() < 50.0 && player.m_217043_().m_188501_() < 0.1f) {
                // Below Y 50 there is a 10% chance per 100-step window. Each offset is nextInt(10)
                // - 5, so -5..4 on every axis.
                BlockPos soundPos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(10) - 5, player.m_217043_().m_188503_(10) - 5, player.m_217043_().m_188503_(10) - 5);
                player.m_9236_().m_5594_(null, soundPos, SoundEvents.f_12446_, SoundSource.AMBIENT, 1.0f, 0.5f);
            }

            // --- 2. YAKINDAKİ MEŞALELERİ KIR ---
            if (tickCounter % 200 == 0 && player.m_217043_().m_188501_() < 0.15f) {
                // Scans a 21 by 11 by 21 box, 4,851 positions, with a 15% chance once per 200
                // steps. Matching blocks are destroyed with drops and a sound.
                BlockPos center = player.m_20183_();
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

            // 35% per 300-step window. The stare itself then runs through animalStareTicks further
            // down.
            if (tickCounter % 300 == 0) {
                if (player.m_217043_().m_188501_() < 0.35f) { // %35 İhtimal
                    triggerHerdSpook(player);
                }
            }

            // Glitched structures appear once per 2000 steps at stage 2 or more, 30% of the time,
            // and only while fewer than three are waiting to collapse. The spot is about 25 blocks
            // along the look with -5..4 of jitter per axis, lifted to the surface.
            if (tickCounter % 2000 == 0 && MetaDataManager.DATA.loreStage >= 2) {
                if (player.m_217043_().m_188501_() < 0.3f) { // Nadir bir olay

                    if (glitchedStructures.size() < 3 && player.m_9236_() instanceof ServerLevel sl) {
                        Vec3 look = player.m_20154_();
                        BlockPos spawnPos = player.m_20183_().m_7918_((int)(look.f_82479_ * 25) + player.m_217043_().m_188503_(10) - 5, 0, (int)(look.f_82481_ * 25) + player.m_217043_().m_188503_(10) - 5);

                        // The surface height comes from the world-surface heightmap at the chosen
                        // column.
                        spawnPos = sl.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, spawnPos);
                        spawnGlitchedStructure(sl, spawnPos);
                    }
                }
            }

            // --- AĞAÇ/TAŞ ARKASINDAN BAKAN PEEKER ---
            if (tickCounter % 800 == 0 && MetaDataManager.DATA.loreStage >= 2) {
                // Peeker spawn, once per 800 steps at stage 2 or more, 40% of the time. The test
                // point is 18..24 blocks along each look axis, with separate rolls for X and Z,
                // plus -5..4 of jitter and -3..2 vertically.
                if (player.m_217043_().m_188501_() < 0.40f) {

                    Vec3 look = player.m_20154_();

                    BlockPos p = player.m_20183_().m_7918_(
                            (int)(look.f_82479_ * (18 + player.m_217043_().m_188503_(7))) + player.m_217043_().m_188503_(10) - 5,
                            player.m_217043_().m_188503_(6) - 3,
                            (int)(look.f_82481_ * (18 + player.m_217043_().m_188503_(7))) + player.m_217043_().m_188503_(10) - 5
                    );

                    // Only blocks in one block tag, or of one block type, qualify at the test
                    // point. Any other state, air included, ends the attempt without a peeker.
                    BlockState state = player.m_9236_().m_8055_(p);
                    // The peeker stands in the first horizontal neighbour of the hit block that is
                    // air, so it appears beside the tree or block. The loop stops after the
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
                                    // This yaw faces the player, under the convention that yaw 0
                                    // looks along +Z. A player five blocks due +Z gives atan2(5,
                                    // 0) = 90 degrees, minus 90, so yaw 0. The same formula turns
                                    // animals, doppelgangers and the source boss further down.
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

        // Peeker upkeep runs every tick in every dimension, for shadows within 30 blocks of the
        // player's box. Only those flagged isPeeker are touched.
        List<ShadowEntity> peekers = player.m_9236_().m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(30.0));

        for (ShadowEntity peeker : peekers) {
            if (peeker.getPersistentData().m_128471_("isPeeker")) {

                int timer = peeker.getPersistentData().m_128451_("peekTimer");
                // A positive peekTimer means the peeker was seen. It counts down one per pass
                // while sliding sideways and is removed at 0. Set to 15, it slides on 14 passes at
                // 0.15 blocks each, 2.1 blocks in all, and then vanishes.
                if (timer > 0) {
                    timer--;
                    peeker.getPersistentData().m_128405_("peekTimer", timer);

                    if (timer == 0) {
                        peeker.m_146870_();
                    } else {
                        double dx = player.m_20185_() - peeker.m_20185_();
                        double dz = player.m_20189_() - peeker.m_20189_();
                        // (-dz, 0, dx) is the direction to the player turned 90 degrees in the
                        // horizontal plane. With the player five blocks due +Z (dx 0, dz 5), the
                        // peeker slides toward -X.
                        Vec3 slideDir = new Vec3(-dz, 0, dx).m_82541_();
                        double speed = 0.15;
                        peeker.m_6034_(peeker.m_20185_() + slideDir.f_82479_ * speed, peeker.m_20186_(), peeker.m_20189_() + slideDir.f_82481_ * speed);
                    }
                }
                else {
                    Vec3 eyeVec = player.m_20299_(1.0F);
                    // Hayaletin gövdesinin ortasına odaklanalım
                    Vec3 entityTarget = peeker.m_20182_().m_82520_(0, peeker.m_20206_() / 2.0, 0);
                    Vec3 lookToEntity = entityTarget.m_82546_(eyeVec).m_82541_();
                    Vec3 playerLook = player.m_20154_();

                    // For two unit vectors the dot product is the cosine of the angle between
                    // them. Above 0.992 means the look is within about 7 degrees of the line from
                    // the eyes to the peeker's middle.
                    double dotProduct = playerLook.m_82526_(lookToEntity);

                    if (dotProduct > 0.992) {
                        peeker.getPersistentData().m_128405_("peekTimer", 15);

                        player.m_9236_().m_5594_(null, peeker.m_20183_(), SoundEvents.f_271319_, SoundSource.HOSTILE, 1.0f, 0.5f);
                        player.m_9236_().m_5594_(null, peeker.m_20183_(), SoundEvents.f_11993_, SoundSource.HOSTILE, 1.0f, 0.5f);
                    }
                }
            }
        }

        // Runs on every fifth counter value. Each structure is removed from the shared
        // list before it is torn down, so the collapse happens once even when several players come
        // near.
        if (tickCounter % 5 == 0 && !glitchedStructures.isEmpty() && player.m_9236_() instanceof ServerLevel sl) {
            // Iterator ile dönerken güvenle siliyoruz
            Iterator<BlockPos> it = glitchedStructures.iterator();
            while(it.hasNext()) {
                BlockPos center = it.next();
                // Oyuncu 12 blok mesafeye yaklaşırsa yıkımı başlat
                if (player.m_20183_().m_123314_(center, 12)) {
                    // closerThan with 12 means strictly under 12 blocks. In the 5 by 4 by 5 space
                    // around the center, only the two block types used for most walls and floors
                    // are cleared; the other blocks the builder placed stay.
                    it.remove(); // Listeden çıkar ki tekrar yıkılmasın

                    for (int x = -2; x <= 2; x++) for (int y = 0; y <= 3; y++) for (int z = -2; z <= 2; z++) {
                        BlockPos p = center.m_7918_(x, y, z);
                        if (sl.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50652_) ||
                                sl.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50705_)) {
                            sl.m_46597_(p, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                            sl.m_8767_(ParticleTypes.f_123762_, p.m_123341_()+0.5, p.m_123342_()+0.5, p.m_123343_()+0.5, 5, 0.2, 0.2, 0.2, 0.01);
                        }
                    }
                    // The two loud sounds play at the center whether or not any block was removed.
                    sl.m_5594_(null, center, SoundEvents.f_11738_, SoundSource.AMBIENT, 2.0f, 0.5f);
                    sl.m_5594_(null, center, SoundEvents.f_12018_, SoundSource.AMBIENT, 2.0f, 0.5f);

                    // A chest is placed only when the center is air. The first two shapes from
                    // spawnGlitchedStructure put a block on the center that is not a cleared type.
                    // So unless the world was changed, only the third shape, whose center stays
                    // air, gets the chest.
                    if (sl.m_8055_(center).m_60795_()) {
                        sl.m_46597_(center, net.minecraft.world.level.block.Blocks.f_50087_.m_49966_());
                        BlockEntity be = sl.m_7702_(center);
                        if (be instanceof ChestBlockEntity chest) {
                            ItemStack book = new ItemStack(net.minecraft.world.item.Items.f_42615_);
                            CompoundTag nbt = book.m_41784_();
                            nbt.m_128359_("title", "Ashes of a Lost World");
                            nbt.m_128359_("author", "Someone you deleted");
                            ListTag pages = new ListTag();
                            pages.add(StringTag.m_129297_("{\"text\":\"This chest is the last ash of those great cities you deleted, those beautiful forests you burned.\\n\\nNothing is truly deleted.\\n\\nIt all lives inside me.\",\"color\":\"dark_red\"}"));
                            nbt.m_128365_("pages", pages);
                            // The book goes into slot 0 of the new chest.
                            chest.m_6836_(0, book);
                        }
                    }
                }
            }
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // ==========================================
            // YOL 1: QUANTUM SUBURBIA (WOOD MAZE) MAP GENERATION
            // ==========================================
            if (serverPlayer.m_9236_().m_46472_() == ModDimensions.WOOD_MAZE_KEY) {
                // Oyuncunun bulunduğu hücre koordinatları (20 birimlik hücrelerde)
                int px = serverPlayer.m_20183_().m_123341_();
                int pz = serverPlayer.m_20183_().m_123343_();
                // Cells are 20 blocks wide. floorDiv rounds toward negative infinity, so X -1
                // falls in cell -1, X 19 in cell 0 and X 20 in cell 1. Each cell is built on the
                // square from cx*20-10 to cx*20+9, centered on its house at cx*20.
                int currentCellX = Math.floorDiv(px, 20);
                int currentCellZ = Math.floorDiv(pz, 20);

                Level level = serverPlayer.m_9236_();

                // Etrafındaki 5x5 hücreyi tara
                for (int cx = currentCellX - 2; cx <= currentCellX + 2; cx++) {
                    for (int cz = currentCellZ - 2; cz <= currentCellZ + 2; cz++) {
                        String cellKey = cx + "_" + cz;

                        // Eğer bu hücre daha önce inşa edilmediyse ve sunucu bu alanı hafızaya yüklediyse:
                        if (!generatedSilentSuburbiaCells.contains(cellKey) && isAreaLoaded(level, cx * 20 - 10, cz * 20 - 10, cx * 20 + 9, cz * 20 + 9)) {

                            // The key is recorded before building, so each cell is built once
                            // while the set lives. The 5 by 5 window reaches two cells each way
                            // from the player's cell.
                            generatedSilentSuburbiaCells.add(cellKey);

                            // Zemini (Y=99) 20x20'lik alanda döşe
                            for (int dx = -10; dx < 10; dx++) {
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
                            WoodMazeGenerator.buildStarterHouse(level, cx * 20, 100, cz * 20, isCellarHouse);
                        }
                    }
                }
                // Elevator cue: cells whose absolute coordinates are both 2 modulo 6 are elevator
                // cells, at block (tx*20, 100, tz*20). The nearest one in the 5 by 5 window, by
                // squared distance, sounds only inside 40 blocks. A player at (30, 100, 35) is in
                // cell (1, 1); cell (2, 2) at (40, 100, 40) is 125 away squared, so it plays.
                if (tickCounter % 40 == 0) { // İki saniyede bir sinyal çıkar
                    BlockPos nearestElevator = null;
                    double minDistanceSq = Double.MAX_VALUE;

                    // Oyuncunun çevresindeki 5x5 hücreyi tara
                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dz = -2; dz <= 2; dz++) {
                            int tx = currentCellX + dx;
                            int tz = currentCellZ + dz;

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
                // Redstone cells are 8 blocks wide in a 7 by 7 window, built over cx*8-4..cx*8+3.
                // Their keys are the bare "cx_cz" form in generatedCells.
                int currentCellX = Math.floorDiv(px, 8);
                int currentCellZ = Math.floorDiv(pz, 8);
                int buildY = 100;

                Level level = serverPlayer.m_9236_();

                // Etrafındaki 7x7 hücreyi tara
                for (int cx = currentCellX - 3; cx <= currentCellX + 3; cx++) {
                    for (int cz = currentCellZ - 3; cz <= currentCellZ + 3; cz++) {
                        String cellKey = cx + "_" + cz;

                        // Bu hücre inşa edilmemişse VE yükleniyorsa
                        if (!generatedCells.contains(cellKey) && isAreaLoaded(level, cx * 8 - 4, cz * 8 - 4, cx * 8 + 3, cz * 8 + 3)) {
                            // The key is recorded before the builder runs, as in the other mazes.
                            generatedCells.add(cellKey);
                            RedstoneMazeGenerator.buildBackroomsCell(level, cx, cz, buildY);
                        }
                    }
                }
                // Exit cue: cells whose absolute coordinates are both 3 modulo 8, such as 3, -3,
                // 11 or -11, at block (tx*8, 100, tz*8). The nearest one within 40 blocks plays a
                // sound every 40 steps.
                if (tickCounter % 40 == 0) { // İki saniyede bir kontrol et
                    BlockPos nearestExit = null;
                    double minDistanceSq = Double.MAX_VALUE;

                    // Oyuncunun etrafındaki 7x7 hücrede çıkışları tara
                    for (int dx = -3; dx <= 3; dx++) {
                        for (int dz = -3; dz <= 3; dz++) {
                            int tx = currentCellX + dx;
                            int tz = currentCellZ + dz;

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

                    // Stalkers are tried once per 20 steps, only for players outside creative and
                    // spectator, and only while fewer than five stand inside a 60-block inflation
                    // of the player's box.
                    if (entityCount < 5) {
                        Vec3 look = serverPlayer.m_20154_();
                        // Oyuncunun önünde, rastgele sağa ya da sola 10 blok kaydırılmış konum
                        int sideOffset = serverPlayer.m_217043_().m_188499_() ? 1 : -1;
                        // The spawn point is 15 blocks along the look and 10 blocks to one side,
                        // where (look.z, -look.x) is the look turned 90 degrees. Looking along +Z
                        // with side 1 gives X +10 and Z +15. The int casts truncate toward zero.
                        double spawnX = serverPlayer.m_20185_() + look.f_82479_ * 15 + look.f_82481_ * 10 * sideOffset;
                        double spawnZ = serverPlayer.m_20189_() + look.f_82481_ * 15 - look.f_82479_ * 10 * sideOffset;

                        BlockPos spawnPos = new BlockPos((int)spawnX, 100, (int)spawnZ);

                        // Spawnlanacak yerin Y ekseninindeki yüksekliğini bul
                        for (int dy = -1; dy <= 2; dy++) {
                            // Tries Y 99 through 102 from the bottom and uses the first spot whose
                            // block below passes the solid test and whose two blocks are air. If
                            // none fits, nothing spawns this time.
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
                                    // Its yaw is the player's plus 180, the reverse of the
                                    // player's look, so a stalker placed ahead of the player faces
                                    // back toward them.
                                    serverPlayer.m_9236_().m_7967_(stalker);
                                }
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

                        if (!generatedCells.contains(cellKey) && isAreaLoaded(level, cx * 16 - 8, cz * 16 - 8, cx * 16 + 7, cz * 16 + 7)) {
                            generatedCells.add(cellKey);
                            MemoryDumpGenerator.buildCell(level, cx, cz, buildY);
                        }
                    }
                }
                // Radar every 10 steps. The target is the first fragment the player lacks, in the
                // order Alpha, Beta, Gamma; with all three it is the core. Each target repeats
                // every 20 cells at a fixed remainder of 5, 10, 15 or 0.
                if (tickCounter % 10 == 0) { // Yarım saniyede bir sinyal kontrolü
                    boolean hasAlpha = false;
                    boolean hasBeta = false;
                    boolean hasGamma = false;

                    // Oyuncunun hangi parçaları taşıdığını tespit ediyoruz
                    for (int i = 0; i < serverPlayer.m_150109_().m_6643_(); i++) {
                        ItemStack stack = serverPlayer.m_150109_().m_8020_(i);
                        // Only presence matters here; any stack of a fragment, of any size, sets
                        // its flag.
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
                    int diffX = targetModX - remX;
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

                    // Distance from the player's block to the target block, shown in the action
                    // bar truncated to whole meters.
                    double dist = Math.sqrt(serverPlayer.m_20183_().m_123331_(targetPos));

                    // OYUNCUYA BİLGİ MESAJI (Hotbar üzerine)
                    serverPlayer.m_5661_(Component.m_237113_("§7[Radar] Target: " + targetName + " §7- Distance: §f" + (int)dist + "m"), true);

                    // AKILLI GPS (SES VE PARÇACIK SÜTUNU)
                    if (dist < 40.0) { // Hedef 40 bloktan yakınsa efektler başlasın
                        // Nested inside the % 10 check; the sound plays on every fortieth counter
                        // value.
                        if (tickCounter % 40 == 0) { // Ses 2 saniyede bir çalsın
                            serverPlayer.m_9236_().m_5594_(null, targetPos, SoundEvents.f_11737_, SoundSource.AMBIENT, 1.5f, 0.5f);
                        }
                        // Hedefin üstünde yükselen parçacık sütunu
                        for(int dy = 0; dy < 6; dy++) {
                            // This runs only on multiples of 10, so (tickCounter % 20) / 20 is
                            // either 0 or 0.5 and the six-particle column alternates between two
                            // heights.
                            serverPlayer.m_284548_().m_8767_(ParticleTypes.f_123810_, targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 1 + dy + (tickCounter%20)/20.0, targetPos.m_123343_() + 0.5, 1, 0, 0, 0, 0);
                        }
                    }
                }

                // ATMOSFER: Rastgele parçacıklar
                if (tickCounter % 3 == 0) {
                    // Every third step, five particles around a random point within 7.5 blocks
                    // horizontally and up to 4 blocks above the feet.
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
                        ShadowEntity ghost = ModEntities.SHADOW.get().m_20615_(serverPlayer.m_9236_());
                        if (ghost != null) {
                            ghost.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                            ghost.m_20225_(true);
                            ghost.m_21557_(true); // AI kapalı
                            ghost.getPersistentData().m_128379_("isGhost", true);
                            ghost.m_7618_(EntityAnchorArgument.Anchor.EYES, serverPlayer.m_20182_()); // Oyuncuya baksın
                            serverPlayer.m_9236_().m_7967_(ghost);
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
                // Static forest cells are 12 blocks wide in a 9 by 9 window with "forest_" keys,
                // built over cx*12-6..cx*12+5.
                int cx = Math.floorDiv(px, 12);
                int cz = Math.floorDiv(pz, 12);
                int buildY = 100;
                Level level = serverPlayer.m_9236_();

                for (int dx = -4; dx <= 4; dx++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        String cellKey = "forest_" + (cx + dx) + "_" + (cz + dz);
                        if (!generatedCells.contains(cellKey) && isAreaLoaded(level, (cx+dx)*12-6, (cz+dz)*12-6, (cx+dx)*12+5, (cz+dz)*12+5)) {
                            generatedCells.add(cellKey);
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

                            // Exit cells have both absolute coordinates at 6 modulo 12, such as 6,
                            // -6 or 18, at block (tx*12, 100, tz*12). The nearest one within 40
                            // blocks sounds every 40 steps.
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
                    // Every second step, six particles around a point within 10 blocks
                    // horizontally and 2 to 5 blocks above the feet.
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
                // The bottom uses 16-block cells in a 7 by 7 window with "bottom_" keys.
                int cx = Math.floorDiv(px, 16);
                int cz = Math.floorDiv(pz, 16);
                int buildY = 100;
                Level level = serverPlayer.m_9236_();

                for (int dx = -3; dx <= 3; dx++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        String cellKey = "bottom_" + (cx + dx) + "_" + (cz + dz);
                        // Each bottom cell spans (cx+dx)*16-8 to (cx+dx)*16+7, the same extent as
                        // memory dump and recovery cells.
                        if (!generatedCells.contains(cellKey) && isAreaLoaded(level, (cx+dx)*16-8, (cz+dz)*16-8, (cx+dx)*16+7, (cz+dz)*16+7)) {
                            generatedCells.add(cellKey);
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

                            // Exits sit where both absolute cell coordinates are 5 modulo 10, at
                            // (tx*16, 100, tz*16).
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

                // Every fourth step, three particles near the player within 6 blocks horizontally
                // and 3 vertically.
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

                for (int cx = currentCellX - 6; cx <= currentCellX + 6; cx++) {
                    for (int cz = currentCellZ - 6; cz <= currentCellZ + 6; cz++) {
                        String cellKey = "wheat_" + cx + "_" + cz;

                        if (!generatedCells.contains(cellKey) && isAreaLoaded(level, cx * 16 - 8, cz * 16 - 8, cx * 16 + 7, cz * 16 + 7)) {
                            generatedCells.add(cellKey);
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
                // Runs on every sixtieth counter value. Those 60 steps take at most 60 of this
                // player's ticks, so the 140-tick effect is refreshed before it runs out.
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
            // Chaser logic for the wood maze, skipped in creative and spectator. Only one chaser
            // is driven: the first shadow flagged isChaser within 60 blocks. With none, one may
            // appear. Otherwise it stalks, chases or freezes, may jump behind the player, and
            // catches the player at under 1.8 blocks.
            if (isMazeDim && !serverPlayer.m_7500_() && !serverPlayer.m_5833_()) {


                ShadowEntity chaser = null;
                List<ShadowEntity> entities = serverPlayer.m_9236_().m_45976_(ShadowEntity.class, serverPlayer.m_20191_().m_82400_(60.0));

                for (ShadowEntity e : entities) {
                    // The first flagged shadow in the query's order is taken, and this loop drives
                    // no other.
                    if (e.getPersistentData().m_128471_("isChaser")) {
                        chaser = e; // İlk isChaser olanı al
                        break;
                    }
                }

                // chaserCooldown counts down one per tick here. A catch sets it to 300, so no new
                // chaser appears for the next 300 of this player's ticks.
                int cooldown = serverPlayer.getPersistentData().m_128451_("chaserCooldown");
                if (cooldown > 0) {
                    cooldown--;
                    serverPlayer.getPersistentData().m_128405_("chaserCooldown", cooldown);
                }

                // DOĞMA: Nadir (%1.5) ihtimalle oyuncunun önünde belirir
                if (chaser == null) {
                    // 1.5% per player tick once the cooldown is 0, which averages one spawn per
                    // about 67 ticks while no chaser exists.
                    if (cooldown == 0 && serverPlayer.m_217043_().m_188501_() < 0.015f) {

                        Vec3 look = serverPlayer.m_20154_();
                        int sideOffset = serverPlayer.m_217043_().m_188499_() ? 1 : -1;
                        // Same sideways construction as the stalker spawn, but with a 5-block side
                        // offset. Y 98..102 around 100 is searched for two stacked air blocks.
                        double spawnX = serverPlayer.m_20185_() + look.f_82479_ * 15 + look.f_82481_ * 5 * sideOffset;
                        double spawnZ = serverPlayer.m_20189_() + look.f_82481_ * 15 - look.f_82479_ * 5 * sideOffset;
                        BlockPos spawnPos = new BlockPos((int)spawnX, 100, (int)spawnZ);

                        for (int dy = -2; dy <= 2; dy++) {
                            BlockPos checkPos = spawnPos.m_6630_(dy);
                            if (serverPlayer.m_9236_().m_8055_(checkPos).m_60795_() && serverPlayer.m_9236_().m_8055_(checkPos.m_7494_()).m_60795_()) {
                                ShadowEntity newChaser = ModEntities.SHADOW.get().m_20615_(serverPlayer.m_9236_());
                                if (newChaser != null) {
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
                    // A dot above 0.80 means the chaser lies within about 37 degrees of the look,
                    // measured from the feet positions. That is far wider than the peeker's
                    // 7-degree test.
                    boolean isLookingAtChaser = dotProduct > 0.80;
                    boolean isChaserStalking = chaser.getPersistentData().m_128471_("isStalking");
                    if (isChaserStalking) {
                        // Yerinde durup oyuncuya bakar
                        chaser.m_21573_().m_26573_();
                        chaser.m_21563_().m_24950_(serverPlayer.m_20185_(), serverPlayer.m_20188_(), serverPlayer.m_20189_(), 180F, 180F);

                        // stalkTicks counts stalking passes. The test below reads the value from
                        // before this pass's increment, so looking at the chaser starts the chase
                        // from the 42nd pass on. Coming within 4.5 blocks starts it at once.
                        int stalkTime = chaser.getPersistentData().m_128451_("stalkTicks");
                        chaser.getPersistentData().m_128405_("stalkTicks", stalkTime + 1);

                        // Oyuncu çok yaklaşırsa ya da 2 saniyeden sonra ona bakarsa kovalamaya başla
                        if (distance < 4.5 || (isLookingAtChaser && stalkTime > 40)) {
                            chaser.getPersistentData().m_128379_("isStalking", false);
                            serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.5f, 0.4f);
                            chaser.getPersistentData().m_128405_("screechCooldown", 80); // Çığlık bekleme süresi
                        }
                    }
                    else {
                        // Lit means light above 5 at the chaser's block, or one of the listed
                        // items held by the player; only the first item is also checked in the
                        // offhand.
                        boolean holdingTorch = serverPlayer.m_21205_().m_150930_(Items.f_42000_) || serverPlayer.m_21206_().m_150930_(Items.f_42000_) || serverPlayer.m_21205_().m_150930_(Items.f_42778_);
                        int lightLevel = serverPlayer.m_9236_().m_46803_(chaser.m_20183_());
                        boolean inLight = lightLevel > 5 || holdingTorch;

                        double speedModifier;

                        // Speeds by case: looked at and lit freezes it at 0. Not looked at in the
                        // dark gives 1.9, not looked at but lit gives 1.4, and looked at in the
                        // dark gives 1.2.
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

                            // These cues use the level's game time, not tickCounter: a step sound
                            // every 6 ticks, and breathing every 15 ticks within 8 blocks.
                            if (speedModifier > 0 && serverPlayer.m_9236_().m_46467_() % 6 == 0) {
                                serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_215773_, SoundSource.HOSTILE, 2.0f, 0.6f);
                            }
                            // Yakındayken nefes sesi
                            if (distance < 8.0 && serverPlayer.m_9236_().m_46467_() % 15 == 0) {
                                serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), ModSounds.BREATH.get(), SoundSource.HOSTILE, 2.0f, 0.8f);
                            }

                            // screechCooldown is read and lowered only in this moving branch, so
                            // it pauses while the chaser is frozen or stalking. At top speed with
                            // the cooldown spent, there is a 10% chance per tick to screech and
                            // reset it to 80.
                            int screechCooldown = chaser.getPersistentData().m_128451_("screechCooldown");

                            if (screechCooldown <= 0 && speedModifier >= 1.9) {
                                if (serverPlayer.m_217043_().m_188501_() < 0.10f) {
                                    serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.5f, 0.4f);
                                    chaser.getPersistentData().m_128405_("screechCooldown", 80);
                                }
                            }

                            if (screechCooldown > 0) {
                                chaser.getPersistentData().m_128405_("screechCooldown", screechCooldown - 1);
                            }

                            // Navigation is reissued toward the player's feet every tick with the
                            // chosen speed.
                            chaser.m_21573_().m_26519_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), speedModifier);
                        }
                    }

                    // Stuck means squared velocity under 0.0005, about 0.022 blocks per tick,
                    // while more than 3.5 blocks away. Far means more than 25 blocks away.
                    boolean isStuckGlitch = chaser.m_20184_().m_82556_() < 0.0005 && distance > 3.5;
                    boolean isFarAway = distance > 25.0;

                    // Uzaksa ya da takıldıysa oyuncunun arkasına ışınla
                    if ((isFarAway && serverPlayer.m_217043_().m_188501_() < 0.05f) || (isStuckGlitch && serverPlayer.m_217043_().m_188501_() < 0.15f)) {
                        // Jump target: 12..16 blocks behind the player along the reversed look,
                        // plus up to 2 blocks of random shift per axis, at the player's height. Y
                        // -2..+2 is searched for two air blocks; the first fit is used, and
                        // otherwise the chaser stays where it is.
                        Vec3 playerBack = serverPlayer.m_20154_().m_82490_(-1.0);
                        double dist = 12.0 + serverPlayer.m_217043_().m_188503_(5);

                        double targetX = serverPlayer.m_20185_() + playerBack.f_82479_ * dist + (serverPlayer.m_217043_().m_188500_() - 0.5) * 4.0;
                        double targetZ = serverPlayer.m_20189_() + playerBack.f_82481_ * dist + (serverPlayer.m_217043_().m_188500_() - 0.5) * 4.0;

                        BlockPos targetPos = new BlockPos((int)targetX, (int)serverPlayer.m_20186_(), (int)targetZ);

                        for (int dy = -2; dy <= 2; dy++) {
                            BlockPos safePos = targetPos.m_6630_(dy);
                            if (serverPlayer.m_9236_().m_8055_(safePos).m_60795_() && serverPlayer.m_9236_().m_8055_(safePos.m_7494_()).m_60795_()) {
                                // The jump keeps the computed X and Z rather than a block center,
                                // and takes its Y from the fitting block.
                                chaser.m_6034_(targetX, safePos.m_123342_(), targetZ);

                                serverPlayer.m_9236_().m_5594_(null, chaser.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 0.4f);

                                if (serverPlayer.m_9236_() instanceof ServerLevel serverLevel) {
                                    serverLevel.m_8767_(ParticleTypes.f_123760_, chaser.m_20185_(), chaser.m_20186_() + 1, chaser.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
                                }
                                break;
                            }
                        }
                    }

                    // YAKALAMA
                    if (distance < 1.8) {
                        // A catch returns the player to (0.5, 100, 0.5) in the same level and
                        // starts the 300-tick cooldown. The chaser is removed, and scare sounds
                        // and three effects follow.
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
                    serverPlayer.m_9236_().m_46472_() == ModDimensions.REDSTONE_MAZE_KEY ||
                    serverPlayer.m_9236_().m_46472_() == ModDimensions.THE_BOTTOM_KEY;

            // Only in the wood and redstone mazes and the bottom. The chain runs wood, then
            // redstone, then memory dump; falling in the bottom leads to the void maze.
            if (canTeleport) {
                // Both the block below the feet and the block at the feet count, so standing on
                // obsidian or inside it triggers the move.
                BlockPos feetPos = serverPlayer.m_20183_().m_7495_();
                BlockPos bodyPos = serverPlayer.m_20183_();

                // Ayağın altında ya da hizasında obsidyen var mı
                boolean onObsidian = serverPlayer.m_9236_().m_8055_(feetPos).m_60713_(Blocks.f_50080_) ||
                        serverPlayer.m_9236_().m_8055_(bodyPos).m_60713_(Blocks.f_50080_);

                boolean onGlowstone = serverPlayer.m_9236_().m_8055_(feetPos).m_60713_(Blocks.f_50141_) ||
                        serverPlayer.m_9236_().m_8055_(bodyPos).m_60713_(Blocks.f_50141_);

                // Obsidian moves the player one maze forward, from wood to redstone or from
                // redstone to memory dump, and writes that maze around (0, 100, 0). In the bottom
                // it does nothing.
                if (onObsidian) {
                    // EĞER AHŞAP LABİRENTTEYSE: REDSTONE LABİRENTİNE IŞINLANSIN
                    if (serverPlayer.m_9236_().m_46472_() == ModDimensions.WOOD_MAZE_KEY) {
                        ServerLevel rsLevel = serverPlayer.f_8924_.m_129880_(ModDimensions.REDSTONE_MAZE_KEY);
                        if (rsLevel != null) {
                            serverPlayer.m_8999_(rsLevel, 0.5, 100, 0.5, 0, 0);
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
                    // Falling below Y 80 in the bottom leads to the void maze. In either maze it
                    // returns the player to (0.5, 100, 0.5) in the same level. This path does not
                    // set VoidMazeTicks.
                    if (serverPlayer.m_9236_().m_46472_() == ModDimensions.THE_BOTTOM_KEY) {
                        ServerLevel voidLevel = serverPlayer.f_8924_.m_129880_(ModDimensions.THE_VOID_KEY);
                        if (voidLevel != null) {
                            serverPlayer.m_8999_(voidLevel, 0.5, 100, 0.5, 0, 0);
                            VoidMazeGenerator.generateMaze(voidLevel, new BlockPos(0, 100, 0));
                        }
                    } else {
                        serverPlayer.m_8999_(serverPlayer.m_284548_(), 0.5, 100, 0.5, 0, 0);
                        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.5f);
                    }
                }
            }
        }

        // VOID MAZE SAYACI
        int mazeTicks = player.getPersistentData().m_128451_("VoidMazeTicks");
        // VoidMazeTicks starts at 1 from the stage-4 bed and is raised every tick afterwards, in
        // any dimension. Nothing in this class sets it back to 0, so the checks below keep
        // running.
        if (mazeTicks > 0) {
            mazeTicks++;
            player.getPersistentData().m_128405_("VoidMazeTicks", mazeTicks);

            if (player instanceof ServerPlayer serverPlayer) {
                // Every 100 ticks the effects are renewed. The two long ones last 99,999 ticks,
                // about 83 minutes, at amplifiers 1 and 4.
                if (mazeTicks % 100 == 0 && !player.m_7500_() && !player.m_5833_()) {
                    // Oyuncunun hareketleri kısıtlanır
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19597_, 99999, 1, false, false));
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19599_, 99999, 4, false, false));
                }

                // Void boyutunda oyuncunun önünde hayalet belirir
                if (serverPlayer.m_9236_().m_46472_() == ModDimensions.THE_VOID_KEY) {
                    // In the void dimension, every 80 ticks there is a 60% chance of a ghost three
                    // blocks along the look at the player's height, placed only if that block is
                    // air.
                    if (mazeTicks % 80 == 0 && player.m_217043_().m_188501_() < 0.60f) {
                        ShadowEntity ghost = ModEntities.SHADOW.get().m_20615_(player.m_9236_());
                        if (ghost != null) {
                            Vec3 look = player.m_20154_();
                            // The offset is truncated to whole blocks, so a diagonal look of about
                            // 0.707 per axis gives 2 blocks each way.
                            BlockPos ghostPos = player.m_20183_().m_7918_((int)(look.f_82479_ * 3.0), 0, (int)(look.f_82481_ * 3.0));
                            if (player.m_9236_().m_8055_(ghostPos).m_60795_()) {
                                ghost.m_6034_(ghostPos.m_123341_() + 0.5, ghostPos.m_123342_(), ghostPos.m_123343_() + 0.5);
                                ghost.m_20225_(true);
                                ghost.m_21557_(true);
                                ghost.getPersistentData().m_128379_("isGhost", true);
                                player.m_9236_().m_7967_(ghost);
                                player.m_9236_().m_5594_(null, ghostPos, SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.5F);
                            }
                        }
                    }
                }
            }

            // Tagged ghosts within 15 blocks: one with a cornerGhostTicks count is removed when
            // the count runs out, and any other is removed once the player is within 5 blocks. The
            // ghosts spawned in this class do not set cornerGhostTicks, so they follow the
            // distance rule.
            List<Mob> ghosts = player.m_9236_().m_45976_(Mob.class, player.m_20191_().m_82400_(15.0D));
            for (Mob ghost : ghosts) {
                if (ghost.getPersistentData().m_128471_("isGhost")) {
                    int ticksLeft = ghost.getPersistentData().m_128451_("cornerGhostTicks");
                    if (ticksLeft > 0) {
                        ticksLeft--;
                        if (ticksLeft == 0) {
                            ghost.m_146870_();
                        } else {
                            ghost.getPersistentData().m_128405_("cornerGhostTicks", ticksLeft);
                        }
                    } else {
                        // Player walks near
                        if (player.m_20270_(ghost) < 5.0F) {
                            ghost.m_146870_();
                        }
                    }
                }
            }

            // FINAL BOSS KONUŞMASI
            List<ShadowEntity> bosses = player.m_9236_().m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(7.0D));
            // The final boss speech advances bossTicks once per player tick while a flagged shadow
            // is within 7 blocks, so stepping away pauses it. Lines play at 10, 60, 110 and 160.
            // At 190 needsLabAwakening is saved and the player is disconnected, which onPlayerJoin
            // turns into the lab awakening on the next login.
            for (ShadowEntity boss : bosses) {
                if (boss.getPersistentData().m_128471_("isFinalBoss")) {
                    int bossTicks = boss.getPersistentData().m_128451_("bossTicks");
                    bossTicks++;
                    boss.getPersistentData().m_128405_("bossTicks", bossTicks);

                    if (bossTicks == 10) {
                        player.m_5661_(Component.m_237113_("You killed them all.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.ITALIC), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 2.0F, 0.5F);
                    } else if (bossTicks == 60) {
                        player.m_5661_(Component.m_237113_("You abandoned the worlds.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.ITALIC), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 2.0F, 0.6F);
                    } else if (bossTicks == 110) {
                        player.m_5661_(Component.m_237113_("You left me in the darkness.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.ITALIC), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.MASTER, 2.0F, 0.7F);
                    } else if (bossTicks == 160) {
                        player.m_5661_(Component.m_237113_("Now it is time for your punishment.").m_130944_(net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.BOLD), true);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215769_, SoundSource.MASTER, 3.0F, 0.5F);
                    } else if (bossTicks == 190) {
                        if (player instanceof ServerPlayer serverPlayer) {
                            MetaDataManager.DATA.needsLabAwakening = true;
                            MetaDataManager.save();
                            // The flag is saved before the disconnect, so it is in place when the
                            // player logs back in.
                            serverPlayer.f_8906_.m_9942_(Component.m_237113_("WELCOME TO MY WORLD"));
                        }
                    }
                }
            }
        }

        // --- HAYVANLARIN OYUNCUYA BAKMASI ---
        if (animalStareTicks > 0) {
            // Each pass turns every animal within 100 blocks of the player's block toward the
            // player's eyes. A 2-tick effect at amplifier 9 is renewed on every pass to hold them
            // in place.
            animalStareTicks--;

            net.minecraft.world.phys.AABB scanBox = new net.minecraft.world.phys.AABB(player.m_20183_()).m_82400_(100.0);
            List<net.minecraft.world.entity.animal.Animal> nearbyAnimals = player.m_9236_().m_45976_(net.minecraft.world.entity.animal.Animal.class, scanBox);

            for (net.minecraft.world.entity.animal.Animal animal : nearbyAnimals) {
                animal.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19597_, 2, 9, false, false));
                animal.m_21563_().m_24950_(player.m_20185_(), player.m_20188_(), player.m_20189_(), 180F, 180F);
                double dX = player.m_20185_() - animal.m_20185_();
                double dZ = player.m_20189_() - animal.m_20189_();
                double dY = player.m_20188_() - animal.m_20188_();
                double hor = Math.sqrt(dX * dX + dZ * dZ);
                // Pitch is the negated elevation angle: an animal 10 blocks away horizontally with
                // the player's eyes 10 blocks higher gets -45 degrees, which looks up.
                float netYaw = (float)(Math.atan2(dZ, dX) * (180D / Math.PI)) - 90.0F;
                float netPitch = (float)-(Math.atan2(dY, hor) * (180D / Math.PI));
                animal.m_146922_(netYaw);
                animal.m_5616_(netYaw);
                animal.m_5618_(netYaw);
                animal.m_146926_(netPitch);
            }

            // The monster box is the animal box shrunk by 15, so it reaches 85 blocks. Hostiles in
            // it lose their target and get a 40-tick effect at amplifier 4.
            List<net.minecraft.world.entity.monster.Monster> nearbyMobs = player.m_9236_().m_45976_(net.minecraft.world.entity.monster.Monster.class, scanBox.m_82400_(-15.0));
            for (net.minecraft.world.entity.monster.Monster mob : nearbyMobs) {
                mob.m_6710_(null);
                mob.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19613_, 40, 4, false, false));
            }
        }

        // --- DOPPELGANGER (İKİZ) MEKANİĞİ ---
        List<ShadowEntity> shadows = player.m_9236_().m_45976_(ShadowEntity.class, player.m_20191_().m_82400_(100.0));
        for (ShadowEntity shadow : shadows) {
            // Doppelgangers within 100 blocks are turned to face the player each tick. They vanish
            // with sounds and particles once the player is within 10 blocks; triggerDoppelganger
            // places them 20 blocks away, so halving the gap ends them.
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
                    if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, shadow.m_20185_(), shadow.m_20186_() + 1.0, shadow.m_20189_(), 50, 0.5, 1.0, 0.5, 0.05);
                    }
                }
                continue;
            }
            // House haunts vanish only when the player both has line of sight to them and is
            // within 15 blocks.
            if (shadow.getPersistentData().m_128471_("isHouseHaunt")) {
                if (player.m_142582_(shadow) && player.m_20270_(shadow) < 15.0F) {
                    shadow.m_146870_();
                    player.m_9236_().m_5594_(null, shadow.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    player.m_9236_().m_5594_(null, shadow.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, shadow.m_20185_(), shadow.m_20186_() + 1.0, shadow.m_20189_(), 50, 0.5, 1.0, 0.5, 0.05);
                    }
                }
                continue;
            }
        }

        // --- İZLEYEN GÖZLER ---
        List<net.minecraft.world.entity.decoration.ArmorStand> eyeSpawns = player.m_9236_().m_45976_(net.minecraft.world.entity.decoration.ArmorStand.class, player.m_20191_().m_82400_(20.0));
        for (net.minecraft.world.entity.decoration.ArmorStand stand : eyeSpawns) {
            // Watching-eye stands within 20 blocks emit two particles at eye height each tick. A
            // stand is removed when the look is within about 18 degrees of it (dot above 0.95),
            // measured from the feet positions.
            if (stand.getPersistentData().m_128471_("isWatchingEyes")) {
                if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_, stand.m_20185_(), stand.m_20188_(), stand.m_20189_(), 2, 0.1, 0.1, 0.1, 0.01);
                }
                Vec3 looking = player.m_20154_();
                Vec3 toStand = stand.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                if (looking.m_82526_(toStand) > 0.95) {
                    stand.m_146870_();
                    player.m_9236_().m_5594_(null, stand.m_20183_(), SoundEvents.f_11852_, SoundSource.AMBIENT, 1.0F, 1.0F);
                }
            }
        }

        // --- 5 SANİYEDE BİR RASTGELE OLAYLAR ---
        if (tickCounter % 100 == 0) {
            // These random rolls run once per 100-step window.
            if (MetaDataManager.DATA.loreStage >= 1) {
                // The day is the whole number of 24000-tick days in the day time, so 50000 gives
                // day 2. Day 0 allows only the spooky sound. The environment and touch scares
                // start at day 1, the sound behind and fake chat at day 3, and the house haunt at
                // day 5. These rolls run in any dimension.
                long time = player.m_9236_().m_46468_();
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

    // Track defect repair progress for the Recovery Sector BIOS puzzle
    public static int biosDrivesDestroyed = 0;
    /**
     * Set by the last defrag task. Together with three drives it unlocks the antivirus and reboot
     * commands. In this class only onServerPlayerJoin sets it back to false.
     */
    public static boolean biosDefragDone = false;
    // True from the start of the defrag animation until its last step.
    public static boolean biosDefragRunning = false;
    /**
     * Set by generateBiosRoom and never cleared in this class. The BIOS chat commands and the
     * drive counting in onBlockBreak require it.
     */
    public static boolean biosInRoom = false;

    // Antivirus System
    public static boolean biosAntivirusActive = false;
    /**
     * Shown as drives times 33, so 0, 33 or 66, and forced to 100 at three drives.
     */
    public static int biosAntivirusProgress   = 0;
    /**
     * Counts server ticks since the antivirus started; the breach fires when it reaches 30.
     */
    public static int biosAntivirusTimer      = 0;
    public static int biosChasePhase = 0; // 0: Idle, 1: Antivirus (Boss)


    // ════════════════════════════════════════════════════════════════════════
    // CHAT - BIOS TERMINAL AND UNKNOWN REPLIES
    // ════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        // Lowercased with the root locale so command and keyword tests ignore case whatever the
        // server's default locale.
        String message = event.getMessage().getString().toLowerCase(java.util.Locale.ROOT);
        ServerPlayer player = event.getPlayer();
        Level level = player.m_9236_();
        if (level.f_46443_)
            return;

        // ─── BIOS TERMINAL COMMANDS (Recovery Sector) ────────────────────
        if (biosInRoom && level.m_46472_().equals(com.alveza.theunseen.ModDimensions.RECOVERY_SECTOR_KEY)) {
            // Inside the recovery sector with the BIOS room built, every message is consumed as a
            // terminal command and never reaches chat. Trimming lets " scan " match "scan".
            event.setCanceled(true);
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
                        net.minecraft.sounds.SoundEvents.f_12209_.get(),
                        net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                // The results go into a server task stamped 30 ticks ahead. The three positions
                // listed are those where generateBiosRoom places the drives.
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
                                    net.minecraft.sounds.SoundEvents.f_12216_
                                            .get(),
                                    net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                        }));
            } else if (cmd.equals("status")) {
                player.m_213846_(Component.m_237113_("§e[BIOS] SYSTEM STATUS:"));
                // Drives show as repaired at 3 or more; below that the count is shown, for example
                // "(2/3)".
                String driveStatus = biosDrivesDestroyed >= 3 ? "§a✓ REPAIRED"
                        : "§c✗ CORRUPTED (" + biosDrivesDestroyed + "/3)";
                String defragStatus = biosDefragDone ? "§a✓ COMPLETE" : "§c✗ PENDING";
                // Readiness needs all three drives and a finished defrag, the same test the reboot
                // and antivirus commands apply.
                boolean canReboot = biosDrivesDestroyed >= 3 && biosDefragDone;
                String rebootStatus = canReboot ? "§a✓ READY" : "§c✗ NOT READY";
                player.m_213846_(Component.m_237113_("§7  Corrupted Drives: " + driveStatus));
                player.m_213846_(Component.m_237113_("§7  Defragmentation:  " + defragStatus));
                player.m_213846_(Component.m_237113_("§7  System Reboot:    " + rebootStatus));
            } else if (cmd.equals("defrag")) {
                // Checks run in order: drives first, then a finished defrag, then one already
                // running. Because of this only one set of defrag tasks is ever queued until the
                // state is reset.
                if (biosDrivesDestroyed < 3) {
                    player.m_213846_(Component.m_237113_("§c[BIOS] ERROR: Cannot defragment. "
                            + (3 - biosDrivesDestroyed) + " corrupted drives remaining."));
                    player.m_213846_(Component.m_237113_("§c[BIOS] Use 'scan' to locate corrupted drives."));
                } else if (biosDefragDone) {
                    player.m_213846_(Component.m_237113_("§a[BIOS] Defragmentation already complete."));
                } else if (biosDefragRunning) {
                    player.m_213846_(Component.m_237113_("§e[BIOS] Defragmentation already in progress."));
                } else {
                    biosDefragRunning = true;
                    player.m_213846_(Component.m_237113_("§e[BIOS] Starting defragmentation..."));
                    level.m_5594_(null, player.m_20183_(),
                            net.minecraft.sounds.SoundEvents.f_11737_,
                            net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                    // Create defrag animation steps
                    for (int i = 1; i <= 5; i++) {
                        // Five tasks stamped 40 ticks apart, up to 200 ticks after the command,
                        // show 20% through 100%. Pitch rises as 0.5 + pct/200, from 0.6 to 1.0.
                        // Only the 100% task marks the defrag done and clears the running flag.
                        final int pct = i * 20;
                        player.m_20194_().m_6937_(new net.minecraft.server.TickTask(
                                player.m_20194_().m_129921_() + i * 40, () -> {
                                    player.m_213846_(Component.m_237113_("§e[BIOS] Defragmenting... " + pct + "%"));
                                    level.m_5594_(null, player.m_20183_(),
                                            net.minecraft.sounds.SoundEvents.f_12214_
                                                    .get(),
                                            net.minecraft.sounds.SoundSource.MASTER, 0.5f,
                                            0.5f + pct / 200f);
                                    if (pct == 100) {
                                        biosDefragDone = true;
                                        biosDefragRunning = false;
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
                // Four spellings start the antivirus, and all need the same readiness shown by
                // status. A second start while it runs only prints a notice.
                if (biosDrivesDestroyed < 3 || !biosDefragDone) {
                    player.m_213846_(Component.m_237113_(
                            "§c[BIOS] ERROR: System core not ready. Purge drives and defragment first."));
                    player.m_213846_(
                            Component.m_237113_("§c[BIOS] Type 'status' to see remaining tasks."));
                } else {
                    if (!biosAntivirusActive) {
                        player.m_213846_(Component.m_237113_("§a§l[BIOS] ▶ EXECUTING C:\\BIOS\\antivirus.exe..."));
                        player.m_213846_(Component.m_237113_("§e[BIOS] AntiVirus Core purging started. Hold off Glitch Boss until 100%!"));
                        biosAntivirusActive = true;
                        // Progress and timer start from zero, so onServerTick counts the breach
                        // from this moment.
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
                // The file name is whatever follows "read ", trimmed. Only the three listed names
                // have contents; anything else reports file not found.
                String filename = cmd.substring(5).trim();
                if (filename.equals("readme.txt")) {
                    player.m_213846_(Component.m_237113_("§7─── readme.txt ───"));
                    player.m_213846_(Component.m_237113_("§f Whoever created this system is long gone."));
                    player.m_213846_(Component.m_237113_("§f Only corrupted data remains."));
                    player.m_213846_(Component.m_237113_("§f If you are reading this... you are the last hope."));
                } else if (filename.equals("error_log.txt")) {
                    player.m_213846_(Component.m_237113_("§7─── error_log.txt ───"));
                    // error_log.txt puts the reading player's own name into the text.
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
        // applies, so a greeting that also asks "who" gets a greeting reply. "hi" and "hey" count
        // only as whole words, so "this" or "they" greet nobody.
        String reply = "";

        // Basit selamlaşmalar
        if (message.contains("selam") || message.contains("slm") || message.contains("merhaba") ||
                message.matches(".*\\bhi\\b.*") || message.contains("hello") || message.matches(".*\\bhey\\b.*")) {

            String[] replies = { "Do not greet me.", "I am not here to talk with you.", "I am just watching." };
            // The reply is chosen uniformly among the three lines with the player's random source.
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

            // Reached only when no greeting or identity keyword matched. Like the other branches
            // these are substring tests, so a keyword inside a longer word also counts.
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

        // The reply goes to the speaker alone, inside a server task stamped 30 ticks ahead.
        // Outside the BIOS room the event is not canceled, so the player's own message still
        // appears in chat as usual.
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
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        // 30% chance, sound comes 40 ticks later from 3 blocks behind the player
        if (player.m_217043_().m_188501_() < 0.3f) {
            // The sound plays in a server task stamped 40 ticks ahead. Its position is computed
            // inside the task, three blocks behind where the player faces when the task runs, not
            // where they were hit.
            player.m_20194_()
                    .m_6937_(new net.minecraft.server.TickTask(player.m_20194_().m_129921_() + 40,
                            () -> {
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
        // Runs on the server side only. Every isBedWatcher shadow within 20 blocks is removed, and
        // if at least one was, the player gets a 60-tick effect and a sound.
        if (event.getEntity().m_9236_().f_46443_)
            return;

        Player player = event.getEntity();
        java.util.List<com.alveza.theunseen.ShadowEntity> watchers = player.m_9236_()
                .m_45976_(
                        com.alveza.theunseen.ShadowEntity.class,
                        player.m_20191_().m_82400_(20.0));
        boolean sawWatcher = false;
        for (com.alveza.theunseen.ShadowEntity watcher : watchers) {
            if (watcher.getPersistentData().m_128471_("isBedWatcher")) {
                watcher.m_146870_();
                sawWatcher = true;
            }
        }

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
        // animalStareTicks is static and shared, so this call makes animals near every online
        // player stare. The 200 counts are spent across all players' ticks together.
        animalStareTicks = 200;
        player.m_9236_().m_5594_(null,
                player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11689_.get(),
                SoundSource.AMBIENT, 3.0f, 0.5f);
        player.m_7292_(
                new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_216964_, 100, 0, false, false));
    }

    /**
     * Fake Multiplayer Event - Spoofs chat messages as if other players are here.
     */
    public static void triggerFakeChat(Player player) {
        // One roll picks one of three messages in bands: below 0.33, below 0.66, and the rest. All
        // go to this player only.
        float rand = player.m_217043_().m_188501_();
        if (rand < 0.33f) {
            player.m_213846_(Component.m_237113_("Unknown_Player left the game.")
                    .m_130940_(net.minecraft.ChatFormatting.YELLOW));
        } else if (rand < 0.66f) {
            // The whisper shows the player's own scoreboard name as its sender.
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
        // Pastes the house snapshot from the last bed use 20 blocks behind the player, reading the
        // same 11 by 11 by 11 layout onPlayerSleep wrote. Without a snapshot the player is told to
        // sleep first.
        String[][][] data = MetaDataManager.DATA.houseData;
        if (data == null) {
            player.m_213846_(Component.m_237113_("Error: House data not found (You must sleep first).")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }

        // The paste origin is the reversed look vector times 20, truncated to whole blocks.
        // Looking along +X puts it 20 blocks toward -X. Looking steeply up or down shrinks the
        // horizontal offset.
        net.minecraft.core.BlockPos pastePos = player.m_20183_().m_7918_(
                (int) (player.m_20154_().f_82479_ * -20),
                0,
                (int) (player.m_20154_().f_82481_ * -20));

        Level level = player.m_9236_();
        for (int x = -5; x <= 5; x++) {
            for (int y = -3; y <= 7; y++) {
                for (int z = -5; z <= 5; z++) {
                    // Null cells were air when recorded and are skipped, so whatever stands at
                    // those spots of the paste site stays.
                    String tagStr = data[x + 5][y + 3][z + 5];
                    if (tagStr != null) {
                        // Each string is parsed back from SNBT and read as a block state against
                        // the block registry. A string that fails is skipped by the empty catch,
                        // and the rest of the house is still placed.
                        try {
                            net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.TagParser
                                    .m_129359_(tagStr);
                            net.minecraft.world.level.block.state.BlockState state = net.minecraft.nbt.NbtUtils
                                    .m_247651_(
                                            net.minecraft.core.registries.BuiltInRegistries.f_256975_
                                                    .m_255303_(),
                                            tag);
                            // Flag 3 updates neighbours and sends the change to clients.
                            level.m_7731_(pastePos.m_7918_(x, y, z), state, 3);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        player.m_9236_().m_5594_(null,
                pastePos, net.minecraft.sounds.SoundEvents.f_11913_, SoundSource.AMBIENT , 0.5f,
                0.5f);
    }
    /**
     * Plays one record-category sound at the player at half pitch.
     */
    public static void triggerMusicDistortion(Player player) {
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12084_,
                SoundSource.RECORDS, 1.0F, 0.5F);}
    /**
     * Places the sound three blocks behind, using only the horizontal parts of the look. Looking
     * straight down makes those parts nearly zero, so the sound lands at the player. Three sounds
     * share the roll in thirds.
     */
    public static void playSpookySound(Player player) {
        double x = player.m_20185_() - player.m_20154_().f_82479_ * 3;
        double y = player.m_20186_();
        double z = player.m_20189_() - player.m_20154_().f_82481_ * 3;
        float rand = player.m_217043_().m_188501_();
        if (rand < 0.33f) {
            player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_12598_, SoundSource.AMBIENT, 0.6f, 0.5f);
        } else if (rand < 0.66f) {
            player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_12274_, SoundSource.AMBIENT, 0.4f, 0.5f);
        } else {
            player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0f, 1.0f);}
    }
    /**
     * Gives a fixed one-page book, built the same way as giveCreepyBook.
     */
    public static void triggerLore(Player player) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("author", "The Unseen");
        tag.m_128359_("title", "Lost Diary");
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"While you had fun creating new worlds, I rotted alone in the dark nothingness you deleted.\\n\\nNow I have come to your world.\\n\\nI am not alone anymore.\",\"color\":\"dark_red\"}"));
        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        player.m_150109_().m_36054_(book);}
    /**
     * Spawns a doppelganger 20 blocks along the look at the player's block height, with no ground
     * check. It gets a 999,999-tick effect at amplifier 10 and the isDoppelganger flag, which
     * hands it to the upkeep in onPlayerTick that removes it within 10 blocks. A null entity ends
     * the call with nothing placed.
     */
    public static void triggerDoppelganger(Player player) {
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_().m_7918_((int)(player.m_20154_().f_82479_ * 20), 0, (int)(player.m_20154_().f_82481_ * 20));
        // Ye humara naya Horror Entity hai
        ShadowEntity doppelganger = ModEntities.SHADOW.get().m_20615_(level);
        if (doppelganger == null) return;
        doppelganger.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        doppelganger.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 999999, 10, false, false));
        doppelganger.m_20225_(true);
        doppelganger.getPersistentData().m_128379_("isDoppelganger", true);
        level.m_7967_(doppelganger);
        level.m_5594_(null, pos, SoundEvents.f_215762_, SoundSource.HOSTILE, 2.0F, 0.5F);}
    /**
     * Places an invisible, gravity-free armour stand 15 blocks along the look. onPlayerTick gives
     * it particles and removes it when the player looks at it.
     */
    public static void triggerWatchingEyes(Player player) {
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_().m_7918_((int)(player.m_20154_().f_82479_ * 15), 0, (int)(player.m_20154_().f_82481_ * 15));
        net.minecraft.world.entity.decoration.ArmorStand stand = new net.minecraft.world.entity.decoration.ArmorStand(net.minecraft.world.entity.EntityType.f_20529_, level);
        stand.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        stand.m_6842_(true);
        stand.m_20242_(true);
        stand.getPersistentData().m_128379_("isWatchingEyes", true);
        level.m_7967_(stand);}
    /**
     * Collects torches and doors in a 21 by 11 by 21 box around the player.
     */
    public static void triggerEnvironmentSpook(Player player) {
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        List<BlockPos> torches = new ArrayList<>();
        List<BlockPos> doors = new ArrayList<>();
        for (int x = -10; x <= 10; x++) {
            for (int y = -5; y <= 5; y++) {
                for (int z = -10; z <= 10; z++) {
                    BlockPos pos = playerPos.m_7918_(x, y, z);
                    net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)) {
                        torches.add(pos);
                    } else if (state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock) {
                        doors.add(pos);
                    }
                }
            }
        }
        // When torches exist, a coin flip chooses between removing a random torch and toggling a
        // door. With no torches a door is used if one was found; with neither, nothing happens.
        if (!torches.isEmpty() && player.m_217043_().m_188499_()) {
            BlockPos target = torches.get(player.m_217043_().m_188503_(torches.size()));
            level.m_7731_(target, Blocks.f_50016_.m_49966_(), 3);
            level.m_5594_(null, target, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 1.0F);
        } else if (!doors.isEmpty()) {
            BlockPos target = doors.get(player.m_217043_().m_188503_(doors.size()));
            // The door is re-read and toggled only if it has the open property. The sound is
            // chosen from the state read before the toggle. Pitch falls between 0.9 and 1.0.
            net.minecraft.world.level.block.state.BlockState state = level.m_8055_(target);
            if (state.m_61138_(BlockStateProperties.f_61446_)) {
                level.m_7731_(target, state.m_61124_(BlockStateProperties.f_61446_, !state.m_61143_(BlockStateProperties.f_61446_)), 3);
                level.m_5594_(null, target, state.m_61143_(BlockStateProperties.f_61446_) ? SoundEvents.f_12626_ : SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0F, player.m_217043_().m_188501_() * 0.1F + 0.9F);}}}
    /**
     * Two 40-tick effects, two seconds each, and two sounds at the player.
     */
    public static void triggerTouchSpook(Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, 1.0F, 1.0F);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0F, 0.5F);}
    /**
     * Scans a 31 by 11 by 31 box for glass-like blocks and for the three block types collected
     * into chestList. A random glass block is broken without drops and a haunt spawns beside it.
     * Then every listed chest block plays one of two sounds on a coin flip.
     */
    public static void triggerHouseHaunt(Player player) {
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        List<BlockPos> glassList = new ArrayList<>();
        List<BlockPos> chestList = new ArrayList<>();
        for (int x = -15; x <= 15; x++) {
            for (int y = -5; y <= 5; y++) {
                for (int z = -15; z <= 15; z++) {
                    BlockPos p = playerPos.m_7918_(x, y, z);
                    net.minecraft.world.level.block.Block block = level.m_8055_(p).m_60734_();
                    // Besides two named blocks, any block whose display name text contains "glass"
                    // in lower case counts as glass.
                    if (block == Blocks.f_50058_ || block == Blocks.f_50185_ || block.m_49954_().getString().toLowerCase().contains("glass")) {
                        glassList.add(p);
                    } else if (block == Blocks.f_50087_ || block == Blocks.f_50325_ || block == Blocks.f_50618_) {
                        chestList.add(p);
                    }
                }
            }
        }
        if (!glassList.isEmpty()) {
            // The choice uses the level's random, not the player's.
            BlockPos glassPos = glassList.get(level.f_46441_.m_188503_(glassList.size()));
            level.m_46961_(glassPos, false);
            BlockPos spawnPos = glassPos;
            boolean foundEmpty = false;
            // Direction.values() lists down, up, north, south, west and east. The horizontal
            // filter leaves the last four in that order, and the first with two stacked empty
            // blocks wins. Without one, the haunt goes one block above the broken glass.
            for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) {
                if (dir.m_122434_().m_122479_()) {
                    BlockPos p = glassPos.m_121945_(dir);
                    if (level.m_46859_(p) && level.m_46859_(p.m_7494_())) {
                        spawnPos = p;
                        foundEmpty = true;
                        break;
                    }
                }
            }
            if (!foundEmpty) spawnPos = glassPos.m_7494_();
            ShadowEntity haunt = ModEntities.SHADOW.get().m_20615_(level);
            if (haunt != null) {
                haunt.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                // The isHouseHaunt flag hands it to onPlayerTick, which removes it once the player
                // can see it within 15 blocks.
                haunt.m_20225_(false);
                haunt.getPersistentData().m_128379_("isHouseHaunt", true);
                level.m_7967_(haunt);
                level.m_5594_(null, spawnPos, ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 2F, 1F);
            }
        }
        for (BlockPos chestPos : chestList) {
            if (level.f_46441_.m_188499_()) {
                level.m_5594_(null, chestPos, SoundEvents.f_11749_, SoundSource.BLOCKS, 1.0F, 1.0F);
            } else {
                level.m_5594_(null, chestPos, SoundEvents.f_11747_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }
    }
    /**
     * Changes one random block near the player in the overworld per call, and onPlayerTick calls
     * it every fifth step. Offsets are -15..14 on X and Z and -7..7 on Y. Each stage adds its
     * rules on top of the lower ones.
     */
    private void applyWorldCorruption(Player player, int loreStage) {
        if (loreStage <= 0) return;
        net.minecraft.world.level.Level level = player.m_9236_();
        if (level.f_46443_) return;
        if (level.m_46472_() != net.minecraft.world.level.Level.f_46428_) return;
        int radius = 15;
        BlockPos pos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(radius * 2) - radius, player.m_217043_().m_188503_(radius) - (radius / 2), player.m_217043_().m_188503_(radius * 2) - radius);
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        net.minecraft.world.level.block.Block block = state.m_60734_();
        // Every stage test reads the block captured before any write. At stage 3 or 4 one position
        // can be written more than once in a call, and the last write stands; a block changed by
        // the stage 1 rule can still be hit by the stage 3 or stage 4 rule.
        if (loreStage >= 1) {
            if (block == Blocks.f_50440_) level.m_7731_(pos, Blocks.f_50546_.m_49966_(), 3);
            else if (block instanceof net.minecraft.world.level.block.LeavesBlock) level.m_46961_(pos, false);
        }
        if (loreStage >= 2) {
            if (block == Blocks.f_50069_ || block == Blocks.f_50652_) level.m_7731_(pos, Blocks.f_50134_.m_49966_(), 3);
            else if (block == Blocks.f_49990_) { level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3); level.m_5594_(null, pos, SoundEvents.f_12031_, SoundSource.BLOCKS, 0.5F, 1.0F); }
        }
        if (loreStage >= 3) {
            // Stage 3 converts two block kinds to a third. It gives two other kinds, one of them
            // the block the stage 1 rule produces, a 10% chance of a different change. Any other
            // block is removed 5% of the time.
            if (block == Blocks.f_49992_ || block == Blocks.f_49994_) level.m_7731_(pos, Blocks.f_50135_.m_49966_(), 3);
            else if (block == Blocks.f_50493_ || block == Blocks.f_50546_) { if (player.m_217043_().m_188501_() < 0.1f) level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3); }
            else if (player.m_217043_().m_188501_() < 0.05f) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        // At stage 4, non-air blocks are turned into one fixed block 5% of the time, and the time
        // is pulled to night. With day time 30000, 30000 % 24000 is 6000, under 13000, so the time
        // becomes 42000.
        if (loreStage >= 4) {
            if (block != Blocks.f_50016_ && block != Blocks.f_50752_) { if(player.m_217043_().m_188501_() < 0.05f) level.m_7731_(pos, Blocks.f_50752_.m_49966_(), 3); }
            // Only moves time forward when the day time is below 13000, to 18000 of the same day.
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) { long dayTime = serverLevel.m_46468_() % 24000; if (dayTime < 13000) serverLevel.m_8615_(serverLevel.m_46468_() - dayTime + 18000); }
        }
    }
    /**
     * Registers the center in glitchedStructures first, so onPlayerTick tears the structure down
     * once a player comes within 12 blocks. It then clears a 7 by 5 by 7 space from the center
     * upward and builds one of three shapes, chosen with its own java.util.Random.
     */
    private void spawnGlitchedStructure(net.minecraft.server.level.ServerLevel level, BlockPos center) {
        glitchedStructures.add(center);
        java.util.Random rand = new java.util.Random();

        // Clear the space above the center
        for(int x = -3; x <= 3; x++) for(int y = 0; y <= 4; y++) for(int z = -3; z <= 3; z++) level.m_46597_(center.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
        
        int type = rand.nextInt(3); // 0, 1, or 2

        // Shape 0 sits in the +X/+Z quarter: a 3 by 3 floor under the center and walls three high
        // along Z 0 and X 0, with a pane at (1, 2, 0). A three-block pillar on the center replaces
        // the wall corner, and one more block goes at (1, 2, 1).
        if (type == 0) {
            // Floor, two walls with a pane and a pillar
            for(int x = 0; x < 3; x++) for(int z = 0; z < 3; z++) level.m_46597_(center.m_7918_(x, -1, z), Blocks.f_50741_.m_49966_());
            for(int i = 0; i < 3; i++) {
                level.m_46597_(center.m_7918_(i, 0, 0), Blocks.f_50705_.m_49966_()); level.m_46597_(center.m_7918_(i, 1, 0), Blocks.f_50705_.m_49966_()); if(i != 1) level.m_46597_(center.m_7918_(i, 2, 0), Blocks.f_50705_.m_49966_()); else level.m_46597_(center.m_7918_(i, 2, 0), Blocks.f_50185_.m_49966_());
                level.m_46597_(center.m_7918_(0, 0, i), Blocks.f_50705_.m_49966_()); level.m_46597_(center.m_7918_(0, 1, i), Blocks.f_50705_.m_49966_()); level.m_46597_(center.m_7918_(0, 2, i), Blocks.f_50705_.m_49966_());
            }
            level.m_46597_(center, Blocks.f_49999_.m_49966_()); level.m_46597_(center.m_7494_(), Blocks.f_49999_.m_49966_()); level.m_46597_(center.m_6630_(2), Blocks.f_49999_.m_49966_());
            level.m_46597_(center.m_7918_(1, 2, 1), Blocks.f_50033_.m_49966_());
        } 
        else if (type == 1) {
            // Narrow passage with randomly mixed walls
            for(int x = -1; x <= 1; x++) for(int z = -1; z <= 1; z++) level.m_46597_(center.m_7918_(x, -1, z), Blocks.f_50652_.m_49966_());
            // Shape 1 has walls at X -1 and X 1, four high, each block picked from two types by a
            // coin flip. It adds a cap at (0, 3, 0), a block on the center and, half the time,
            // another block above it.
            for(int y = 0; y < 4; y++) {
                level.m_46597_(center.m_7918_(-1, y, 0), rand.nextBoolean() ? Blocks.f_50652_.m_49966_() : Blocks.f_50079_.m_49966_());
                level.m_46597_(center.m_7918_(1, y, 0), rand.nextBoolean() ? Blocks.f_50652_.m_49966_() : Blocks.f_50079_.m_49966_());
            }
            level.m_46597_(center.m_7918_(0, 3, 0), Blocks.f_50652_.m_49966_()); // Ceiling
            level.m_46597_(center.m_7918_(0, 0, 0), Blocks.f_50134_.m_49966_());
            if(rand.nextBoolean()) level.m_46597_(center.m_7918_(0, 1, 0), Blocks.f_50083_.m_49966_());
        }
        else {
            // Partial floor, two corner posts and a door
            for(int x = -2; x <= 2; x++) for(int z = -2; z <= 2; z++) if(rand.nextFloat() < 0.8f) level.m_46597_(center.m_7918_(x, -1, z), Blocks.f_50705_.m_49966_()); // Broken floor
            // Two corner posts stand at (-2, 0, -2) and (2, 0, -2). The door goes between them at
            // (0, 0, -2), with its halves written separately and only the half property set.
            level.m_46597_(center.m_7918_(-2, 0, -2), Blocks.f_50132_.m_49966_());
            level.m_46597_(center.m_7918_(2, 0, -2), Blocks.f_50132_.m_49966_());
            
            // Both halves of the door
            net.minecraft.core.BlockPos doorPos = center.m_7918_(0, 0, -2);
            level.m_46597_(doorPos, Blocks.f_50154_.m_49966_().m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER));
            level.m_46597_(doorPos.m_7494_(), Blocks.f_50154_.m_49966_().m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER));
        }
    }
    @SubscribeEvent
    public void onItemExpire(net.minecraftforge.event.entity.item.ItemExpireEvent event) {
        // Dropped items whose custom name contains either key phrase get 6000 more ticks, five
        // minutes, instead of despawning. The event fires again when that time runs out, so these
        // items keep being extended.
        if (event.getEntity() == null || event.getEntity().m_32055_() == null) return;
        net.minecraft.world.item.ItemStack itemStack = event.getEntity().m_32055_();
        if (itemStack.m_41788_()) {
            String name = itemStack.m_41786_().getString();
            if (name.contains("Corrupted Data Fragment") || name.contains("System Override Key")) {
                event.setExtraLife(6000); event.setCanceled(true);
            }
        }
    }

    // The Memory Dump Extractor Puzzle
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Right-click handler for the puzzle blocks, checked in this order: memory dump fragments
        // and core, the mainframe terminal in any dimension, the lab terminals, then the static
        // forest generators and portal. Each handled case cancels the event so the block's normal
        // use does not run.
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);

        // Check if they are in The Memory Dump
        if (player.m_9236_().m_46472_() == ModDimensions.MEMORY_DUMP_KEY) {
            
            // Check Alpha
            if (state.m_60713_(Blocks.f_50214_)) {
                // Each fragment block gives its fragment and is replaced, so the same block cannot
                // be harvested twice. All three fragments follow this same pattern.
                player.m_150109_().m_36054_(new ItemStack(ModItems.ALPHA_FRAGMENT.get()));
                player.m_5661_(Component.m_237113_("§c[!] Alpha Fragment Acquired."), true);
                event.getLevel().m_46597_(pos, Blocks.f_50058_.m_49966_());
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1f, 1f);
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
                // The core needs one of each fragment anywhere in the inventory. One of each is
                // then removed, and the player goes to the static forest, whose maze is written
                // around (0, 100, 0) after the move.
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
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        // The removed flags stop the scan from taking a second item of a kind, so
                        // exactly one of each is used even when several stacks hold it. Each is
                        // taken from the first matching slot.
                        if (!removedA && stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) { stack.m_41774_(1); removedA = true; }
                        if (!removedB && stack.m_150930_(ModItems.BETA_FRAGMENT.get())) { stack.m_41774_(1); removedB = true; }
                        if (!removedG && stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) { stack.m_41774_(1); removedG = true; }
                    }

                    // Teleport to The Static Forest at Y=100
                    ServerLevel forest = player.f_8924_.m_129880_(ModDimensions.STATIC_FOREST_KEY);
                    if (forest != null) {
                        player.m_8999_(forest, 0.5, 100.0, 0.5, 0, 0);
                        StaticForestGenerator.generateMaze(forest, new BlockPos(0, 100, 0));
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12287_, SoundSource.MASTER, 0.8f, 0.5f);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("§eThe Mainframe Core is offline. Requires Alpha, Beta, and Gamma Fragments to boot."), true);
                    player.m_9236_().m_5594_(null, pos, SoundEvents.f_12055_, SoundSource.BLOCKS, 1f, 0.5f);
                }
                // The core click is canceled whether or not the fragments were present.
                event.setCanceled(true);
            }
        }

        if (state.m_60713_(ModBlocks.MAINFRAME_TERMINAL.get())) {
            // The stack in the hand this event is for; the event comes once per hand.
            ItemStack held = event.getItemStack();
            // A deletion card used here consumes one card and sets BossCutsceneTicks to 1;
            // onPlayerTick runs the cutscene from the next tick. With other items the click falls
            // through to the checks below.
            if (held.m_150930_(ModItems.SYSTEM_DELETION_CARD.get())) {
                player.getPersistentData().m_128405_("BossCutsceneTicks", 1);
                held.m_41774_(1);
                event.setCanceled(true);
            }
        }
        if (player.m_9236_().m_46472_() == ModDimensions.THE_LAB_KEY) {
            
            // 1. Cell Door Unlock Terminal
            if (state.m_60713_(ModBlocks.BROKEN_MONITOR.get()) && pos.m_123343_() < 5) {
                // Only monitors with Z under 5 act as the cell door terminal. The door at (0, 51,
                // 4) and the block above it open only while the lower block is still lab wall.
                // After that the terminal reports itself dead.
                BlockPos doorPos = new BlockPos(0, 51, 4);
                
                // Check if door is still closed. If so, open it!
                if (player.m_9236_().m_8055_(doorPos).m_60713_(ModBlocks.LAB_WALL.get())) {
                    player.m_9236_().m_46597_(doorPos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    player.m_9236_().m_46597_(doorPos.m_7494_(), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12056_, net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
                    
                    // Chat Message
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4[SYSTEM] Cell door unlocked. Security override active."), false);
                } else {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§7The terminal is dead. The screen is completely shattered."), true);
                }
                event.setCanceled(true);
                return;
            }
            
            // 2. Mainframe Decryption Terminal (The Finale Setup)
            // Z=30 to Z=40 is the PC row
            if (state.m_60713_(ModBlocks.PRISON_COMPUTER.get()) && pos.m_123343_() >= 30 && pos.m_123343_() <= 40) {
                
                // Did they find ALL THREE fragments from The Memory Dump?
                boolean hasA = false, hasB = false, hasG = false;
                
                // The PC row terminal at Z 30..40 uses the same fragment test and one-of-each
                // removal as the memory dump core. It then sets a 3 wide, 4 high gap at X -1..1, Y
                // 50..53, Z 65 to air.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_150930_(ModItems.ALPHA_FRAGMENT.get())) hasA = true;
                    if (stack.m_150930_(ModItems.BETA_FRAGMENT.get())) hasB = true;
                    if (stack.m_150930_(ModItems.GAMMA_FRAGMENT.get())) hasG = true;
                }

                if (hasA && hasB && hasG) {
                    // Consume the items and unlock the server room!
                    boolean removedA = false, removedB = false, removedG = false;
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
                // The control panel at Z 80 and beyond starts the format only when none is
                // running. onPlayerTick then advances FormatSequenceTicks from 1.
                int formatTimer = player.getPersistentData().m_128451_("FormatSequenceTicks");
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
            // Generators are one block type at four fixed X/Z positions, (36, -1), (-36, -1), (0,
            // -37) and (36, 35), at any height. Each position counts once through
            // activatedGenerators.
            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50164_)) {
                int px = pos.m_123341_(); int pz = pos.m_123343_();
                boolean isGen1 = (px == 36 && pz == -1); boolean isGen2 = (px == -36 && pz == -1);
                boolean isGen3 = (px == 0 && pz == -37); boolean isGen4 = (px == 36 && pz == 35);

                if (isGen1 || isGen2 || isGen3 || isGen4) {
                    if (!activatedGenerators.contains(pos)) {
                        activatedGenerators.add(pos);
                        // The count covers all players and lasts until the next server start. The
                        // fourth distinct generator, count 4, opens the vault by clearing X -1..1,
                        // Y 100..104 at Z 44.
                        int count = activatedGenerators.size();
                        // Each active generator adds 25, so three activations show 75.
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§c[SYSTEM] Generator Active. Facility Power: %" + (count * 25)), true);
                        player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);

                        // All four generators on: open the quarantine vault
                        if (count >= 4) {
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4[SYSTEM DIRECTIVE] FULL POWER ACHIEVED. QUARANTINE VAULT OPENING!"), false);
                            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.MASTER, 1f, 0.5f);
                            Level level = player.m_9236_();
                            for (int x = -1; x <= 1; x++) for (int y = 0; y < 5; y++) level.m_46597_(new BlockPos(x, 100 + y, 44), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                        }
                    }
                }
            }

            // Quarantine Portal Key Check
            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50080_)) {
                // The key is the first stack of one item type whose custom name contains "System
                // Override Key". One is consumed and the player goes to the bottom, generated
                // around (0, 100, 0).
                boolean hasKey = false; int keySlot = -1;
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_150930_(Items.f_42109_) && stack.m_41788_() && stack.m_41786_().getString().contains("System Override Key")) {
                        hasKey = true; keySlot = i; break;
                    }
                }
                if (hasKey) {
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
    /**
     * Completes the BIOS recovery path started by the victory kick in onServerTick, which sets
     * PendingBiosRecovery just before disconnecting. The flag is removed first, so the path runs
     * at most once per kick even when the recovery level is missing.
     */
    @SubscribeEvent
    public void onServerPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.getPersistentData().m_128471_("PendingBiosRecovery")) {
                player.getPersistentData().m_128473_("PendingBiosRecovery");
                
                // Build the room on the server
                ServerLevel recoveryLevel = player.f_8924_.m_129880_(ModDimensions.RECOVERY_SECTOR_KEY);
                if (recoveryLevel != null) {
                    // Builds the room and places the player at (100.5, 52, 100.5). It starts the
                    // 100-tick boot sequence and resets drive and defrag progress for a fresh
                    // puzzle.
                    generateBiosRoom(recoveryLevel);
                    player.m_8999_(recoveryLevel, 100.5, 52.0, 100.5, 0, 0);
                    SpookyEvents.biosBootActive = true;
                    SpookyEvents.biosBootTimer = 100;
                    SpookyEvents.biosDrivesDestroyed = 0;
                    SpookyEvents.biosDefragDone = false;
                    SpookyEvents.biosDefragRunning = false;
                    // Open the deletion screen on this player's client
                    PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket(false));
                    
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.MASTER, 2f, 1f);
                }
            }
        }
    }

    /**
     * Set when a player first comes within 7 blocks horizontally of (0, 0) in the source
     * dimension. It is cleared again when a player passes through the vortex and the arena is
     * rebuilt.
     */
    public static boolean sourceTreeCorrupted = false;
    /**
     * Countdown of the source tree event, started at 400 and lowered once for each player in the
     * source dimension on every server tick.
     */
    public static int sourceEventTimer = 0;
    /**
     * The boss spawned at step 350. It is kept so later steps can turn it toward the player, and
     * removed at step 1.
     */
    public static GlitchBossEntity sourceBoss = null;
    /**
     * The boot sequence counts biosBootTimer down from 100 in onServerTick and clears this flag
     * when it reaches 0.
     */
    public static boolean biosBootActive = false;
    public static int biosBootTimer = 0;
    /**
     * While this flag is set, onServerTick counts biosRebootTimer down and plays steps at 180,
     * 150, 120, 90, 60, 45, 30 and 15.
     */
    public static boolean biosRebootActive = false;
    public static int biosRebootTimer = 0;

    // Source Boss Victory & Kick
    public static boolean sourceBossVictoryActive = false;
    /**
     * Counted down in onServerTick; the kick at 1 ends the sequence and queues BIOS recovery for
     * the next login.
     */
    public static int sourceBossVictoryTimer = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server clock for the shared sequences, run once per server tick in the end phase, in
        // this order: boot, reboot, antivirus, victory kick, then per-player source tree and
        // wireframe void handling, and last the void countdown.
        if (event.phase != TickEvent.Phase.END) return;

        // BIOS Boot Sequence
        if (biosBootActive && biosBootTimer > 0) {
            // The timer is lowered before the checks, so from 100 the first cue plays after 20
            // ticks, at 80, then at 50, and the title at 20. Only players in the recovery sector
            // get them.
            biosBootTimer--;
            for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                if (player.m_9236_().m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY)) {
                    if (biosBootTimer == 80) {
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11689_.get(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.5f);
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12320_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.8f);
                    } else if (biosBootTimer == 50) {
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11838_, net.minecraft.sounds.SoundSource.MASTER, 0.5f, 1.0f);
                    } else if (biosBootTimer == 20) {
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_);
                        // Title timing is 10 ticks fade in, 80 ticks stay and 20 ticks fade out.
                        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10, 80, 20));
                        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§eSonsuz Tarlalar")));
                        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§6Endless Fields")));
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 0.8f);
                    }
                }
            }
            // Clearing the flag at 0 stops the sequence until something sets it again.
            if (biosBootTimer == 0) biosBootActive = false;
        }

        // BIOS Reboot Sequence
        if (biosRebootActive && biosRebootTimer > 0) {
            // Reboot steps reach every online player in any dimension. Only the block clearing at
            // 120 requires the recovery sector.
            biosRebootTimer--;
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
                    if (player.m_9236_() instanceof ServerLevel sl && sl.m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY)) {
                        // Runs once per player in the recovery sector. Positions span x 85..114, y
                        // 51..60, z 90..109, and N players there make 10·N writes.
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
            // The loop resends the subtitle every tick with a 0-20-0 title timing, so it stays on
            // screen while the purge runs. remainingDrives never drops below 0.
            biosAntivirusTimer++;
            boolean breachOpened = false;
            for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                int remainingDrives = Math.max(0, 3 - biosDrivesDestroyed);

                // Keep Title active with progress display
                biosAntivirusProgress = biosDrivesDestroyed * 33;
                if (biosDrivesDestroyed >= 3) {
                    biosAntivirusProgress = 100;
                }
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(0, 20, 0));
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§a§lANTIVIRUS: §e§l" + biosAntivirusProgress + "% §c[DESTROY " + remainingDrives + " CORRUPTED DRIVES!]")));

                if (biosAntivirusTimer == 30) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§4§l[CRITICAL ALERT] GLITCH BOSS BREACHED THE BIOS CORE!"));
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[GLITCH BOSS]: 'DESTROY MY DRIVES?! YOU WILL NEVER FIND THEM ALL!'"));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§4§lDESTROY THE 3 DRIVES!")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11894_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);

                    // The opening is cleared and the boss spawned once, in the recovery sector,
                    // however many players are online.
                    if (!breachOpened && player.m_9236_() instanceof ServerLevel sl && sl.m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY)) {
                        breachOpened = true;
                        // Clear a 5x5 opening at z = 92
                        for (int x = -2; x <= 2; x++) {
                            // The opening is X 98..102, Y 52..56 on Z 92. The boss is placed at
                            // (100.5, 52, 93.5), just inside it.
                            for (int y = 52; y <= 56; y++) {
                                sl.m_46597_(new BlockPos(100 + x, y, 92), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                            }
                        }
                        // Spawn the boss behind the opening
                        GlitchBossEntity boss = ModEntities.GLITCH_BOSS.get().m_20615_(sl);
                        if (boss != null) {
                            boss.m_7678_(100.5, 52.0, 93.5, 0.0f, 0.0f);
                            sl.m_7967_(boss);
                        }
                    }
                }

                // Instant Purge if 3 drives are destroyed: every online player gets it in this tick
                if (biosDrivesDestroyed >= 3) {
                    biosAntivirusActive = false;
                    biosAntivirusTimer = 0;
                    
                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l[ANTIVIRUS] ▶ ALL DRIVES DESTROYED! 100% PURGE EXECUTED!"));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§a§lGLITCH BOSS ERASED!")));
                    player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("§2 System fully cleansed.")));
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12496_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                    
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        // 200 particle calls of 30 dust particles each, spread over a 10 by 6 by
                        // 10 area around the player.
                        for (int i = 0; i < 200; i++) {
                            sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.0f, 1.0f, 0.4f), 3.0f),
                                player.m_20185_() + (sl.f_46441_.m_188500_() * 10.0 - 5.0),
                                player.m_20186_() + (sl.f_46441_.m_188500_() * 6.0),
                                player.m_20189_() + (sl.f_46441_.m_188500_() * 10.0 - 5.0), 30, 0.5, 0.5, 0.5, 0.2);
                        }
                    }

                    // Teleport back to the overworld after 80 ticks
                    player.m_20194_().m_6937_(new net.minecraft.server.TickTask(player.m_20194_().m_129921_() + 80, () -> {
                        // The task, stamped 80 ticks ahead, sets the overworld time to 1000, lays
                        // an 11 by 11 floor at Y 79 around (0, 80, 0) and places the player on it.
                        ServerLevel overworld = player.f_8924_.m_129880_(net.minecraft.world.level.Level.f_46428_);
                        if (overworld != null) {
                            overworld.m_8615_(1000L);
                            BlockPos spawn = new BlockPos(0, 80, 0);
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
            // A copy, since the kick at 1 takes the player out of the server's list.
            for (ServerPlayer player : new ArrayList<>(ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_())) {
                // Victory steps: sounds and titles at 115, a line and red dust at 80, a scare at
                // 40. At 1, each player is flagged for BIOS recovery and disconnected.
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
                    // The flag is set before the kick, so onServerPlayerJoin finds it on the next
                    // login.
                    player.getPersistentData().m_128379_("PendingBiosRecovery", true);
                    net.minecraft.network.chat.Component kickReason = net.minecraft.network.chat.Component.m_237113_("§cIt cannot end here...\n\n§eWake up to the endless fields...");
                    player.f_8906_.m_9942_(kickReason);
                    sourceBossVictoryActive = false;
                }
            }
        }

        boolean playerInVoid = false;
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            // Source Tree Event Sequence
            if (player.m_9236_().m_46472_().equals(ModDimensions.THE_SOURCE_KEY)) {
                // Squared distance to (0, 0) at the player's own height, so only horizontal
                // distance counts; under 49 means within 7 blocks.
                double distToTree = player.m_20275_(0.0, player.m_20186_(), 0.0);
                if (!sourceTreeCorrupted && distToTree < 49.0) { // 7 blocks distance
                    sourceTreeCorrupted = true;
                    sourceEventTimer = 400; // 20 seconds total
                }

                if (sourceTreeCorrupted && sourceEventTimer > 0) {
                    // Lowered once for each player in the source dimension per server tick, so two
                    // players there run through the 400 steps in 200 ticks.
                    sourceEventTimer--;

                    // Vertical Lifting Sequence
                    double targetY = player.m_20186_();
                    // Lift window: from 200 down to 181 the target height rises 0.15 per step from
                    // 51, so 200 gives 51.0, 190 gives 52.5 and 181 gives 53.85. From 180 to 5 it
                    // stays at 54. Outside the window targetY is the current height, so the hold
                    // below does not move the player.
                    if (sourceEventTimer <= 200 && sourceEventTimer >= 5) {
                        if (sourceEventTimer > 180) {
                            // First 1.0 seconds: gradual ascension to Y=54
                            double elapsed = (200 - sourceEventTimer);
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
                        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                        float pitch = (float) -(Math.atan2(dy, dist) * (180.0D / Math.PI));
                        
                        // Force boss orientation to look directly at player
                        sourceBoss.m_146922_(yaw);
                        sourceBoss.m_5616_(yaw);
                        sourceBoss.m_5618_(yaw);
                        sourceBoss.m_146926_(pitch);

                        // Move the player to targetY
                        if (Math.abs(player.m_20186_() - targetY) > 0.05) {
                            // Gaps over 0.05 are closed with a teleport; smaller ones only set the
                            // position.
                            player.m_8999_(player.m_284548_(), player.m_20185_(), targetY, player.m_20189_(), player.m_146908_(), player.m_146909_());
                        } else {
                            player.m_6034_(player.m_20185_(), targetY, player.m_20189_());
                        }
                    }

                    // Orbit glitch particles around the player
                    if (sourceEventTimer <= 200 && sourceEventTimer >= 10 && player.m_9236_() instanceof ServerLevel sl) {
                        // The dust circles at radius 1.5 with angle timer times 0.3 radians,
                        // moving 0.3 radians per step.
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
                        // During steps 399 down to 351, 40 random positions per pass, in X and Z
                        // -4..4 and Y 51..65, turn source logs and leaves into their corrupted
                        // forms.
                        ServerLevel sl = (ServerLevel) player.m_9236_();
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
                        // A sound every fourth step during that spread.
                        if (sourceEventTimer % 4 == 0) {
                            player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_215753_, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                        }
                    }

                    // Dramatic Screen & Boss Spawn Sequence
                    if (sourceEventTimer == 350) { // 2.5s elapsed
                        // Scripted steps by remaining count: 350 spawns the boss, 280 and 200
                        // speak, 175 sends the screen packet, and 1 moves the player to recovery.
                        // The trailing second counts assume one player in the dimension.
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12090_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11894_, net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f);
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§4§lDid you think you could destroy me?"), false);
                        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_216964_, 250, 0, false, false)); // Screen darkens!
                        // The boss is built with its constructor, placed at (0.5, 51, 5) and held
                        // by a 99,999-tick effect at amplifier 255.
                        GlitchBossEntity boss = new GlitchBossEntity(ModEntities.GLITCH_BOSS.get(), player.m_9236_());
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
                        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket(false));
                    } else if (sourceEventTimer == 1) { // End of timer
                        // At the last step the boss is removed, the BIOS room is built, the player
                        // is moved to (100.5, 52, 100.5) and the boot sequence starts. The timer
                        // is zeroed even when the recovery level is missing.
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
                            biosBootTimer = 100;
                        }
                        sourceEventTimer = 0;
                    }
                }
            }

            if (player.m_9236_().m_46472_().equals(ModDimensions.WIREFRAME_VOID_KEY)) {
                playerInVoid = true;

                if (player.m_20186_() < 42.0) {
                    // Falling below Y 42 returns the player to the bridge at X 0.5, Y 51, with Z
                    // kept but clamped to -195..0.5. A fall at Z -50 keeps -50, one at Z 10
                    // becomes 0.5, and one at Z -300 becomes -195. Fall distance and motion are
                    // then cleared, and the motion change is flagged for the client.
                    double safeZ = Math.min(0.5, Math.max(-195.0, player.m_20189_()));
                    player.m_8999_((ServerLevel) player.m_9236_(), 0.5, 51.0, safeZ, player.m_146908_(), player.m_146909_());

                    // Reset fall distance and motion
                    player.f_19789_ = 0.0f;
                    player.m_20334_(0.0, 0.0, 0.0);
                    player.f_19864_ = true;

                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§e[SİSTEM] Köprüye geri ışınlandınız!"), true);
                }

                // Any player whose Z is past the kill line dies.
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
                    // Pull strength is 0.22 + 1.2/d, with d at least 1, capped at 0.55. At 10
                    // blocks that is 0.34; at 3 blocks it is 0.62, capped to 0.55. The velocity is
                    // set to the pull vector, not added to the current one.
                    double pullStrength = Math.min(0.55, 0.22 + (1.2 / Math.max(1.0, distToVortex)));
                    net.minecraft.world.phys.Vec3 pull = new net.minecraft.world.phys.Vec3(vdx, vdy, vdz).m_82541_().m_82490_(pullStrength);
                    player.m_20256_(pull); // Velocity-based pull

                    player.f_19864_ = true; // Sync the new velocity to the client
                    player.f_19789_ = 0.0f; // Reset fall distance

                    // tickCounter here is the instance counter that onPlayerTick advances, so the
                    // sound's period follows player ticks, not server ticks.
                    if (tickCounter % 8 == 0) {
                        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12376_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.6f);
                    }
                }

                // Teleport once the player reaches the vortex
                if (distToVortex <= 3.5 || player.m_20189_() <= -197.5) {
                    // Reaching the vortex, within 3.5 blocks or at Z -197.5 or less, rebuilds the
                    // source arena and tree and moves the player there.
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_215771_, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12513_, net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.8f);

                    // Teleport to Source Dimension
                    ServerLevel sourceLevel = player.f_8924_.m_129880_(ModDimensions.THE_SOURCE_KEY);
                    if (sourceLevel != null) {
                        // Build the circular arena floor at y = 50
                        for (int px = -20; px <= 20; px++) {
                            for (int pz = -20; pz <= 20; pz++) {
                                // Arena rings by horizontal distance from (0, 0): over 18.5 is the
                                // edge, 13..14.5 and 7..8.5 are inner rings, and 3.5 or less is
                                // the center. Spokes on the axes and diagonals between 3 and 18
                                // override these. (5, 5) at 7.07 would be ring but is diagonal, so
                                // it becomes spoke; (10, 3) at 10.44 keeps the default floor.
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
                                        // Only the edge band gets a rim at Y 51. Elsewhere inside
                                        // radius 20, Y 51..53 above the floor is cleared. Outside
                                        // radius 20, the square's corners are cleared from Y 50 to
                                        // 60.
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
                        // Eight pillars, four on the axes at 18 and four diagonal at (±13, ±13),
                        // six blocks high from Y 51, each capped at Y 57.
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
                            // The trunk stands at (0, 0) from Y 51 to 62, widened by its four
                            // neighbours up to Y 53. Logs are written unconditionally, so
                            // corrupted logs from an earlier event become source logs again.
                            // Leaves are placed only into air, so corrupted leaves stay.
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
                        for (int[] branch : branchDirs) {
                            int dx = branch[0];
                            int dz = branch[1];
                            // Four diagonal branches of four blocks each. Height is startY + len/2
                            // in integer division, so lengths 1 to 4 rise by 0, 1, 1 and 2. Blocks
                            // 3 and 4 of each branch get a leaf cluster of all offsets with
                            // squared length up to 5.
                            int startY = branch[2];
                            for (int len = 1; len <= 4; len++) {
                                int bx = dx * len;
                                int bz = dz * len;
                                int by = startY + (len / 2);
                                BlockPos limbPos = new BlockPos(bx, by, bz);
                                sourceLevel.m_46597_(limbPos, ModBlocks.SOURCE_LOG.get().m_49966_());

                                // Branch leaves cluster
                                if (len >= 3) {
                                    for (int lx = -2; lx <= 2; lx++) {
                                        for (int ly = -2; ly <= 2; ly++) {
                                            for (int lz = -2; lz <= 2; lz++) {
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
                                    // Canopy: a ball of radius 4, squared 16, centered at (0, 62,
                                    // 0).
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
                        // The player lands at (0.5, 51, 15) facing yaw 180, north toward the tree
                        // at Z 0, and one effect is removed.
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_); // Remove blindness
                    }
                }
            }
        }

        if (playerInVoid) {
            if (deletionDelayTimer > 0) {
                deletionDelayTimer--;
                for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                    if (p.m_9236_().m_46472_().equals(ModDimensions.WIREFRAME_VOID_KEY)) {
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
     * Builds the BIOS room from recovery cells 3..9 on both axes, 49 cells covering X and Z
     * 40..151 at Y 50, and skips any cell whose "wheat_" key is already recorded. Unlike the tick
     * path it does not check that chunks are loaded. The three drives are placed on every call,
     * even when their cells already exist.
     */
    public static void generateBiosRoom(ServerLevel level) {
        biosInRoom = true;
        for (int cx = 3; cx <= 9; cx++) {
            for (int cz = 3; cz <= 9; cz++) {
                String cellKey = cx + "_" + cz;
                if (!generatedCells.contains("wheat_" + cellKey)) {
                    generatedCells.add("wheat_" + cellKey);
                    RecoverySectorGenerator.buildCell(level, cx, cz, 50);
                }
            }
        }
        // The three corrupted drives that the BIOS scan reports.
        level.m_46597_(new BlockPos(108, 55, 95), ModBlocks.CORRUPTED_DRIVE.get().m_49966_());
        level.m_46597_(new BlockPos(92, 55, 95), ModBlocks.CORRUPTED_DRIVE.get().m_49966_());
        level.m_46597_(new BlockPos(100, 55, 110), ModBlocks.CORRUPTED_DRIVE.get().m_49966_());
    }

    @SubscribeEvent
    public void onBlockBreak(net.minecraftforge.event.level.BlockEvent.BreakEvent event) {
        // Counts breaks of the corrupted drive block in the recovery sector while biosInRoom is
        // set, whatever the drive's position. Messages go to the breaking player, and the total
        // can go above 3.
        if (!event.getLevel().m_5776_() && event.getLevel() instanceof ServerLevel level) {
            BlockPos pos = event.getPos();
            
            // Check if it's the Recovery Sector and player breaks corrupted drives
            if (level.m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY) && biosInRoom) {
                // The state is read during the break event, while the block is still in place, so
                // the drive is found by this test.
                if (level.m_8055_(pos).m_60713_(ModBlocks.CORRUPTED_DRIVE.get())) {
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
