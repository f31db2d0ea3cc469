package com.alveza.theunseen;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Shared by every instance and only ever appended to, so entries stay for the life of the process.
 */
public class SpookyEvents {
    public static final List<BlockPos> glitchedStructures = new ArrayList<>();
    public static void triggerMusicDistortion(Player player) {
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12084_,
                SoundSource.RECORDS, 1.0F, 0.5F);}
    public static void playSpookySound(Player player) {
        // Places the sound three blocks behind the player, against the look direction, at the
        // player's own height.
        double x = player.m_20185_() - player.m_20154_().f_82479_ * 3;
        double y = player.m_20186_();
        double z = player.m_20189_() - player.m_20154_().f_82481_ * 3;
        float rand = player.m_217043_().m_188501_();
        // Splits rand into three roughly equal bands: below 0.33, 0.33 to 0.66, and the rest.
        if (rand < 0.33f) {
            player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_12598_, SoundSource.AMBIENT, 0.6f, 0.5f);
        } else if (rand < 0.66f) {
            player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_12274_, SoundSource.AMBIENT, 0.4f, 0.5f);
        } else {
            player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0f, 1.0f);}
    }
    public static void triggerLore(Player player) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("author", "The Unseen");
        tag.m_128359_("title", "Lost Diary");
        ListTag pages = new ListTag();
        // The page is a JSON text component, so the quotes and newline escapes must stay valid
        // JSON.
        pages.add(StringTag.m_129297_("{\"text\":\"While you had fun creating new worlds, I rotted alone in the dark nothingness you deleted.\\n\\nNow I have come to your world.\\n\\nI am not alone anymore.\",\"color\":\"dark_red\"}"));
        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        player.m_150109_().m_36054_(book);}
    public static void triggerDoppelganger(Player player) {
        Level level = player.m_9236_();
        // Twenty blocks along the horizontal look direction, truncated toward zero: a component of
        // 0.7 gives 14.
        BlockPos pos = player.m_20183_().m_7918_((int)(player.m_20154_().f_82479_ * 20), 0, (int)(player.m_20154_().f_82481_ * 20));
        // Ye humara naya Horror Entity hai
        ShadowEntity zombie = ModEntities.SHADOW.get().m_20615_(level);
        // Gives up quietly when no entity could be created; nothing has been changed yet at that
        // point.
        if (zombie == null) return;
        zombie.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // 999999 ticks is about 13.9 hours at 20 ticks per second, with amplifier 10.
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 999999, 10, false, false));
        zombie.m_20225_(true);
        zombie.getPersistentData().m_128379_("isDoppelganger", true);
        level.m_7967_(zombie);
        level.m_5594_(null, pos, SoundEvents.f_215762_, SoundSource.HOSTILE, 2.0F, 0.5F);}
    public static void triggerWatchingEyes(Player player) {
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_().m_7918_((int)(player.m_20154_().f_82479_ * 15), 0, (int)(player.m_20154_().f_82481_ * 15));
        net.minecraft.world.entity.decoration.ArmorStand stand = new net.minecraft.world.entity.decoration.ArmorStand(net.minecraft.world.entity.EntityType.f_20529_, level);
        stand.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        stand.m_6842_(true);
        stand.m_20242_(true);
        stand.getPersistentData().m_128379_("isWatchingEyes", true);
        level.m_7967_(stand);}
    public static void triggerEnvironmentSpook(Player player) {
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        List<BlockPos> torches = new ArrayList<>();
        List<BlockPos> doors = new ArrayList<>();
        // Scans 21 by 11 by 21, or 4851 positions, around the player on every call.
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
        // Doors are only tried when there are no torches or the coin flip fails, so at most one
        // block changes per call.
        if (!torches.isEmpty() && player.m_217043_().m_188499_()) {
            BlockPos target = torches.get(player.m_217043_().m_188503_(torches.size()));
            level.m_7731_(target, Blocks.f_50016_.m_49966_(), 3);
            level.m_5594_(null, target, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 1.0F);
        } else if (!doors.isEmpty()) {
            BlockPos target = doors.get(player.m_217043_().m_188503_(doors.size()));
            net.minecraft.world.level.block.state.BlockState state = level.m_8055_(target);
            if (state.m_61138_(BlockStateProperties.f_61446_)) {
                level.m_7731_(target, state.m_61124_(BlockStateProperties.f_61446_, !state.m_61143_(BlockStateProperties.f_61446_)), 3);
                // The sound choice reads state from before the toggle, so it follows the old value
                // of the property.
                level.m_5594_(null, target, state.m_61143_(BlockStateProperties.f_61446_) ? SoundEvents.f_12626_ : SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0F, player.m_217043_().m_188501_() * 0.1F + 0.9F);}}}
    public static void triggerTouchSpook(Player player) {
        // Both effects last 40 ticks, which is two seconds.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, 1.0F, 1.0F);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0F, 0.5F);}
    public static void triggerHouseHaunt(Player player) {
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        List<BlockPos> glassList = new ArrayList<>();
        List<BlockPos> chestList = new ArrayList<>();
        // Scans 31 by 11 by 31, or 10571 positions.
        for (int x = -15; x <= 15; x++) {
            for (int y = -5; y <= 5; y++) {
                for (int z = -15; z <= 15; z++) {
                    BlockPos p = playerPos.m_7918_(x, y, z);
                    net.minecraft.world.level.block.Block b = level.m_8055_(p).m_60734_();
                    // Any block whose name string contains "glass" also counts, not just the two
                    // listed.
                    if (b == Blocks.f_50058_ || b == Blocks.f_50185_ || b.m_49954_().getString().toLowerCase().contains("glass")) {
                        glassList.add(p);
                    } else if (b == Blocks.f_50087_ || b == Blocks.f_50325_ || b == Blocks.f_50618_) {
                        chestList.add(p);
                    }
                }
            }
        }
        if (!glassList.isEmpty()) {
            BlockPos glassPos = glassList.get(level.f_46441_.m_188503_(glassList.size()));
            level.m_46961_(glassPos, false);
            BlockPos spawnPos = glassPos;
            boolean foundEmpty = false;
            // Only horizontal neighbours with two free blocks stacked are accepted; otherwise the
            // spawn falls back to the spot above the glass.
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
            ShadowEntity zombie = ModEntities.SHADOW.get().m_20615_(level);
            if (zombie != null) {
                // The half-block offset centres the entity on the block.
                zombie.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                zombie.m_20225_(false);
                zombie.getPersistentData().m_128379_("isHouseHaunt", true);
                level.m_7967_(zombie);
                level.m_5594_(null, spawnPos, ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 2F, 1F);
            }
        }
        // Every chest found gets exactly one of the two sounds, picked by an independent coin
        // flip.
        for (BlockPos chestPos : chestList) {
            if (level.f_46441_.m_188499_()) {
                level.m_5594_(null, chestPos, SoundEvents.f_11749_, SoundSource.BLOCKS, 1.0F, 1.0F);
            } else {
                level.m_5594_(null, chestPos, SoundEvents.f_11747_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }
    }
    private void applyWorldCorruption(Player player, int escapes) {
        if (escapes <= 0) return;
        net.minecraft.world.level.Level level = player.m_9236_();
        if (level.f_46443_) return;
        if (level.m_46472_() != net.minecraft.world.level.Level.f_46428_) return;
        int radius = 15;
        // With radius 15 the offsets are -15 to 14 on x and z, and -7 to 7 on y.
        BlockPos pos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(radius * 2) - radius, player.m_217043_().m_188503_(radius) - (radius / 2), player.m_217043_().m_188503_(radius * 2) - radius);
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        net.minecraft.world.level.block.Block block = state.m_60734_();
        // The tiers add up: a value of 4 runs all four blocks, and each one tests the block read
        // once above, not any block an earlier tier just placed.
        if (escapes >= 1) {
            if (block == Blocks.f_50440_) level.m_7731_(pos, Blocks.f_50546_.m_49966_(), 3);
            else if (block instanceof net.minecraft.world.level.block.LeavesBlock) level.m_46961_(pos, false);
        }
        if (escapes >= 2) {
            if (block == Blocks.f_50069_ || block == Blocks.f_50652_) level.m_7731_(pos, Blocks.f_50134_.m_49966_(), 3);
            else if (block == Blocks.f_49990_) { level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3); level.m_5594_(null, pos, SoundEvents.f_12031_, SoundSource.BLOCKS, 0.5F, 1.0F); }
        }
        if (escapes >= 3) {
            if (block == Blocks.f_49992_ || block == Blocks.f_49994_) level.m_7731_(pos, Blocks.f_50135_.m_49966_(), 3);
            else if (block == Blocks.f_50493_ || block == Blocks.f_50546_) { if (player.m_217043_().m_188501_() < 0.1f) level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3); }
            else if (player.m_217043_().m_188501_() < 0.05f) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        if (escapes >= 4) {
            if (block != Blocks.f_50016_ && block != Blocks.f_50752_) { if(player.m_217043_().m_188501_() < 0.05f) level.m_7731_(pos, Blocks.f_50752_.m_49966_(), 3); }
            // Only moves time forward when the day time is below 13000, setting it to 18000.
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) { long dayTime = serverLevel.m_46468_() % 24000; if (dayTime < 13000) serverLevel.m_8615_(18000); }
        }
    }
    private void spawnGlitchedStructure(net.minecraft.server.level.ServerLevel level, BlockPos center) {
        glitchedStructures.add(center);
        // A fresh Random on each call, separate from the level's own random source.
        java.util.Random rand = new java.util.Random();

        // Clear the space above the center
        for(int x = -3; x <= 3; x++) for(int y = 0; y <= 4; y++) for(int z = -3; z <= 3; z++) level.m_46597_(center.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
        
        int type = rand.nextInt(3); // 0, 1, or 2

        if (type == 0) {
            // Floor, two walls with a pane and a pillar
            for(int x = 0; x < 3; x++) for(int z = 0; z < 3; z++) level.m_46597_(center.m_7918_(x, -1, z), Blocks.f_50741_.m_49966_());
            for(int i = 0; i < 3; i++) {
                level.m_46597_(center.m_7918_(i, 0, 0), Blocks.f_50705_.m_49966_()); level.m_46597_(center.m_7918_(i, 1, 0), Blocks.f_50705_.m_49966_()); if(i != 1) level.m_46597_(center.m_7918_(i, 2, 0), Blocks.f_50705_.m_49966_()); else level.m_46597_(center.m_7918_(i, 2, 0), Blocks.f_50185_.m_49966_());
                level.m_46597_(center.m_7918_(0, 0, i), Blocks.f_50705_.m_49966_()); level.m_46597_(center.m_7918_(0, 1, i), Blocks.f_50705_.m_49966_()); level.m_46597_(center.m_7918_(0, 2, i), Blocks.f_50705_.m_49966_());
            }
            // Written after the walls, so this column replaces the corner where both walls meet.
            level.m_46597_(center, Blocks.f_49999_.m_49966_()); level.m_46597_(center.m_7494_(), Blocks.f_49999_.m_49966_()); level.m_46597_(center.m_6630_(2), Blocks.f_49999_.m_49966_());
            level.m_46597_(center.m_7918_(1, 2, 1), Blocks.f_50033_.m_49966_());
        } 
        else if (type == 1) {
            // Narrow passage with randomly mixed walls
            for(int x = -1; x <= 1; x++) for(int z = -1; z <= 1; z++) level.m_46597_(center.m_7918_(x, -1, z), Blocks.f_50652_.m_49966_());
            // Side walls reach y 3, the same height as the single ceiling block.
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
            level.m_46597_(center.m_7918_(-2, 0, -2), Blocks.f_50132_.m_49966_());
            level.m_46597_(center.m_7918_(2, 0, -2), Blocks.f_50132_.m_49966_());
            
            // Both halves of the door
            net.minecraft.core.BlockPos doorPos = center.m_7918_(0, 0, -2);
            // Lower and upper halves are written separately with their own half value; leaving one
            // out leaves a lone half.
            level.m_46597_(doorPos, Blocks.f_50154_.m_49966_().m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER));
            level.m_46597_(doorPos.m_7494_(), Blocks.f_50154_.m_49966_().m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER));
        }
    }
    @SubscribeEvent
    public void onItemExpire(net.minecraftforge.event.entity.item.ItemExpireEvent event) {
        // A null entity or stack leaves the event untouched.
        if (event.getEntity() == null || event.getEntity().m_32055_() == null) return;
        net.minecraft.world.item.ItemStack itemStack = event.getEntity().m_32055_();
        if (itemStack.m_41788_()) {
            String name = itemStack.m_41786_().getString();
            // Case-sensitive substring match on the display name, so any renamed stack containing
            // either phrase is kept.
            if (name.contains("Corrupted Data Fragment") || name.contains("System Override Key")) {
                // Cancelling grants 6000 more ticks, five minutes, after which this check runs
                // again.
                event.setExtraLife(6000); event.setCanceled(true);
            }
        }
    }
}
