/*
 * Holds the client's display settings in static volatile fields, reads them from a key=value text
 * file and writes them back. load must run first: it records the file path that the no-argument
 * save reuses, parses the file into a map, turns each key into a typed value with a default, and
 * checks the icon style. It rewrites the file when the file was missing or unreadable or held an
 * unsupported style. The getters and setters only touch the in-memory fields, so a setter change
 * reaches disk only through a later save call.
 */
package com.alrinix.catchindicator.client;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatchIndicatorClientConfig {
    public static final String FILE_NAME = "catchindicator-client.cfg";
    public static final String DEFAULT_STYLE = "style_1";
    /**
     * Order in which the styles are offered; SUPPORTED_STYLES holds the same names as a set for
     * membership checks, and the style list that save writes covers the same six names.
     */
    public static final List<String> SUPPORTED_STYLE_ORDER = List.of(
        "style_1",
        "style_2",
        "style_3",
        "style_4",
        "style_5",
        "style_6"
    );
    public static final Set<String> SUPPORTED_STYLES = Set.copyOf(SUPPORTED_STYLE_ORDER);

    private static final Logger LOGGER = LoggerFactory.getLogger("catchindicator");
    /**
     * These defaults match the fallbacks used in load, so values are usable before load runs;
     * volatile lets a change made on one thread be seen by readers on another.
     */
    private static volatile boolean enabled = true;
    private static volatile String iconStyle = DEFAULT_STYLE;
    private static volatile boolean revealUnknownNames = false;
    private static volatile boolean discoveryPopups = false;
    private static volatile boolean showShinySuffix = true;
    private static volatile boolean showSpecialSuffix = false;
    private static volatile boolean showSizeSuffix = false;
    private static volatile boolean showGenderSuffix = true;
    /**
     * Set by load and reused by save(); stays null until load has run.
     */
    private static volatile Path configPath;

    private CatchIndicatorClientConfig() {
    }

    public static void load(Path configDir) {
        Objects.requireNonNull(configDir, "configDir");
        Path path = configDir.resolve(FILE_NAME);
        configPath = path;

        boolean needsSave = false;
        Map<String, String> data = new HashMap<>();

        // A missing file or a read error leaves data empty, so every setting takes its default,
        // and needsSave makes load write a fresh file holding those defaults.
        if (Files.exists(path)) {
            try {
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    String trimmed = line.trim();
                    // Lines starting with // are skipped, which lets the header comments written
                    // by save survive the next load.
                    if (trimmed.isEmpty() || trimmed.startsWith("//")) {
                        continue;
                    }
                    int idx = trimmed.indexOf('=');
                    // Skips lines with no '=', a leading '=' (empty key) or a trailing '=' (empty
                    // value), so "discovery_popups=" leaves the default in place. Only the first
                    // '=' splits, so a value may contain more of them, and a repeated key keeps
                    // its last value.
                    if (idx <= 0 || idx == trimmed.length() - 1) {
                        continue;
                    }
                    String key = trimmed.substring(0, idx).trim();
                    String value = trimmed.substring(idx + 1).trim();
                    if (!key.isEmpty()) {
                        data.put(key, value);
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("Failed to read config {}, using defaults.", path, e);
                needsSave = true;
            }
        } else {
            needsSave = true;
        }

        boolean loadedEnabled = getBoolean(data, "enabled", true);
        String loadedStyle = getString(data, "caught_icon_style", DEFAULT_STYLE);
        // Lower-casing lets a value such as Style_3 match style_3 in the check below; a blank
        // value becomes DEFAULT_STYLE.
        String normalizedStyle = normalizeStyle(loadedStyle);
        boolean loadedRevealUnknownNames = getBoolean(data, "reveal_unknown_names", false);
        boolean loadedDiscoveryPopups = getBoolean(data, "discovery_popups", false);
        boolean loadedShowShinySuffix = getBoolean(data, "show_shiny_suffix", true);
        boolean loadedShowSpecialSuffix = getBoolean(data, "show_special_suffix", false);
        boolean loadedShowSizeSuffix = getBoolean(data, "show_size_suffix", false);
        boolean loadedShowGenderSuffix = getBoolean(data, "show_gender_suffix", true);

        // Only an unsupported style forces a rewrite; a boolean written as yes quietly takes its
        // default and the file is left unchanged.
        if (!SUPPORTED_STYLES.contains(normalizedStyle)) {
            LOGGER.warn("Unsupported icon style '{}'; falling back to {}.", loadedStyle, DEFAULT_STYLE);
            normalizedStyle = DEFAULT_STYLE;
            needsSave = true;
        }

        // Fields are assigned only after every value is parsed and the style is checked, so
        // iconStyle never holds a name outside SUPPORTED_STYLES.
        enabled = loadedEnabled;
        iconStyle = normalizedStyle;
        revealUnknownNames = loadedRevealUnknownNames;
        discoveryPopups = loadedDiscoveryPopups;
        showShinySuffix = loadedShowShinySuffix;
        showSpecialSuffix = loadedShowSpecialSuffix;
        showSizeSuffix = loadedShowSizeSuffix;
        showGenderSuffix = loadedShowGenderSuffix;

        // Writes from the fields just assigned, so the rewritten file shows the values now in
        // effect.
        if (needsSave) {
            save(path);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static String getIconStyle() {
        return iconStyle;
    }

    /**
     * Uses the same normalisation and check as load; an unsupported name resets the style to
     * DEFAULT_STYLE instead of keeping the previous one. Nothing is written to disk here.
     */
    public static void setIconStyle(String style) {
        String normalized = normalizeStyle(style);
        if (!SUPPORTED_STYLES.contains(normalized)) {
            LOGGER.warn("Unsupported icon style '{}'; falling back to {}.", style, DEFAULT_STYLE);
            iconStyle = DEFAULT_STYLE;
            return;
        }
        iconStyle = normalized;
    }

    public static boolean revealUnknownNames() {
        return revealUnknownNames;
    }

    public static void setRevealUnknownNames(boolean value) {
        revealUnknownNames = value;
    }

    public static boolean discoveryPopups() {
        return discoveryPopups;
    }

    /**
     * Turning popups off also calls DiscoveryToastManager.clear(); turning them on does nothing
     * extra.
     */
    public static void setDiscoveryPopups(boolean value) {
        discoveryPopups = value;
        if (!value) {
            DiscoveryToastManager.clear();
        }
    }

    public static boolean showGenderSuffix() {
        return showGenderSuffix;
    }

    public static void setShowGenderSuffix(boolean value) {
        showGenderSuffix = value;
    }

    public static boolean showShinySuffix() {
        return showShinySuffix;
    }

    public static void setShowShinySuffix(boolean value) {
        showShinySuffix = value;
    }

    public static boolean showSpecialSuffix() {
        return showSpecialSuffix;
    }

    public static void setShowSpecialSuffix(boolean value) {
        showSpecialSuffix = value;
    }

    public static boolean showSizeSuffix() {
        return showSizeSuffix;
    }

    public static void setShowSizeSuffix(boolean value) {
        showSizeSuffix = value;
    }

    public static List<String> getSupportedStyleOrder() {
        return SUPPORTED_STYLE_ORDER;
    }

    /**
     * Prefixes the current style with the catchindicator namespace, so style_4 gives
     * "catchindicator:style_4" before it is passed to class_2960.method_60654.
     */
    public static class_2960 getIconFont() {
        return class_2960.method_60654("catchindicator:" + iconStyle);
    }

    /**
     * Null or blank input maps to DEFAULT_STYLE; anything else is trimmed and lower-cased with
     * Locale.ROOT, so the result does not depend on the system locale.
     */
    private static String normalizeStyle(String style) {
        if (style == null || style.isBlank()) {
            return DEFAULT_STYLE;
        }
        return style.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Accepts only true or false, in any case and with surrounding spaces; an absent key, a null
     * value or other text such as 1 or yes returns fallback.
     */
    private static boolean getBoolean(Map<String, String> data, String key, boolean fallback) {
        if (data == null || !data.containsKey(key)) {
            return fallback;
        }
        String raw = data.get(key);
        if (raw == null) {
            return fallback;
        }
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        if ("true".equals(normalized)) {
            return true;
        }
        if ("false".equals(normalized)) {
            return false;
        }
        return fallback;
    }

    private static String getString(Map<String, String> data, String key, String fallback) {
        if (data == null || !data.containsKey(key)) {
            return fallback;
        }
        String value = data.get(key);
        return value != null ? value : fallback;
    }

    /**
     * Needs the configPath set by an earlier load; before that it logs a warning and writes
     * nothing.
     */
    public static void save() {
        if (configPath == null) {
            LOGGER.warn("Config path not initialized; cannot save config.");
            return;
        }
        save(configPath);
    }

    /**
     * Overwrites the whole file from the current fields, creating parent directories first, so
     * keys not listed here and lines the user added are not kept. The keys written are the ones
     * load reads. A write failure is logged and not rethrown.
     */
    private static void save(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                writer.write("// Catch Indicator client config\n");
                writer.write("// Each setting is a key=value pair.\n");
                writer.write("//\n");
                writer.write("// enabled: true or false\n");
                writer.write("enabled=" + enabled + "\n");
                writer.write("//\n");
                writer.write("// reveal_unknown_names: true or false\n");
                writer.write("// If true, unknown species will show their real name instead of ???\n");
                writer.write("reveal_unknown_names=" + revealUnknownNames + "\n");
                writer.write("//\n");
                writer.write("// discovery_popups: true or false\n");
                writer.write("// If true, shows a popup when you discover a new species or form\n");
                writer.write("discovery_popups=" + discoveryPopups + "\n");
                writer.write("//\n");
                writer.write("// show_shiny_suffix: true or false\n");
                writer.write("// If true, appends a shiny marker before the other suffixes\n");
                writer.write("show_shiny_suffix=" + showShinySuffix + "\n");
                writer.write("//\n");
                writer.write("// show_special_suffix: true or false\n");
                writer.write("// If true, appends Alpha/Boss/Special when an aspect matches\n");
                writer.write("show_special_suffix=" + showSpecialSuffix + "\n");
                writer.write("//\n");
                writer.write("// show_size_suffix: true or false\n");
                writer.write("// If true, appends XS/S/L/XL based on scale modifier\n");
                writer.write("show_size_suffix=" + showSizeSuffix + "\n");
                writer.write("//\n");
                writer.write("// show_gender_suffix: true or false\n");
                writer.write("// If true, appends the Pokemon gender after the displayed name\n");
                writer.write("show_gender_suffix=" + showGenderSuffix + "\n");
                writer.write("//\n");
                writer.write("// caught_icon_style: choose one of the styles below\n");
                writer.write("// style_1: Classic Pokeball\n");
                writer.write("// style_2: Blue Pokeball\n");
                writer.write("// style_3: Green Pokeball\n");
                writer.write("// style_4: Cherish Ball\n");
                writer.write("// style_5: Luxury Ball\n");
                writer.write("// style_6: Master Ball\n");
                writer.write("caught_icon_style=" + iconStyle + "\n");
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to write config {}.", path, e);
        }
    }

}
