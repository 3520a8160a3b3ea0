// Stand-in for Cobblemon's ClientInstancedPlayerData: player data the server syncs to the client.
package com.cobblemon.mod.common.api.storage.player.client;

public interface ClientInstancedPlayerData {
}
