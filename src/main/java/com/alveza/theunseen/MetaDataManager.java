package com.alveza.theunseen;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * State that outlives a world and a restart (the intro plays once ever, the lore stage carries
 * on). It is kept as JSON in the game directory.
 */
public class MetaDataManager {
    private static final Path FILE = Paths.get("theunseen_meta.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static MetaData DATA = new MetaData();

    public static class MetaData {
        public String lastWorldName = null;
        public boolean hasSeenCinematic = false;
        public boolean needsLabAwakening = false;
        public int loreStage = 0;
        public String[][][] houseData = null;
    }

    public static void init() {
        DATA = new MetaData();
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                MetaData loaded = GSON.fromJson(reader, MetaData.class);
                if (loaded != null) {
                    DATA = loaded;
                }
            } catch (IOException | RuntimeException e) {
                // An unreadable file starts the state over from the defaults.
            }
        }
        save();
    }

    public static void save() {
        try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
            GSON.toJson(DATA, writer);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
