/*
 * For Pokémon entities, and only while the feature is enabled, the label passed to
 * class_897.method_3926 is swapped, at the head of that method, for the cached decorated name.
 * When the entry is dirty or not yet decorated, a background refresh is requested. Until that
 * refresh runs, the old decorated name or else the plain label is shown.
 */
package com.alrinix.catchindicator.mixin;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.PokemonNameCache;
import com.alrinix.catchindicator.client.PokemonNameRefreshScheduler;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Shows the decorated name on a Pokémon's nameplate in place of the label the renderer was given.
 */
@Mixin(class_897.class)
public class EntityRendererMixin {

    @ModifyVariable(method = "method_3926", at = @At("HEAD"), argsOnly = true)
    private class_2561 catchindicator$decorateLabel(class_2561 label, class_1297 entity) {
        if (!CatchIndicatorClientConfig.isEnabled() || PokemonNameRefreshScheduler.getPokemonForNameplate(entity) == null) {
            return label;
        }

        // Passing the label stores it as the base name. A changed label marks the entry dirty, and
        // the check below sees that in the same call.
        PokemonNameCache.CacheEntry entry = PokemonNameCache.getOrCreate(entity, label);
        class_2561 decorated = entry.getDecoratedName();
        if (entry.isDirty() || decorated == null) {
            PokemonNameRefreshScheduler.requestRefresh(entity, PokemonNameRefreshScheduler.Priority.BACKGROUND);
        }
        // A dirty entry keeps showing its previous decoration until the scheduler replaces it.
        return decorated != null ? decorated : label;
    }
}
