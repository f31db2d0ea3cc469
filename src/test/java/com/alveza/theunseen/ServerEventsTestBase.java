/*
 * Gives every server-event test the same starting point and shared helpers: before each test the
 * metadata is replaced with a fresh copy marked as past the intro and saved, the BIOS and
 * source-tree statics are reset, and a new ConsoleHost is booted.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;

import host.ConsoleHost;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Boot after the intro, with the BIOS and source-event statics back at their start values. */
abstract class ServerEventsTestBase {
    ConsoleHost host;

    @BeforeEach
    void bootAfterTheIntro() {
        // Static state survives between tests in one JVM, so it is rebuilt here; saving before
        // boot makes that boot read hasSeenCinematic and skip the intro.
        MetaDataManager.DATA = new MetaDataManager.MetaData();
        MetaDataManager.DATA.hasSeenCinematic = true;
        MetaDataManager.save();
        SpookyEvents.biosDrivesDestroyed = 0;
        SpookyEvents.biosDefragDone = false;
        SpookyEvents.biosAntivirusActive = false;
        SpookyEvents.sourceTreeCorrupted = false;
        host = ConsoleHost.boot();
        host.see();
    }

    /**
     * Runs each line in order and joins the outputs with a newline after each; no lines gives an
     * empty string.
     */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(host.run(line)).append('\n');
        return out.toString();
    }

    /**
     * The dimension is checked first, then all three values of m_20185_, m_20186_ and m_20189_ as
     * one space-joined string, so the doubles must match exactly (0.5 64.0 0.5) and a failure
     * shows every value at once.
     */
    void assertAt(ResourceKey<Level> dim, double x, double y, double z) {
        assertEquals(dim, host.player.m_9236_().m_46472_());
        assertEquals(x + " " + y + " " + z, host.player.m_20185_() + " " + host.player.m_20186_() + " " + host.player.m_20189_());
    }

    /** A second player online there, as in a LAN or server game; it has no client in this process. */
    ServerPlayer otherPlayer(ServerLevel level, double x, double y, double z) {
        ServerPlayer other = new ServerPlayer(host.server, level, "Other");
        other.m_6034_(x, y, z);
        level.m_7967_(other);
        host.server.m_6846_().add(other);
        return other;
    }

    /**
     * One stack per slot index, from 0 up to one below m_6643_() of m_150109_().
     */
    Stream<ItemStack> items() {
        return IntStream.range(0, host.player.m_150109_().m_6643_()).mapToObj(host.player.m_150109_()::m_8020_);
    }
}
