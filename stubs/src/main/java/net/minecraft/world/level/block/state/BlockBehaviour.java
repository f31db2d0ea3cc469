// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        SoundType sound;
        float destroyTime, explosionResistance;
        boolean requiresTool, noCollission, noOcclusion;
        ToIntFunction<BlockState> light = s -> 0;
        /**
         * Defaults to true for every state, while Minecraft's default asks whether the collision
         * shape is a full block.
         */
        StatePredicate redstoneConductor = (s, l, p) -> true;

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour other) {
            Properties o = other.f_60439_, p = new Properties();
            p.sound = o.sound; p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance;
            p.requiresTool = o.requiresTool; p.noCollission = o.noCollission; p.noOcclusion = o.noOcclusion;
            p.light = o.light; p.redstoneConductor = o.redstoneConductor;
            return p;
        }

        public Properties m_60918_(SoundType s) { sound = s; return this; }
        public Properties m_60978_(float f) { return m_60913_(f, f); }
        public Properties m_60913_(float time, float resistance) { destroyTime = time; explosionResistance = resistance; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> f) { light = f; return this; }
        public Properties m_60910_() { noCollission = true; noOcclusion = true; return this; }
        public Properties m_60955_() { noOcclusion = true; return this; }
        public Properties m_60971_(StatePredicate p) { redstoneConductor = p; return this; }

        public boolean hasCollision() { return !noCollission; }
        public boolean occludes() { return !noOcclusion; }
        public float destroyTime() { return destroyTime; }
        public int light(BlockState s) { return light.applyAsInt(s); }
        public SoundType sound() { return sound; }
    }
}
