// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs (the vanilla tab keys).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft defines over a dozen tab keys; this stub has only these three.
 */
public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");

    private CreativeModeTabs() {}

    /** The vanilla tab keys the host offers to BuildCreativeModeTabContentsEvent. */
    public static List<ResourceKey<CreativeModeTab>> vanillaTabs() { return List.of(f_256788_, f_256968_, f_256731_); }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }
}
