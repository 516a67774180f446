/*
 * Keeps the mod's settings in one shared Config: loadConfig replaces it from cobbreeding.json in
 * the loader's config folder, or with defaults when that file is absent, and saveConfig writes it
 * back pretty-printed.
 */
package taldavio.cobbreeding

import com.google.gson.GsonBuilder
import net.fabricmc.loader.api.FabricLoader
import java.nio.file.Files
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText

object Cobbreeding {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val configFile get() = FabricLoader.getInstance().configDir.resolve("cobbreeding.json")
    var config = Config()

    fun loadConfig() {
        config = if (configFile.exists()) gson.fromJson(configFile.readText(), Config::class.java) else Config()
    }

    fun saveConfig() {
        Files.createDirectories(configFile.parent)
        configFile.writeText(gson.toJson(config))
    }
}
