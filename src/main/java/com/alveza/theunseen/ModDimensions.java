/*
 * Holds resource keys that name eleven levels in the theunseen namespace, one constant per
 * dimension id. Each key pairs the dimension registry with an id such as theunseen:the_prison.
 * Building a key registers nothing, so a lookup by key finds a level only when a dimension with
 * that exact id exists. Other code can compare a level's key against these constants or fetch the
 * level by key.
 */
package com.alveza.theunseen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ModDimensions {
    /**
     * The path string has to match the dimension id exactly; a typo still gives a valid key, but
     * one that matches no level.
     */
    public static final ResourceKey<Level> THE_PRISON_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "the_prison"));
    public static final ResourceKey<Level> THE_VOID_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "the_void"));
    public static final ResourceKey<Level> THE_BOTTOM_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "the_bottom"));
    public static final ResourceKey<Level> STATIC_FOREST_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "static_forest"));
    public static final ResourceKey<Level> MEMORY_DUMP_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "memory_dump"));
    public static final ResourceKey<Level> REDSTONE_MAZE_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "redstone_maze"));
    public static final ResourceKey<Level> WOOD_MAZE_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "wood_maze"));
    public static final ResourceKey<Level> WIREFRAME_VOID_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "wireframe_void"));
    public static final ResourceKey<Level> THE_SOURCE_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "the_source"));
    public static final ResourceKey<Level> THE_LAB_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "the_lab"));
    public static final ResourceKey<Level> RECOVERY_SECTOR_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("theunseen", "recovery_sector"));
}
