/*
 * Client-only Forge event handlers. On the mod bus it registers five entity renderers and eleven
 * test key bindings. On the game bus it opens screens for two block types, sends a fixed string
 * when a test key fires, mutes vanilla music, draws an antivirus progress bar from SpookyEvents
 * state, reskins the title screen, and plays timed sounds per dimension. The key fields are
 * shared: they are registered in onKeyRegister and polled in onKeyInput. Static fields keep the
 * menu sound and two tick counters alive between events.
 */
package com.alveza.theunseen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

public class ClientEvents {

    /**
     * All eleven keys share the category "category.theunseen". Each key must appear both in
     * onKeyRegister, so the game knows it, and in onKeyInput, so it does something.
     */
    public static final KeyMapping TEST_SOUND_KEY = new KeyMapping("key.theunseen.test_sound", GLFW.GLFW_KEY_O, "category.theunseen");
    public static final KeyMapping TEST_ENV_KEY = new KeyMapping("key.theunseen.test_env", GLFW.GLFW_KEY_P, "category.theunseen");
    public static final KeyMapping TEST_TOUCH_KEY = new KeyMapping("key.theunseen.test_touch", GLFW.GLFW_KEY_L, "category.theunseen");
    public static final KeyMapping TEST_HERD_KEY = new KeyMapping("key.theunseen.test_herd", GLFW.GLFW_KEY_U, "category.theunseen");
    public static final KeyMapping TEST_CHAT_KEY = new KeyMapping("key.theunseen.test_chat", GLFW.GLFW_KEY_I, "category.theunseen");
    public static final KeyMapping TEST_HOUSE_KEY = new KeyMapping("key.theunseen.test_house", GLFW.GLFW_KEY_J, "category.theunseen");
    public static final KeyMapping TEST_MUSIC_KEY = new KeyMapping("key.theunseen.test_music", GLFW.GLFW_KEY_K, "category.theunseen");
    public static final KeyMapping TEST_EYES_KEY = new KeyMapping("key.theunseen.test_eyes", GLFW.GLFW_KEY_M, "category.theunseen");
    public static final KeyMapping TEST_DOPPELGANGER_KEY = new KeyMapping("key.theunseen.test_doppelganger", GLFW.GLFW_KEY_N, "category.theunseen");
    public static final KeyMapping TEST_LORE_KEY = new KeyMapping("key.theunseen.test_lore", GLFW.GLFW_KEY_B, "category.theunseen");
    public static final KeyMapping TEST_HAUNT_KEY = new KeyMapping("key.theunseen.test_haunt", GLFW.GLFW_KEY_V, "category.theunseen");

