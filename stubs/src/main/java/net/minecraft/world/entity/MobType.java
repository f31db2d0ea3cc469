// Stand-in for Minecraft's net.minecraft.world.entity.MobType.
package net.minecraft.world.entity;

/**
 * Only undefined and undead exist in this stub, unlike Minecraft, which also has arthropod,
 * illager and water.
 */
public class MobType {
    public static final MobType UNDEFINED = new MobType("undefined");
    public static final MobType f_21641_ = new MobType("undead");

    public final String name;

    public MobType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
