/*
 * Builds a new component that wraps the given name and then adds markers in a fixed order: shiny,
 * special, size, gender. Each append helper checks its own config toggle and either adds nothing
 * or adds a spacer plus one styled component to the shared output. The special and size markers
 * are translation keys, while the shiny glyph and the gender symbols are literal text.
 */
package com.alrinix.catchindicator.client;

import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Appends optional shiny, special, size and gender markers to a nameplate name.
 */
public final class PokemonNameplateSuffixHelper {

    /**
     * Drawn in the configured icon font, the same way as the scheduler's caught icon.
     */
    private static final String SHINY_GLYPH = "\uA001";

    private static final int ALPHA_COLOR = 0xF2A23A;
    private static final int BOSS_COLOR = 0xFF6B6B;
    private static final int SPECIAL_COLOR = 0x8AE3FF;

    private static final int MALE_COLOR = 0x55C8FF;
    private static final int FEMALE_COLOR = 0xFF5555;

    private PokemonNameplateSuffixHelper() {
    }

    /**
     * A null name or null Pokémon returns baseName as it was, possibly null; otherwise the markers
     * go onto a fresh empty component holding baseName, so nothing is appended directly to
     * baseName.
     */
    public static class_2561 appendConfiguredSuffixes(class_2561 baseName, Pokemon pokemon) {
        if (baseName == null || pokemon == null) {
            return baseName;
        }

        class_5250 out = class_2561.method_43473().method_10852(baseName);

        // The call order is the display order; for example, a shiny male with no special or size
        // marker reads as name, glyph, then ♂, each separated by a space.
        appendShinySuffix(out, pokemon);
        appendSpecialSuffix(out, pokemon);
        appendSizeSuffix(out, pokemon);
        appendGenderSuffix(out, pokemon);

        return out;
    }

    private static void appendShinySuffix(class_5250 out, Pokemon pokemon) {
        if (!CatchIndicatorClientConfig.showShinySuffix() || !pokemon.getShiny()) {
            return;
        }

        out.method_10852(spacer())
                .method_10852(class_2561.method_43470(SHINY_GLYPH)
                        .method_27694(style -> style
                                .method_27704(CatchIndicatorClientConfig.getIconFont())
                                .method_36139(0xFFFFFF)));
    }

    /**
     * Adds at most one marker: alpha wins; otherwise the first aspect, in the set's iteration
     * order, containing "boss" or "special" decides.
     */
    private static void appendSpecialSuffix(class_5250 out, Pokemon pokemon) {
        if (!CatchIndicatorClientConfig.showSpecialSuffix()) {
            return;
        }

        if (CobblemonAlphasCompat.isAlpha(pokemon)) {
            out.method_10852(spacer())
                    .method_10852(class_2561.method_43471("catchindicator.marker.alpha")
                            .method_27694(style -> style.method_36139(ALPHA_COLOR)));
            return;
        }

        Set<String> aspects = pokemon.getAspects();
        if (aspects == null || aspects.isEmpty()) {
            return;
        }

        for (String aspect : aspects) {
            if (aspect == null || aspect.isBlank()) {
                continue;
            }

            // Locale.ROOT keeps the lowercasing independent of the user's locale, and contains()
            // matches the word anywhere in the aspect.
            String normalized = aspect.toLowerCase(Locale.ROOT);
            if (normalized.contains("boss")) {
                out.method_10852(spacer())
                        .method_10852(class_2561.method_43471("catchindicator.marker.boss")
                                .method_27694(style -> style.method_36139(BOSS_COLOR)));
                return;
            }

            if (normalized.contains("special")) {
                out.method_10852(spacer())
                        .method_10852(class_2561.method_43471("catchindicator.marker.special")
                                .method_27694(style -> style.method_36139(SPECIAL_COLOR)));
                return;
            }
        }
    }

    /**
     * Needs both the config flag and the size-variation compat. A missing or blank size label
     * adds nothing, and the colour is optional.
     */
    private static void appendSizeSuffix(class_5250 out, Pokemon pokemon) {
        if (!CatchIndicatorClientConfig.showSizeSuffix() || !CobblemonSizeVariationCompat.isAvailable()) {
            return;
        }

        CobblemonSizeVariationCompat.SizeInfo sizeInfo = CobblemonSizeVariationCompat.getSizeInfo(pokemon);
        if (sizeInfo == null || sizeInfo.label() == null || sizeInfo.label().isBlank()) {
            return;
        }

        // The label is used as a translation key, and a non-null colour is applied through
        // method_27694.
        class_2561 sizeComponent = class_2561.method_43471(sizeInfo.label());
        if (sizeInfo.color() != null) {
            sizeComponent = sizeComponent.method_27661().method_27694(style -> style.method_36139(sizeInfo.color()));
        }

        out.method_10852(spacer()).method_10852(sizeComponent);
    }

    private static void appendGenderSuffix(class_5250 out, Pokemon pokemon) {
        if (!CatchIndicatorClientConfig.showGenderSuffix()) {
            return;
        }

        // This check runs before the spacer, so a genderless or unknown gender leaves no trailing
        // space.
        Gender gender = pokemon.getGender();
        if (gender == null || gender == Gender.GENDERLESS) {
            return;
        }

        out.method_10852(spacer());
        if (gender == Gender.MALE) {
            out.method_10852(class_2561.method_43470("♂").method_27694(style -> style.method_36139(MALE_COLOR)));
        } else if (gender == Gender.FEMALE) {
            out.method_10852(class_2561.method_43470("♀").method_27694(style -> style.method_36139(FEMALE_COLOR)));
        }
    }

    private static class_2561 spacer() {
        return class_2561.method_43470(" ");
    }
}
