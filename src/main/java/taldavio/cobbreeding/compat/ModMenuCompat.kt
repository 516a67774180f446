/*
 * Gives Mod Menu a factory that builds the ConfigGui settings screen over the parent screen it
 * passes.
 */
package taldavio.cobbreeding.compat

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import taldavio.cobbreeding.gui.ConfigGui

class ModMenuCompat : ModMenuApi {
    override fun getModConfigScreenFactory() =
        ConfigScreenFactory { parent -> ConfigGui.create().setParentScreen(parent).build() }
}
