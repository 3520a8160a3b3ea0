package com.alrinix.catchindicator.client;

/**
 * What the player's Pokédex knows of a species and form.
 */
public enum DiscoveryStatus {
    UNKNOWN,
    SEEN,
    CAUGHT
}
