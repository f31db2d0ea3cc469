/*
 * Drives each mod screen through the host's typed input: a block item is placed and used to open
 * its screen, then the test clicks at screen coordinates, types text and presses key 257, GLFW's
 * Enter, and reads either the command output or the screen's printed lines. Before boot, a
 * metadata file marks the intro as seen and the BIOS and source-event statics are reset, because
 * the screens and tick handlers under test read and change them. screen() names the open screen,
 * or gives "none", for checks after each step, and find() pulls the first regex group out of some
 * text and fails with that text when it is absent. The tests cover the BIOS desktop, the mainframe
 * terminal, the prison computer's memory game, the deletion, glitch terminal and intro screens,
 * and the title screen's buttons and music.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.ConsoleHost;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientScreensTest {
    private ConsoleHost host;

    @BeforeEach
    void boot() throws Exception {
        // A player who has seen the intro logs in at the spawn.
        Files.writeString(Paths.get("theunseen_meta.json"), "{\"hasSeenCinematic\": true}");
        SpookyEvents.biosDrivesDestroyed = 0;
        SpookyEvents.biosDefragDone = false;
        SpookyEvents.biosAntivirusActive = false;
        SpookyEvents.biosBootActive = false;
        SpookyEvents.biosBootTimer = 0;
        SpookyEvents.sourceTreeCorrupted = false;
        SpookyEvents.sourceEventTimer = 0;
        host = ConsoleHost.boot();
        host.see();
    }

    private String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(host.run(line)).append('\n');
        return out.toString();
    }

    /** Places the block item with that id at (x, 64, 0), as a player does, and leaves the hand empty. */
    private void place(String id, int x) {
        // Using the top face of (x, 63, 0) puts the block at (x, 64, 0), level with the player's
        // feet near the spawn.
        run("give theunseen:" + id, "use " + x + " 63 0 up");
        // An empty hand afterwards proves the block was placed and not refused.
        assertTrue(host.player.m_21205_().m_41619_(), "the placed stack is used up");
    }

    /**
     * Compares by simple class name, so screen classes can be checked as strings.
     */
    private String screen() { return host.minecraft.screen == null ? "none" : host.minecraft.screen.getClass().getSimpleName(); }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the regex and the whole text, so a missing line can be seen in the failure
        // message.
        assertTrue(m.find(), regex + " in\n" + text);
        return m.group(1);
    }

    @Test
    void biosTerminalOpensTheDesktopWithItsTerminalAntivirusAndReadme() {
        place("bios_terminal", 2);
        // The host prints "[screen Name]" when a screen opens.
        assertTrue(run("use 2 64 0").contains("[screen BiosComputerScreen]"));
        // After the click at (70, 35), typing scan and pressing Enter must list the three drive
        // positions.
        String out = run("click 70 35", "type scan", "press 257");
        assertTrue(out.contains("Scan OK! Drives: (108,55,95), (92,55,95), (100,55,110)!"), out);
        // Defrag is refused while biosDrivesDestroyed is 0, showing the count as 0/3; once it is
        // set to 3 the same command succeeds and sets biosDefragDone.
        assertTrue(run("type defrag", "press 257").contains("ERROR: Destroy 3 drives first (0/3)."));
        SpookyEvents.biosDrivesDestroyed = 3;
        assertTrue(run("type defrag", "press 257").contains("Defrag Complete! AntiVirus payload initialized."));
        assertTrue(SpookyEvents.biosDefragDone);
        // Each pair of clicks opens a different window whose text is checked; the second shows the
        // live state, with 0/3 drives and defrag OK.
        out = run("click 333 32", "click 70 80");
        assertTrue(out.contains("3. Run 'defrag' & start AntiVirus!"), out);
        out = run("click 333 32", "click 70 58");
        assertTrue(out.contains("Drives: 0/3 | Defrag: OK"), out);
        // The click at (150, 130) closes the desktop and starts the antivirus, with chase phase 1.
        assertTrue(run("click 150 130").contains("[screen closed]"));
        assertTrue(SpookyEvents.biosAntivirusActive);
        assertEquals(1, SpookyEvents.biosChasePhase);
    }

    @Test
    void mainframeTerminalGivesTheCardForPin5829AndStaysShutWhileTheCardIsHeld() {
        place("mainframe_terminal", 2);
        run("use 2 64 0");
        assertEquals("TerminalScreen", screen());
        String out = run("type help", "press 257", "type ls", "press 257", "type cd logs", "press 257", "type cat day4.txt", "press 257");
        assertTrue(out.contains("read <name> - Reads file content") && out.contains("<DIR>  bin"), out);
        // The two log files give the PIN halves 58 and 29, so the correct PIN is 5829.
        assertTrue(out.contains("the first half of the password: 58"), out);
        out = run("type cd ..", "press 257", "type cd system", "press 257", "type read admin_log.txt", "press 257");
        assertTrue(out.contains("Second half: 29"), out);
        out = run("type cd ..", "press 257", "type cd bin", "press 257", "type run override.exe", "press 257", "type 1234", "press 257");
        // The wrong PIN 1234 is echoed as four asterisks and denied; the terminal stays open for
        // another try.
        assertTrue(out.contains("ENTER 4-DIGIT PIN:") && out.contains("PASSWORD> ****"), out);
        assertTrue(out.contains("ACCESS DENIED. INCORRECT PASSWORD."), out);
        out = run("type run override.exe", "press 257", "type 5829", "press 257");
        assertTrue(out.contains("[screen closed]") && out.contains("Erişim Onaylandı"), out);
        ItemStack card = host.player.m_21205_();
        // Removes each "§" and the character after it, the formatting codes, before comparing the
        // card's name.
        assertEquals("System Deletion Card", card.m_41786_().getString().replaceAll("§.", ""));

        // With the card in hand the same use opens no screen and sets BossCutsceneTicks to 1
        // instead.
        run("use 2 64 0");
        assertEquals("none", screen(), "with the card in hand the terminal does not open");
        assertEquals(1, host.player.getPersistentData().m_128451_("BossCutsceneTicks"));
    }

    @Test
    void mainframeTerminalRejectsUnknownPathsFilesAndPrograms() {
        place("mainframe_terminal", 2);
        run("use 2 64 0");
        // Each command aims at one error path; the final 5829 is typed with no PIN prompt open, so
        // it is read as a command.
        String out = run("type format c:", "press 257", "type cd", "press 257", "type cd system", "press 257",
                "type cd logs", "press 257", "type read day1.txt", "press 257", "type run override.exe", "press 257",
                "type 5829", "press 257");
        assertTrue(out.contains("Unknown command: 'format'. Type 'help' for assistance."), out);
        assertTrue(out.contains("Please enter a directory name."), out);
        assertTrue(out.contains("The system cannot find the path specified."), out);
        assertTrue(out.contains("File not found: day1.txt"), out);
        assertTrue(out.contains("Executable program not found: override.exe"), out);
        assertTrue(out.contains("Unknown command: '5829'"), "no PIN prompt outside C:\\bin");
        assertEquals("TerminalScreen", screen());
        // Every inventory slot must be empty, since the program never ran.
        for (int i = 0; i < host.player.m_150109_().m_6643_(); i++) assertTrue(host.player.m_150109_().m_8020_(i).m_41619_(), "no card given");
    }

    @Test
    void prisonComputerDesktopLeadsThroughLogsAndMemoryGameToTheEscape() {
        place("prison_computer", 2);
        run("use 2 64 0");
        assertEquals("DesktopScreen", screen());
        // The first two escape digits come from the text shown after the click at (30, 30).
        String first = find("escape code is: (\\d\\d)", run("click 30 30"));
        run("click 337 60", "click 30 110");
        assertTrue(run("click 200 120").contains("DATA CORRUPTED. MATCH PAIRS."));

        // Turn the cards over two at a time and remember what each one shows.
        String[] seen = new String[16];
        // First pass: cards are clicked in pairs (0,1), (2,3) and so on; a holds the first letter
        // shown and b both letters, so b.get(1) belongs to the second card. An empty b is taken to
        // mean that the pair matched.
        for (int i = 0; i < 16; i += 2) {
            List<String> a = letters(click(i));
            List<String> b = letters(click(i + 1));
            if (b.isEmpty()) { seen[i] = seen[i + 1] = "matched"; continue; }
            seen[i] = a.get(0);
            seen[i + 1] = b.get(1);
            // 40 rendered frames do not end the mismatch display, because it lasts 30 ticks and
            // not a number of frames.
            for (int f = 0; f < 40; f++) run("screen");
            assertEquals(b, letters(host.minecraft.screenLines()), "a mismatch shows for 30 ticks, however many frames");
            run("click 200 120", "tick 30"); // a click in the mismatch pause keeps the puzzle
        }
        // Second pass: every unmatched card is paired with a later card of the same letter and
        // both are clicked.
        for (int i = 0; i < 16; i++) {
            for (int j = i + 1; j < 16 && !"matched".equals(seen[i]); j++) {
                if (seen[i].equals(seen[j])) {
                    click(i);
                    click(j);
                    seen[i] = seen[j] = "matched";
                }
            }
        }
        String second = find("LAST DIGITS: (\\d\\d)", String.join("\n", host.minecraft.screenLines()));

        // The wrong PIN 0000 is entered first to show that it leaves the desktop open.
        run("click 170 110", "type 0000", "click 213 140");
        assertEquals("DesktopScreen", screen(), "a wrong PIN keeps the desktop open");
        // The PIN is the two digits from the log followed by the two from the memory game, four
        // digits in all.
        String out = run("type " + first + second, "click 213 140");
        assertTrue(out.contains("[screen closed]"), out);
        assertEquals(ModDimensions.WIREFRAME_VOID_KEY, host.player.m_9236_().m_46472_(), out);
    }

    private List<String> click(int card) {
        // Cards lie in a 4-column grid with 40-pixel steps from (157, 103); for example, card 6 is
        // column 2 and row 1, so it is clicked at (237, 143).
        run("click " + (157 + card % 4 * 40) + " " + (103 + card / 4 * 40));
        return host.minecraft.screenLines();
    }

    private static List<String> letters(List<String> lines) {
        // Keeps only lines that are a single letter A–H, which are the visible card faces.
        return lines.stream().filter(l -> l.matches("[A-H]")).toList();
    }

    @Test
    void deletionScreenTypesDuringTheSourceEventAndClosesWhenTheBiosBootEnds() {
        host.player.m_8999_(host.server.m_129880_(ModDimensions.THE_SOURCE_KEY), 0.5, 51.0, 3.5, 0f, 0f);
        StringBuilder out = new StringBuilder();
        // Ticks one at a time, up to 240, until the deletion screen opens, so the test does not
        // depend on the exact opening tick.
        for (int i = 0; i < 240 && !"DeletionScreen".equals(screen()); i++) out.append(run("tick 1"));
        assertEquals("DeletionScreen", screen(), out.toString());
        out.append(run("tick 120"));
        assertTrue(out.toString().contains("Not now...") && out.toString().contains("Not yet."), out.toString());

        // Ticks again, up to 300 more, until the screen closes; the player must then be in the
        // recovery sector.
        for (int i = 0; i < 300 && "DeletionScreen".equals(screen()); i++) out.append(run("tick 1"));
        assertEquals("none", screen());
        assertEquals(ModDimensions.RECOVERY_SECTOR_KEY, host.player.m_9236_().m_46472_());
        // The screen closes as the boot ends, while the timer is still in the range 1–20.
        assertTrue(SpookyEvents.biosBootTimer <= 20 && SpookyEvents.biosBootTimer > 0, "closes as the boot ends: " + SpookyEvents.biosBootTimer);
    }

    @Test
    void aPendingBiosRecoveryLoginOpensTheDeletionScreenInTheFields() {
        host.player.getPersistentData().m_128379_("PendingBiosRecovery", true);
        // A pending BIOS recovery flag at login must open the deletion screen and put the player
        // in the recovery sector.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        run("tick 1");
        assertEquals("DeletionScreen", screen());
        assertEquals(ModDimensions.RECOVERY_SECTOR_KEY, host.player.m_9236_().m_46472_());
        // 78 ticks leave the screen open, and the next single tick closes it.
        assertFalse(run("tick 78").contains("[screen closed]"));
        assertTrue(run("tick 1").contains("[screen closed]"), "closed as the boot timer reaches 20");
    }

    @Test
    void glitchTerminalPacketOpensTheScreenAndDisconnectsAtTick120() {
        // Delivers the packet as if the server had sent it, so the client handler opens the
        // screen.
        PacketHandler.INSTANCE.deliver(new OpenTerminalScreenPacket());
        String out = run("tick 50");
        assertEquals("GlitchTerminalScreen", screen());
        assertTrue(out.contains("> INITIATING SUBJECT DELETION...") && out.contains("> NOW YOU WILL BE ERASED."), out);
        // After 50 + 69 = 119 ticks there is no disconnect yet, and tick 120 disconnects with the
        // deletion message.
        assertFalse(run("tick 69").contains("[disconnected]"));
        assertTrue(run("tick 1").contains("[disconnected] SYSTEM FAILURE\nSUBJECT DELETED."));
    }

    @Test
    void introScreenTypesItsScriptAndClosesItself() {
        host.minecraft.m_91152_(new IntroScreen());
        StringBuilder out = new StringBuilder();
        // Ticks up to 700 times, stopping once the intro closes itself.
        for (int i = 0; i < 700 && "IntroScreen".equals(screen()); i++) out.append(run("tick 1"));
        assertEquals("none", screen());
        for (String line : List.of("> SYSTEM SCAN INITIALIZED...", "> ERROR: DELETION FAILED. UNKNOWN OVERRIDE.",
                "> INITIATING EMERGENCY QUARANTINE PROTOCOL.")) {
            // Each script line must be printed on its own line with a two-space indent.
            assertTrue(out.toString().contains("\n  " + line + "\n"), line);
        }
    }

    @Test
    void titleScreenIsRenamedDrawnOverAndLoopsItsOwnMusicUntilAnotherScreenOpens() {
        // The terminal is placed now so that the test can later open a screen that should stop the
        // menu music.
        place("bios_terminal", 2);
        String out = run("title", "tick 100");
        // The spooky background covers the logo; only the (renamed) buttons are drawn over it.
        assertEquals(List.of("[Alone]", "[Victims]", "[Options...]", "[Escape]"), host.minecraft.screenLines(), out);
        var sounds = host.minecraft.m_91106_();
        // The vanilla menu music is logged as dropped, and the only sound that actually plays is
        // the mod's main music.
        assertTrue(sounds.log.contains("minecraft:music.menu (dropped)"), "vanilla music is muted " + sounds.log);
        assertEquals(List.of(ModSounds.MAIN_MUSIC.get().m_11660_().toString()), sounds.log.stream().filter(s -> !s.contains("dropped")).toList());
        assertTrue(sounds.activeSounds().stream().anyMatch(s -> s instanceof LoopingMenuSound), "still looping after 100 ticks");

        // Opening the BIOS screen replaces the title screen and must stop its looping sound.
        run("use 2 64 0");
        assertEquals("BiosComputerScreen", screen());
        assertTrue(sounds.activeSounds().stream().noneMatch(s -> s instanceof LoopingMenuSound), "stopped by the next screen");
    }
}
