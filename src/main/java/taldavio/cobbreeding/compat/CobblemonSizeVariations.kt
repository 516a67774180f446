/*
 * Checks once, on first access, whether cobblemonsizevariations is loaded.
 */
package taldavio.cobbreeding.compat

import net.fabricmc.loader.api.FabricLoader

object CobblemonSizeVariations {
    val enabled = FabricLoader.getInstance().isModLoaded("cobblemonsizevariations")
}
