// Stand-in for Cobblemon's PokedexEntryProgress: what the Pokédex knows of a species or form.
package com.cobblemon.mod.common.api.pokedex;

public enum PokedexEntryProgress {
    NONE,
    ENCOUNTERED,
    CAUGHT
}
