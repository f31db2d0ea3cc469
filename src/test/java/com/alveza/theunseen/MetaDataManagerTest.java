/*
 * Round-trips the metadata through the JSON file. A first init on a missing file gives the
 * defaults. The test then sets values, saves, replaces DATA with an empty object and runs init
 * again, so every value it finds must have come back from disk; houseData was never set and stays
 * null.
 */
package com.alveza.theunseen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class MetaDataManagerTest {
    @Test
    void stateSurvivesARestart() throws Exception {
        Files.deleteIfExists(Paths.get("theunseen_meta.json"));
        MetaDataManager.init();
        assertFalse(MetaDataManager.DATA.hasSeenCinematic);
        assertEquals(0, MetaDataManager.DATA.loreStage);
        MetaDataManager.DATA.hasSeenCinematic = true;
        MetaDataManager.DATA.loreStage = 3;
        MetaDataManager.DATA.lastWorldName = "World A";
        MetaDataManager.save();

        MetaDataManager.DATA = new MetaDataManager.MetaData();
        MetaDataManager.init();
        assertTrue(MetaDataManager.DATA.hasSeenCinematic);
        assertEquals(3, MetaDataManager.DATA.loreStage);
        assertEquals("World A", MetaDataManager.DATA.lastWorldName);
        assertNull(MetaDataManager.DATA.houseData);
    }
}
