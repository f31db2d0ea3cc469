/*
 * Runs a small command shell inside a client screen, over a fixed set of four directories and
 * their files. Each Enter key press trims and clears the input field. It then either checks a PIN
 * or parses a command, and appends output to a scrollback of at most 18 lines, which the render
 * method draws with a prompt below it. The shell's only state is currentDir and awaitingPassword.
 * Running override.exe from C:\bin turns on password mode, and the next Enter is checked against
 * the PIN.
 */
package com.alveza.theunseen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class TerminalScreen extends Screen {
    /**
     * Set once by the constructor; its x, y and z are appended, space-separated, to the
     * "unseen_solve" string sent on a correct PIN.
     */
    private final BlockPos terminalPos;
    private EditBox inputField;
    /**
     * Scrollback, oldest line first; println is the only writer and keeps it at 18 lines or fewer.
     */
    private final List<String> terminalLines = new ArrayList<>();
    /**
     * Always one of "C:\", "C:\logs", "C:\system" or "C:\bin", since those are the only values cd
     * assigns.
     */
    private String currentDir = "C:\\";
    /**
     * While true, the next Enter is treated as a PIN and the prompt reads "PASSWORD> "; it is
     * cleared again only by a wrong PIN.
     */
    private boolean awaitingPassword = false;

    /**
     * The two boot lines go in here so the first frame already has text to draw.
     */
    public TerminalScreen(BlockPos terminalPos) {
        super(Component.m_237113_("Terminal"));
        this.terminalPos = terminalPos;
        println("UNSEEN OS v1.0.4 BOOTED.");
        println("Type 'help' to see available commands.");
    }

    /**
     * Appends a line, then trims from the front so only the newest 18 survive: adding a 19th line
     * drops the oldest, leaving 18.
     */
    private void println(String line) {
        terminalLines.add(line);
        while (terminalLines.size() > 18) {
            terminalLines.remove(0);
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The input field is created here, on each call of this method; the render method later
        // moves it sideways to follow the prompt.
        this.inputField = new EditBox(this.f_96547_, 20, this.f_96544_ - 30, this.f_96543_ - 40, 20, Component.m_237113_(""));
        this.inputField.m_94199_(100);
        this.inputField.m_94182_(false);
        this.inputField.m_94194_(true);
        this.inputField.m_94202_(0x00FF00);
        this.m_142416_(this.inputField);
        this.m_7522_(this.inputField);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter and keypad Enter run the line. All other keys go to the superclass.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // The field is cleared before any branch runs, so the next line starts empty whichever
            // path handles this one.
            String input = this.inputField.m_94155_().trim();
            this.inputField.m_94144_("");

            // In password mode the echo hides the PIN, one asterisk per trimmed character, so
            // "5829" shows as "****".
            if (awaitingPassword) {
                println("PASSWORD> " + "*".repeat(input.length()));
                // Only the exact trimmed text "5829" is accepted; any other input, including an
                // empty line, takes the denied branch.
                if (input.equals("5829")) {
                    println("ACCESS GRANTED. Overriding system locks...");
                    // For a terminal at x 10, y 64, z -3 the string is "unseen_solve 10 64 -3".
                    Minecraft.m_91087_().f_91074_.f_108617_.m_246623_("unseen_solve " + terminalPos.m_123341_() + " " + terminalPos.m_123342_() + " " + terminalPos.m_123343_());
                    Minecraft.m_91087_().m_91152_(null);
                } else {
                    println("ACCESS DENIED. INCORRECT PASSWORD.");
                    // A wrong PIN drops out of password mode, so override.exe must be run again
                    // before another try.
                    awaitingPassword = false;
                }
                // The PIN line never reaches the command parser below, and the key is not passed
                // on to the superclass.
                return true;
            }

            // The line is echoed with the current prompt before parsing, so even an empty or
            // unknown command leaves a record.
            println(currentDir + "> " + input);
            // The limit of 2 keeps spaces inside the argument: "read my file.txt" gives cmd "read"
            // and arg "my file.txt". Both parts are lowercased, so matching ignores case. An empty
            // line yields cmd "" and arg "".
            String[] parts = input.split(" ", 2);
            String cmd = parts[0].toLowerCase();
            String arg = parts.length > 1 ? parts[1].toLowerCase() : "";

            // The help text omits the aliases the parser also accepts: cat for read, and ./ or
            // start for run.
            if (cmd.equals("help")) {
                println(" Commands: ");
                println("  dir / ls   - Lists directory contents");
                println("  cd <name>  - Enters directory (e.g., cd logs)");
                println("  cd ..      - Returns to previous directory");
                println("  read <name> - Reads file content (e.g., read note.txt)");
                println("  run <name> - Runs a program (e.g., run game.exe)");
            } else if (cmd.equals("dir") || cmd.equals("ls")) {
                // Listings are fixed text chosen only by currentDir; nothing here tracks real
                // files.
                if (currentDir.equals("C:\\")) {
                    println(" Directory of C:\\");
                    println("  <DIR>  logs");
                    println("  <DIR>  system");
                    println("  <DIR>  bin");
                    println("         readme.txt");
                } else if (currentDir.equals("C:\\logs")) {
                    println(" Directory of C:\\logs");
                    println("         day1.txt");
                    println("         day4.txt");
                } else if (currentDir.equals("C:\\system")) {
                    println(" Directory of C:\\system");
                    println("         admin_log.txt");
                } else if (currentDir.equals("C:\\bin")) {
                    println(" Directory of C:\\bin");
                    println("         override.exe");
                }
            } else if (cmd.equals("cd")) {
                // "cd .." returns to the root from any directory, including the root itself. The
                // named directories can only be entered from the root, so "cd logs" inside
                // C:\system prints the path error.
                if (arg.equals("..")) {
                    currentDir = "C:\\";
                } else if (arg.equals("logs") && currentDir.equals("C:\\")) {
                    currentDir = "C:\\logs";
                } else if (arg.equals("system") && currentDir.equals("C:\\")) {
                    currentDir = "C:\\system";
                } else if (arg.equals("bin") && currentDir.equals("C:\\")) {
                    currentDir = "C:\\bin";
                } else if (arg.isEmpty()) {
                    println("Please enter a directory name.");
                } else {
                    println("The system cannot find the path specified.");
                }
            } else if (cmd.equals("read") || cmd.equals("cat")) {
                // A file is found only in its own directory: "read day1.txt" at C:\ falls through
                // to "File not found: day1.txt".
                if (currentDir.equals("C:\\") && arg.equals("readme.txt")) {
                    println(" = SYSTEM QUARANTINE PROTOCOL =");
                    println(" THE_UNSEEN virus has breached containment.");
                    println(" You have been quarantined to prevent system-wide deletion.");
                    println(" Find the SYSTEM DELETION CARD and insert it into THE SOURCE.");
                    println(" Please use override.exe in the bin folder to open the quarantine lock.");
                    println(" Ask the admin for the override password.");
                } else if (currentDir.equals("C:\\logs") && arg.equals("day1.txt")) {
                    println(" = DAY 1 =");
                    println(" Everyone left. They forgot me here...");
                    println(" There is something outside. I can't see my face.");
                } else if (currentDir.equals("C:\\logs") && arg.equals("day4.txt")) {
                    println(" = DAY 4 =");
                    // The "58" given here and the "29" in admin_log.txt join to the PIN checked
                    // above.
                    println(" It's very close. I memorized the first half of the password: 58");
                    println(" But what was the rest? I can't remember.");
                } else if (currentDir.equals("C:\\system") && arg.equals("admin_log.txt")) {
                    println(" = ADMIN LOG =");
                    println(" Password updated. Split in two for security.");
                    println(" First half hidden in worker logs. Second half: 29");
                } else if (arg.isEmpty()) {
                    println("Enter a file name to read. (e.g., read day1.txt)");
                } else {
                    println("File not found: " + arg);
                }
            } else if (cmd.equals("run") || cmd.equals("./") || cmd.equals("start")) {
                // Password mode can only be turned on from C:\bin with the argument override.exe.
                if (currentDir.equals("C:\\bin") && arg.equals("override.exe")) {
                    println("OVERRIDE SYSTEM INITIATED.");
                    println("WARNING: UNAUTHORIZED ACCESS IS FATAL.");
                    println("ENTER 4-DIGIT PIN:");
                    awaitingPassword = true;
                } else if (arg.isEmpty()) {
                    println("Enter a program name to run. (e.g., run override.exe)");
                } else {
                    println("Executable program not found: " + arg);
                }
            } else if (!cmd.isEmpty()) {
                println("Unknown command: '" + cmd + "'. Type 'help' for assistance.");
            }
            // Every Enter is consumed here, whatever the command did.
            return true;
        }
        // Keys other than the two Enter keys reach the superclass.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The black fill is drawn first so the green text and prompt sit on an opaque background.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
        // Lines start at y 20 and step 12 px, so a full buffer of 18 lines ends at y 20 + 17 × 12
        // = 224.
        int y = 20;
        for (String line : terminalLines) {
            guiGraphics.m_280056_(this.f_96547_, line, 20, y, 0x00FF00, false);
            y += 12;
        }
        // The prompt changes length, for example "C:\> " against "C:\logs> " or "PASSWORD> ".
        String prompt = awaitingPassword ? "PASSWORD> " : currentDir + "> ";
        guiGraphics.m_280056_(this.f_96547_, prompt, 8, this.f_96544_ - 24, 0x00FF00, false);
        // The value passed to the field is recomputed every frame: 8 plus the measured prompt, so
        // it follows each prompt change.
        this.inputField.m_252865_(8 + this.f_96547_.m_92895_(prompt));
        // The superclass draws last, so the input field is painted over the black background.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
