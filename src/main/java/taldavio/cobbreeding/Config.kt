package taldavio.cobbreeding

// Every field starts at its default, so Gson's no-argument construction keeps the defaults for
// keys that a file lacks.
class Config {
    var minBreedingTimeInTicks = 8000
    var maxBreedingTimeInTicks = 14000
    var eggHatchMultiplier = 1.0f
    var mirrorHerbTimeInTicks = 600
    var shinyMethod: MutableMap<String, Float> = Defaults.SHINY_METHOD.toMutableMap()
    var hiddenAbilitiesEnabled = true
    var forcedAbilitiesEnabled = false
    var pastureInventorySize = 5
    var inheritedFeatures: List<String> = Defaults.INHERITED_FEATURES
    var customColors = false
    var allowHoppersToPullFromPastureBlock = true
    var eggEncryptionEnabled = true
    var dittoAndDittoRandomEgg = false
    var dittoAndDittoAllowLegendary = false
    var dittoAndDittoAllowParadox = false
    var dittoAndDittoAllowUltraBeast = false
    var dittoAndDittoAllowUndiscovered = false
    var cobblemonSizeVariationsCompatEnabled = true

    object Defaults {
        // Multipliers on an egg's shiny chance; 1.0 leaves it as it is.
        val SHINY_METHOD = mapOf("masuda" to 6.0f, "crystal" to 1.0f, "always" to 1.0f)
        val INHERITED_FEATURES = listOf("alolan", "galarian", "hisuian", "paldean")
    }
}
