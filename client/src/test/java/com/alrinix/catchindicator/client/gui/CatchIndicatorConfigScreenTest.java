/*
 * Drives the settings screen through a client and a parent screen. Each test starts from a freshly
 * loaded config in a temporary folder and opens the screen over the parent. It then presses
 * buttons by their index in the child list and checks the config values, the button labels, the
 * saved file and what a render call draws. The indexes depend on the child order shown in the
 * first test's expected label list.
 */
package com.alrinix.catchindicator.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatchIndicatorConfigScreenTest {
    @TempDir
    Path dir;

    private final class_310 client = class_310.method_1551();
    private final class_437 parent = new class_437(class_2561.method_43470("Parent")) { };
    private CatchIndicatorConfigScreen screen;

    @BeforeEach
    void open() {
        // Loading from the per-test temporary folder gives every test default settings and a file
        // of its own, so presses in one test do not carry into another.
        CatchIndicatorClientConfig.load(dir);
        // The parent is shown first and then replaced by the screen, which is the state that Done
        // and Escape are expected to undo.
        client.method_1507(parent);
        screen = new CatchIndicatorConfigScreen(parent);
        client.method_1507(screen);
    }

    private List<String> labels() {
        // Reads each child's message as plain text in child order, so the list also serves as an
        // index map: 2 is popups, 5 is size, 7 and 8 are the arrows and 9 is Done.
        return screen.method_25396().stream().map(b -> b.method_25369().method_10851()).collect(Collectors.toList());
    }

    private String saved() throws Exception {
        return Files.readString(dir.resolve("catchindicator-client.cfg"));
    }

    @Test
    void togglesFlipSaveAndRelabel() throws Exception {
        assertEquals(List.of("Enabled: On", "Reveal unknown names: Off", "Discovery popups: Off", "Shiny marker: On",
                "Alpha/Boss/Special marker: Off", "Size marker: unavailable", "Gender marker: On", "<", ">", "Done"), labels());

        class_4185 popups = screen.method_25396().get(2);
        popups.method_25306();

        assertTrue(CatchIndicatorClientConfig.discoveryPopups());
        assertEquals("Discovery popups: On", popups.method_25369().method_10851());
        // The newlines on both sides show that the key sits on a line of its own, neither first
        // nor last in the file.
        assertTrue(saved().contains("\ndiscovery_popups=true\n"));
        // The size marker button is listed with its label but cannot be pressed.
        assertFalse(screen.method_25396().get(5).field_22763);
    }

    @Test
    void styleArrowsWrapAndSave() throws Exception {
        // Pressing < from the default style_1 wraps back to style_6, and pressing > from there
        // wraps forward to style_1.
        screen.method_25396().get(7).method_25306();
        assertEquals("style_6", CatchIndicatorClientConfig.getIconStyle());
        assertTrue(saved().endsWith("caught_icon_style=style_6\n"));

        screen.method_25396().get(8).method_25306();
        assertEquals("style_1", CatchIndicatorClientConfig.getIconStyle());
    }

    @Test
    void renderDrawsTitleStyleAndAPreviewFollowingTheSettings() {
        // Index 3 turns the shiny marker off and index 4 turns the Alpha/Boss/Special marker on,
        // so the preview drawn last carries the Special suffix and no shiny glyph.
        screen.method_25396().get(3).method_25306();
        screen.method_25396().get(4).method_25306();
        class_332 graphics = new class_332();

        screen.method_25394(graphics, 0, 0, 0.0F);

        List<String> drawn = graphics.texts().stream().map(class_2561::method_10851).collect(Collectors.toList());
        assertTrue(drawn.contains("Catch Indicator Settings"));
        assertTrue(drawn.contains("Icon style: style_1"));
        assertEquals("\uA000 Pikachu Special \u2642", drawn.get(drawn.size() - 1));
        // The first sibling of the preview is the caught icon, whose font id is the mod namespace
        // plus the selected style name.
        class_2561 icon = graphics.texts().get(graphics.texts().size() - 1).method_10855().get(0);
        assertEquals("catchindicator:style_1", icon.method_10866().font().toString());
    }

    @Test
    void doneAndEscapeReturnToTheParent() {
        screen.method_25396().get(9).method_25306();
        assertSame(parent, client.field_1755);

        client.method_1507(screen);
        // 256 is the GLFW Escape key code; the call reports the key as handled and returns to the
        // parent.
        assertTrue(screen.method_25404(256, 0, 0));
        assertSame(parent, client.field_1755);
    }
}
