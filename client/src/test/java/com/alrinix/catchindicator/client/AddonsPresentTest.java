/*
 * With the addon classes present, an alpha Onix at scale 1.6 with special and size markers on is
 * expected to read "Onix Alpha Huge". The config screen opened through the client must show its
 * size toggle active and labelled "Size marker: On".
 */
package com.alrinix.catchindicator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.catchindicator.client.gui.CatchIndicatorConfigScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs with stubs/addons on the classpath (the with-addons Surefire execution). */
class AddonsPresentTest {
    @TempDir
    Path dir;

    @Test
    void alphaMarkerSizeWordAndSizeToggleShow() {
        CatchIndicatorClientConfig.load(dir);
        CatchIndicatorClientConfig.setShowSpecialSuffix(true);
        CatchIndicatorClientConfig.setShowSizeSuffix(true);
        Pokemon pokemon = new Pokemon(new Species("Onix"));
        pokemon.getAspects().add("alpha");
        pokemon.setScaleModifier(1.6F);

        class_2561 name = PokemonNameplateSuffixHelper.appendConfiguredSuffixes(class_2561.method_43470("Onix"), pokemon);

        assertEquals("Onix Alpha Huge", name.method_10851());
        // Sibling 4 of the built name is expected to carry 0xFF8855, so adding or reordering
        // suffix parts moves this index.
        assertEquals(0xFF8855, name.method_10855().get(4).method_10866().color());

        CatchIndicatorConfigScreen screen = new CatchIndicatorConfigScreen(null);
        class_310.method_1551().method_1507(screen);
        // The screen's children are checked by position, so index 5 must stay the size toggle.
        assertTrue(screen.method_25396().get(5).field_22763);
        assertEquals("Size marker: On", screen.method_25396().get(5).method_25369().method_10851());
    }
}
