// Stand-in for Mod Menu's API (Mod Menu is served by no registry reachable here): what a mod
// implements so that Mod Menu can open its settings screen.
package com.terraformersmc.modmenu.api

import net.minecraft.client.gui.screens.Screen

interface ModMenuApi {
    fun getModConfigScreenFactory(): ConfigScreenFactory<*>
}

fun interface ConfigScreenFactory<S : Screen> {
    fun create(parent: Screen?): S
}
