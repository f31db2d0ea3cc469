// Stand-in for Minecraft's net.minecraft.nbt.Tag.
package net.minecraft.nbt;

public interface Tag {
    byte f_178196_ = 1, f_178199_ = 3, f_178200_ = 4, f_178201_ = 5, f_178202_ = 6, f_178203_ = 8, f_178204_ = 9, f_178205_ = 10;

    byte m_7060_();
    Tag m_6426_();
    String m_7916_();
}
