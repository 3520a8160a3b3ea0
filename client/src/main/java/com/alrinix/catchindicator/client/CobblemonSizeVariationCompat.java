/*
 * Reads a size label and color for a Pokemon from an optional size mod through reflection, so this
 * class has no compile-time link to that mod. ensureInitialized looks up the mod's static SIZER
 * field and the needed methods once. getSizeInfo then passes the Pokemon's scale modifier to
 * getSizeInformation and turns the returned size into a SizeInfo. If the mod is absent, or a
 * reflective call later fails, getSizeInfo returns null.
 */
package com.alrinix.catchindicator.client;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CobblemonSizeVariationCompat {
    private static final Logger LOGGER = LoggerFactory.getLogger("catchindicator");
    private static final String MAIN_CLASS_NAME = "dev.cudzer.cobblemonsizevariation.CobblemonSizeVariation";

    private static volatile boolean initialized;
    private static volatile boolean available;
    /**
     * Set by the first failing reflective call and never cleared, so after one failure isAvailable
     * stays false and getSizeInfo keeps returning null.
     */
    private static volatile boolean failed;

    private static Field sizerField;
    private static Method getSizeInformationMethod;
    private static Method sizeNameMethod;
    private static Method sizeColorMethod;

    private CobblemonSizeVariationCompat() {
    }

    public static boolean isAvailable() {
        ensureInitialized();
        return available && !failed;
    }

    public static SizeInfo getSizeInfo(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }
        ensureInitialized();
        if (!available || failed) {
            return null;
        }
        try {
            // SIZER is static, so the field is read with a null receiver; a null sizer or a null
            // size result means there is no label to show.
            Object sizer = sizerField.get(null);
            if (sizer == null) {
                return null;
            }
            Object sizeInfo = getSizeInformationMethod.invoke(sizer, pokemon.getScaleModifier());
            if (sizeInfo == null) {
                return null;
            }
            String rawLabel = (String) sizeNameMethod.invoke(sizeInfo);
            String label = normalizeDisplayLabel(rawLabel);
            if (label == null || label.isBlank()) {
                return null;
            }
            // Color is optional: when the color method was not found, or its text is not six hex
            // digits, the SizeInfo color is null.
            String color = sizeColorMethod != null ? (String) sizeColorMethod.invoke(sizeInfo) : null;
            return new SizeInfo(label, parseColor(color));
        } catch (ReflectiveOperationException e) {
            failed = true;
            LOGGER.warn("Failed to read Cobblemon Size Variation size info.", e);
            return null;
        }
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        synchronized (CobblemonSizeVariationCompat.class) {
            if (initialized) {
                return;
            }
            try {
                Class<?> mainClass = Class.forName(MAIN_CLASS_NAME);
                sizerField = mainClass.getField("SIZER");
                Class<?> sizerClass = sizerField.getType();
                getSizeInformationMethod = sizerClass.getMethod("getSizeInformation", float.class);
                Class<?> sizeClass = Class.forName("dev.cudzer.cobblemonsizevariation.config.Size");
                sizeNameMethod = sizeClass.getMethod("name");
                // A missing color method does not make the mod unavailable; only the name method
                // is required.
                try {
                    sizeColorMethod = sizeClass.getMethod("color");
                } catch (NoSuchMethodException ignored) {
                    sizeColorMethod = null;
                }
                available = true;
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException e) {
                available = false;
            } finally {
                initialized = true;
            }
        }
    }

    /**
     * Accepts six hex digits with an optional leading #; for example #FF8800 gives 0xFF8800, which
     * is 16746496, while three- or eight-digit forms return null.
     */
    private static Integer parseColor(String rawColor) {
        if (rawColor == null || rawColor.isBlank()) {
            return null;
        }
        String normalized = rawColor.trim();
        if (normalized.startsWith("#")) {
            normalized = normalized.substring(1);
        }
        if (normalized.length() != 6) {
            return null;
        }
        try {
            return Integer.parseInt(normalized, 16);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Maps the mod's size codes into three groups, ignoring case: xl gives Huge and M gives
     * Average. Any other text is returned as it came, untrimmed and in its original case.
     */
    private static String normalizeDisplayLabel(String rawLabel) {
        if (rawLabel == null || rawLabel.isBlank()) {
            return null;
        }
        String normalized = rawLabel.trim().toUpperCase(Locale.ROOT);
        return switch (normalized) {
            case "XS", "XXS", "XXXS" -> "Tiny";
            case "S", "M", "L" -> "Average";
            case "XL", "XXL", "XXXL" -> "Huge";
            default -> rawLabel;
        };
    }

    /**
     * color is null when the size has no usable color.
     */
    public record SizeInfo(String label, Integer color) {
    }
}
