// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

/**
 * Holds only a name, with no volume, pitch or sound events as in Minecraft.
 */
public class SoundType {
    public static final SoundType f_56736_ = new SoundType("f_56736_");
    public static final SoundType f_56740_ = new SoundType("f_56740_");
    public static final SoundType f_56743_ = new SoundType("f_56743_");
    public static final SoundType f_56744_ = new SoundType("f_56744_");
    public static final SoundType f_56749_ = new SoundType("f_56749_");
    public static final SoundType f_56750_ = new SoundType("f_56750_");
    public static final SoundType f_154654_ = new SoundType("f_154654_");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
