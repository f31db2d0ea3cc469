/*
 * Imitates a desktop with two icons, each of which opens a draggable window. The log window
 * reveals the first two digits of a random four-digit PIN. The escape window runs a 16-card memory
 * game; winning reveals the last two digits and shows a PIN box with an OVERRIDE button. A
 * matching PIN sends "unseen_escape" with the terminal coordinates through the player's f_108617_
 * and then calls m_91152_(null). The draw method and the click handler each recompute the same
 * window, button and grid geometry, so their numbers must stay in step; the tick method counts
 * down waitTicks to turn mismatched cards face down again.
 */
package com.alveza.theunseen;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class DesktopScreen extends Screen {
    /**
     * Used only for the coordinates in the command sent after a correct PIN.
     */
    private final BlockPos terminalPos;
    /**
     * A four-digit string created once per screen, so both halves stay fixed for as long as this
     * screen object exists.
     */
    private final String fullPin;
    private final String firstHalf;
    private final String secondHalf;

    // --- WINDOW STATE ---
    private boolean logsOpen = false;
    /**
     * These are the top-left corners of the windows, and dragging replaces them.
     */
    private int logsX = 100, logsY = 50;

    private boolean escapeOpen = false;
    private int escapeX = 200, escapeY = 100;

    private boolean draggingLogs = false;
    private boolean draggingEscape = false;

    /**
     * Both drags share this offset, which is set on the press that starts a drag.
     */
    private double dragOffsetX = 0, dragOffsetY = 0;

    // --- PUZZLE STATE ---
    private boolean puzzleActive = false;
    private boolean puzzleWon = false;
    /**
     * After initPuzzle each value 0..7 appears exactly twice, and it indexes both the colour and
     * the symbol arrays.
     */
    private int[] cards = new int[16]; // 8 Pairs (0-7)
    private boolean[] flipped = new boolean[16];
    private boolean[] matched = new boolean[16];
    /**
     * -1 means no card is waiting for its partner; otherwise this holds the index of the first
     * card flipped in the current turn.
     */
    private int firstSelected = -1;
    /**
     * While this is above zero, grid clicks are ignored and a mismatched pair stays face up.
     */
    private int waitTicks = 0;

    private EditBox pinInput;

    // --- WIN 98 COLORS ---
    private static final int WIN_BG = 0xFFC0C0C0;     // Classic Grey
    private static final int WIN_LIGHT = 0xFFFFFFFF;  // White border
    private static final int WIN_SHADOW = 0xFF808080; // Dark Grey border
    private static final int WIN_DARK = 0xFF000000;   // Black
    private static final int WIN_TITLE = 0xFF000080;  // Title Blue

    public DesktopScreen(BlockPos terminalPos) {
        super(Component.m_237113_("Unseen OS"));
        this.terminalPos = terminalPos;
        Random random = new Random();
        // nextInt(9000) yields 0..8999, so the PIN is 1000..9999 and always has four digits, which
        // makes the substring split safe. For example 4721 splits into "47" and "21".
        int pin = 1000 + random.nextInt(9000);
        this.fullPin = String.valueOf(pin);
        this.firstHalf = fullPin.substring(0, 2);
        this.secondHalf = fullPin.substring(2, 4);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The box starts at 0,0 and is only placed in the win state, where the draw method and the
        // drag handler move it relative to the escape window.
        this.pinInput = new EditBox(this.f_96547_, 0, 0, 100, 20, Component.m_237113_(""));
        this.pinInput.m_94199_(4);
        this.pinInput.m_94194_(false); // Controlled by render
        this.m_142416_(pinInput);

        // Center Escape window
        this.escapeX = this.f_96543_ / 2 - 120;
        // Subtracting 120 centres the 240-wide escape window horizontally.
        this.escapeY = this.f_96544_ / 2 - 80;
    }

    private void initPuzzle() {
        // Dealing i % 8 puts the values 0..7 into slots 0..7 and again into slots 8..15, and every
        // flip and match flag is cleared.
        for (int i = 0; i < 16; i++) {
            cards[i] = i % 8;
            flipped[i] = false;
            matched[i] = false;
        }
        Random r = new Random();
        // A Fisher–Yates shuffle: each slot from 15 down to 1 swaps with a random slot in 0..i,
        // which makes every ordering equally likely.
        for (int i = 15; i > 0; i--) {
            int j = r.nextInt(i + 1);
            int temp = cards[i];
            cards[i] = cards[j];
            cards[j] = temp;
        }
        firstSelected = -1;
        waitTicks = 0;
    }

    private void checkPuzzleWin() {
        // Only when all 16 cards are matched does the window switch from the grid to the win view,
        // because puzzleActive is cleared here.
        boolean all = true;
        for (boolean m : matched) {
            if (!m) {
                all = false;
                break;
            }
        }
        if (all) {
            this.puzzleWon = true;
            this.puzzleActive = false;
            if(Minecraft.m_91087_().f_91074_ != null)
                Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12275_, 1.0f, 1.0f);
        }
    }

    // --- HELPER: WIN 98 3D BOX ---
    private void drawBeveledRect(GuiGraphics g, int x, int y, int w, int h, boolean inset) {
        // Swapping the light and shadow edges makes a box look pressed in rather than raised.
        int tLeft = inset ? WIN_SHADOW : WIN_LIGHT;
        int bRight = inset ? WIN_LIGHT : WIN_SHADOW;

        // Fill background
        g.m_280509_(x, y, x + w, y + h, WIN_BG);

        // Top/Left Border
        g.m_280509_(x, y, x + w - 1, y + 1, tLeft);
        g.m_280509_(x, y, x + 1, y + h - 1, tLeft);

        // Bottom/Right Border
        g.m_280509_(x, y + h - 1, x + w, y + h, bRight);
        g.m_280509_(x + w - 1, y, x + w, y + h, bRight);

        // Outer Corner
        if (!inset) {
            // Raised boxes gain a 1-pixel black line just past the right and bottom edges, so they
            // cover w + 1 by h + 1 pixels.
            g.m_280509_(x + w, y, x + w + 1, y + h + 1, WIN_DARK);
            g.m_280509_(x, y + h, x + w + 1, y + h + 1, WIN_DARK);
        }
    }

    private void drawFolderIcon(GuiGraphics g, int x, int y) {
        // Folder Tab
        g.m_280509_(x + 2, y + 4, x + 14, y + 10, 0xFFE0C040);
        // Folder Body
        g.m_280509_(x, y + 8, x + 32, y + 26, 0xFFFFE060);
        g.m_280509_(x, y + 8, x + 32, y + 9, WIN_LIGHT); // Highlight
        g.m_280509_(x, y + 25, x + 32, y + 26, 0xFF806000); // Shadow
    }

    private void drawExeIcon(GuiGraphics g, int x, int y) {
        // Window Outline
        g.m_280509_(x, y + 2, x + 28, y + 26, 0xFF800000);
        g.m_280509_(x + 2, y + 6, x + 26, y + 24, WIN_DARK);
        // "C:\"
        g.m_280056_(f_96547_, "C:\\", x + 4, y + 8, WIN_LIGHT, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // --- BACKGROUND (Teal) ---
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF008080);

        // --- DESKTOP ICONS ---
        // Logs.txt
        drawFolderIcon(guiGraphics, 20, 20);
        guiGraphics.m_280137_(f_96547_, "Logs.txt", 36, 50, 0xFFFFFF);
        // The hover areas use the same bounds the click handler uses to open the windows: x 10..60
        // with y 10..60 for the logs and y 90..140 for the escape window.
        if(mouseX >= 10 && mouseX <= 60 && mouseY >= 10 && mouseY <= 60) {
            guiGraphics.m_280509_(16, 16, 56, 62, 0x40FFFFFF); // Hover effect
        }

        // Escape.exe
        drawExeIcon(guiGraphics, 20, 100);
        guiGraphics.m_280137_(f_96547_, "ESCAPE.exe", 36, 130, 0xFFFFFF);
        if(mouseX >= 10 && mouseX <= 60 && mouseY >= 90 && mouseY <= 140) {
            guiGraphics.m_280509_(16, 96, 56, 142, 0x40FFFFFF);
        }

        // --- TASKBAR (Bottom) ---
        guiGraphics.m_280509_(0, this.f_96544_ - 24, this.f_96543_, this.f_96544_, WIN_BG);
        guiGraphics.m_280509_(0, this.f_96544_ - 25, this.f_96543_, this.f_96544_ - 24, WIN_LIGHT); // Top border of taskbar

        // Start Button
        drawBeveledRect(guiGraphics, 2, this.f_96544_ - 22, 60, 20, false);
        guiGraphics.m_280056_(f_96547_, "Start", 16, this.f_96544_ - 16, WIN_DARK, false);

        // --- RENDER WINDOWS ---
        if (logsOpen) renderLogsWindow(guiGraphics, mouseX, mouseY);
        // The escape window is drawn after the log window so it appears on top, which matches the
        // click handler testing it first.
        if (escapeOpen) renderEscapeWindow(guiGraphics, mouseX, mouseY);

        // The parent draw call comes after the windows, so the PIN box added in the init method is
        // drawn over the escape window.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // --- TIMER LOGIC --- (game ticks, not frames)
        if (waitTicks > 0) {
            // A mismatch sets 30, and when the count reaches 0 every unmatched card is turned face
            // down and the selection is reset.
            waitTicks--;
            if (waitTicks == 0) {
                for (int i = 0; i < 16; i++) if (!matched[i]) flipped[i] = false;
                firstSelected = -1;
            }
        }
    }

    /**
     * The close button spans x + w - 20 to x + w - 5 and y + 4 to y + 17, the same bounds the
     * click handler tests.
     */
    private void renderWindow(GuiGraphics g, int x, int y, int w, int h, String title) {
        // Main Box
        drawBeveledRect(g, x, y, w, h, false);

        // Title Bar
        g.m_280509_(x + 3, y + 3, x + w - 3, y + 18, WIN_TITLE);
        g.m_280056_(f_96547_, title, x + 6, y + 6, 0xFFFFFF, false);

        // Close Button (X)
        drawBeveledRect(g, x + w - 20, y + 4, 15, 13, false);
        g.m_280056_(f_96547_, "x", x + w - 16, y + 6, WIN_DARK, false);
    }

    private void renderLogsWindow(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These sizes must match the log-window bounds in the click handler.
        int ww = 250, wh = 150;
        renderWindow(guiGraphics, logsX, logsY, ww, wh, "Notepad - Logs.txt");

        // Text Area (Inset)
        drawBeveledRect(guiGraphics, logsX + 5, logsY + 25, ww - 10, wh - 30, true);
        guiGraphics.m_280509_(logsX + 6, logsY + 26, logsX + ww - 6, logsY + wh - 6, WIN_LIGHT); // White BG

        guiGraphics.m_280056_(f_96547_, "Day 1:", logsX + 10, logsY + 30, 0x000000, false);
        guiGraphics.m_280056_(f_96547_, "I'm trapped here.", logsX + 10, logsY + 40, 0x000000, false);

        guiGraphics.m_280056_(f_96547_, "The first part of the escape code is: " + firstHalf, logsX + 10, logsY + 50, 0x000000, false);

        guiGraphics.m_280056_(f_96547_, "Day 4:", logsX + 10, logsY + 70, 0x000000, false);
        guiGraphics.m_280056_(f_96547_, "It corrupted the data sectors.", logsX + 10, logsY + 80, 0x000000, false);
        guiGraphics.m_280056_(f_96547_, "Match the memory pairs to recover the code.", logsX + 10, logsY + 90, 0x000000, false);
    }

    private void renderEscapeWindow(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The window grows to 220 pixels high during the puzzle to fit the grid; the click handler
        // repeats this expression.
        int ww = 240, wh = puzzleActive ? 220 : 120;
        renderWindow(guiGraphics, escapeX, escapeY, ww, wh, "ESCAPE.exe");

        if (puzzleActive) {
            // PUZZLE GRID
            guiGraphics.m_280137_(f_96547_, "DATA CORRUPTED. MATCH PAIRS.", escapeX + ww/2, escapeY + 25, 0xFF0000);

            int gridSize = 4;
            int cellSize = 36;
            int padding = 4;
            // The grid is 4 × 36 + 3 × 4 = 156 pixels wide, so (240 - 156) / 2 = 42 pixels of
            // margin centres it. The rows span y + 45 to y + 201, inside the 220 height.
            int startX = escapeX + (ww - ((cellSize * gridSize) + (padding * (gridSize - 1)))) / 2;
            int startY = escapeY + 45;

            int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF, 0xFFFFFFFF, 0xFF000000 };
            String[] symbols = {"A", "B", "C", "D", "E", "F", "G", "H" };

            for (int i = 0; i < 16; i++) {
                // Cards are laid out row-major, so index 6 is row 1, column 2.
                int r = i / 4;
                int c = i % 4;
                int cx = startX + c * (cellSize + padding);
                int cy = startY + r * (cellSize + padding);

                // Matched cards turn dark grey, flipped cards show their letter in their colour,
                // and all others look like raised face-down tiles.
                if (matched[i]) {
                    guiGraphics.m_280509_(cx, cy, cx + cellSize, cy + cellSize, 0xFF404040);
                } else if (flipped[i]) {
                    guiGraphics.m_280509_(cx, cy, cx + cellSize, cy + cellSize, 0xFFFFFFFF);
                    guiGraphics.m_280137_(f_96547_, symbols[cards[i]], cx + cellSize / 2, cy + cellSize / 2 - 4, colors[cards[i]]);
                } else {
                    drawBeveledRect(guiGraphics, cx, cy, cellSize, cellSize, false);
                }
            }
            // The PIN box stays hidden while the game runs.
            pinInput.m_94194_(false);
        }
        else if (puzzleWon) {
            // DATA RECOVERED SUCCESS
            guiGraphics.m_280137_(f_96547_, "DATA RECOVERED.", escapeX + ww/2, escapeY + 30, 0x008000);
            guiGraphics.m_280137_(f_96547_, "LAST DIGITS: " + secondHalf, escapeX + ww/2, escapeY + 45, 0x008000);

            // Placing the box every frame keeps it attached to the window, even when the window
            // moves without a drag update.
            pinInput.m_252865_(escapeX + 70);
            pinInput.m_253211_(escapeY + 65);
            pinInput.m_94194_(true);

            // The button spans x + 80..160 and y + 90..110, which are the bounds the click handler
            // checks for OVERRIDE.
            drawBeveledRect(guiGraphics, escapeX + 80, escapeY + 90, 80, 20, false);
            guiGraphics.m_280137_(f_96547_, "OVERRIDE", escapeX + 120, escapeY + 96, 0x000000);
        }
        else {
            // START STATE
            pinInput.m_94194_(false);
            guiGraphics.m_280137_(f_96547_, "SECURITY LOCK ACTIVE", escapeX + ww/2, escapeY + 45, 0xFF0000);

            // The button spans x + 70..170 and y + 70..90, which are the bounds the click handler
            // checks to start the puzzle.
            drawBeveledRect(guiGraphics, escapeX + 70, escapeY + 70, 100, 20, false);
            guiGraphics.m_280137_(f_96547_, "RECOVER DATA", escapeX + 120, escapeY + 76, 0x000000);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 gets window handling, and other buttons go straight to the parent handler.
        if (button == 0) {
            // Check Escape Window Interactions
            if (escapeOpen) {
                // The escape window is tested before the log window, so wherever they overlap it
                // takes the click.
                int ww = 240, wh = puzzleActive ? 220 : 120;
                // Close
                if (mouseX >= escapeX + ww - 20 && mouseX <= escapeX + ww - 5 && mouseY >= escapeY + 4 && mouseY <= escapeY + 17) {
                    // Closing only clears the flag, so puzzle progress and a won state survive
                    // reopening the window.
                    escapeOpen = false; pinInput.m_94194_(false); return true;
                }
                // Drag
                if(mouseY >= escapeY && mouseY <= escapeY + 20 && mouseX >= escapeX && mouseX <= escapeX + ww - 25) {
                    // The drag strip covers the top 20 pixels but stops 25 pixels short of the
                    // right edge, which leaves the close button clickable.
                    draggingEscape = true; dragOffsetX = mouseX - escapeX; dragOffsetY = mouseY - escapeY; return true;
                }
                // Clicks
                if (mouseX >= escapeX && mouseX <= escapeX + ww && mouseY >= escapeY && mouseY <= escapeY + wh) {

                    // The first valid click stores its index. The second click either matches both
                    // cards or starts the 30-tick wait, and during that wait grid clicks are
                    // ignored, so at most two unmatched cards are ever face up.
                    if(puzzleActive && waitTicks == 0) {
                        int gridSize = 4, cellSize = 36, padding = 4;
                        int startX = escapeX + (ww - ((cellSize * gridSize) + (padding * (gridSize - 1)))) / 2;
                        int startY = escapeY + 45;
                        for (int i = 0; i < 16; i++) {
                            int cx = startX + (i % 4) * (cellSize + padding);
                            int cy = startY + (i / 4) * (cellSize + padding);
                            if (mouseX >= cx && mouseX <= cx + cellSize && mouseY >= cy && mouseY <= cy + cellSize) {
                                // Clicking a face-up or matched card, including the first one
                                // picked, still consumes the click but changes nothing, so a card
                                // can never pair with itself.
                                if (!flipped[i] && !matched[i]) {
                                    flipped[i] = true;
                                    if(Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12490_.get(), 1f, 1f);
                                    if (firstSelected == -1) firstSelected = i;
                                    else {
                                        if (cards[firstSelected] == cards[i]) {
                                            matched[firstSelected] = true; matched[i] = true; firstSelected = -1; checkPuzzleWin();
                                        } else waitTicks = 30;
                                    }
                                }
                                return true;
                            }
                        }
                    }

                    else if (puzzleWon) {
                        // The field must equal the PIN string exactly. A wrong entry clears the
                        // field and plays a sound at pitch 0.5.
                        if (mouseX >= escapeX + 80 && mouseX <= escapeX + 160 && mouseY >= escapeY + 90 && mouseY <= escapeY + 110) {
                            String input = pinInput.m_94155_();
                            if (input.equals(fullPin)) {
                                Minecraft.m_91087_().f_91074_.f_108617_.m_246623_("unseen_escape " + terminalPos.m_123341_() + " " + terminalPos.m_123342_() + " " + terminalPos.m_123343_());
                                Minecraft.m_91087_().m_91152_(null);
                            } else {
                                pinInput.m_94144_("");
                                if(Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12209_.get(), 1f, 0.5f);
                            }
                            return true;
                        }
                    } else if (!puzzleActive) {
                        if (mouseX >= escapeX + 70 && mouseX <= escapeX + 170 && mouseY >= escapeY + 70 && mouseY <= escapeY + 90) {
                            puzzleActive = true; initPuzzle();
                            if(Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12211_.get(), 1f, 1f);
                            return true;
                        }
                    }
                    // Any other click inside the window stops here, so nothing under it is reached;
                    // only its own PIN box may still take it.
                    super.m_6375_(mouseX, mouseY, button);
                    // The click still goes to the parent handler first, so a click on the visible
                    // PIN box reaches it.
                    return true;
                }
            }
            // Check Logs Window Interactions
            if (logsOpen && !draggingEscape) {
                // The log window is skipped entirely while draggingEscape is set.
                int ww = 250, wh = 150; // Coordinate lock for logs
                // Close
                if (mouseX >= logsX + ww - 20 && mouseX <= logsX + ww - 5 && mouseY >= logsY + 4 && mouseY <= logsY + 17) {
                    // Closing only clears the flag, so the window keeps its position when
                    // reopened.
                    logsOpen = false; return true;
                }
                // Drag
                if(mouseY >= logsY && mouseY <= logsY + 20 && mouseX >= logsX && mouseX <= logsX + ww - 25) {
                    // The offset records where the title bar was grabbed, so the drag handler
                    // keeps that point under the cursor.
                    draggingLogs = true; dragOffsetX = mouseX-logsX; dragOffsetY = mouseY-logsY; return true;
                }
                // Consume click
                if (mouseX >= logsX && mouseX <= logsX + ww && mouseY >= logsY && mouseY <= logsY + wh) return true;
            }
            // Check Desktop Icons
            if(mouseX >= 10 && mouseX <= 60) {
                // Opening an icon only sets the flag, so the window reappears where it was last
                // left.
                if(mouseY >= 10 && mouseY <= 60) { logsOpen = true; return true; }
                if(mouseY >= 90 && mouseY <= 140) { escapeOpen = true; return true; }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing the left button ends both drags.
        if(button == 0) { draggingLogs = false; draggingEscape = false; }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if(draggingEscape) {
            // The window's top-left is the cursor minus the grab offset. A window at x 100 grabbed
            // at x 130 has an offset of 30, so moving the cursor to 200 places the window at 170.
            escapeX = (int) (mouseX - dragOffsetX); escapeY = (int) (mouseY - dragOffsetY);
            if (puzzleWon) { pinInput.m_252865_(escapeX + 70); pinInput.m_253211_(escapeY + 65); }
            return true;
        }
        if(draggingLogs) {
            logsX = (int) (mouseX - dragOffsetX); logsY = (int) (mouseY - dragOffsetY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_7043_() { return false; }
}
