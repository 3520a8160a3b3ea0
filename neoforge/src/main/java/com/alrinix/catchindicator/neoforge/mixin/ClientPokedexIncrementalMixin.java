/*
 * Hooks the end of two Pokedex update methods on the client and, while the feature is enabled,
 * queues a refresh on the client thread. The incremental update goes to onPokedexIncremental and
 * the action update to onPokedexSync, each handed the same player data object. Pseudo and require
 * = 0 keep mixin loading from failing when the target or its methods are absent.
 */
package com.alrinix.catchindicator.neoforge.mixin;

import com.cobblemon.mod.common.api.storage.player.client.ClientInstancedPlayerData;
import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.PokedexRefreshManager;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap = false keeps the target and method names as written, without mapping them.
 */
@Pseudo
@Mixin(
	targets = "com/cobblemon/mod/common/api/storage/player/client/ClientPokedexManager$Companion",
	remap = false
)
public class ClientPokedexIncrementalMixin {

	/**
	 * TAIL runs the hook at the method's return, after its own updates.
	 */
	@Inject(
		method = "runIncremental(Lcom/cobblemon/mod/common/api/storage/player/client/ClientInstancedPlayerData;)V",
		at = @At("TAIL"),
		require = 0,
		remap = false
	)
    private void catchindicator$afterIncremental(ClientInstancedPlayerData data, CallbackInfo ci) {
		// When the feature is disabled, nothing is queued.
		if (!CatchIndicatorClientConfig.isEnabled()) {
			return;
		}

		// The refresh is queued on the client thread rather than run inside the hooked method. The
		// lambda holds the same data reference.
		class_310.method_1551().execute(() -> PokedexRefreshManager.onPokedexIncremental(data));
	}

	/**
	 * This hook routes to onPokedexSync rather than the incremental handler.
	 */
	@Inject(
		method = "runAction(Lcom/cobblemon/mod/common/api/storage/player/client/ClientInstancedPlayerData;)V",
		at = @At("TAIL"),
		require = 0,
		remap = false
	)
    private void catchindicator$afterAction(ClientInstancedPlayerData data, CallbackInfo ci) {
		if (!CatchIndicatorClientConfig.isEnabled()) {
			return;
		}

		class_310.method_1551().execute(() -> PokedexRefreshManager.onPokedexSync(data));
	}
}
