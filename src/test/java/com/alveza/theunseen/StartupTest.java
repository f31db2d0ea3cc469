/*
 * Boots the mod through ConsoleHost and checks what loading leaves behind: how many entries the
 * mod put in each registry, default attributes for its entity types, the startup log line and
 * metadata file, a packet opening its client screen, the logged-in player, and which items its own
 * tab and three CreativeModeTabs tabs list.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.ConsoleHost;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class StartupTest {
    /**
     * Counts the values of the named registry whose m_7981_ id has m_135827_ equal to theunseen,
     * so entries from any other namespace are left out.
     */
    private static long modEntries(String registry) {
        Registry<Object> r = Registry.of(Registries.key(registry));
        return r.values().stream().filter(v -> r.m_7981_(v).m_135827_().equals("theunseen")).count();
    }

    @Test
    void loadingTheModRegistersEverythingRunsSetupAndLogsThePlayerIn() throws Exception {
        Path meta = Path.of("theunseen_meta.json");
        // Removing the file first means the exists check below proves the boot itself wrote it.
        Files.deleteIfExists(meta);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        ConsoleHost host;
        // System.err is swapped for a buffer only while booting and restored in finally even if
        // the boot throws, so the startup message can be searched afterwards.
        System.setErr(new PrintStream(log, true));
        try {
            host = ConsoleHost.boot();
        } finally {
            System.setErr(err);
        }

        assertEquals(25, modEntries("block"));
        assertEquals(36, modEntries("item"));
        assertEquals(5, modEntries("entity_type"));
        assertEquals(6, modEntries("sound_event"));
        assertEquals(3, modEntries("painting_variant"));
        assertEquals(1, modEntries("creative_mode_tab"));
        // Every entity type in ModEntities.ENTITIES must have a default attribute set holding
        // Attributes.f_22276_; the message names the failing type.
        ModEntities.ENTITIES.getEntries().forEach(type ->
                assertTrue(DefaultAttributes.get(type.get()).values().containsKey(Attributes.f_22276_), type + " has no attributes"));
        assertEquals(3.0, DefaultAttributes.get(ModEntities.DOPPELGANGER.get()).values().get(Attributes.f_22281_));

        assertTrue(log.toString().contains("The Unseen is watching..."), log.toString());
        assertTrue(Files.exists(meta), "MetaDataManager creates its file");

        // Delivering the packet through PacketHandler.INSTANCE must open GlitchTerminalScreen on
        // the host's client.
        PacketHandler.INSTANCE.deliver(new OpenTerminalScreenPacket());
        assertInstanceOf(GlitchTerminalScreen.class, host.minecraft.screen);

        assertTrue(host.server.m_6846_().m_11314_().contains(host.player));
        assertEquals(Level.f_46428_, host.player.m_9236_().m_46472_());
        assertTrue(host.server.m_129783_().entities.contains(host.player));
    }

    @Test
    void creativeTabsListTheModsItems() {
        ConsoleHost host = ConsoleHost.boot();
        // The mod's own tab must list 25 stacks of 25 distinct items with MAINFRAME_TERMINAL as
        // its icon; the three lists below are compared whole, so order and no extra items both
        // count.
        List<ItemStack> tab = ModCreativeTabs.THE_UNSEEN_TAB.get().buildContents();
        assertEquals(25, tab.size());
        assertEquals(25, tab.stream().map(ItemStack::m_41720_).distinct().count());
        assertEquals(ModItems.MAINFRAME_TERMINAL.get(), ModCreativeTabs.THE_UNSEEN_TAB.get().m_40787_().m_41720_());

        assertEquals(List.of(ModItems.SHADOW_SPAWN_EGG.get(), ModItems.STALKER_SPAWN_EGG.get()), host.tabContents.get(CreativeModeTabs.f_256731_));
        assertEquals(List.of(ModItems.SERVER_RACK.get(), ModItems.CORRUPTED_DRIVE.get()), host.tabContents.get(CreativeModeTabs.f_256788_));
        assertEquals(List.of(ModItems.ALPHA_FRAGMENT.get(), ModItems.BETA_FRAGMENT.get(), ModItems.GAMMA_FRAGMENT.get()),
                host.tabContents.get(CreativeModeTabs.f_256968_));
    }
}
