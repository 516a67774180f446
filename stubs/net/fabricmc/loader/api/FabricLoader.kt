// Stand-in for Fabric Loader (served by no registry reachable here): the mods are the
// fabric.mod.json files on the class path, and the config folder is config/ under the working
// directory.
package net.fabricmc.loader.api

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.nio.file.Path

class FabricLoader private constructor() {
    val configDir: Path = Path.of("config")

    private val mods
        get() = Thread.currentThread().contextClassLoader.getResources("fabric.mod.json").toList()
            .map { JsonParser.parseString(it.readText()).asJsonObject }

    fun isModLoaded(id: String) = mods.any { it["id"]?.asString == id }

    // Creates each class that a mod names under the entrypoint key.
    fun <T> getEntrypoints(key: String, type: Class<T>) = mods.flatMap { it["entrypoints"]?.asJsonObject?.get(key)?.asJsonArray ?: JsonArray() }
        .map { type.cast(Class.forName(it.asString, true, Thread.currentThread().contextClassLoader).getDeclaredConstructor().newInstance()) }

    companion object {
        private val instance = FabricLoader()

        fun getInstance() = instance
    }
}
