// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// The client, in the same process as the integrated server. The host drives it through the
// plain hooks boot, clientTick, renderFrame, pressKey and screenLines.
public class Minecraft {
    public static final double RENDER_DISTANCE = 64.0;
    private static final int MUSIC_DELAY = 600;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public Screen screen;
    private final Window window = new Window(854, 480, 2);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Map<ServerLevel, ClientLevel> levels = new IdentityHashMap<>();
    private ServerPlayer serverPlayer;
    private ClientPacketListener connection;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private List<String> lastFrame = List.of();
    private float mirroredYRot, mirroredXRot;
    private SoundInstance music;
    private int musicDelay;
    public int mouseX, mouseY;
    public int ticks;
    // What the last frame rendered: "<entity type> <texture>" per entity.
    public final List<String> renderedEntities = new ArrayList<>();
    // The render types the last frame's entity renderers and layers asked for, e.g. "eyes[<texture>]".
    public final List<String> renderTypes = new ArrayList<>();

    /**
     * The game's accessor just returns the instance its constructor stored; this one creates a
     * client when none exists yet.
     */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public ClientPacketListener m_91403_() { return connection; }

    // execute: runs on the client thread at the next tick or frame.
    public void m_6937_(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    /**
     * When the screen is cleared for a dead player, the game opens the death screen; this stub
     * does not check.
     */
    public void m_91152_(Screen newScreen) {
        if (newScreen == null && f_91073_ == null) newScreen = new TitleScreen();
        Screen old = screen;
        if (old != null && old != newScreen) old.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.initScreen(this, window.m_85445_(), window.m_85446_());
    }

    // ---- hooks the host calls ----

    // Starts a fresh client for this server and player (each boot replaces the last one).
    public static Minecraft boot(MinecraftServer server, ServerPlayer player) {
        Minecraft mc = instance = new Minecraft();
        mc.serverPlayer = player;
        mc.connection = new ClientPacketListener(server, player);
        mc.f_91073_ = mc.clientLevelFor((ServerLevel) player.m_9236_());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player, mc.connection);
        mc.mirrored();
        return mc;
    }

    private ClientLevel clientLevelFor(ServerLevel level) {
        return levels.computeIfAbsent(level, ClientLevel::new);
    }

    // Copies the server player's level, position and rotation to the client side.
    private void mirror() {
        if (serverPlayer == null) return;
        ClientLevel cl = clientLevelFor((ServerLevel) serverPlayer.m_9236_());
        cl.share();
        f_91073_ = cl;
        f_91074_.mirror(cl);
        mirrored();
    }

    private void mirrored() {
        mirroredYRot = f_91074_.m_146908_();
        mirroredXRot = f_91074_.m_146909_();
    }

    // A turn made on the client goes to the server, as the game's movement packets do.
    private void sendRotation() {
        if (serverPlayer == null) return;
        if (f_91074_.m_146908_() != mirroredYRot || f_91074_.m_146909_() != mirroredXRot) {
            serverPlayer.m_146922_(f_91074_.m_146908_());
            serverPlayer.m_146926_(f_91074_.m_146909_());
            serverPlayer.m_5616_(f_91074_.m_146908_());
            mirrored();
        }
    }

    public void clientTick() {
        runTasks();
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (screen != null) screen.m_86600_();
        tickMusic();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (f_91074_ != null) sendRotation();
        ticks++;
    }

    // Vanilla background music: menu music on the title screen, game music in a level.
    private void tickMusic() {
        // Tracks follow a fixed 600-tick pause; the game's music manager draws a random delay for
        // each kind of music.
        if (music != null && soundManager.m_120403_(music)) return;
        if (musicDelay-- > 0) return;
        musicDelay = MUSIC_DELAY;
        String id = screen instanceof TitleScreen || f_91073_ == null ? "music.menu" : "music.game";
        music = new SimpleSoundInstance(new ResourceLocation("minecraft", id), SoundSource.MUSIC, 1.0F);
        soundManager.m_120367_(music);
    }

    public void renderFrame() {
        runTasks();
        // Fixed at 0, where the game passes the part of a tick elapsed so that motion is
        // interpolated.
        float partialTick = 0.0F;
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        if (f_91073_ != null && f_91074_ != null) {
            PoseStack pose = new PoseStack();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(pose, partialTick);
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
            }
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
            }
        }
        if (screen != null) {
            Screen s = screen;
            s.m_88315_(graphics, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(s, graphics, mouseX, mouseY, partialTick));
        }
        // A copy of a string drawn again within a pixel of itself (glow, shadow) counts once.
        List<GuiGraphics.Text> kept = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (GuiGraphics.Text t : graphics.texts()) {
            String text = Font.strip(t.text());
            if (text.isBlank()) continue;
            boolean copy = kept.stream().anyMatch(k -> Font.strip(k.text()).equals(text)
                    && Math.abs(k.x() - t.x()) <= 1 && Math.abs(k.y() - t.y()) <= 1);
            if (copy) continue;
            kept.add(t);
            lines.add(text);
        }
        lastFrame = List.copyOf(lines);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities(PoseStack pose, float partialTick) {
        if (renderers == null) renderers = EntityRenderers.createAll(new EntityRendererProvider.Context());
        renderedEntities.clear();
        MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
        for (Entity e : List.copyOf(f_91073_.entities)) {
            // A plain 64-block distance cut-off; the game also culls by the view frustum and its
            // entity distance setting.
            if (e.m_213877_() || e.m_20270_(f_91074_) > RENDER_DISTANCE) continue;
            EntityRenderer renderer = renderers.get(e.m_6095_());
            if (renderer == null) continue;
            // Light is always full brightness (0xF000F0), where the game looks up the light at
            // each entity.
            renderer.render(e, e.m_146908_(), partialTick, pose, buffers, 0xF000F0);
            renderedEntities.add(e.m_6095_() + " " + renderer.m_5478_(e));
        }
        renderTypes.clear();
        for (Object type : buffers.requested) renderTypes.add(type.toString());
    }

    public EntityRenderer<?> rendererFor(EntityType<?> type) {
        if (renderers == null) renderers = EntityRenderers.createAll(new EntityRendererProvider.Context());
        return renderers.get(type);
    }

    // A key press: the open screen gets it, otherwise the key mappings; then InputEvent.Key.
    public void pressKey(int glfwKey) {
        // The game also posts ScreenEvent.KeyPressed before and after the screen gets the key, and
        // passes real scan codes and modifiers.
        if (screen != null) screen.m_7933_(glfwKey, 0, 0);
        else KeyMapping.click(glfwKey);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(glfwKey));
    }

    // The strings drawn in the last frame, in order, formatting codes removed.
    public List<String> screenLines() { return lastFrame; }
}
