// Stand-in for Minecraft's net.minecraft.util.StringRepresentable.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
