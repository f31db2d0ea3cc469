/*
 * Registers one creative-mode tab under the theunseen namespace and fills it with a fixed list of
 * mod items. The deferred register holds the tab until it is attached to an event bus. The builder
 * gives the tab a title from the key creativetab.the_unseen_tab, a mainframe terminal stack as its
 * icon, and a callback that adds each item when the tab's contents are built. Items registered in
 * ModItems but not accepted in that callback, such as the BIOS and source blocks, exist in the
 * game but never show in this tab.
 */
package com.alveza.theunseen;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "theunseen");

    /**
     * The icon and contents lambdas call get() on item registry objects, which only works once
     * items are registered. Wrapping those calls in suppliers defers the lookups until the game
     * builds the tab.
     */
    public static final RegistryObject<CreativeModeTab> THE_UNSEEN_TAB =
            CREATIVE_MODE_TABS.register("the_unseen_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.the_unseen_tab"))
                    .m_257737_(() -> new ItemStack(ModItems.MAINFRAME_TERMINAL.get()))
                    .m_257501_((parameters, output) -> {
                        // Entries appear in the tab in the order they are accepted here, so
                        // reordering these lines reorders the tab.
                        output.m_246326_(ModItems.MAINFRAME_TERMINAL.get());
                        output.m_246326_(ModItems.SERVER_RACK.get());
                        output.m_246326_(ModItems.CORRUPTED_DRIVE.get());
                        output.m_246326_(ModItems.LAB_WALL.get());
                        output.m_246326_(ModItems.LAB_FLOOR.get());
                        output.m_246326_(ModItems.LAB_LIGHT.get());
                        output.m_246326_(ModItems.BROKEN_MONITOR.get());
                        output.m_246326_(ModItems.ACTIVE_MONITOR.get());
                        output.m_246326_(ModItems.CONTROL_PANEL.get());
                        output.m_246326_(ModItems.GLITCH_MATRIX_BLOCK.get());
                        output.m_246326_(ModItems.WHITE_SAPLING.get());
                        output.m_246326_(ModItems.ALPHA_FRAGMENT.get());
                        output.m_246326_(ModItems.BETA_FRAGMENT.get());
                        output.m_246326_(ModItems.GAMMA_FRAGMENT.get());
                        output.m_246326_(ModItems.PRISON_COMPUTER.get());
                        output.m_246326_(ModItems.MATRIX_BUTTON.get());
                        output.m_246326_(ModItems.WIREFRAME_BLOCK.get());
                        output.m_246326_(ModItems.SYSTEM_DELETION_CARD.get());
                        output.m_246326_(ModItems.SHADOW_SPAWN_EGG.get());
                        output.m_246326_(ModItems.STALKER_SPAWN_EGG.get());
                        output.m_246326_(ModItems.CAMERA_HEAD_SPAWN_EGG.get()); // Adiciona o Spawn Egg ao separador
                        output.m_246326_(ModItems.REVIVE_RED_TREE_PAINTING.get());
                        output.m_246326_(ModItems.PLANT_WHITE_TREE_PAINTING.get());
                        output.m_246326_(ModItems.SAVE_WHITE_TREE_PAINTING.get());
                        output.m_246326_(ModItems.MUSIC_DISC_WHERE_THE_GRASS_BENDS.get());
                    }).m_257652_());
}
