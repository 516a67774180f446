// Stand-in for Minecraft's screen (Minecraft is served by no registry reachable here): a titled
// screen that the host opens.
package net.minecraft.client.gui.screens

import net.minecraft.network.chat.Component

open class Screen(val title: Component)
