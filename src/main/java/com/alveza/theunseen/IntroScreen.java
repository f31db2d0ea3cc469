package com.alveza.theunseen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Types the script at one character every 2 ticks, keeps finished lines on screen, then closes
 * itself.
 */
public class IntroScreen extends Screen {

    private int ticksOpen = 0;
    // Ticks since the last line was committed
    private int ticksDone = 0;
    // Store completed lines
    private final List<String> lines = new ArrayList<>();
    // Current line being typed
    private int currentLineIndex = 0;
    private int charIndex = 0;

    // The script
    private final String[] script = {
            "> SYSTEM SCAN INITIALIZED...",
            "> ANOMALY DETECTED: UNREGISTERED PLAYER ENTITY.",
            "> EXECUTING DELETION PROTOCOL...",
            "> ERROR: DELETION FAILED. UNKNOWN OVERRIDE.",
            "> ATTEMPTING SECONDARY PURGE...",
            "> ERROR: ACCESS DENIED.",
            "> INITIATING EMERGENCY QUARANTINE PROTOCOL."
    };

    public IntroScreen() {
        super(Component.m_237113_("Terminal"));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        ticksOpen++;

        // The close waits 60 ticks after the last line is committed, however long typing took.
        if (currentLineIndex < script.length) {
            String currentFullLine = script[currentLineIndex];
            // Type speed: Every 2 ticks (Fast!)
            if (ticksOpen % 2 == 0) {
                // Only even ticks reach here. A finished line waits for the next tick divisible by
                // 30, a pause of 2 to 30 ticks. For example, the 28-character first line completes
                // at tick 56 and is committed at tick 60.
                if (charIndex < currentFullLine.length()) {
                    charIndex++;
                    // Typing sound
                    if (Minecraft.m_91087_().f_91073_ != null && Math.random() < 0.3)
                        Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12490_.get(), 0.1f, 2.0f);
                } else {
                    // Line done. Pause briefly then advance.
                    if (ticksOpen % 30 == 0) {
                        // Finished lines move into lines and charIndex restarts, so a line is
                        // never drawn both as typed and as completed.
                        lines.add(currentFullLine);
                        currentLineIndex++;
                        charIndex = 0;
                    }
                }
            }
        } else {
            // Script done, close automatically after a few seconds
            if (++ticksDone > 60) this.m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Indices 3 and 5 are the two ERROR lines of script, so reordering the script means
        // changing them. The red overlay shows on 3 of every 10 ticks.
        this.m_280273_(pGuiGraphics); // Light darkening

        // --- GLITCH EFFECT LOGIC ---
        boolean isErrorLine = (currentLineIndex == 3 || currentLineIndex == 5);
        // Every 10 ticks, for 3 ticks, we "glitch" the screen
        if (isErrorLine && ticksOpen % 10 < 3) {
            // Draw Red Static/Scanlines background
            pGuiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88FF0000);
            for(int i=0; i<10; i++) {
                int gx = (int)(Math.random() * this.f_96543_);
                int gy = (int)(Math.random() * this.f_96544_);
                pGuiGraphics.m_280509_(gx, gy, gx + (int)(Math.random() * 100), gy + (int)(Math.random() * 5), 0xAAFF0000);
            }
        } else {
            // Normal Black Background
            pGuiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xDD000000);
        }

        int y = 20;
        int x = 20;

        // Draw completed lines
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Colour follows the text: any line containing ERROR is red and the rest are green.
            // Lines step 12 pixels down.
            int color = line.contains("ERROR") ? 0xFFFF0000 : 0xFF00FF00;
            pGuiGraphics.m_280056_(this.f_96547_, line, x, y, color, false);
            y += 12;
        }

        // Draw currently typing line
        if (currentLineIndex < script.length) {
            // charIndex never exceeds the line's length, so substring stays in range.
            String currentTyped = script[currentLineIndex].substring(0, charIndex);
            int color = script[currentLineIndex].contains("ERROR") ? 0xFFFF0000 : 0xFF00FF00;

            // Shake effect for text during error
            int shakeX = 0;
            int shakeY = 0;
            if (isErrorLine && charIndex > 5) {
                // Offsets range from -2 to 1 pixels, and shaking starts only from the sixth typed
                // character.
                shakeX = (int) (Math.random() * 4) - 2;
                shakeY = (int) (Math.random() * 4) - 2;
            }

            // The underscore cursor shows for 5 of every 10 ticks.
            pGuiGraphics.m_280056_(this.f_96547_, currentTyped + (ticksOpen % 10 < 5 ? "_" : ""), x + shakeX, y + shakeY, color, false);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
