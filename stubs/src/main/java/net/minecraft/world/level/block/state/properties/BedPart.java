// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BedPart.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD, FOOT;

    @Override public String m_7912_() { return name().toLowerCase(); }
    @Override public String toString() { return m_7912_(); }
}
