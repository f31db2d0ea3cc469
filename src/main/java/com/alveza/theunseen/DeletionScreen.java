/*
 * Shows a black full-screen overlay on which "Not now..." and then "Not yet." type out one
 * character at a time, with a random glitch character trailing the typed part, random jitter
 * bursts and two red bars that widen from the centre. The tick method advances ticksOpen, and
 * every timing in the draw method is derived from that counter. Inside the RECOVERY_SECTOR_KEY
 * dimension the text opacity follows SpookyEvents.biosBootTimer instead. The tick method calls
 * m_7379_ once that timer is at most 20.
 */
package com.alveza.theunseen;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DeletionScreen extends Screen {
    /**
     * Counts calls to the tick method from when the screen was created; it drives fade-in, typing,
     * cursor blink, glitch bursts and bar growth.
     */
    private int ticksOpen = 0;
    private final Random random = new Random();

    private static final String LINE_1_FULL = "Not now...";
    private static final String LINE_2_FULL = "Not yet.";
    private static final String GLITCH_CHARS = "#$%&?*!/\\@_";

    public DeletionScreen() {
        super(Component.m_237113_("Cinematic Transition"));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.ticksOpen++;

        Minecraft mc = Minecraft.m_91087_();
        // Both the player and the level must be present before the dimension check, because the
        // level is dereferenced.
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            if (mc.f_91073_.m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY)) {
                // Below 20 the draw method's timer-based alpha is already 0, so m_7379_ runs only
                // once the text can no longer be seen.
                if (SpookyEvents.biosBootTimer <= 20) {
                    this.m_7379_();
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        Minecraft mc = Minecraft.m_91087_();
        // Returns before any text is drawn, so only the black fill shows while no level exists.
        if (mc.f_91073_ == null) return; // Safety check

        float alpha = 1.0f;

        // The default fade runs from tick 5 to tick 20, for example (11 - 5) / 15 = 0.4 at tick
        // 11; from tick 20 on alpha stays at 1.
        if (this.ticksOpen < 20) {
            alpha = Math.max(0.0f, (this.ticksOpen - 5) / 15.0f);
        }

        if (mc.f_91073_.m_46472_().equals(ModDimensions.RECOVERY_SECTOR_KEY)) {
            // In the recovery dimension this value replaces the tick-based fade and is clamped to
            // 0..1. For example a timer of 40 gives (40 - 20) / 40 = 0.5, 20 or less gives 0, and
            // 60 or more gives 1.
            alpha = Math.max(0.0f, Math.min(1.0f, (SpookyEvents.biosBootTimer - 20) / 40.0f));
        }

        // A near-zero alpha would draw nothing visible, so all text and bars are skipped.
        if (alpha <= 0.01f) return;

        // Layout
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Adding partialTick makes the sine bob move smoothly between ticks; the offset swings by
        // at most ±1.5 pixels.
        float time = ticksOpen + partialTick;
        float floatOffset = (float) Math.sin(time * 0.06f) * 1.5f;

        int glitchJitterX = 0;
        int glitchJitterY = 0;
        // Glitches are on for 3 ticks in every 47 and for 2 ticks in every 83, for example at
        // ticks 0–2, 47–49, 83–84 and 94–96.
        boolean glitchActive = (this.ticksOpen % 47 < 3) || (this.ticksOpen % 83 < 2);

        if (glitchActive) {
            // The horizontal shake falls in -2..2 and the vertical shake in -1..1, and both are
            // re-rolled every frame while a glitch burst lasts.
            glitchJitterX = random.nextInt(5) - 2;
            glitchJitterY = random.nextInt(3) - 1;
        }

        // Typing Animation
        String line1Display = "";
        boolean line1Typing = false;
        if (this.ticksOpen >= 20) {
            // One character appears every 4 ticks starting at tick 20. At tick 29, (29 - 20) / 4 =
            // 2, so "No" is shown plus one random glitch character. The 10-character line is
            // complete from tick 60.
            int charCount1 = Math.min(LINE_1_FULL.length(), (this.ticksOpen - 20) / 4);
            if (charCount1 < LINE_1_FULL.length()) {
                line1Typing = true;
                String base = LINE_1_FULL.substring(0, charCount1);
                char glitchChar = GLITCH_CHARS.charAt(random.nextInt(GLITCH_CHARS.length()));
                line1Display = base + glitchChar;
            } else {
                line1Display = LINE_1_FULL;
            }
        }

        String line2Display = "";
        boolean line2Typing = false;
        // The second line starts at tick 80 with the same pace, and its 8 characters are complete
        // from tick 112.
        if (this.ticksOpen >= 80) {
            int charCount2 = Math.min(LINE_2_FULL.length(), (this.ticksOpen - 80) / 4);
            if (charCount2 < LINE_2_FULL.length()) {
                line2Typing = true;
                String base = LINE_2_FULL.substring(0, charCount2);
                char glitchChar = GLITCH_CHARS.charAt(random.nextInt(GLITCH_CHARS.length()));
                line2Display = base + glitchChar;
            } else {
                line2Display = LINE_2_FULL;
            }
        }

        // The cursor is visible for 6 ticks and hidden for 6 ticks, and it is appended only while
        // a line is still typing.
        boolean cursorOn = (this.ticksOpen / 6) % 2 == 0;

        // Colors
        int aInt = (int) (alpha * 255.0F);
        // The alpha is packed into the top byte of an ARGB colour. The glow colours scale it to at
        // most 90 and 80, so the glow stays fainter than the main text.
        int redColor = (aInt << 24) | 0xFF3333;
        int grayColor = (aInt << 24) | 0xCCCCCC;
        int glowRed  = ((int)(alpha * 90.0F) << 24) | 0x880000;
        int glowGray = ((int)(alpha * 80.0F) << 24) | 0x444444;

        // === DRAW STATIC TEXT LINES ===

        if (!line1Display.isEmpty()) {
            String textToDraw = line1Display + (line1Typing && cursorOn ? " _" : "");
            int y1 = (int)(centerY - 12 + floatOffset + glitchJitterY);
            int x1 = centerX + glitchJitterX;

            // Glow
            guiGraphics.m_280137_(f_96547_, textToDraw, x1 + 1, y1 + 1, glowRed);
            // Ghost copy while glitching
            if (glitchActive) {
                guiGraphics.m_280137_(f_96547_, textToDraw, x1 - 1, y1, glowRed);
            }
            // Main
            guiGraphics.m_280137_(f_96547_, textToDraw, x1, y1, redColor);
        }

        if (!line2Display.isEmpty()) {
            String textToDraw = line2Display + (line2Typing && cursorOn ? " _" : "");
            int y2 = (int)(centerY + 10 + floatOffset + glitchJitterY);
            int x2 = centerX + glitchJitterX;

            guiGraphics.m_280137_(f_96547_, textToDraw, x2 + 1, y2 + 1, glowGray);
            guiGraphics.m_280137_(f_96547_, textToDraw, x2, y2, grayColor);
        }

        // === RED LINES ===
        if (this.ticksOpen > 40) {
            // The bar opacity pulses between 0.6 and 1.0 of alpha times 0.35 and is capped at
            // 0.35.
            float lineAlpha = Math.min(0.35f, alpha * 0.35f * (0.8f + (float)Math.sin(time * 0.1f) * 0.2f));
            int lineCol = ((int)(lineAlpha * 255.0F) << 24) | (0xAA1111);

            // Each bar grows 2 pixels per side per tick from tick 41 and stops at a half-width of
            // 90 from tick 85, so it is at most 180 pixels wide in total.
            int barWidth = Math.min(90, (this.ticksOpen - 40) * 2);

            guiGraphics.m_280509_(centerX - barWidth, (int)(centerY - 26 + floatOffset), centerX + barWidth, (int)(centerY - 25 + floatOffset), lineCol);
            guiGraphics.m_280509_(centerX - barWidth, (int)(centerY + 28 + floatOffset), centerX + barWidth, (int)(centerY + 29 + floatOffset), lineCol);
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_6913_() { return false; }
}
