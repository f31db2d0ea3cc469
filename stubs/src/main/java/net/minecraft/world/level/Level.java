// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks, block entities and entities in plain maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final int MIN_Y = -64, MAX_Y = 319;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;

    // Shared storage (ClientLevel reads the same objects).
    public Map<BlockPos, BlockState> blocks = new HashMap<>();
    public Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public List<Entity> entities = new ArrayList<>();
    public long gameTime;
    public long dayTime;
    /** Sounds played here, newest last ("id x y z"); the host may print and clear it. */
    public List<String> sounds = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public RegistryAccess m_9598_() { return RegistryAccess.GLOBAL; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /**
     * Always true here; Minecraft answers false outside the build height or in an unloaded chunk.
     */
    public boolean m_46749_(BlockPos pos) { return true; }

    // --- Blocks ---
    @Override public BlockState m_8055_(BlockPos pos) {
        // Any position without an entry reads as plain air, even outside the build height, where
        // Minecraft gives void air.
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbour or onPlace updates happen, and this answers true
        // even where Minecraft would not.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Minecraft drops a tick already pending for the same block and position; here each call
        // adds one, so duplicates all run.
        synchronized (scheduledTicks) { scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay)); }
    }

    /** One above the highest non-air block of the column (the bottom of the world when empty). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and every non-air block counts, whereas Minecraft's types
        // skip, for example, leaves or non-blocking plants.
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return MIN_Y;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** Block light from emitting blocks within 7, plus full sky light for an open overworld column by day. */
    public int m_46803_(BlockPos pos) {
        int light = 0;
        for (int dx = -7; dx <= 7; dx++) for (int dy = -7; dy <= 7; dy++) for (int dz = -7; dz <= 7; dz++) {
            BlockState s = blocks.get(pos.m_7918_(dx, dy, dz));
            if (s != null) light = Math.max(light, s.m_60791_() - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
        }
        long t = dayTime % 24000;
        if (dimension == f_46428_ && (t < 12500 || t > 23500) && m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_()) light = 15;
        return Mth.m_14045_(light, 0, 15);
    }

    // --- Effects: sounds are recorded, the rest ignored ---
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        synchronized (sounds) {
            sounds.add(sound.m_11660_() + " " + Math.round(x) + " " + Math.round(y) + " " + Math.round(z));
            if (sounds.size() > 200) sounds.remove(0);
        }
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void m_46796_(int event, BlockPos pos, int data) {}

    // --- Entities ---
    public boolean m_7967_(Entity entity) {
        // Always true here; Minecraft's server level refuses a removed entity or a repeated UUID,
        // and Forge events can cancel the add.
        entity.level = this;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    private List<Entity> live() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) out.add(e);
        return out;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : live()) if (e != except && e.m_20191_().m_82381_(box)) out.add(e);
        return out;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = m_45933_(except, box);
        out.removeIf(e -> !filter.test(e));
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) {
            if (clazz.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = clazz.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box) { return m_6443_(clazz, box, e -> true); }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : live()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player m_45930_(Entity from, double maxDist) {
        Player best = null;
        double bestD = maxDist < 0 ? Double.MAX_VALUE : maxDist * maxDist;
        for (Player p : m_6907_()) {
            double d = p.m_20182_().m_82557_(from.m_20182_());
            if (p != from && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }

    /** Calls each block's entityInside for the blocks the entity's box touches. */
    public void checkInsideBlocks(Entity e) {
        AABB b = e.m_20191_();
        // Minecraft shrinks the box by 1.0E-7; here by 1.0E-3, so blocks entered by less than that
        // are missed.
        int x0 = Mth.m_14107_(b.f_82288_ + 1.0E-3), x1 = Mth.m_14107_(b.f_82291_ - 1.0E-3);
        int y0 = Mth.m_14107_(b.f_82289_ + 1.0E-3), y1 = Mth.m_14107_(b.f_82292_ - 1.0E-3);
        int z0 = Mth.m_14107_(b.f_82290_ + 1.0E-3), z1 = Mth.m_14107_(b.f_82293_ - 1.0E-3);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = blocks.get(p);
            if (s != null) s.m_60734_().m_7892_(s, this, p, e);
        }
    }

    /** One game tick: time, due block ticks, non-player entities, entity-inside-block checks, removals. */
    public void tickLevel() {
        gameTime++;
        // dayTime advances every tick here; Minecraft holds it when the doDaylightCycle game rule
        // is off.
        dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        synchronized (scheduledTicks) {
            for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
                ScheduledTick t = it.next();
                if (t.due() <= gameTime) { due.add(t); it.remove(); }
            }
        }
        for (ScheduledTick t : due) {
            BlockState s = m_8055_(t.pos());
            if (s.m_60734_() == t.block() && this instanceof ServerLevel sl) t.block().m_213897_(s, sl, t.pos(), f_46441_);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!(e instanceof Player) && !e.m_213877_() && e.level == this) e.m_8119_();
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && e.level == this) checkInsideBlocks(e);
        }
        entities.removeIf(Entity::m_213877_);
    }
}
