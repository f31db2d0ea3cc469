// Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    private String splash = "Also try the console!";

    public TitleScreen() { super(Component.m_237113_("Title Screen")); }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 100;
        int y = f_96544_ / 4 + 48;
        // Singleplayer and Quit Game only close the screen, and the other two buttons do nothing,
        // whereas the game's open menus or quit.
        m_142416_(Button.m_253074_(Component.m_237113_("Singleplayer"), b -> m_7379_()).m_252987_(x, y, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Multiplayer"), b -> { }).m_252987_(x, y + 24, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Options..."), b -> { }).m_252987_(x, y + 72, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Quit Game"), b -> m_7379_()).m_252987_(x + 102, y + 72, 98, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280137_(f_96547_, "MINECRAFT", f_96543_ / 2, 30, 0xFFFFFFFF);
        if (splash != null) graphics.m_280137_(f_96547_, splash, f_96543_ / 2 + 90, 70, 0xFFFFFF00);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() { return false; }
}
