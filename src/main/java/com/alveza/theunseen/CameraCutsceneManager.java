/*
 * Plays a scripted cutscene for one server player. startCutscene rebuilds a patch of ground at the
 * player's surface position, switches the player to spectator mode viewing through an invisible
 * armor stand, and spawns a doppelganger that acts out the scene. The tick handler then advances a
 * shared counter and fires each step on an exact tick value, through four phases separated by
 * short blindness cuts, ending with chat lines, a jump scare and a move to another dimension. All
 * state is static, so only one cutscene runs at a time. end clears the active flag, restores the
 * player and discards both scene entities, and it runs when the script finishes, when the player
 * or doppelganger is gone, or on logout.
 */
package com.alveza.theunseen;

import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class CameraCutsceneManager {
    /**
     * State shared by startCutscene, the tick handler and end; active guards against re-entry in
     * startCutscene and gates all work in onTick.
     */
    public static boolean active = false;
    /**
     * Server ticks since the scene started; every scripted step keys off one exact value, such as
     * the finale at 880, so a value that is skipped skips its step.
     */
    public static int ticks = 0;
    /**
     * Kept as a UUID rather than a player object, so the tick handler looks up the current
     * ServerPlayer each tick and ends the scene once that lookup returns null.
     */
    public static UUID pId = null;
    public static DoppelgangerEntity steve = null;
    /**
     * Surface position chosen at start; every block and entity placement in the scene is an offset
     * from it.
     */
    public static BlockPos base = null;
    /**
     * Invisible, no-gravity armor stand used as the player's viewpoint; moving and re-aiming it is
     * how the scene changes shot.
     */
    public static ArmorStand camObj = null;

    public static void startCutscene(ServerPlayer p) {
        // A second call while a scene runs is ignored, so the first player keeps the scene.
        if (active) return;
        active = true; ticks = 0; pId = p.m_20148_();
        ServerLevel lvl = (ServerLevel) p.m_9236_();
        // Taken from the world-surface heightmap in the player's column, so the cleared box starts
        // at y=0 and the rebuilt ground sits at y -1 to -3.
        base = lvl.m_5452_(Heightmap.Types.WORLD_SURFACE, p.m_20183_());
        prepBaseArea(lvl, base);
        // Spectator mode plus the camera entity set below keep the player watching rather than
        // acting; end switches both back.
        p.m_143403_(GameType.SPECTATOR);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
        
        // The camera starts at base+(2,2,-4) and is aimed at the end of this method at
        // base+(5,1.5,0), the log column that phase 1 chops.
        camObj = new ArmorStand(lvl, base.m_123341_()+2, base.m_123342_()+2, base.m_123343_()-4);
        camObj.m_6842_(true); camObj.m_20242_(true); lvl.m_7967_(camObj); p.m_9213_(camObj);

        // The spawn may return null; then no doppelganger exists and the first tick ends the
        // scene, because onTick treats a null steve as finished.
        steve = ModEntities.DOPPELGANGER.get().m_20615_(lvl);
        if (steve != null) {
            steve.m_6593_(Component.m_237113_("SteveCutscene"));
            // Placed at the centre of the base block (+0.5 on x and z) with yaw and pitch 0.
            steve.m_7678_(base.m_123341_()+0.5, base.m_123342_(), base.m_123343_()+0.5, 0, 0);
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(Items.f_42423_));
            lvl.m_7967_(steve);
        }
        camObj.m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, new Vec3(base.m_123341_()+5, base.m_123342_()+1.5, base.m_123343_()));
        p.m_5661_(Component.m_237113_("§eSteve joined the game"), false);
    }

    @SubscribeEvent
    public void onTick(TickEvent.ServerTickEvent e) {
        // Work happens only in the END phase, so ticks advances by exactly one per server tick.
        if (e.phase != TickEvent.Phase.END || !active) return;
        ticks++; ServerPlayer p = null;
        if (pId != null) p = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(pId);
        // Ends early if the player has left or the doppelganger died or was removed; end accepts a
        // null player and then only removes the entities.
        if (p == null || steve == null || !steve.m_6084_()) { end(p); return; }
        ServerLevel lvl = (ServerLevel) p.m_9236_();

        // --- PHASE 1: 0-100 ---
        if (ticks == 20) steve.m_7678_(base.m_123341_()+4, base.m_123342_(), base.m_123343_(), -90, 0);
        // Phase 1 chops the log column at base+(5,y,0): each swing at 35, 50 and 65 is followed
        // ten ticks later, at 45, 60 and 75, by removal of the log at y=1, 2 and 3, leaving the
        // y=0 log standing; the doppelganger was turned to yaw -90 at tick 20 to face it.
        if (ticks == 35 || ticks == 50 || ticks == 65) { steve.m_6674_(InteractionHand.MAIN_HAND); lvl.m_5594_(null, base.m_7918_(5,1,0), SoundEvents.f_12634_, SoundSource.BLOCKS, 1f, 1f); }
        if (ticks == 45) { lvl.m_46597_(base.m_7918_(5,1,0), Blocks.f_50016_.m_49966_()); lvl.m_5594_(null, base.m_7918_(5,1,0), SoundEvents.f_12630_, SoundSource.BLOCKS, 1f, 1f); }
        if (ticks == 60) { lvl.m_46597_(base.m_7918_(5,2,0), Blocks.f_50016_.m_49966_()); lvl.m_5594_(null, base.m_7918_(5,2,0), SoundEvents.f_12630_, SoundSource.BLOCKS, 1f, 1f); }
        if (ticks == 75) { 
            lvl.m_46597_(base.m_7918_(5,3,0), Blocks.f_50016_.m_49966_()); lvl.m_5594_(null, base.m_7918_(5,3,0), SoundEvents.f_12630_, SoundSource.BLOCKS, 1f, 1f); 
            // After the last log goes, a block is placed at base+(3,0,1), near where the
            // doppelganger stands.
            lvl.m_46597_(base.m_7918_(3,0,1), Blocks.f_50091_.m_49966_()); lvl.m_5594_(null, base.m_7918_(3,0,1), SoundEvents.f_12635_, SoundSource.BLOCKS, 1f, 1f);
        }
        // blind lasts 40 ticks, so the cut at 100 still covers the phase 2 setup at 120; the else
        // only joins two exact-value checks that can never both hold.
        if (ticks == 100) blind(p);

        // --- PHASE 2: 120-220 ---
        else if (ticks == 120) {
            // Phase 2 re-equips all four armor slots and the main hand, then moves the
            // doppelganger to base+(0,0,-3.5) with pitch 30 so it looks down at the digging spot.
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.LEGS, new ItemStack(Items.f_42462_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            steve.m_7678_(base.m_123341_(), base.m_123342_(), base.m_123343_()-3.5, 180, 30);
            // The camera is aimed after the doppelganger has moved, so it reads the new position.
            camObj.m_7678_(base.m_123341_()+3, base.m_123342_()+2.5, base.m_123343_()-3, 0, 0);
            camObj.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(steve.m_20185_(), steve.m_20186_(), steve.m_20189_()));
        }
        // Swings at 135, 150, 165 and 180 dig straight down at base+(0,-y,-5): tick 145 removes
        // the top ground layer and 160 the layer under it, both laid by prepBaseArea.
        if (ticks == 135 || ticks == 150 || ticks == 165 || ticks == 180) { steve.m_6674_(InteractionHand.MAIN_HAND); lvl.m_5594_(null, base.m_7918_(0,-1,-5), SoundEvents.f_12446_, SoundSource.BLOCKS, 1f, 1f); }
        if (ticks == 145) { lvl.m_46597_(base.m_7918_(0,-1,-5), Blocks.f_50016_.m_49966_()); lvl.m_5594_(null, base.m_7918_(0,-1,-5), SoundEvents.f_12442_, SoundSource.BLOCKS, 1f, 1f); }
        if (ticks == 160) { lvl.m_46597_(base.m_7918_(0,-2,-5), Blocks.f_50016_.m_49966_()); lvl.m_5594_(null, base.m_7918_(0,-2,-5), SoundEvents.f_12442_, SoundSource.BLOCKS, 1f, 1f); }
        if (ticks == 175) { 
            // Once the digging is done, a block is placed at base+(3,0,2).
            lvl.m_46597_(base.m_7918_(3,0,2), Blocks.f_50094_.m_49966_()); lvl.m_5594_(null, base.m_7918_(3,0,2), SoundEvents.f_12447_, SoundSource.BLOCKS, 1f, 1f);
        }
        // Second cut, again 20 ticks before the next setup at 240.
        if (ticks == 220) blind(p);

        // --- PHASE 3: 240-340 ---
        else if (ticks == 240) {
            // Phase 3 swaps the gear again and frames the building site: the doppelganger stands
            // at base+(-5,0,2), just outside the front wall line z=3, and the camera looks at
            // base+(-5,1.5,5), the middle of the house.
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(Items.f_42647_));
            steve.m_7678_(base.m_123341_()-5, base.m_123342_(), base.m_123343_()+2, 0, 0);
            camObj.m_7678_(base.m_123341_()-1, base.m_123342_()+3, base.m_123343_()+3, 0, 0);
            camObj.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(base.m_123341_()-5, base.m_123342_()+1.5, base.m_123343_()+5));
        }
        // Swings land on multiples of 8 between 250 and 310, that is 256, 264 and so on up to 304,
        // seven in all, each with a sound at the doppelganger's position.
        if (ticks >= 250 && ticks <= 310 && ticks % 8 == 0) { steve.m_6674_(InteractionHand.MAIN_HAND); lvl.m_5594_(null, steve.m_20183_(), SoundEvents.f_12635_, SoundSource.BLOCKS, 1f, 1f); }
        
        // The house covers x=-7..-3 and z=3..7 with walls at y=1 and 2, built in three steps 15
        // ticks apart at 260, 275 and 290.
        if (ticks == 260) { for(int x=-7; x<=-3; x++) { lvl.m_46597_(base.m_7918_(x,1,3), Blocks.f_50705_.m_49966_()); lvl.m_46597_(base.m_7918_(x,2,3), Blocks.f_50705_.m_49966_()); } } // Front wall
        // The corners at x=-7 and x=-3 on z=3 were already set by the front wall and are simply
        // written again.
        if (ticks == 275) { for(int z=3; z<=7; z++) { lvl.m_46597_(base.m_7918_(-7,1,z), Blocks.f_50705_.m_49966_()); lvl.m_46597_(base.m_7918_(-7,2,z), Blocks.f_50705_.m_49966_());
                                                    lvl.m_46597_(base.m_7918_(-3,1,z), Blocks.f_50705_.m_49966_()); lvl.m_46597_(base.m_7918_(-3,2,z), Blocks.f_50705_.m_49966_()); } } // Side walls
        if (ticks == 290) { 
            for(int x=-7; x<=-3; x++) { lvl.m_46597_(base.m_7918_(x,1,7), Blocks.f_50705_.m_49966_()); lvl.m_46597_(base.m_7918_(x,2,7), Blocks.f_50705_.m_49966_()); } // Back wall
            // The roof fills every column of the 5x5 footprint at y=3.
            for(int x=-7; x<=-3; x++) for(int z=3; z<=7; z++) lvl.m_46597_(base.m_7918_(x,3,z), Blocks.f_50705_.m_49966_()); // Roof
        }
        if (ticks == 305) {
            // The doorway at base+(-5,y,3) is cleared, then set to the lower and upper door halves
            // one block apart in y; both halves are written directly here.
            lvl.m_46597_(base.m_7918_(-5,1,3), Blocks.f_50016_.m_49966_()); lvl.m_46597_(base.m_7918_(-5,2,3), Blocks.f_50016_.m_49966_());
            lvl.m_46597_(base.m_7918_(-5,1,3), Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER));
            lvl.m_46597_(base.m_7918_(-5,2,3), Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER));
            // Head and foot are set as separate blocks one apart on x, both facing west (from the
            // foot to the head). Both halves must stay adjacent if moved.
            lvl.m_46597_(base.m_7918_(-6,1,6), Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, net.minecraft.core.Direction.WEST).m_61124_(BedBlock.f_49440_, net.minecraft.world.level.block.state.properties.BedPart.HEAD));
            lvl.m_46597_(base.m_7918_(-5,1,6), Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, net.minecraft.core.Direction.WEST).m_61124_(BedBlock.f_49440_, net.minecraft.world.level.block.state.properties.BedPart.FOOT));
            // One more block goes inside the house at base+(-4,1,4).
            lvl.m_46597_(base.m_7918_(-4,1,4), Blocks.f_50081_.m_49966_());
        }
        // Third cut, 20 ticks before the final setup at 360.
        if (ticks == 340) blind(p);

        // --- PHASE 4: 360-880 ---
        else if (ticks == 360) {
            // Phase 4 empties the main hand and puts the doppelganger inside the house at
            // base+(-5,1,5.5), yaw 180 to face the door, with the camera just outside the door at
            // z=2.2 aimed 1.5 above its feet.
            steve.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            steve.m_7678_(base.m_123341_()-5, base.m_123342_()+1, base.m_123343_()+5.5, 180, 0);
            camObj.m_7678_(base.m_123341_()-5, base.m_123342_()+1.8, base.m_123343_()+2.2, 0, 0);
            camObj.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(steve.m_20185_(), steve.m_20186_()+1.5, steve.m_20189_()));
        }
        // Dialogue runs from st in steps of dly: lines at 400, 460 and so on up to 820, and the
        // finale at st+dly*8 = 880; changing either value moves every line and the finale
        // together.
        int st = 400; int dly = 60;
        if (ticks==st) msg(p, "Why are you watching?");
        if (ticks==st+dly) msg(p, "Are you afraid? I was just like you...");
        if (ticks==st+dly*2) msg(p, "I was just trying to survive. Building my house, mining in the caves.");
        if (ticks==st+dly*3) msg(p, "But you... What did you do?");
        if (ticks==st+dly*4) msg(p, "You couldn't resist your curiosity. You plugged those fragments into the terminal.");
        if (ticks==st+dly*5) msg(p, "You deleted my world. You trapped me in this void. I was just a normal NPC!");
        if (ticks==st+dly*6) msg(p, "The monsters aren't hunting us. The monsters are trying to keep YOU locked in.");
        if (ticks==st+dly*7) msg(p, "You are not a victim... §cYou are the virus.");

        if (ticks == st+dly*8) {
            // The finale plays the jump-scare sound, gives 100 ticks of the same effect blind
            // uses, moves the player to (0.5, 51, 0.5) in the wireframe void level when the server
            // has it, and then calls end; if that level is missing, the player stays put and end
            // still runs.
            lvl.m_5594_(null, p.m_20183_(), ModSounds.JUMPSCARE.get(), SoundSource.MASTER, 1f, 1f);
            p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
            ServerLevel target = p.f_8924_.m_129880_(ModDimensions.WIREFRAME_VOID_KEY);
            if (target != null) p.m_8999_(target, 0.5, 51, 0.5, 0, 0);
            end(p);
        }
    }

    /**
     * Only the scene's own player, matched by UUID, ends the scene; other players leaving do
     * nothing.
     */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Ends the scene while the player is still here, so the game mode and camera are put back
        // before the player is saved.
        if (active && e.getEntity().m_20148_().equals(pId)) end((ServerPlayer) e.getEntity());
    }

    private void blind(ServerPlayer p) {
        // Applies a 40-tick effect and plays a sound at half pitch; the tick handler calls this 20
        // ticks before each scene reset, so the reset happens while it lasts.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11852_, SoundSource.MASTER, 1f, 0.5f);
    }

    private void msg(ServerPlayer p, String m) {
        // Sends the line in yellow and white with the doppelganger's name, and plays a quiet,
        // low-pitched cue with each line.
        p.m_5661_(Component.m_237113_("§e<Steve> §f" + m), false);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11871_, SoundSource.MASTER, 0.5f, 0.5f);
    }

    private static void end(ServerPlayer p) {
        // Only active is cleared; ticks is reset by the next startCutscene.
        active = false;
        // Points the camera back at the player and sets survival mode, whatever mode the player
        // had before the scene.
        if (p != null) { p.m_9213_(p); p.m_143403_(GameType.SURVIVAL); }
        if (camObj != null) camObj.m_146870_();
        if (steve != null) steve.m_146870_();
    }

    private static void prepBaseArea(ServerLevel lvl, BlockPos c) {
        // Old scene entities within 20 blocks are removed first (of the armor stands, only the
        // invisible camera ones), so leftovers from an earlier run do not pile up.
        lvl.m_45976_(DoppelgangerEntity.class, new AABB(c).m_82400_(20)).forEach(Entity::m_146870_);
        lvl.m_6443_(ArmorStand.class, new AABB(c).m_82400_(20), Entity::m_20145_).forEach(Entity::m_146870_);
        // Clears a 21x21 box from y=0 to 6 around c, then lays three ground layers at y=-1, -2 and
        // -3 over the same area, so the scene runs on flat ground wherever it starts.
        for(int x=-10; x<=10; x++) for(int y=0; y<=6; y++) for(int z=-10; z<=10; z++) lvl.m_46597_(c.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
        for(int x=-10; x<=10; x++) for(int z=-10; z<=10; z++) { lvl.m_46597_(c.m_7918_(x,-1,z), Blocks.f_50440_.m_49966_()); lvl.m_46597_(c.m_7918_(x,-2,z), Blocks.f_50493_.m_49966_()); lvl.m_46597_(c.m_7918_(x,-3,z), Blocks.f_50069_.m_49966_()); }
        // Log column at c+(5,0..3,0), the one phase 1 chops.
        for(int i=0; i<4; i++) lvl.m_46597_(c.m_7918_(5, i, 0), Blocks.f_49999_.m_49966_());
        // Leaves around the top of the log column
        for(int x=3; x<=7; x++) for(int y=2; y<=4; y++) for(int z=-2; z<=2; z++) {
            // Only empty positions get leaves, so the log blocks at y=2 and 3 inside this box are
            // kept.
            if (lvl.m_8055_(c.m_7918_(x,y,z)).m_60795_()) lvl.m_46597_(c.m_7918_(x,y,z), Blocks.f_50050_.m_49966_());
        }
    }
}
