/*
 * Drives the settings screen as Mod Menu would, against a config/cobbreeding.json under the
 * working directory. Each test that depends on that file's contents writes or deletes it first,
 * since all the tests share it. Each then opens a fresh screen through ModMenuCompat and types
 * into or resets entries found by the end of their translation key. Finally it checks the values
 * shown, the JSON that Save writes and what a second opening reads back.
 */
package taldavio.cobbreeding

import com.google.gson.JsonParser
import me.shedaniel.clothconfig2.api.ConfigScreen
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import taldavio.cobbreeding.compat.ModMenuCompat
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.deleteIfExists
import kotlin.io.path.readText
import kotlin.io.path.writeText

class ConfigScreenTest {
    /**
     * Relative, so it resolves against the working directory the tests run in.
     */
    private val file = Path.of("config/cobbreeding.json")

    private fun writeConfig(json: String) {
        Files.createDirectories(file.parent)
        file.writeText(json)
    }

    // As Mod Menu opens it: through the mod's entrypoint, with no parent screen.
    private fun open() = ModMenuCompat().getModConfigScreenFactory().create(null) as ConfigScreen

    /**
     * single throws unless exactly one entry's key ends with the text, so a suffix that matches
     * two entries fails the test instead of picking the wrong one.
     */
    private fun ConfigScreen.entry(key: String) = entries.single { it.name.key.endsWith(key) }

    @Test
    fun opensWithTheFileValuesAndTranslatedLabels() {
        writeConfig("""{"minBreedingTimeInTicks": 9000, "shinyMethod": {"masuda": 3.0}, "customColors": true}""")
        val screen = open()

        assertEquals("Cobbreeding Settings", screen.title.string)
        assertEquals(listOf("Core", "Extras"), screen.categories.map { it.name.string })
        for (component in screen.entries.flatMap { listOf(it.name) + it.tooltip }) {
            // A label or tooltip whose text equals its own key has no translation in the language
            // file.
            assertNotEquals(component.key, component.string)
        }
        assertEquals(9000, screen.entry("core.timing.min").value)
        // Keys the file lacks keep their defaults, 14000 here and 1.0 for crystal below.
        assertEquals(14000, screen.entry("core.timing.max").value)
        assertEquals(3.0f, screen.entry("masuda").value)
        assertEquals(1.0f, screen.entry("crystal").value)
        assertEquals(true, screen.entry("custom_eggs").value)
    }

    @Test
    fun savedEditsComeBackOnTheNextOpening() {
        writeConfig("""{"minBreedingTimeInTicks": 9000, "pastureInventorySize": 7}""")
        val screen = open()
        assertTrue(screen.entry("core.timing.max").type("20000"))
        assertTrue(screen.entry("hatch_multiplier").type("2.5"))
        assertTrue(screen.entry("feature_whitelist").type("alolan, galarian"))
        assertTrue(screen.entry("masuda").type("4"))
        // Reset replaces the file's 9000 with the default, 8000, which is what the saved JSON
        // holds.
        assertTrue(screen.entry("core.timing.min").reset())
        // Empty and non-numeric text are refused, so the file's 7 and the default 600 are what the
        // reopened screen shows.
        assertFalse(screen.entry("pasture_inventory_size").type(""))
        assertFalse(screen.entry("mirror_herb").type("soon"))
        screen.save()

        val saved = JsonParser.parseString(file.readText()).asJsonObject
        assertEquals(8000, saved["minBreedingTimeInTicks"].asInt)
        assertEquals(20000, saved["maxBreedingTimeInTicks"].asInt)
        val reopened = open()
        assertEquals(8000, reopened.entry("core.timing.min").value)
        assertEquals(20000, reopened.entry("core.timing.max").value)
        assertEquals(2.5f, reopened.entry("hatch_multiplier").value)
        assertEquals(listOf("alolan", "galarian"), reopened.entry("feature_whitelist").value)
        assertEquals(4.0f, reopened.entry("masuda").value)
        assertEquals(7, reopened.entry("pasture_inventory_size").value)
        assertEquals(600, reopened.entry("mirror_herb").value)
    }

    @Test
    fun dittoAllowTogglesAreLockedUntilRandomEggIsOn() {
        file.deleteIfExists()
        val screen = open()
        val allows = listOf("allow_legendary", "allow_paradox", "allow_ultra_beast", "allow_undiscovered").map { screen.entry(it) }
        // With the file deleted every setting starts at its default, so random_egg is off and each
        // allow toggle must refuse typed text.
        assertTrue(allows.none { it.type("true") })
        assertTrue(screen.entry("random_egg").type("true"))
        assertTrue(allows.all { it.type("true") })
    }

    @Test
    fun sizeVariationsToggleIsHiddenWithoutThatMod() {
        // Comparing with false also fails when the entry has no display requirement at all, since
        // the safe call then gives null.
        assertEquals(false, open().entry("cobblemonSizeVariations").displayRequirement?.check())
    }
}
