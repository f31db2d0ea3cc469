// The console host (stand-in for the game's launcher): boots client and integrated server, loads the mod as Forge does, then runs one action a line.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Registry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ConsoleHost {
    public static final String MOD_PACKAGE = "com.alveza.theunseen";
    public static final String PLAYER_NAME = "Player";
    public static final Vec3 SPAWN = new Vec3(0.5, 64.0, 0.5);

    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft minecraft;
    public final Object mod;
    /** What BuildCreativeModeTabContentsEvent collected, per tab. */
    public final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabContents = new LinkedHashMap<>();
    private String lastPlace = "";
    private List<String> lastScreen = List.of();
    private boolean showScreen;
    /** The last `move` step, zeroed on the next tick (unless something else has set the movement since). */
    private Vec3 walked = Vec3.f_82478_;
    private boolean stopWalking;

    private ConsoleHost(MinecraftServer server, ServerPlayer player, Minecraft minecraft, Object mod) {
        this.server = server;
        this.player = player;
        this.minecraft = minecraft;
        this.mod = mod;
    }

    public static void main(String[] args) throws IOException {
        ConsoleHost host = boot();
        System.out.println(host.see());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            String out = host.run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
    }

    /** Boots the client and the server, loads the mod and logs one player in. */
    public static ConsoleHost boot() {
        ((EventBus) MinecraftForge.EVENT_BUS).unregisterAll();
        ((EventBus) FMLJavaModLoadingContext.get().getModEventBus()).unregisterAll();
        MinecraftServer server = new MinecraftServer("New World");
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, overworld, PLAYER_NAME);
        player.m_7678_(SPAWN.f_82479_, SPAWN.f_82480_, SPAWN.f_82481_, 0f, 0f);
        Minecraft.boot(server, player);
        Object mod = loadMod();
        ConsoleHost host = new ConsoleHost(server, player, Minecraft.m_91087_(), mod);
        host.setUp();
        // In the game RegisterCommandsEvent fires while the server's resources load, before
        // ServerStartingEvent; here it comes after.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        if (!overworld.entities.contains(player)) overworld.m_7967_(player);
        server.m_6846_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return host;
    }

    /** Constructs the @Mod class, then registers the @Mod.EventBusSubscriber classes (client side) on their buses. */
    private static Object loadMod() {
        List<Class<?>> classes = modClasses();
        Object mod = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                try {
                    mod = c.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot construct the mod " + c.getName(), e);
                }
            }
        }
        if (mod == null) throw new IllegalStateException("No @Mod class in " + MOD_PACKAGE);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) sub.bus().bus().register(c);
        }
        return mod;
    }

    /** Registration, then the mod-bus setup events, as FML runs them. */
    private void setUp() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        bootstrapVanilla();
        DeferredRegister.registerAll();
        modBus.post(new FMLCommonSetupEvent());
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        List<ResourceKey<CreativeModeTab>> tabs = new ArrayList<>(CreativeModeTabs.vanillaTabs());
        Registry<CreativeModeTab> tabRegistry = Registry.of(Registries.f_279569_);
        for (CreativeModeTab tab : tabRegistry.values()) {
            tabs.add(ResourceKey.m_135785_(Registries.f_279569_, tabRegistry.m_7981_(tab)));
        }
        // The game fires this event whenever it builds a tab's display items, not once at start-up
        // as here.
        for (ResourceKey<CreativeModeTab> key : tabs) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            modBus.post(event);
            tabContents.put(key, event.entries);
        }
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    /** The game's bootstrap: the vanilla blocks and items are in their registries before anything runs. */
    private static void bootstrapVanilla() {
        for (String c : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items")) {
            try {
                Class.forName(c, true, ConsoleHost.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs one console line and answers what the player then sees. */
    public String run(String line) {
        line = line.strip();
        StringBuilder out = new StringBuilder();
        try {
            if (!line.isEmpty()) act(line, out);
        } catch (RuntimeException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            System.err.print(trace);
            out.append("[error] ").append(e).append('\n');
        }
        out.append(see());
        return out.toString().strip();
    }

    private void act(String line, StringBuilder out) {
        if (line.startsWith("/")) {
            server.runCommand(player, line.substring(1));
            frame();
            return;
        }
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "key" -> minecraft.pressKey(Character.toUpperCase(w[1].charAt(0)));
                case "use" -> use(pos(w), w.length > 4 ? Direction.valueOf(w[4].toUpperCase()) : null);
                case "break" -> breakBlock(pos(w));
                case "move" -> move(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "look" -> {
                    player.m_146922_(Float.parseFloat(w[1]));
                    player.m_146926_(Float.parseFloat(w[2]));
                }
                case "give" -> give(w[1], w.length > 2 ? line.substring(line.indexOf(w[1]) + w[1].length()).strip() : null, out);
                case "sleep" -> sleep(pos(w), out);
                case "wake" -> {
                    MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, true, true));
                    player.m_5796_();
                }
                case "drop" -> drop();
                case "hurt" -> {
                    player.m_6469_(new DamageSource("generic"), Float.parseFloat(w[1]));
                    respawnIfDead();
                }
                case "die" -> die();
                case "type" -> {
                    Screen s = screen(out);
                    if (s != null) for (char c : line.substring(4).strip().toCharArray()) s.m_5534_(c, 0);
                }
                case "press" -> {
                    Screen s = screen(out);
                    if (s != null) s.m_7933_(Integer.parseInt(w[1]), 0, 0);
                }
                case "click" -> {
                    Screen s = screen(out);
                    if (s != null) s.m_6375_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0);
                }
                case "screen" -> {
                    showScreen = screen(out) != null;
                }
                case "title" -> minecraft.m_91152_(new TitleScreen());
                default -> {
                    chat(line);
                    frame();
                    return;
                }
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            out.append("[usage] ").append(usage(w[0])).append('\n');
            return;
        }
        if (!w[0].equals("tick")) frame();
    }

    private static String usage(String verb) {
        return switch (verb) {
            case "tick" -> "tick [n]";
            case "key" -> "key <letter>";
            case "use" -> "use <x> <y> <z> [face]";
            case "break", "sleep" -> verb + " <x> <y> <z>";
            case "move" -> "move <x> <y> <z>";
            case "look" -> "look <yaw> <pitch>";
            case "give" -> "give <item id> [name]";
            case "hurt" -> "hurt <amount>";
            case "press" -> "press <key code>";
            case "click" -> "click <x> <y>";
            default -> verb;
        };
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    /** n game ticks: server, client, then one frame each. */
    public void tick(int n) {
        // The game runs the integrated server on its own thread and renders frames as fast as it
        // can; here each tick runs server, client and one frame in strict turn.
        for (int i = 0; i < n; i++) {
            if (stopWalking) {
                stopWalking = false;
                if (player.m_20184_().equals(walked)) player.m_20334_(0, 0, 0);
            }
            server.tickServer();
            respawnIfDead();
            minecraft.clientTick();
            frame();
        }
    }

    private void frame() { minecraft.renderFrame(); }

    private Screen screen(StringBuilder out) {
        Screen s = minecraft.screen;
        if (s == null) out.append("[no screen open]\n");
        return s;
    }

    private void chat(String text) {
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        Component line = Component.m_237113_("<" + player.m_7755_().getString() + "> " + event.getMessage().getString());
        for (ServerPlayer p : server.m_6846_().m_11314_()) p.chatLog.add(line);
    }

    /** Right-click: the client side first (event, block, item), then the server side, whatever the client's result. */
    private void use(BlockPos pos, Direction face) {
        if (face == null) face = faceToward(pos);
        Vec3 hitAt = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        BlockHitResult hit = new BlockHitResult(hitAt, face, pos, false);
        useOn(minecraft.f_91074_, minecraft.f_91073_, pos, hit);
        useOn(player, player.m_9236_(), pos, hit);
    }

    /** A cancelled RightClickBlock event stops this side's use only. */
    private static void useOn(Player who, Level level, BlockPos pos, BlockHitResult hit) {
        // Only the main hand is tried; the game tries the off hand too when the main hand's use
        // passes.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(who, hand, pos, hit))) return;
        BlockState state = level.m_8055_(pos);
        // The game calls the item's first-use hook before the block, skips the block when a
        // sneaking player holds items, and honours the event's deny results for block and item;
        // none of that happens here.
        InteractionResult result = state.m_60734_().m_6227_(state, level, pos, who, hand, hit);
        ItemStack held = who.m_21120_(hand);
        if (result == InteractionResult.PASS && !held.m_41619_()) held.m_41720_().m_6225_(new UseOnContext(level, who, hand, held, hit));
    }

    private Direction faceToward(BlockPos pos) {
        double dx = player.m_20185_() - (pos.m_123341_() + 0.5);
        double dy = player.m_20188_() - (pos.m_123342_() + 0.5);
        double dz = player.m_20189_() - (pos.m_123343_() + 0.5);
        if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz)) return dy > 0 ? Direction.UP : Direction.DOWN;
        if (Math.abs(dx) >= Math.abs(dz)) return dx > 0 ? Direction.EAST : Direction.WEST;
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    private void breakBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) level.m_46961_(pos, true);
    }

    /**
     * Walks there (same level) in one game tick: the step is the player's movement for that tick (heard by
     * what listens for walking), the block the player then stands in feels it, and the tick sees the new place.
     */
    private void move(double x, double y, double z) {
        walked = new Vec3(x - player.m_20185_(), y - player.m_20186_(), z - player.m_20189_());
        player.m_6034_(x, y, z);
        player.m_20256_(walked);
        BlockPos at = player.m_20183_();
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(at);
        state.m_60734_().m_7892_(state, level, at, player);
        stopWalking = false;
        tick(1);
        stopWalking = true;
    }

    private void give(String id, String name, StringBuilder out) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) {
            out.append("[no such item] ").append(id).append('\n');
            return;
        }
        ItemStack stack = new ItemStack(item);
        if (name != null && !name.isEmpty()) stack.m_41714_(Component.m_237113_(name));
        ItemStack held = player.m_21205_();
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        if (!held.m_41619_()) player.m_150109_().m_36054_(held);
    }

    /** Tosses the held stack (Q): an item entity in front of the player, the hand empty. */
    private void drop() {
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) return;
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Vec3 look = player.m_20154_();
        // Forge posts ItemTossEvent, which can cancel the toss, and the game throws the item from
        // eye height with a pickup delay; here no event is posted and the entity is placed two
        // blocks out along the horizontal look direction.
        player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(), player.m_20185_() + look.f_82479_ * 2, player.m_20188_() - 0.3,
                player.m_20189_() + look.f_82481_ * 2, held));
    }

    private void sleep(BlockPos pos, StringBuilder out) {
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(player, Optional.of(pos));
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) {
            out.append("[can't sleep] ").append(event.getResultStatus()).append('\n');
            return;
        }
        // The game also turns the player away by day, too far from the bed or with monsters near;
        // only the event can refuse here.
        player.m_5802_(pos);
    }

    /** Death, then respawn at the world spawn (PlayerRespawnEvent may move the player on). */
    private void die() {
        DamageSource kill = new DamageSource("genericKill", null, null, true);
        player.m_6469_(kill, Float.MAX_VALUE);
        if (!player.isDead()) player.m_6667_(kill);
        respawnIfDead();
    }

    /** A dead player clicks respawn at once: back at the world spawn, then PlayerRespawnEvent. */
    private void respawnIfDead() {
        if (!player.isDead()) return;
        // The game builds a new ServerPlayer on respawn and may use a bed or respawn anchor; here
        // the same object is kept and goes back to the world spawn.
        player.respawn();
        player.m_8999_(server.m_129783_(), SPAWN.f_82479_, SPAWN.f_82480_, SPAWN.f_82481_, 0f, 0f);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
    }

    /** What the player sees now that was not shown yet: chat, action bar, titles, screen text, place, a disconnect. */
    public String see() {
        StringBuilder out = new StringBuilder();
        for (Component c : player.chatLog) out.append("[chat] ").append(plain(c)).append('\n');
        player.chatLog.clear();
        for (Component c : player.actionBarLog) out.append("[action bar] ").append(plain(c)).append('\n');
        player.actionBarLog.clear();
        for (Object p : player.sentPackets) {
            if (p instanceof ClientboundSetTitleTextPacket t) out.append("[title] ").append(plain(t.text)).append('\n');
            if (p instanceof ClientboundSetSubtitleTextPacket t) out.append("[subtitle] ").append(plain(t.text)).append('\n');
        }
        player.sentPackets.clear();
        Screen s = minecraft.screen;
        List<String> lines = s == null ? List.of() : new ArrayList<>(minecraft.screenLines());
        if (showScreen || !lines.equals(lastScreen)) {
            if (s == null) out.append("[screen closed]\n");
            else {
                out.append("[screen ").append(s.getClass().getSimpleName()).append("]\n");
                for (String l : lines) out.append("  ").append(strip(l)).append('\n');
            }
            lastScreen = lines;
            showScreen = false;
        }
        String place = player.m_9236_().m_46472_().m_135782_() + String.format(" %.1f %.1f %.1f", player.m_20185_(), player.m_20186_(), player.m_20189_());
        if (!place.equals(lastPlace)) {
            out.append("[at] ").append(place).append('\n');
            lastPlace = place;
        }
        if (player.disconnectReason != null) {
            out.append("[disconnected] ").append(strip(player.disconnectReason)).append('\n');
            player.disconnectReason = null;
        }
        return out.toString().strip();
    }

    private static String plain(Component c) { return strip(c.getString()); }

    /** Drops the § formatting codes. */
    private static String strip(String s) { return s.replaceAll("§.", ""); }

    /** Loads every class of the mod's package found on the class path (directory or jar), without initialising it. */
    private static List<Class<?>> modClasses() {
        String dir = MOD_PACKAGE.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader loader = ConsoleHost.class.getClassLoader();
        try {
            for (Enumeration<URL> e = loader.getResources(dir); e.hasMoreElements();) {
                URL url = e.nextElement();
                if ("file".equals(url.getProtocol())) {
                    try (Stream<Path> files = Files.list(Path.of(url.toURI()))) {
                        files.map(p -> p.getFileName().toString()).forEach(f -> names.add(dir + "/" + f));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> j = jar.entries(); j.hasMoreElements();) names.add(j.nextElement().getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException ex) {
            throw new IllegalStateException("Cannot list the mod's classes", ex);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            // Only classes directly in the mod's package are loaded, not sub-packages; Forge scans
            // every class of the mod file for @Mod and subscriber annotations.
            if (!n.startsWith(dir + "/") || !n.endsWith(".class") || n.indexOf('/', dir.length() + 1) >= 0) continue;
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return classes;
    }
}
