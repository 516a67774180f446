// Stand-in for Minecraft's text component (Minecraft is served by no registry reachable here): a
// translatable key whose text comes from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.network.chat

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class Component private constructor(val key: String) {
    // The key itself where no language file holds it, as Minecraft shows it.
    val string: String
        get() = lang(key.substringBefore('.'))[key]?.asString ?: key

    companion object {
        private val langs = HashMap<String, JsonObject>()

        fun translatable(key: String) = Component(key)

        private fun lang(namespace: String) = langs.getOrPut(namespace) {
            Thread.currentThread().contextClassLoader.getResource("assets/$namespace/lang/en_us.json")
                ?.let { JsonParser.parseString(it.readText()).asJsonObject } ?: JsonObject()
        }
    }
}
