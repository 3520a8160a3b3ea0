// Stand-in for the alphas add-on mod's main class; its presence is all the compat looks for.
package dev.cudzer.cobblemonalphas;

public final class CobblemonAlphasMod {
}
