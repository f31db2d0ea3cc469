/*
 * Registers three painting variants in a deferred register and exposes register() to attach it to
 * an event bus; this has to happen during mod setup, before the painting registry fires, so that
 * the suppliers run. Each variant is 32 by 32 pixels, which at 16 pixels per block is two by two
 * blocks. ModItems hands these registry objects to its painting items.
 */
package com.alveza.theunseen;

import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModPaintings {
    public static final DeferredRegister<PaintingVariant> PAINTING_VARIANTS =
            DeferredRegister.create(ForgeRegistries.PAINTING_VARIANTS, "theunseen");

    // Registar cada pintura como uma Painting Variant
    public static final RegistryObject<PaintingVariant> REVIVE_RED_TREE =
            PAINTING_VARIANTS.register("revive_red_tree", () -> new PaintingVariant(32, 32));

    public static final RegistryObject<PaintingVariant> PLANT_WHITE_TREE =
            PAINTING_VARIANTS.register("plant_white_tree", () -> new PaintingVariant(32, 32));

    public static final RegistryObject<PaintingVariant> SAVE_WHITE_TREE =
            PAINTING_VARIANTS.register("save_white_tree", () -> new PaintingVariant(32, 32));

    public static void register(IEventBus eventBus) {
        PAINTING_VARIANTS.register(eventBus);
    }
}
