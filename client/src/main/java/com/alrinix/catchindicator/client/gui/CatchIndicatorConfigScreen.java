/*
 * Builds the mod's client settings screen: a column of seven toggle buttons, two arrow buttons
 * that cycle the icon style, a live preview panel of a sample name tag, and a Done button that
 * returns to the screen that opened it. Every toggle flips a CatchIndicatorClientConfig value,
 * saves at once, and rewrites its own label from the new value. computeLayout derives all vertical
 * positions from the screen height. Both the widget setup and the per-frame render call it, so the
 * buttons and the painted panel line up. The preview is rebuilt every frame from the current
 * config, so style and suffix changes appear without further bookkeeping.
 */
package com.alrinix.catchindicator.client.gui;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.CobblemonAlphasCompat;
import com.alrinix.catchindicator.client.CobblemonSizeVariationCompat;
import com.alrinix.catchindicator.client.PokemonNameCache;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public final class CatchIndicatorConfigScreen extends class_437 {
   /**
    * Preview-only glyph drawn in the icon font after the sample name when the shiny suffix is on.
    * The icon itself uses a separate glyph in buildPreviewComponent.
    */
   private static final String PREVIEW_SHINY_GLYPH = "\ua001";
   private static final int PREVIEW_SPECIAL_COLOR = 0xF2A23A;
   private static final int PREVIEW_MALE_COLOR = 0x55C8FF;
   private static final int BUTTON_WIDTH = 220;
   private static final int BUTTON_HEIGHT = 20;
   /**
    * Vertical step between toggle rows; with BUTTON_HEIGHT at 20 it leaves a 4-pixel gap between
    * buttons.
    */
   private static final int BUTTON_SPACING = 24;
   private static final int STYLE_GAP = 20;
   private static final int STYLE_LABEL_Y_OFFSET = -10;
   private static final int ARROWS_GAP = 20;
   private static final int PREVIEW_GAP = 14;
   private static final int PREVIEW_WIDTH = 160;
   private static final int PREVIEW_HEIGHT = 25;
   private static final int DONE_GAP = 28;
   private static final int ARROW_BUTTON_SIZE = 20;
   /**
    * Arrow x offsets are relative to the preview panel edges. The left arrow sits at centerX - 80
    * - 8 = centerX - 88 and the right at centerX + 80 - 12 = centerX + 68, so both 20-pixel arrows
    * reach 88 pixels from the center.
    */
   private static final int LEFT_ARROW_X_OFFSET = -8;
   private static final int RIGHT_ARROW_X_OFFSET = -12;
   /**
    * Assumed text line height, used only to center the preview text vertically: (25 - 9) / 2 puts
    * it 8 pixels below the panel top.
    */
   private static final int PREVIEW_LABEL_HEIGHT = 9;
   /**
    * Lowest allowed y for the first toggle, keeping the column below the title drawn at y 20 even
    * when the screen is too short to center the content.
    */
   private static final int MIN_CONTENT_TOP = 40;
   /**
    * Screen shown again on close, whether reached by the Done button or by the key handled in
    * method_25404.
    */
   private final class_437 parent;
   private class_4185 enabledButton;
   private class_4185 revealNamesButton;
   private class_4185 discoveryPopupButton;
   private class_4185 shinySuffixButton;
   private class_4185 specialSuffixButton;
   private class_4185 sizeSuffixButton;
   private class_4185 genderSuffixButton;

   public CatchIndicatorConfigScreen(class_437 parent) {
      super(class_2561.method_43471("catchindicator.config.title"));
      this.parent = parent;
   }

   @Override
   protected void method_25426() {
      // Positions come from computeLayout, which render also calls. Both read the current height,
      // so the widgets and the painted preview panel stay aligned.
      Layout layout = computeLayout();
      int centerX = this.field_22789 / 2;
      int y = layout.firstButtonY;
      // Each toggle handler works in the same order: flip the config value, save it, then rebuild
      // the label. The label getters read the config, so calling them first would show the old
      // state.
      this.enabledButton = class_4185.method_46430(this.getEnabledLabel(), button -> {
         CatchIndicatorClientConfig.setEnabled(!CatchIndicatorClientConfig.isEnabled());
         CatchIndicatorClientConfig.save();
         button.method_25355(this.getEnabledLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      this.method_37063(this.enabledButton);
      y += BUTTON_SPACING;
      this.revealNamesButton = class_4185.method_46430(this.getRevealNamesLabel(), button -> {
         // The new value is computed once, so the config and
         // PokemonNameCache.applyRevealUnknownNamesSetting receive the same state.
         boolean newValue = !CatchIndicatorClientConfig.revealUnknownNames();
         CatchIndicatorClientConfig.setRevealUnknownNames(newValue);
         CatchIndicatorClientConfig.save();
         PokemonNameCache.applyRevealUnknownNamesSetting(newValue);
         button.method_25355(this.getRevealNamesLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      this.method_37063(this.revealNamesButton);
      y += BUTTON_SPACING;
      this.discoveryPopupButton = class_4185.method_46430(this.getDiscoveryPopupsLabel(), button -> {
         CatchIndicatorClientConfig.setDiscoveryPopups(!CatchIndicatorClientConfig.discoveryPopups());
         CatchIndicatorClientConfig.save();
         button.method_25355(this.getDiscoveryPopupsLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      this.method_37063(this.discoveryPopupButton);
      y += BUTTON_SPACING;
      this.shinySuffixButton = class_4185.method_46430(this.getShinySuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowShinySuffix(!CatchIndicatorClientConfig.showShinySuffix());
         CatchIndicatorClientConfig.save();
         // The four suffix toggles also call PokemonNameCache.markAllDirty after saving; the
         // enabled and discovery toggles do not.
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getShinySuffixLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      this.method_37063(this.shinySuffixButton);
      y += BUTTON_SPACING;
      this.specialSuffixButton = class_4185.method_46430(this.getSpecialSuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowSpecialSuffix(!CatchIndicatorClientConfig.showSpecialSuffix());
         CatchIndicatorClientConfig.save();
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getSpecialSuffixLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      this.method_37063(this.specialSuffixButton);
      y += BUTTON_SPACING;
      this.sizeSuffixButton = class_4185.method_46430(this.getSizeSuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowSizeSuffix(!CatchIndicatorClientConfig.showSizeSuffix());
         CatchIndicatorClientConfig.save();
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getSizeSuffixLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      // The size toggle is left active only when CobblemonSizeVariationCompat reports
      // availability. Otherwise its label shows the unavailable text instead of on/off.
      this.sizeSuffixButton.field_22763 = CobblemonSizeVariationCompat.isAvailable();
      this.method_37063(this.sizeSuffixButton);
      y += BUTTON_SPACING;
      this.genderSuffixButton = class_4185.method_46430(this.getGenderSuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowGenderSuffix(!CatchIndicatorClientConfig.showGenderSuffix());
         CatchIndicatorClientConfig.save();
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getGenderSuffixLabel());
      }).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
      this.method_37063(this.genderSuffixButton);
      // The arrow buttons only change the style and save it. No label needs updating because
      // render reads the style and rebuilds the preview every frame.
      this.method_37063(
         class_4185.method_46430(class_2561.method_43470("<"), button -> {
               this.cycleStyle(-1);
               CatchIndicatorClientConfig.save();
            })
            .method_46434(centerX - PREVIEW_WIDTH / 2 + LEFT_ARROW_X_OFFSET, layout.arrowsY, ARROW_BUTTON_SIZE, ARROW_BUTTON_SIZE)
            .method_46431()
      );
      this.method_37063(
         class_4185.method_46430(class_2561.method_43470(">"), button -> {
               this.cycleStyle(1);
               CatchIndicatorClientConfig.save();
            })
            .method_46434(centerX + PREVIEW_WIDTH / 2 + RIGHT_ARROW_X_OFFSET, layout.arrowsY, ARROW_BUTTON_SIZE, ARROW_BUTTON_SIZE)
            .method_46431()
      );
      // Done goes through method_25419, the same path as the close key, so the return to the
      // parent is handled in one place.
      this.method_37063(
         class_4185.method_46430(class_2561.method_43471("catchindicator.config.done"), button -> this.method_25419()).method_46434(centerX - BUTTON_WIDTH / 2, layout.doneY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()
      );
   }

   @Override
   public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
      // The superclass render runs first, so the title, style label, preview panel and text below
      // are drawn after it, on top of whatever it drew.
      super.method_25394(graphics, mouseX, mouseY, partialTick);
      Layout layout = computeLayout();
      int centerX = this.field_22789 / 2;
      int panelX = centerX - PREVIEW_WIDTH / 2;
      int panelY = layout.previewY;
      graphics.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
      String style = CatchIndicatorClientConfig.getIconStyle();
      // The style label sits 26 pixels below styleLabelY, which places it inside the arrow row. At
      // height 480, styleLabelY is 263, the label is at 289 and the arrows span 283 to 303.
      graphics.method_27534(this.field_22793, class_2561.method_43469("catchindicator.config.style", style), centerX, layout.styleLabelY + 26, 0xFFFFFF);
      // The panel is a translucent fill (alpha 0xCC), then four 1-pixel opaque grey edges painted
      // over its border.
      graphics.method_25294(panelX, panelY, panelX + PREVIEW_WIDTH, panelY + PREVIEW_HEIGHT, 0xCC0B0B0B);
      graphics.method_25294(panelX, panelY, panelX + PREVIEW_WIDTH, panelY + 1, 0xFF2A2A2A);
      graphics.method_25294(panelX, panelY + PREVIEW_HEIGHT - 1, panelX + PREVIEW_WIDTH, panelY + PREVIEW_HEIGHT, 0xFF2A2A2A);
      graphics.method_25294(panelX, panelY, panelX + 1, panelY + PREVIEW_HEIGHT, 0xFF2A2A2A);
      graphics.method_25294(panelX + PREVIEW_WIDTH - 1, panelY, panelX + PREVIEW_WIDTH, panelY + PREVIEW_HEIGHT, 0xFF2A2A2A);
      class_2561 preview = this.buildPreviewComponent();
      int textW = this.field_22793.method_27525(preview);
      // The text is centered horizontally by its measured width and vertically by
      // PREVIEW_LABEL_HEIGHT, and is drawn without a shadow.
      int textX = centerX - textW / 2;
      int textY = panelY + (PREVIEW_HEIGHT - PREVIEW_LABEL_HEIGHT) / 2;
      graphics.method_51439(this.field_22793, preview, textX, textY, 0xFFFFFF, false);
   }

   /**
    * Maps a flag to the translated on/off text that every toggle label embeds as its argument.
    */
   private static class_2561 onOff(boolean value) {
      return class_2561.method_43471(value ? "catchindicator.config.on" : "catchindicator.config.off");
   }

   private class_2561 getEnabledLabel() {
      return class_2561.method_43469("catchindicator.config.enabled", onOff(CatchIndicatorClientConfig.isEnabled()));
   }

   private class_2561 getRevealNamesLabel() {
      return class_2561.method_43469(
         "catchindicator.config.reveal_unknown_names", onOff(CatchIndicatorClientConfig.revealUnknownNames())
      );
   }

   private class_2561 getDiscoveryPopupsLabel() {
      return class_2561.method_43469("catchindicator.config.discovery_popups", onOff(CatchIndicatorClientConfig.discoveryPopups()));
   }

   private class_2561 getShinySuffixLabel() {
      return class_2561.method_43469("catchindicator.config.show_shiny_suffix", onOff(CatchIndicatorClientConfig.showShinySuffix()));
   }

   private class_2561 getSpecialSuffixLabel() {
      return class_2561.method_43469("catchindicator.config.show_special_suffix", onOff(CatchIndicatorClientConfig.showSpecialSuffix()));
   }

   /**
    * When size variation support is missing, this returns a fixed label with no on/off part,
    * matching the inactive button set up in method_25426.
    */
   private class_2561 getSizeSuffixLabel() {
      if (!CobblemonSizeVariationCompat.isAvailable()) {
         return class_2561.method_43471("catchindicator.config.show_size_suffix_unavailable");
      }
      return class_2561.method_43469("catchindicator.config.show_size_suffix", onOff(CatchIndicatorClientConfig.showSizeSuffix()));
   }

   private class_2561 getGenderSuffixLabel() {
      return class_2561.method_43469("catchindicator.config.show_gender_suffix", onOff(CatchIndicatorClientConfig.showGenderSuffix()));
   }

   /**
    * Steps through the supported style order with wraparound and does nothing when the list is
    * empty. An unknown current style counts as index 0, so the first step lands on index 1 or on
    * the last entry, never on index 0. Example with three styles, current index 0 and delta -1:
    * Java's remainder gives -1, which the correction turns into 2.
    */
   private void cycleStyle(int delta) {
      List<String> order = CatchIndicatorClientConfig.getSupportedStyleOrder();
      if (order.isEmpty()) {
         return;
      }
      int idx = order.indexOf(CatchIndicatorClientConfig.getIconStyle());
      if (idx < 0) {
         idx = 0;
      }
      int next = (idx + delta) % order.size();
      if (next < 0) {
         next += order.size();
      }
      CatchIndicatorClientConfig.setIconStyle(order.get(next));
   }

   /**
    * Builds the sample tag as an empty root holding the icon glyph, a space, then the name with
    * its suffixes. Each enabled suffix is appended to the name with a leading space, in the fixed
    * order shiny, special, size, gender. The icon and shiny glyph use the configured icon font, so
    * style changes show here.
    */
   private class_2561 buildPreviewComponent() {
      class_5250 icon = class_2561.method_43470("\ua000")
         .method_27694(style -> style.method_27704(CatchIndicatorClientConfig.getIconFont()).method_36139(0xFFFFFF));
      class_5250 previewName = class_2561.method_43470("Pikachu");
      if (CatchIndicatorClientConfig.showShinySuffix()) {
         previewName.method_10852(class_2561.method_43470(" "))
            .method_10852(class_2561.method_43470(PREVIEW_SHINY_GLYPH).method_27694(style -> style.method_27704(CatchIndicatorClientConfig.getIconFont()).method_36139(0xFFFFFF)));
      }
      // The special marker uses the alpha text key when CobblemonAlphasCompat is available and the
      // generic special key otherwise.
      if (CatchIndicatorClientConfig.showSpecialSuffix()) {
         previewName.method_10852(class_2561.method_43470(" "))
            .method_10852(
               class_2561.method_43471(
                     CobblemonAlphasCompat.isAvailable() ? "catchindicator.marker.alpha" : "catchindicator.marker.special"
                  )
                  .method_27694(style -> style.method_36139(PREVIEW_SPECIAL_COLOR))
            );
      }
      // The size suffix also requires the compat check, so a saved true setting shows nothing when
      // size variation support is absent.
      if (CatchIndicatorClientConfig.showSizeSuffix() && CobblemonSizeVariationCompat.isAvailable()) {
         previewName.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43471("catchindicator.size.huge"));
      }
      if (CatchIndicatorClientConfig.showGenderSuffix()) {
         previewName.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43470("\u2642").method_27694(style -> style.method_36139(PREVIEW_MALE_COLOR)));
      }
      return class_2561.method_43473().method_10852(icon).method_10852(class_2561.method_43470(" ")).method_10852(previewName);
   }

   @Override
   public void method_25419() {
      // Replaces the current screen with the parent on the client instance.
      class_310.method_1551().method_1507(this.parent);
   }

   @Override
   public boolean method_25404(int keyCode, int scanCode, int modifiers) {
      // Key code 256 closes the screen and reports the event as handled; any other key falls
      // through to the superclass.
      if (keyCode == 256) {
         this.method_25419();
         return true;
      }
      return super.method_25404(keyCode, scanCode, modifiers);
   }

   /**
    * Stacks the sections top to bottom and centers the whole block vertically, clamped to
    * MIN_CONTENT_TOP. settingsCount must match the number of toggles added in method_25426. Worked
    * example: totalHeight is 164 + 20 - 10 + 20 + 20 + 14 + 25 + 28 + 20 = 301, and at height 480
    * firstButtonY is 89, styleLabelY 263, arrowsY 283, previewY 317 and doneY 370. At height 240
    * the centered value would be -30, so 40 is used and the Done button lands below the screen
    * edge.
    */
   private Layout computeLayout() {
      int settingsCount = 7;
      int settingsHeight = BUTTON_HEIGHT + BUTTON_SPACING * (settingsCount - 1);
      int totalHeight = settingsHeight + STYLE_GAP + STYLE_LABEL_Y_OFFSET + ARROWS_GAP + ARROW_BUTTON_SIZE + PREVIEW_GAP
         + PREVIEW_HEIGHT + DONE_GAP + BUTTON_HEIGHT;
      int firstButtonY = Math.max(MIN_CONTENT_TOP, (this.field_22790 - totalHeight) / 2);
      int lastButtonY = firstButtonY + BUTTON_SPACING * (settingsCount - 1);
      int styleLabelY = lastButtonY + BUTTON_HEIGHT + STYLE_GAP + STYLE_LABEL_Y_OFFSET;
      int arrowsY = styleLabelY + ARROWS_GAP;
      int previewY = arrowsY + ARROW_BUTTON_SIZE + PREVIEW_GAP;
      int doneY = previewY + PREVIEW_HEIGHT + DONE_GAP;
      return new Layout(firstButtonY, styleLabelY, arrowsY, previewY, doneY);
   }

   /**
    * Absolute y positions produced by computeLayout. The x positions are worked out from the
    * screen center where each widget is placed or drawn.
    */
   private record Layout(int firstButtonY, int styleLabelY, int arrowsY, int previewY, int doneY) {
   }
}
