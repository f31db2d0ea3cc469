/*
 * Draws a simulated desktop inside a monitor frame and runs a three-step command sequence whose
 * progress lives in static SpookyEvents fields. activeWindow picks which app panel is drawn and
 * which buttons rebuildAppWidgets adds, and openAppWindow changes it and then rebuilds. Button
 * clicks and Enter in the terminal both send strings to handleCmd, which rewrites terminalOutput,
 * statusText and statusColor after checking SpookyEvents. Scan only reports, defrag needs three
 * destroyed drives, and the antivirus command needs both drives and defrag before it sets the
 * chase fields and calls m_7379_.
 */
package com.alveza.theunseen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class BiosComputerScreen extends Screen {
    
    // Desktop windows state: 0 = desktop only, 1 = terminal, 2 = antivirus, 3 = readme
    private int activeWindow = 0; 
    /**
     * Drawn as a single line at winY+28 in the terminal window, and replaced whole by each command
     * rather than appended to.
     */
    private String terminalOutput = "C:\\BIOS> System ready. Click SCAN or type commands.";
    /**
     * Holds at most 20 printable characters typed while the terminal is open, and is emptied after
     * each Enter.
     */
    private final StringBuilder terminalInput = new StringBuilder();
    /**
     * statusText and statusColor are drawn only in the antivirus window, so results of terminal
     * commands show up there once the user switches windows.
     */
    private String statusText = "AntiVirus Engine Status: Ready";
    private int statusColor = 0xFF003366; 

    public BiosComputerScreen() {
        super(Component.m_237113_("Windows XP Desktop"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Because activeWindow is a field, any later call here rebuilds the buttons of the current
        // window instead of resetting to the desktop.
        rebuildAppWidgets();
    }

    private void openAppWindow(int windowId) {
        // The field must be set before rebuilding, since rebuildAppWidgets reads activeWindow to
        // choose the buttons; id 0 returns to the desktop icons.
        this.activeWindow = windowId;
        rebuildAppWidgets();
    }

    private void rebuildAppWidgets() {
        this.m_169413_(); // Clear existing widgets
        // Centres the 320x210 screen area: with a width of 480 and a height of 270, monX is 80 and
        // monY is 30. These formulas must match m_88315_, or the buttons drift off their drawn
        // panels.
        int monX = (this.f_96543_ - 320) / 2;
        int monY = (this.f_96544_ - 210) / 2;

        if (activeWindow == 0) {
            // Desktop Icons (Program shortcuts)
            this.m_142416_(Button.m_253074_(Component.m_237113_("💻 Terminal"), b -> openAppWindow(1))
                .m_252987_(monX + 10, monY + 15, 75, 16).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("🛡 AntiVirus"), b -> openAppWindow(2))
                .m_252987_(monX + 10, monY + 38, 75, 16).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("📄 Readme"), b -> openAppWindow(3))
                .m_252987_(monX + 10, monY + 61, 75, 16).m_253136_());
        } else {
            // Close Button for App
            // Same window coordinates as used in rendering
            int winX = monX + 25;
            int winY = monY + 15;
            int winW = 270;
            
            // The close button starts 16 pixels from the right edge and is 14 wide, leaving 2
            // pixels inside the 270-wide window; with winX at 105 it spans 359 to 373.
            this.m_142416_(Button.m_253074_(Component.m_237113_("X"), b -> openAppWindow(0))
                .m_252987_(winX + winW - 16, winY + 2, 14, 12).m_253136_());

            // Action Buttons for Terminal
            if (activeWindow == 1) {
                // Terminal buttons sit at winY+125, below the black console area that ends at
                // winY+115.
                this.m_142416_(Button.m_253074_(Component.m_237113_("SCAN"), b -> handleCmd("scan"))
                    .m_252987_(winX + 10, winY + 125, 55, 15).m_253136_());
                this.m_142416_(Button.m_253074_(Component.m_237113_("DEFRAG"), b -> handleCmd("defrag"))
                    .m_252987_(winX + 75, winY + 125, 60, 15).m_253136_());
                this.m_142416_(Button.m_253074_(Component.m_237113_("ANTIVIRUS"), b -> handleCmd("antivirus"))
                    .m_252987_(winX + 145, winY + 125, 75, 15).m_253136_());
            } else if (activeWindow == 2) {
                // Sends the same "antivirus" string as the terminal's ANTIVIRUS button, so it goes
                // through the same readiness checks.
                this.m_142416_(Button.m_253074_(Component.m_237113_("🚀 EXECUTE PURGE"), b -> handleCmd("antivirus"))
                    .m_252987_(winX + 65, winY + 95, 140, 20).m_253136_());
            }
        }
    }

    private void handleCmd(String cmd) {
        // Trimming and lowercasing let typed input such as " SCAN " match; unknown commands fall
        // through every branch and change nothing.
        cmd = cmd.trim().toLowerCase();
        if (cmd.equals("scan")) {
            // Scan only updates text and sets no SpookyEvents field, so defrag does not depend on
            // it having run.
            this.terminalOutput = "C:\\BIOS> Scan OK! Drives: (108,55,95), (92,55,95), (100,55,110)!";
            this.statusText = "Drives Located: Destroy 3 drives in BIOS room!";
            this.statusColor = 0xFFD67D00;
        } 
        else if (cmd.equals("defrag")) {
            if (SpookyEvents.biosDrivesDestroyed < 3) {
                // The drive count from SpookyEvents is put into the message, for example "(1/3)"
                // after one drive.
                this.terminalOutput = "C:\\BIOS> ERROR: Destroy 3 drives first (" + SpookyEvents.biosDrivesDestroyed + "/3).";
                this.statusText = "Defrag Failed: Corrupted drives remaining.";
                this.statusColor = 0xFFCC0000;
            } else {
                // This flag is the second precondition that the antivirus branch below checks.
                SpookyEvents.biosDefragDone = true;
                this.terminalOutput = "C:\\BIOS> Defrag Complete! AntiVirus payload initialized.";
                this.statusText = "Core Prepared: Execute AntiVirus now!";
                this.statusColor = 0xFF008800;
            }
        } 
        else if (cmd.equals("antivirus") || cmd.equals("run antivirus") || cmd.equals("exec antivirus.exe")) {
            // The drive count is checked again, not just biosDefragDone, so both conditions must
            // hold at the moment of execution.
            if (SpookyEvents.biosDrivesDestroyed < 3 || !SpookyEvents.biosDefragDone) {
                this.terminalOutput = "C:\\BIOS> ERROR: Core not ready! Scan & Defrag first.";
                this.statusText = "Execution Denied: System core unverified.";
                this.statusColor = 0xFFCC0000;
            } else {
                // Progress and timer go to 0 and biosChasePhase to 1 before the screen call, so
                // each trigger starts the run from the same state.
                SpookyEvents.biosAntivirusActive = true;
                SpookyEvents.biosAntivirusProgress = 0;
                SpookyEvents.biosAntivirusTimer = 0;
                SpookyEvents.biosChasePhase = 1;
                this.m_7379_(); // Close computer screen immediately
            }
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (activeWindow == 1) {
            // Only characters 32 to 126 are taken, and only while fewer than 20 are held; anything
            // else, or any typing outside the terminal, goes to the superclass handler.
            if (terminalInput.length() < 20 && codePoint >= 32 && codePoint <= 126) {
                terminalInput.append(codePoint);
                return true;
            }
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (activeWindow == 1) {
            // Input is cleared even when the command is unknown.
            if (keyCode == GLFW.GLFW_KEY_ENTER) {
                // The command is read before setLength(0) empties the buffer, so the order of
                // these two lines matters.
                handleCmd(terminalInput.toString());
                terminalInput.setLength(0);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                // Backspace on an empty buffer is not consumed here and falls through to the
                // superclass handler.
                if (terminalInput.length() > 0) {
                    terminalInput.deleteCharAt(terminalInput.length() - 1);
                    return true;
                }
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Draw the screen background
        this.m_280273_(pGuiGraphics);
        
        // CRT Box coordinates
        int screenW = 320;
        int screenH = 210;
        // Same centring as in rebuildAppWidgets; the two must stay in step.
        int monX = (this.f_96543_ - screenW) / 2;
        int monY = (this.f_96544_ - screenH) / 2;
        
        // Draw CRT Stand & Monitor Base
        pGuiGraphics.m_280509_(monX + 110, monY + screenH + 20, monX + 210, monY + screenH + 30, 0xFF1A1D20); // Stand bottom base
        pGuiGraphics.m_280509_(monX + 130, monY + screenH, monX + 190, monY + screenH + 22, 0xFF2B2E33); // Stand neck
        
        // Outer casing
        pGuiGraphics.m_280509_(monX - 16, monY - 16, monX + screenW + 16, monY + screenH + 16, 0xFF24282D); // Outer frame bevel
        pGuiGraphics.m_280509_(monX - 14, monY - 14, monX + screenW + 14, monY + screenH + 14, 0xFF14171A); // Inner casing
        pGuiGraphics.m_280509_(monX - 2, monY - 2, monX + screenW + 2, monY + screenH + 2, 0xFF08090A); // Dark tech border
        
        // Power LED
        pGuiGraphics.m_280509_(monX + screenW - 35, monY + screenH + 4, monX + screenW - 20, monY + screenH + 10, 0xFF444444); // LED base
        pGuiGraphics.m_280509_(monX + screenW - 15, monY + screenH + 5, monX + screenW - 11, monY + screenH + 9, 0xFF00FF00); // Green power light
        pGuiGraphics.m_280056_(this.f_96547_, "BIOS-CRT v2.0", monX + 15, monY + screenH + 4, 0xFF666666, false);

        // 1. Desktop background: sky with a hill below
        pGuiGraphics.m_280509_(monX, monY, monX + screenW, monY + screenH - 18, 0xFF4A84D4); // Bliss Sky
        pGuiGraphics.m_280509_(monX, monY + 110, monX + screenW, monY + screenH - 18, 0xFF35A028); // Bliss Hill Grass
        
        // 2. Classic Bottom Taskbar
        int taskbarY = monY + screenH - 18;
        pGuiGraphics.m_280509_(monX, taskbarY, monX + screenW, monY + screenH, 0xFF1C5BBB); // Blue Taskbar
        pGuiGraphics.m_280509_(monX, taskbarY, monX + 45, monY + screenH, 0xFF388E3C); // Start button green
        pGuiGraphics.m_280056_(this.f_96547_, "start", monX + 8, taskbarY + 5, 0xFFFFFFFF, true);
        
        // System clock
        pGuiGraphics.m_280056_(this.f_96547_, "13:37 PM", monX + screenW - 50, taskbarY + 5, 0xFFFFFFFF, false);

        // 3. Draw Application Window if active
        if (activeWindow != 0) {
            // These window bounds repeat the ones in rebuildAppWidgets; changing one set without
            // the other misplaces the buttons.
            int winX = monX + 25;
            int winY = monY + 15;
            int winW = 270;
            int winH = 155;

            // Window sub panel background
            pGuiGraphics.m_280509_(winX, winY, winX + winW, winY + winH, 0xFFECE9D8); // XP Surface
            pGuiGraphics.m_280509_(winX + 2, winY + 2, winX + winW - 2, winY + 18, 0xFF0055EA); // XP Title bar blue

            if (activeWindow == 1) {
                // Terminal Window
                pGuiGraphics.m_280056_(this.f_96547_, "💻 C:\\BIOS\\cmd.exe", winX + 8, winY + 5, 0xFFFFFFFF, false);
                pGuiGraphics.m_280509_(winX + 6, winY + 22, winX + winW - 6, winY + 115, 0xFF000000); // Inner black window terminal
                pGuiGraphics.m_280056_(this.f_96547_, terminalOutput, winX + 10, winY + 28, 0xFF00FF55, false);
                // The input line is drawn at winY+95, still inside the black area, with a trailing
                // block character as the cursor.
                pGuiGraphics.m_280056_(this.f_96547_, "C:\\BIOS> " + terminalInput.toString() + "█", winX + 10, winY + 95, 0xFFFFFFFF, false);
            } else if (activeWindow == 2) {
                // AntiVirus Security Window
                pGuiGraphics.m_280056_(this.f_96547_, "🛡 AntiVirus Security Center", winX + 8, winY + 5, 0xFFFFFFFF, false);
                pGuiGraphics.m_280137_(this.f_96547_, "GLITCH BOSS PURGE ENGINE", winX + winW / 2, winY + 28, 0xFF003366);
                pGuiGraphics.m_280137_(this.f_96547_, statusText, winX + winW / 2, winY + 50, statusColor);
                // Shows 3 minus the destroyed count, that is the drives still remaining: with one
                // destroyed it reads "2/3".
                pGuiGraphics.m_280137_(this.f_96547_, "Drives: " + (3 - SpookyEvents.biosDrivesDestroyed) + "/3 | Defrag: " + (SpookyEvents.biosDefragDone ? "OK" : "NO"), winX + winW / 2, winY + 70, 0xFF444444);
            } else if (activeWindow == 3) {
                // Readme instructions app
                pGuiGraphics.m_280056_(this.f_96547_, "📄 Notepad - readme.txt", winX + 8, winY + 5, 0xFFFFFFFF, false);
                pGuiGraphics.m_280509_(winX + 6, winY + 22, winX + winW - 6, winY + winH - 6, 0xFFFFFFFF); // Notepad white page
                pGuiGraphics.m_280056_(this.f_96547_, "System recovery steps:", winX + 10, winY + 28, 0xFF000000, false);
                pGuiGraphics.m_280056_(this.f_96547_, "1. Open Terminal -> run 'scan'", winX + 10, winY + 46, 0xFF333333, false);
                pGuiGraphics.m_280056_(this.f_96547_, "2. Destroy 3 corrupted drives in room", winX + 10, winY + 62, 0xFF333333, false);
                pGuiGraphics.m_280056_(this.f_96547_, "3. Run 'defrag' & start AntiVirus!", winX + 10, winY + 78, 0xFF333333, false);
            }
        }

        // Calling the superclass version last means whatever it paints lands over the panels drawn
        // above.
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
    }

    @Override
    public boolean m_7043_() {
        // Returns a constant false for every call.
        return false;
    }
}
