// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (the integrated server, ticked by the host).
package net.minecraft.server;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern DIMENSION_FILE = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");

    /** The save's level name, as WorldData answers it. */
    public static class WorldData {
        private final String levelName;

        public WorldData(String levelName) { this.levelName = levelName; }

        /** getLevelName */
        public String m_5462_() { return levelName; }
    }

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final List<TickTask> tasks = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final WorldData worldData;
    private int tickCount;

    /** Makes the overworld and one level for each data/<ns>/dimension/<name>.json on the class path. */
    public MinecraftServer(String levelName) {
        this.worldData = new WorldData(levelName);
        ServerLifecycleHooks.setCurrentServer(this);
        // Only the overworld is built in, so the nether and end exist only if data files declare
        // them, whereas Minecraft's default worlds have both.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        for (ResourceLocation id : findDimensionFiles()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            if (!levels.containsKey(key)) levels.put(key, new ServerLevel(this, key));
        }
    }

    /** getLevel: null for a dimension without a data file. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** getWorldData */
    public WorldData m_129910_() { return worldData; }

    /** tell: the task runs in the tick whose count reaches the task's tick. */
    public void m_6937_(TickTask task) { tasks.add(task); }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() { return dispatcher; }

    /** One server tick: ServerTickEvent START, each player (PlayerTickEvent START, tick, END), each level, due tasks, END. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        // Players are ticked in a pass of their own before any level, whereas in Minecraft they
        // tick inside their level's tick.
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tickLevel();
        runDueTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    private void runDueTasks() {
        boolean ran = true;
        while (ran) {
            ran = false;
            for (TickTask task : new ArrayList<>(tasks)) {
                if (task.m_136254_() <= tickCount) {
                    tasks.remove(task);
                    task.run();
                    ran = true;
                }
            }
        }
    }

    /** Runs a typed command (with or without its slash) as the player; errors go to the player's chat. */
    public int runCommand(ServerPlayer player, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        CommandSourceStack source = new CommandSourceStack(player, (ServerLevel) player.m_9236_());
        try {
            // No Forge CommandEvent is posted before running, so listeners cannot change or cancel
            // the command as they can in Minecraft with Forge.
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // Brigadier's getMessage puts the raw message and the input context on one line,
            // whereas Minecraft sends the raw message and then a separate context line.
            player.chatLog.add(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", line, e);
            player.chatLog.add(Component.m_237113_("An unexpected error occurred trying to execute that command")
                    .m_130940_(ChatFormatting.RED));
        }
        return 0;
    }

    private static Set<ResourceLocation> findDimensionFiles() {
        Set<String> ids = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path data = Path.of(url.toURI());
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
                        for (Path ns : namespaces) {
                            Path dims = ns.resolve("dimension");
                            if (!Files.isDirectory(dims)) continue;
                            try (DirectoryStream<Path> files = Files.newDirectoryStream(dims, "*.json")) {
                                for (Path f : files) ids.add("data/" + ns.getFileName() + "/dimension/" + f.getFileName());
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) ids.add(e.nextElement().getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the dimension files", e);
        }
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (String path : ids) {
            Matcher m = DIMENSION_FILE.matcher(path);
            if (m.matches()) out.add(new ResourceLocation(m.group(1), m.group(2)));
        }
        return out;
    }
}
