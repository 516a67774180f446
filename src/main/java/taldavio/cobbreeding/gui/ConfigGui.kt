/*
 * Builds a Cloth Config settings screen for Cobbreeding. create reloads the config, seeds each
 * entry from a field of Cobbreeding.config, and attaches a save consumer that writes the edited
 * value back into that same object. Entries are split into a Core category and an Extras category,
 * with subcategories for timing, shiny chances, Ditto breeding and compat toggles. Save consumers
 * only change the in-memory config. The saving runnable registered at the end then persists it
 * through Cobbreeding.saveConfig. Some Ditto entries depend on the random-egg toggle, and the
 * compat toggle appears only while CobblemonSizeVariations.enabled is true.
 */
package taldavio.cobbreeding.gui

import taldavio.cobbreeding.Cobbreeding
import taldavio.cobbreeding.Config
import taldavio.cobbreeding.compat.CobblemonSizeVariations

import me.shedaniel.clothconfig2.api.ConfigBuilder
import me.shedaniel.clothconfig2.api.Requirement

import net.minecraft.network.chat.Component

/**
 * Singleton with no state of its own; every call to create builds a fresh builder and fresh
 * entries, so nothing carries over between screens.
 */
object ConfigGui {
    /**
     * Returns the unbuilt ConfigBuilder, so the caller must still call build on it to get a
     * screen.
     */
    fun create(): ConfigBuilder {
        val builder = ConfigBuilder.create()
        val entryBuilder = builder.entryBuilder()
        // The reload has to happen before the config is read on the next line. Otherwise the
        // initial field values and the object captured by every save consumer would come from
        // whatever was loaded before.
        Cobbreeding.loadConfig()
        val config = Cobbreeding.config
        builder.setTitle(Component.translatable("cobbreeding.config_screen.title"))
        // Globalized mode lists the categories in a side panel; the following call starts that
        // panel collapsed.
        builder.setGlobalized(true)
        builder.setGlobalizedExpanded(false)

        //Core
        val coreCategory = builder.getOrCreateCategory(Component.translatable("cobbreeding.config_screen.core"))

        // Entries are added to this subcategory builder and only reach the screen when it is built
        // and added to the Core category further down, so any entry added after that build would
        // not appear.
        val coreTimingCategory = entryBuilder
            .startSubCategory(Component.translatable("cobbreeding.config_screen.core.timing"))
            .setExpanded(false)

        // Minimum and maximum are separate int fields with no link between them here. Their
        // defaults are 8000 and 14000 ticks, which at 20 ticks per second is 400 and 700 seconds.
        coreTimingCategory.add(
            entryBuilder.startIntField(
                Component.translatable("cobbreeding.config_screen.core.timing.min"),
                config.minBreedingTimeInTicks
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.timing.min.tip"))
                .setDefaultValue(8000)
                .setSaveConsumer { config.minBreedingTimeInTicks = it }
                .build()
        )
        coreTimingCategory.add(
            entryBuilder.startIntField(
                Component.translatable("cobbreeding.config_screen.core.timing.max"),
                config.maxBreedingTimeInTicks
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.timing.max.tip"))
                .setDefaultValue(14000)
                .setSaveConsumer { config.maxBreedingTimeInTicks = it }
                .build()
        )
        // Float multiplier defaulting to 1.0f; any float the field accepts is written straight
        // into eggHatchMultiplier on save.
        coreTimingCategory.add(
            entryBuilder.startFloatField(
                Component.translatable("cobbreeding.config_screen.core.timing.hatch_multiplier"),
                config.eggHatchMultiplier
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.timing.hatch_multiplier.tip"))
                .setDefaultValue(1.0f)
                .setSaveConsumer { config.eggHatchMultiplier = it }
                .build()
        )
        // Default of 600 ticks, which is 30 seconds at 20 ticks per second.
        coreTimingCategory.add(
            entryBuilder.startIntField(
                Component.translatable("cobbreeding.config_screen.core.timing.mirror_herb"),
                config.mirrorHerbTimeInTicks
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.timing.mirror_herb.tip"))
                .setDefaultValue(600)
                .setSaveConsumer { config.mirrorHerbTimeInTicks = it }
                .build()
        )
        coreCategory.addEntry(coreTimingCategory.build())

        // Two tooltip components are given, so the tooltip on this subcategory shows two lines.
        val coreShinyCategory = entryBuilder
            .startSubCategory(Component.translatable("cobbreeding.config_screen.core.shiny"))
            .setTooltip(
                Component.translatable("cobbreeding.config_screen.core.shiny.tip"),
                Component.translatable("cobbreeding.config_screen.core.shiny.tip2")
            )
            .setExpanded(false)
        // Each shiny method is stored under a string key in the mutable shinyMethod map rather
        // than in its own field. The key used here must match the one in the save consumer below.
        coreShinyCategory.add(
            entryBuilder.startFloatField(
                Component.translatable("cobbreeding.config_screen.core.shiny.method.masuda"),
                config.shinyMethod.getOrPut("masuda") {
                    // getOrPut writes the fallback into shinyMethod when "masuda" is missing, so
                    // just opening the screen adds the key to the in-memory map, even if nothing
                    // is saved. If Defaults.SHINY_METHOD also lacks the key, the stored and
                    // displayed value is 1.0f.
                    Config.Defaults.SHINY_METHOD["masuda"] ?: 1.0f
                }
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.shiny.method.masuda.tip"))
                .setDefaultValue(Config.Defaults.SHINY_METHOD["masuda"] ?: 1.0f)
                .setSaveConsumer { config.shinyMethod["masuda"] = it }
                .build()
        )
        // Same pattern as the masuda entry, using the "crystal" key in both the lookup and the
        // save consumer.
        coreShinyCategory.add(
            entryBuilder.startFloatField(
                Component.translatable("cobbreeding.config_screen.core.shiny.method.crystal"),
                config.shinyMethod.getOrPut("crystal") {
                    // Inserts the default into the map when "crystal" is absent, falling back to
                    // 1.0f when Defaults has no entry for it either.
                    Config.Defaults.SHINY_METHOD["crystal"] ?: 1.0f
                }
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.shiny.method.crystal.tip"))
                .setDefaultValue(Config.Defaults.SHINY_METHOD["crystal"] ?: 1.0f)
                .setSaveConsumer { config.shinyMethod["crystal"] = it }
                .build()
        )
        // Same pattern again, using the "always" key.
        coreShinyCategory.add(
            entryBuilder.startFloatField(
                Component.translatable("cobbreeding.config_screen.core.shiny.method.always"),
                config.shinyMethod.getOrPut("always") {
                    // Inserts the default into the map when "always" is absent, falling back to
                    // 1.0f when Defaults has no entry for it either.
                    Config.Defaults.SHINY_METHOD["always"] ?: 1.0f
                }
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.shiny.method.always.tip"))
                .setDefaultValue(Config.Defaults.SHINY_METHOD["always"] ?: 1.0f)
                .setSaveConsumer { config.shinyMethod["always"] = it }
                .build()
        )
        // Built only after all three shiny entries have been added, so each of them is included.
        coreCategory.addEntry(coreShinyCategory.build())

        //Hidden Abilities
        coreCategory.addEntry(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.core.hidden_abilities"),
                config.hiddenAbilitiesEnabled
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.hidden_abilities.tip"))
                .setDefaultValue(true)
                .setSaveConsumer { config.hiddenAbilitiesEnabled = it }
                .build()
        )

        //Forced Abilities
        coreCategory.addEntry(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.core.forced_abilities"),
                config.forcedAbilitiesEnabled
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.forced_abilities.tip"))
                .setDefaultValue(false)
                .setSaveConsumer { config.forcedAbilitiesEnabled = it }
                .build()
        )

        //Pasture Inventory Size
        coreCategory.addEntry(
            entryBuilder.startIntField(
                Component.translatable("cobbreeding.config_screen.core.pasture_inventory_size"),
                config.pastureInventorySize
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.pasture_inventory_size.tip"))
                .setDefaultValue(5)
                .setSaveConsumer { config.pastureInventorySize = it }
                .build()
        )

        //Feature Inheritance Whitelist
        coreCategory.addEntry(
            entryBuilder.startStrList(
                Component.translatable("cobbreeding.config_screen.core.feature_whitelist"),
                config.inheritedFeatures
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.core.feature_whitelist.tip"))
                .setDefaultValue(Config.Defaults.INHERITED_FEATURES)
                .setSaveConsumer { config.inheritedFeatures = it }
                .build()
        )


        //Extras
        val extrasCategory = builder.getOrCreateCategory(Component.translatable("cobbreeding.config_screen.extra"))

        //Enable Custom Egg Colors
        extrasCategory.addEntry(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.custom_eggs"),
                config.customColors
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.custom_eggs.tip"))
                .setDefaultValue(false)
                .setSaveConsumer { config.customColors = it }
                .build()
        )

        //Allow Hoppers From Pasture
        extrasCategory.addEntry(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.hoppers"),
                config.allowHoppersToPullFromPastureBlock
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.hoppers.tip"))
                .setDefaultValue(true)
                .setSaveConsumer { config.allowHoppersToPullFromPastureBlock = it }
                .build()
        )

        //Egg Encryption
        extrasCategory.addEntry(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.encryption"),
                config.eggEncryptionEnabled
            )
                .setTooltip(
                    Component.translatable("cobbreeding.config_screen.extra.encryption.tip"),
                    Component.translatable("cobbreeding.config_screen.extra.encryption.tip2")
                )
                .setDefaultValue(true)
                .setSaveConsumer { config.eggEncryptionEnabled = it }
                .build()
        )

        //Ditto & Ditto Breeding
        val extraDittoCategory = entryBuilder
            .startSubCategory(Component.translatable("cobbreeding.config_screen.extra.ditto_ditto"))
        // Built into a val instead of inline because the four entries below need a reference to it
        // for their Requirement. It therefore has to exist before they are built.
        val extraDittoEnable = entryBuilder.startBooleanToggle(
            Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.random_egg"),
            config.dittoAndDittoRandomEgg
        ).setTooltip(Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.random_egg.tip"))
            .setDefaultValue(false)
            .setSaveConsumer { config.dittoAndDittoRandomEgg = it }
            .build()
        // Added first so the toggle appears above the options that depend on it.
        extraDittoCategory.add(extraDittoEnable)
        // Requirement.isTrue follows the toggle's current on-screen value, not the saved config.
        // This option becomes usable as soon as the toggle is switched on, even before saving.
        extraDittoCategory.add(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_legendary"),
                config.dittoAndDittoAllowLegendary
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_legendary.tip"))
                .setRequirement(Requirement.isTrue(extraDittoEnable))
                .setDefaultValue(false)
                .setSaveConsumer { config.dittoAndDittoAllowLegendary = it }
                .build()
        )
        // Depends on the same random-egg toggle as the legendary option.
        extraDittoCategory.add(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_paradox"),
                config.dittoAndDittoAllowParadox
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_paradox.tip"))
                .setRequirement(Requirement.isTrue(extraDittoEnable))
                .setDefaultValue(false)
                .setSaveConsumer { config.dittoAndDittoAllowParadox = it }
                .build()
        )
        // Depends on the same random-egg toggle as the legendary option.
        extraDittoCategory.add(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_ultra_beast"),
                config.dittoAndDittoAllowUltraBeast
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_ultra_beast.tip"))
                .setRequirement(Requirement.isTrue(extraDittoEnable))
                .setDefaultValue(false)
                .setSaveConsumer { config.dittoAndDittoAllowUltraBeast = it }
                .build()
        )
        // Depends on the same random-egg toggle as the legendary option.
        extraDittoCategory.add(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_undiscovered"),
                config.dittoAndDittoAllowUndiscovered
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_undiscovered.tip"))
                .setRequirement(Requirement.isTrue(extraDittoEnable))
                .setDefaultValue(false)
                .setSaveConsumer { config.dittoAndDittoAllowUndiscovered = it }
                .build()
        )
        // Unlike the Core subcategories, this one never calls setExpanded, so it opens in the
        // builder's default state.
        extrasCategory.addEntry(extraDittoCategory.build())

        //Compat Toggles
        //Compat toggles are only displayed when the relevant compat is enabled.
        val extraCompatCategory = entryBuilder.startSubCategory(Component.translatable("cobbreeding.config_screen.extra.compat"))

        // setDisplayRequirement hides the entry entirely, whereas setRequirement on the Ditto
        // entries leaves it visible. The lambda is evaluated by the screen, so it reflects
        // CobblemonSizeVariations.enabled at that time rather than at build time.
        extraCompatCategory.add(
            entryBuilder.startBooleanToggle(
                Component.translatable("cobbreeding.config_screen.extra.compat.cobblemonSizeVariations"),
                config.cobblemonSizeVariationsCompatEnabled
            )
                .setTooltip(Component.translatable("cobbreeding.config_screen.extra.compat.cobblemonSizeVariations.tip"))
                .setDisplayRequirement { CobblemonSizeVariations.enabled }
                .setDefaultValue(true)
                .setSaveConsumer { config.cobblemonSizeVariationsCompatEnabled = it }
                .build()
        )

        // Added to Extras even if its only entry is hidden, so the subcategory header can still
        // appear when the compat is off.
        extrasCategory.addEntry(extraCompatCategory.build())

        //Wrap up
        builder.setSavingRunnable { Cobbreeding.saveConfig() }
        // On save, the entries' save consumers update the captured config object, and the saving
        // runnable set above then writes that object out through saveConfig.
        return builder
    }
}
