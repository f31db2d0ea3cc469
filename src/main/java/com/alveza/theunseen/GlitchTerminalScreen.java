/*
 * Shows a full-screen terminal sequence that does not pause the game and is driven by one tick
 * counter. m_86600_ advances ticksOpen once per tick, and m_88315_ reads it to choose what to
 * draw. For ticks 0 to 79 it types red status lines on black with random red rectangles, and from
 * 80 it draws the error image over the whole screen. At tick 120 it closes the client connection
 * with a failure message.
 */
package com.alveza.theunseen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GlitchTerminalScreen extends Screen {

    private static final ResourceLocation ERROR_BG = new ResourceLocation("theunseen", "textures/gui/error_screen.png");
    private int ticksOpen = 0;

    public GlitchTerminalScreen() {
        super(Component.m_237113_("Glitch Terminal"));
    }

    // Prevents pausing the game
    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // The == test below fires only once. When there is no connection, the null checks skip the
        // disconnect and the counter keeps rising.
        ticksOpen++;

        // EXECUTE AT THE END
        if (ticksOpen == 120 && f_96541_ != null && f_96541_.m_91403_() != null) {
            // Disconnects the client with a failure message
            f_96541_.m_91403_().m_104910_().m_129507_(Component.m_237113_("§4§lSYSTEM FAILURE\n§cSUBJECT DELETED."));
        }
    }

    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Draw Black Background
        pGuiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        // Phase 1: Text Output
        if (ticksOpen < 80) {
            int y = 20;
            int red = 0xFFFF0000; // Red Text

            pGuiGraphics.m_280056_(this.f_96547_, "> INITIATING SUBJECT DELETION...", 20, y, red, false);

            // Each later line appears once ticksOpen passes 15, 30 and 45, 20 pixels below the one
            // before.
            if (ticksOpen > 15) pGuiGraphics.m_280056_(this.f_96547_, "> PURGING MEMORY BANKS...", 20, y + 20, red, false);
            if (ticksOpen > 30) pGuiGraphics.m_280056_(this.f_96547_, "> OVERRIDE FAILED.", 20, y + 40, red, false);
            if (ticksOpen > 45) pGuiGraphics.m_280056_(this.f_96547_, "> NOW YOU WILL BE ERASED.", 20, y + 60, red, false);

            // Visual Glitch Effect after 50 ticks
            if (ticksOpen > 50 && Math.random() < 0.5) {
                // In about half the frames after tick 50, one rectangle up to 199 by 19 pixels is
                // drawn at a random point, and near the right or bottom edge it can run past the
                // screen.
                int gx = (int)(Math.random() * this.f_96543_);
                int gy = (int)(Math.random() * this.f_96544_);
                int gw = (int)(Math.random() * 200);
                int gh = (int)(Math.random() * 20);
                pGuiGraphics.m_280509_(gx, gy, gx + gw, gy + gh, 0x88FF0000); // Red Glitch Rectangle
            }

        } else {
            // Phase 2: The error screen image
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            // Passing the screen size as both the drawn size and the texture size maps the whole
            // image onto the full screen.
            pGuiGraphics.m_280163_(ERROR_BG, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
        }
    }
}
