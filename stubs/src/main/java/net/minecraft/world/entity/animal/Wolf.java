// Stand-in for Minecraft's net.minecraft.world.entity.animal.Wolf.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Minecraft's Wolf extends TamableAnimal, which owns these sitting flags.
 */
public class Wolf extends Animal {
    private boolean inSittingPose;
    private boolean orderedToSit;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public void m_21837_(boolean sitting) { this.inSittingPose = sitting; }

    public void m_21839_(boolean sit) { this.orderedToSit = sit; }

    public boolean isSitting() { return inSittingPose || orderedToSit; }
}
