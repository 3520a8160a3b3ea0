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

/**
 * Client settings screen with seven toggle rows, an icon-style picker with arrows, a live preview
 * panel and a Done button. It returns to the screen that opened it.
 */
public final class CatchIndicatorConfigScreen extends class_437 {
   private static final String PREVIEW_SHINY_GLYPH = "\ua001";
   private static final int PREVIEW_SPECIAL_COLOR = 15901242;
   private static final int PREVIEW_MALE_COLOR = 5622015;
   private static final int BUTTON_WIDTH = 220;
   private static final int BUTTON_HEIGHT = 20;
   private static final int BUTTON_SPACING = 24;
   private static final int STYLE_GAP = 20;
   private static final int STYLE_LABEL_Y_OFFSET = -10;
   private static final int ARROWS_GAP = 20;
   private static final int PREVIEW_GAP = 14;
   private static final int PREVIEW_WIDTH = 160;
   private static final int PREVIEW_HEIGHT = 25;
   private static final int DONE_GAP = 28;
   private static final int ARROW_BUTTON_SIZE = 20;
   private static final int LEFT_ARROW_X_OFFSET = -8;
   private static final int RIGHT_ARROW_X_OFFSET = -12;
   private static final int PREVIEW_LABEL_HEIGHT = 9;
   private static final int MIN_CONTENT_TOP = 40;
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
      // The layout depends only on screen height, so this matches the positions render computes
      // each frame.
      CatchIndicatorConfigScreen.Layout layout = computeLayout();
      int centerX = this.field_22789 / 2;
      int y = layout.firstButtonY;
      this.enabledButton = class_4185.method_46430(this.getEnabledLabel(), button -> {
         // Each toggle writes the flipped value, saves, then rebuilds its label from the stored
         // config, so the label always shows the saved state.
         CatchIndicatorClientConfig.setEnabled(!CatchIndicatorClientConfig.isEnabled());
         CatchIndicatorClientConfig.save();
         button.method_25355(this.getEnabledLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      this.method_37063(this.enabledButton);
      y += 24;
      this.revealNamesButton = class_4185.method_46430(this.getRevealNamesLabel(), button -> {
         // The new value is read once so the config and the name cache get the same value.
         boolean newValue = !CatchIndicatorClientConfig.revealUnknownNames();
         CatchIndicatorClientConfig.setRevealUnknownNames(newValue);
         CatchIndicatorClientConfig.save();
         PokemonNameCache.applyRevealUnknownNamesSetting(newValue);
         button.method_25355(this.getRevealNamesLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      this.method_37063(this.revealNamesButton);
      y += 24;
      this.discoveryPopupButton = class_4185.method_46430(this.getDiscoveryPopupsLabel(), button -> {
         CatchIndicatorClientConfig.setDiscoveryPopups(!CatchIndicatorClientConfig.discoveryPopups());
         CatchIndicatorClientConfig.save();
         button.method_25355(this.getDiscoveryPopupsLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      this.method_37063(this.discoveryPopupButton);
      y += 24;
      this.shinySuffixButton = class_4185.method_46430(this.getShinySuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowShinySuffix(!CatchIndicatorClientConfig.showShinySuffix());
         CatchIndicatorClientConfig.save();
         // The suffix toggles mark every cached name dirty so names pick up the changed suffix
         // setting.
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getShinySuffixLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      this.method_37063(this.shinySuffixButton);
      y += 24;
      this.specialSuffixButton = class_4185.method_46430(this.getSpecialSuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowSpecialSuffix(!CatchIndicatorClientConfig.showSpecialSuffix());
         CatchIndicatorClientConfig.save();
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getSpecialSuffixLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      this.method_37063(this.specialSuffixButton);
      y += 24;
      this.sizeSuffixButton = class_4185.method_46430(this.getSizeSuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowSizeSuffix(!CatchIndicatorClientConfig.showSizeSuffix());
         CatchIndicatorClientConfig.save();
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getSizeSuffixLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      // Without the size-variation compat the button stays visible but inactive, and its label
      // shows the unavailable text.
      this.sizeSuffixButton.field_22763 = CobblemonSizeVariationCompat.isAvailable();
      this.method_37063(this.sizeSuffixButton);
      y += 24;
      this.genderSuffixButton = class_4185.method_46430(this.getGenderSuffixLabel(), button -> {
         CatchIndicatorClientConfig.setShowGenderSuffix(!CatchIndicatorClientConfig.showGenderSuffix());
         CatchIndicatorClientConfig.save();
         PokemonNameCache.markAllDirty();
         button.method_25355(this.getGenderSuffixLabel());
      }).method_46434(centerX - 110, y, 220, 20).method_46431();
      this.method_37063(this.genderSuffixButton);
      this.method_37063(
         class_4185.method_46430(class_2561.method_43470("<"), button -> {
               this.cycleStyle(-1);
               CatchIndicatorClientConfig.save();
            })
            .method_46434(centerX - 80 + -8, layout.arrowsY, 20, 20)
            .method_46431()
      );
      this.method_37063(
         class_4185.method_46430(class_2561.method_43470(">"), button -> {
               this.cycleStyle(1);
               CatchIndicatorClientConfig.save();
            })
            .method_46434(centerX + 80 + -12, layout.arrowsY, 20, 20)
            .method_46431()
      );
      this.method_37063(
         class_4185.method_46430(class_2561.method_43471("catchindicator.config.done"), button -> this.method_25419()).method_46434(centerX - 110, layout.doneY, 220, 20).method_46431()
      );
   }

   @Override
   public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
      super.method_25394(graphics, mouseX, mouseY, partialTick);
      CatchIndicatorConfigScreen.Layout layout = computeLayout();
      int centerX = this.field_22789 / 2;
      int panelX = centerX - 80;
      int panelY = layout.previewY;
      // The title sits at a fixed y of 20, which is why content starts no higher than 40.
      graphics.method_27534(this.field_22793, this.field_22785, centerX, 20, 16777215);
      String style = CatchIndicatorClientConfig.getIconStyle();
      // styleLabelY + 26 equals arrowsY + 6, which puts the style name on the arrow row, between
      // the two arrow buttons.
      graphics.method_27534(this.field_22793, class_2561.method_43469("catchindicator.config.style", new Object[]{style}), centerX, layout.styleLabelY + 26, 16777215);
      // The panel is 160 by 25 with a translucent ARGB fill. The next four fills draw a 1-pixel
      // border on each edge.
      graphics.method_25294(panelX, panelY, panelX + 160, panelY + 25, -871691509);
      graphics.method_25294(panelX, panelY, panelX + 160, panelY + 1, -14013910);
      graphics.method_25294(panelX, panelY + 25 - 1, panelX + 160, panelY + 25, -14013910);
      graphics.method_25294(panelX, panelY, panelX + 1, panelY + 25, -14013910);
      graphics.method_25294(panelX + 160 - 1, panelY, panelX + 160, panelY + 25, -14013910);
      class_2561 preview = this.buildPreviewComponent();
      int textW = this.field_22793.method_27525(preview);
      int textX = centerX - textW / 2;
      // (25 - 9) / 2 = 8, which centres one 9-pixel text line in the 25-pixel panel.
      int textY = panelY + (25 - 9) / 2;
      graphics.method_51439(this.field_22793, preview, textX, textY, 16777215, false);
   }

   private static class_2561 onOff(boolean value) {
      return class_2561.method_43471(value ? "catchindicator.config.on" : "catchindicator.config.off");
   }

   private class_2561 getEnabledLabel() {
      return class_2561.method_43469("catchindicator.config.enabled", new Object[]{onOff(CatchIndicatorClientConfig.isEnabled())});
   }

   private class_2561 getRevealNamesLabel() {
      return class_2561.method_43469(
         "catchindicator.config.reveal_unknown_names", new Object[]{onOff(CatchIndicatorClientConfig.revealUnknownNames())}
      );
   }

   private class_2561 getDiscoveryPopupsLabel() {
      return class_2561.method_43469("catchindicator.config.discovery_popups", new Object[]{onOff(CatchIndicatorClientConfig.discoveryPopups())});
   }

   private class_2561 getShinySuffixLabel() {
      return class_2561.method_43469("catchindicator.config.show_shiny_suffix", new Object[]{onOff(CatchIndicatorClientConfig.showShinySuffix())});
   }

   private class_2561 getSpecialSuffixLabel() {
      return class_2561.method_43469("catchindicator.config.show_special_suffix", new Object[]{onOff(CatchIndicatorClientConfig.showSpecialSuffix())});
   }

   private class_2561 getSizeSuffixLabel() {
      // The size-suffix label checks availability first, so the on/off value is never shown when
      // the compat is absent.
      if (!CobblemonSizeVariationCompat.isAvailable()) {
         return class_2561.method_43471("catchindicator.config.show_size_suffix_unavailable");
      }
      return class_2561.method_43469("catchindicator.config.show_size_suffix", new Object[]{onOff(CatchIndicatorClientConfig.showSizeSuffix())});
   }

   private class_2561 getGenderSuffixLabel() {
      return class_2561.method_43469("catchindicator.config.show_gender_suffix", new Object[]{onOff(CatchIndicatorClientConfig.showGenderSuffix())});
   }

   private void cycleStyle(int delta) {
      List<String> order = CatchIndicatorClientConfig.getSupportedStyleOrder();
      // With no supported styles, the current style is left as is.
      if (order.isEmpty()) {
         return;
      }
      int idx = order.indexOf(CatchIndicatorClientConfig.getIconStyle());
      // An unknown current style is treated as index 0. From there, ">" goes to index 1 and "<"
      // wraps to the last entry.
      if (idx < 0) {
         idx = 0;
      }
      int next = (idx + delta) % order.size();
      // Java's % keeps the sign of the dividend. For example, with 3 styles, idx 0 and delta -1,
      // -1 % 3 is -1, and adding 3 gives 2.
      if (next < 0) {
         next += order.size();
      }
      CatchIndicatorClientConfig.setIconStyle(order.get(next));
   }

   private class_2561 buildPreviewComponent() {
      // The icon uses the configured icon font, so the preview changes as the style is cycled.
      class_5250 icon = class_2561.method_43470("\ua000")
         .method_27694(style -> style.method_27704(CatchIndicatorClientConfig.getIconFont()).method_36139(16777215));
      class_5250 previewName = class_2561.method_43470("Pikachu");
      // Each enabled suffix is appended with a leading space, in the order shiny, special, size,
      // gender.
      if (CatchIndicatorClientConfig.showShinySuffix()) {
         previewName.method_10852(class_2561.method_43470(" "))
            .method_10852(class_2561.method_43470("\ua001").method_27694(style -> style.method_27704(CatchIndicatorClientConfig.getIconFont()).method_36139(16777215)));
      }
      if (CatchIndicatorClientConfig.showSpecialSuffix()) {
         previewName.method_10852(class_2561.method_43470(" "))
            .method_10852(
               class_2561.method_43471(
                     CobblemonAlphasCompat.isAvailable() ? "catchindicator.marker.alpha" : "catchindicator.marker.special"
                  )
                  .method_27694(style -> style.method_36139(15901242))
            );
      }
      // The size suffix is previewed only when the setting is on and the compat is available,
      // matching the disabled button.
      if (CatchIndicatorClientConfig.showSizeSuffix() && CobblemonSizeVariationCompat.isAvailable()) {
         previewName.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43471("catchindicator.size.huge"));
      }
      if (CatchIndicatorClientConfig.showGenderSuffix()) {
         previewName.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43470("\u2642").method_27694(style -> style.method_36139(5622015)));
      }
      return class_2561.method_43473().method_10852(icon).method_10852(class_2561.method_43470(" ")).method_10852(previewName);
   }

   @Override
   public void method_25419() {
      // Closing always switches back to the parent screen instead of the default close behaviour.
      class_310.method_1551().method_1507(this.parent);
   }

   @Override
   public boolean method_25404(int keyCode, int scanCode, int modifiers) {
      // 256 is the GLFW escape key code. Escape is routed through method_25419 so it also returns
      // to the parent.
      if (keyCode == 256) {
         this.method_25419();
         return true;
      }
      return super.method_25404(keyCode, scanCode, modifiers);
   }

   private CatchIndicatorConfigScreen.Layout computeLayout() {
      int settingsCount = 6;
      // The total is 7 rows, one for each toggle button.
      ++settingsCount;
      // The height is 20 + 24 * 6 = 164, so the rows are 24 apart and 20 tall.
      int settingsHeight = 20 + 24 * (settingsCount - 1);
      // The total is 164 + 137 = 301 pixels, covering rows, the style label, arrows, preview and
      // Done.
      int totalHeight = settingsHeight + 20 + -10 + 20 + 20 + 14 + 25 + 28 + 20;
      // Content is centred vertically but never starts above 40. For example, a height of 480
      // gives (480 - 301) / 2 = 89. On short screens the bottom can run past the edge.
      int firstButtonY = Math.max(40, (this.field_22790 - totalHeight) / 2);
      int lastButtonY = firstButtonY + 24 * (settingsCount - 1);
      // The label position is the last row + 30. Arrows follow 20 below it, the preview 34 below
      // the arrows, and Done 53 below the preview.
      int styleLabelY = lastButtonY + 20 + 20 + -10;
      int arrowsY = styleLabelY + 20;
      int previewY = arrowsY + 20 + 14;
      int doneY = previewY + 25 + 28;
      return new CatchIndicatorConfigScreen.Layout(firstButtonY, styleLabelY, arrowsY, previewY, doneY);
   }

   private record Layout(int firstButtonY, int styleLabelY, int arrowsY, int previewY, int doneY) {
   }
}
