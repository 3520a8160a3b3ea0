/*
 * These tests run the client config against catchindicator-client.cfg in a temp dir. A missing
 * file is written with defaults and comments, and loosely written valid values are read without
 * touching the file. An unsupported icon style falls back to style_1 and rewrites the file,
 * keeping the other settings. save with no config path set must not throw, while save after load
 * writes the current values.
 */
package com.alrinix.catchindicator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatchIndicatorClientConfigTest {
    @TempDir
    Path dir;

    @Test
    void missingFileIsWrittenWithDefaultsAndComments() throws Exception {
        CatchIndicatorClientConfig.load(dir);

        String written = Files.readString(dir.resolve("catchindicator-client.cfg"));
        // The newlines around each key show that every setting sits on its own line: the file
        // opens with the header comment and ends with caught_icon_style.
        assertTrue(written.startsWith("// Catch Indicator client config\n"));
        assertTrue(written.contains("\nenabled=true\n"));
        assertTrue(written.contains("\ndiscovery_popups=false\n"));
        assertTrue(written.endsWith("caught_icon_style=style_1\n"));
        assertTrue(CatchIndicatorClientConfig.isEnabled());
        assertEquals("style_1", CatchIndicatorClientConfig.getIconStyle());
    }

    @Test
    void looseValuesAreReadAndTheFileIsKept() throws Exception {
        Path file = dir.resolve("catchindicator-client.cfg");
        // Values may have surrounding spaces, mixed case, TRUE or yes. enabled=yes must turn on
        // the setting that setEnabled(false) switched off just before.
        String text = "caught_icon_style= Style_3 \nreveal_unknown_names=TRUE\nenabled=yes\n";
        Files.writeString(file, text);
        CatchIndicatorClientConfig.setEnabled(false);

        CatchIndicatorClientConfig.load(dir);

        // " Style_3 " is trimmed and lower-cased to style_3, which gives the icon font id
        // catchindicator:style_3.
        assertEquals("style_3", CatchIndicatorClientConfig.getIconStyle());
        assertEquals("catchindicator:style_3", CatchIndicatorClientConfig.getIconFont().toString());
        assertTrue(CatchIndicatorClientConfig.revealUnknownNames());
        assertTrue(CatchIndicatorClientConfig.isEnabled());
        // Every value in the file is valid, so the file is left exactly as written even though it
        // omits other keys.
        assertEquals(text, Files.readString(file));
    }

    @Test
    void unsupportedStyleFallsBackAndRewritesTheFile() throws Exception {
        Path file = dir.resolve("catchindicator-client.cfg");
        Files.writeString(file, "caught_icon_style=style_9\nshow_gender_suffix=false\n");

        CatchIndicatorClientConfig.load(dir);

        assertEquals("style_1", CatchIndicatorClientConfig.getIconStyle());
        // The fallback of the icon style does not discard the other settings read from the same
        // file.
        assertFalse(CatchIndicatorClientConfig.showGenderSuffix());
        String written = Files.readString(file);
        // The rewritten file keeps show_gender_suffix=false and ends with the fallback style_1.
        assertTrue(written.contains("\nshow_gender_suffix=false\n"));
        assertTrue(written.endsWith("caught_icon_style=style_1\n"));
    }

    @Test
    void saveBeforeLoadOnlyWarnsAndSaveAfterLoadWrites() throws Exception {
        // The private static configPath is set to null through reflection, so save runs as if load
        // had never been called.
        Field path = CatchIndicatorClientConfig.class.getDeclaredField("configPath");
        path.setAccessible(true);
        path.set(null, null);

        CatchIndicatorClientConfig.save();

        CatchIndicatorClientConfig.load(dir);
        CatchIndicatorClientConfig.setShowShinySuffix(false);
        // After load sets the path, save writes the changed shiny flag.
        CatchIndicatorClientConfig.save();
        assertTrue(Files.readString(dir.resolve("catchindicator-client.cfg")).contains("\nshow_shiny_suffix=false\n"));
    }
}