    /**
     * Mod-bus handlers, loaded only on the client distribution; they run during startup, not per
     * tick.
     */
    @Mod.EventBusSubscriber(modid = "theunseen", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Pairs each ModEntities type with a renderer constructor reference, which the game
            // calls later with a provider context. The .get() calls need the entity registry to be
            // filled by client setup.
            EntityRenderers.m_174036_(ModEntities.SHADOW.get(), ShadowRenderer::new);
            EntityRenderers.m_174036_(ModEntities.STALKER.get(), StalkerRenderer::new);
            EntityRenderers.m_174036_(ModEntities.CAMERA_HEAD.get(), CameraHeadRenderer::new);
            EntityRenderers.m_174036_(ModEntities.GLITCH_BOSS.get(), GlitchBossRenderer::new);
            EntityRenderers.m_174036_(ModEntities.DOPPELGANGER.get(), DoppelgangerRenderer::new);
        }

        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            // Keys must be registered here, before onKeyInput ever polls them.
            event.register(TEST_SOUND_KEY);
            event.register(TEST_ENV_KEY);
            event.register(TEST_TOUCH_KEY);
            event.register(TEST_HERD_KEY);
            event.register(TEST_CHAT_KEY);
            event.register(TEST_HOUSE_KEY);
            event.register(TEST_MUSIC_KEY);
            event.register(TEST_EYES_KEY);
            event.register(TEST_DOPPELGANGER_KEY);
            event.register(TEST_LORE_KEY);
            event.register(TEST_HAUNT_KEY);
        }
    }

    /**
     * Game-bus handlers, also client only; these fire over and over during play.
     */
    @Mod.EventBusSubscriber(modid = "theunseen", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeEvents {
        @SubscribeEvent
        public static void onRightClickBlockClient(PlayerInteractEvent.RightClickBlock event) {
            // Goes on only when the level's f_46443_ flag is true; otherwise the event is left
            // untouched.
            if (!event.getLevel().f_46443_) return;
            net.minecraft.world.level.block.state.BlockState state = event.getLevel().m_8055_(event.getPos());
            if (state.m_60713_(ModBlocks.MAINFRAME_TERMINAL.get())) {
                // Returns before cancelling when the item from m_21205_() is SYSTEM_DELETION_CARD,
                // so the block's normal interaction runs instead of the terminal screen.
                if (event.getEntity().m_21205_().m_150930_(ModItems.SYSTEM_DELETION_CARD.get())) {
                    return; // Kart ile erişime izin ver
                }
                // The event is cancelled after the screen opens, so the default right-click
                // handling does not also run on the terminal.
                ClientHelper.openTerminalScreen(event.getPos());
                event.setCanceled(true);
            } else if (state.m_60713_(ModBlocks.PRISON_COMPUTER.get())) {
                // The prison computer has no card check: any click replaces the current screen
                // with a DesktopScreen bound to this position.
                net.minecraft.client.Minecraft.m_91087_().m_91152_(new DesktopScreen(event.getPos()));
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Every branch below uses m_91403_(), so both it and f_91074_ must be non-null; with
            // no world loaded the handler does nothing.
            if (net.minecraft.client.Minecraft.m_91087_().f_91074_ == null || net.minecraft.client.Minecraft.m_91087_().m_91403_() == null) return;
            // Each key is tested on its own, so several keys firing in one event each send their
            // own string, in the order of these ifs.
            if (TEST_SOUND_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_sound");
            }
            if (TEST_ENV_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_env");
            }
            if (TEST_TOUCH_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_touch");
            }
            if (TEST_HERD_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_herd");
            }
            if (TEST_CHAT_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_chat");
            }
            if (TEST_HOUSE_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_house");
            }
            if (TEST_MUSIC_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_music");
            }
            if (TEST_EYES_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_eyes");
            }
            if (TEST_DOPPELGANGER_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_doppelganger");
            }
            if (TEST_LORE_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_lore");
            }
            if (TEST_HAUNT_KEY.m_90859_()) {
                net.minecraft.client.Minecraft.m_91087_().m_91403_().m_246623_("unseen_haunt");
            }
        }

        /**
         * Holds the track started by onScreenInit so that a later screen init can stop it; null
         * means no track is held.
         */
        private static LoopingMenuSound currentMenuSound = null;
        private static final net.minecraft.resources.ResourceLocation SPOOKY_BG = new net.minecraft.resources.ResourceLocation("theunseen", "textures/gui/spooky_menu_bg.png");

        @SubscribeEvent
        public static void onPlaySound(net.minecraftforge.client.event.sound.PlaySoundEvent event) {
            String namespace = event.getSound().m_7904_().m_135827_();
            String path = event.getSound().m_7904_().m_135815_();
            // Checks the namespace and the path prefix together. minecraft:music.game is dropped,
            // but minecraft:ambient.cave still plays, and so does a theunseen sound whose path
            // starts with music.
            if (namespace.equals("minecraft") && path.startsWith("music.")) {
                event.setSound(null); // Vanilya müziklerini kapat
            }
        }

        // --- BİOS ANTİVİRÜS PURGE HUD ÇİZİMİ ---
        @SubscribeEvent
        public static void onRenderGuiOverlay(net.minecraftforge.client.event.RenderGuiOverlayEvent.Post event) {
            // Once a frame: after the last HUD overlay, not after each.
            if (SpookyEvents.biosAntivirusActive && event.getOverlay() == net.minecraftforge.client.gui.overlay.VanillaGuiOverlay.PLAYER_LIST.type()) {
                // The bar is 200 by 14 pixels, centred on the width from m_85445_(), with its top
                // 12 pixels down. The first rectangle adds a 2 pixel border, covering y 10 to 28.
                net.minecraft.client.gui.GuiGraphics pGuiGraphics = event.getGuiGraphics();
                int screenWidth = net.minecraft.client.Minecraft.m_91087_().m_91268_().m_85445_();
                // This is integer division: a width of 427 gives a centre of 213, so the bar spans
                // x 113 to 313.
                int centerX = screenWidth / 2;
                int barY = 12;
                int barWidth = 200;
                int barHeight = 14;

                // 1. Arka plan çerçevesi — koyu arka plan kutu
                pGuiGraphics.m_280509_(centerX - barWidth / 2 - 2, barY - 2,
                                  centerX + barWidth / 2 + 2, barY + barHeight + 2,
                                  0xFF003311);

                // 2. Koyu ton ölçü çerçevesi
                pGuiGraphics.m_280509_(centerX - barWidth / 2, barY,
                                  centerX + barWidth / 2, barY + barHeight,
                                  0xFF050A0E);

                // 3. Doluluk çubuğu matrix green temalı
                int fillWidth = (int)(barWidth * (SpookyEvents.biosAntivirusProgress / 100f));
                // Progress 37 gives (int)(200 * 0.37) = 74 pixels, 0 gives an empty rectangle and
                // 100 fills all 200. The 3 pixel highlight strip reuses the same width.
                pGuiGraphics.m_280509_(centerX - barWidth / 2, barY,
                                  centerX - barWidth / 2 + fillWidth, barY + barHeight,
                                  0xFF00FF55);

                // 4. Parlak üst şerit (ışık efekti)
                pGuiGraphics.m_280509_(centerX - barWidth / 2, barY,
                                  centerX - barWidth / 2 + fillWidth, barY + 3,
                                  0xFF88FF88); // Açık yeşil parlaklık

                // 5. Metin bandı
                String hudText = "🛡 ANTIVIRUS PURGE: " + SpookyEvents.biosAntivirusProgress + "%";
                // The text is placed at centerX and y 15 (barY + 3), in opaque white. It is drawn
                // after the rectangles so it stays on top.
                pGuiGraphics.m_280137_(
                        net.minecraft.client.Minecraft.m_91087_().f_91062_,
                        hudText, centerX, barY + 3, 0xFFFFFFFF);
            }
        }

        /**
         * Runs after any screen finishes init: the title screen is reskinned and starts the menu
         * track, and any other screen stops that track.
         */
        @SubscribeEvent
        public static void onScreenInit(net.minecraftforge.client.event.ScreenEvent.Init.Post event) {
            if (event.getScreen() instanceof net.minecraft.client.gui.screens.TitleScreen screen) {
                // 1. Splash metnini kaldır
                try {
                    // Reflection writes null into the private field named splash; if the lookup or
                    // the write throws, the exception is swallowed and the splash stays.
                    java.lang.reflect.Field splashField = net.minecraft.client.gui.screens.TitleScreen.class.getDeclaredField("splash");
                    splashField.setAccessible(true);
                    splashField.set(screen, null);
                } catch (Exception ignored) {}

                // Only Button listeners are relabelled, matched on their current English or
                // Turkish text. The else-if chain gives each button at most one new dark red
                // label, and unmatched buttons keep theirs.
                for (net.minecraft.client.gui.components.events.GuiEventListener listener : event.getListenersList()) {
                    if (listener instanceof net.minecraft.client.gui.components.Button btn) {
                        String text = btn.m_6035_().getString();
                        // 2. Butonları Spooky İsimlere Dönüştür
                        if (text.contains("Singleplayer") || text.contains("Tek")) {
                            btn.m_93666_(net.minecraft.network.chat.Component.m_237113_("Alone").m_130940_(net.minecraft.ChatFormatting.DARK_RED));
                        } else if (text.contains("Multiplayer") || text.contains("Çok")) {
                            btn.m_93666_(net.minecraft.network.chat.Component.m_237113_("Victims").m_130940_(net.minecraft.ChatFormatting.DARK_RED));
                        } else if (text.contains("Quit Game") || text.contains("Exit") || text.contains("Çık")) {
                            btn.m_93666_(net.minecraft.network.chat.Component.m_237113_("Escape").m_130940_(net.minecraft.ChatFormatting.DARK_RED));
                        }
                    }
                }

                // 3. Korkunç Ana Menü Ambiyans Sesini Oynat
                if (currentMenuSound == null || !net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120403_(currentMenuSound)) {
                    // A new track starts only when none is held or m_120403_ no longer reports the
                    // held one, so a second init of the title screen, as on a resize, does not
                    // stack a second copy.
                    currentMenuSound = new LoopingMenuSound(com.alveza.theunseen.ModSounds.MAIN_MUSIC.get());
                    net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(currentMenuSound);
                }
            } else {
                // Ana menüden çıkıldığında sesi durdur
                if (currentMenuSound != null) {
                    // Stopping the track and clearing the field means a later return to the title
                    // screen starts a fresh one.
                    net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120399_(currentMenuSound);
                    currentMenuSound = null;
                }
            }
        }

        /**
         * Counters that live across ticks: ambientTick runs in every dimension, recoveryMusicTick
         * only in the recovery sector.
         */
        private static int ambientTick = 0;
        private static int recoveryMusicTick = 0;

        @SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            // The tick event fires in two phases; acting only on END makes each counter rise once
            // per game tick, 20 per second.
            if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // With no player or level the counters keep their values until play resumes.
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dim = mc.f_91073_.m_46472_();

            // ======================================================
            // 1. "WHERE THE GRASS BENDS" — 75 saniyede bir tekrar eden müzik
            // Yalnızca kurtarma sektöründe — girişte ve her 75 sn'de otomatik çalar
            // ======================================================
            if (dim == com.alveza.theunseen.ModDimensions.RECOVERY_SECTOR_KEY) {
                recoveryMusicTick++;
                // Trace: entering the sector sets the counter to 1 and plays at once. It then
                // climbs to 1500, plays again and resets to 1, so later plays are 1499 ticks
                // apart, about 75 seconds.
                if (recoveryMusicTick == 1 || recoveryMusicTick >= 1500) { // İlk giriş + her 75 saniyede bir
                    recoveryMusicTick = 1;
                    mc.f_91074_.m_5496_(com.alveza.theunseen.ModSounds.WHERE_THE_GRASS_BENDS.get(), 0.65f, 1.0f);
                }
            } else {
                // Resetting to 0 rather than 1 makes the next entry hit the == 1 case and play at
                // once.
                recoveryMusicTick = 0; // Boyuttan çıkınca sıfırla
            }

            // ======================================================
            // 2. DURUM SESLERİ — 60 saniyede bir ambiyans
            // ======================================================
            ambientTick++;
            // The counter wraps every 1200 ticks in any dimension, so a sound plays only if the
            // player is in one of the two dimensions on that tick. After entry, the first sound
            // can come anywhere from 1 to 1200 ticks later.
            if (ambientTick >= 1200) { // 60 saniyede bir
                ambientTick = 0;
                if (dim == com.alveza.theunseen.ModDimensions.THE_VOID_KEY) {
                    mc.f_91074_.m_5496_(com.alveza.theunseen.ModSounds.HOUSE.get(), 1.0f, 1.0f);
                } else if (dim == com.alveza.theunseen.ModDimensions.MEMORY_DUMP_KEY) {
                    mc.f_91074_.m_5496_(com.alveza.theunseen.ModSounds.OFIS.get(), 1.0f, 1.0f);
                }
            }
        }

        @SubscribeEvent
        public static void onScreenRender(net.minecraftforge.client.event.ScreenEvent.Render.Post event) {
            // Runs after the title screen has drawn, so everything here lands on top of it.
            if (event.getScreen() instanceof net.minecraft.client.gui.screens.TitleScreen screen) {
                // Shader colour is reset to opaque white before the texture is bound, so leftover
                // tint does not colour the image.
                com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.client.renderer.GameRenderer::m_172817_);
                com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                // The screen's width and height are passed as both the drawn area and the texture
                // size, so the whole image covers the screen. The gradient then darkens it, with
                // alpha rising from 0x66 at the top to 0xEE at the bottom.
                com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, SPOOKY_BG);

                // Tam ekran arkaplanı çiz
                event.getGuiGraphics().m_280163_(SPOOKY_BG, 0, 0, 0.0F, 0.0F, screen.f_96543_, screen.f_96544_, screen.f_96543_, screen.f_96544_);

                // Okunabilirlik için şeffaf kırmızıdan siyaha geçişli katman (overlay)
                event.getGuiGraphics().m_280024_(0, 0, screen.f_96543_, screen.f_96544_, 0x66AA0000, 0xEE000000);
                
                // Arkaplanın üstüne çizilebilir (Renderable) bileşenleri yeniden çiz
                for (net.minecraft.client.gui.components.events.GuiEventListener widget : screen.m_6702_()) {
                    // The background now covers the widgets drawn earlier, so every Renderable
                    // child is drawn again. It gets the event's mouse position and partial tick,
                    // which keeps hover feedback working.
                    if (widget instanceof net.minecraft.client.gui.components.Renderable renderable) {
                        renderable.m_88315_(event.getGuiGraphics(), event.getMouseX(), event.getMouseY(), event.getPartialTick());
                    }
                }
            }
        }
    }
}
