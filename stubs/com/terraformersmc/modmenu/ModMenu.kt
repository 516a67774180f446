// Host stand-in: does Minecraft's and Mod Menu's part and no more. It opens each mod's settings
// screen through its "modmenu" entrypoint, applies the arguments as a user's edits (KEY=TEXT types
// TEXT into the entry whose translation key ends with KEY, KEY=default resets it, save presses
// Save), then prints the screen.
package com.terraformersmc.modmenu

import com.terraformersmc.modmenu.api.ModMenuApi
import me.shedaniel.clothconfig2.api.ConfigScreen
import me.shedaniel.clothconfig2.api.Entry
import net.fabricmc.loader.api.FabricLoader

fun main(args: Array<String>) {
    for (api in FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java)) {
        val screen = api.getModConfigScreenFactory().create(null) as ConfigScreen
        for (arg in args) {
            if (arg == "save") {
                screen.save()
                continue
            }
            val key = arg.substringBefore('=')
            val text = arg.substringAfter('=')
            val entry = screen.entries.find { it.name.key.endsWith(key) }
            if (entry == null) println("No entry matches $key")
            else if (!(if (text == "default") entry.reset() else entry.type(text))) println("Refused: $arg")
        }
        println(screen.title.string)
        for (category in screen.categories) {
            println("[${category.name.string}]")
            category.entries.forEach { draw(it, "  ") }
        }
    }
}

private fun draw(entry: Entry<*>, indent: String) {
    if (entry.displayRequirement?.check() == false) return
    val value = if (entry.children.isEmpty()) ": ${entry.value}" else ""
    println(indent + entry.name.string + value + if (entry.requirement?.check() == false) " (locked)" else "")
    entry.children.forEach { draw(it, "$indent  ") }
}
