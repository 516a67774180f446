// Stand-in for Cloth Config's API (served by no registry reachable here): the builders that the
// mod calls, and a screen that does what the real one does for a user: type into an entry, reset
// it to its default, and Save. Layout settings (globalized, expanded) are taken and not drawn.
package me.shedaniel.clothconfig2.api

import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

fun interface Requirement {
    fun check(): Boolean

    companion object {
        fun isTrue(entry: Entry<Boolean>) = Requirement { entry.value }
    }
}

class Entry<T>(
    val name: Component,
    value: T,
    private val parse: (String) -> T?,
    val default: T? = null,
    val tooltip: List<Component> = emptyList(),
    val requirement: Requirement? = null,
    val displayRequirement: Requirement? = null,
    private val saveConsumer: (T) -> Unit = {},
    val children: List<Entry<*>> = emptyList(),
) {
    var value = value
        private set

    // Both are refused while the requirement fails; typed text must be a value of the entry's type.
    fun type(text: String) = set(parse(text))
    fun reset() = set(default)
    fun save() = saveConsumer(value)

    private fun set(new: T?): Boolean {
        // Text that doesn't parse is refused here, while Cloth Config keeps it in the field, marks
        // an error and holds back Save until it is corrected.
        if (new == null || requirement?.check() == false) return false
        value = new
        return true
    }
}

class FieldBuilder<T>(private val name: Component, private val value: T, private val parse: (String) -> T?) {
    private var default: T? = null
    private var tooltip = emptyList<Component>()
    private var requirement: Requirement? = null
    private var displayRequirement: Requirement? = null
    private var saveConsumer: (T) -> Unit = {}

    fun setTooltip(vararg tooltip: Component) = apply { this.tooltip = tooltip.toList() }
    fun setDefaultValue(default: T) = apply { this.default = default }
    fun setSaveConsumer(saveConsumer: (T) -> Unit) = apply { this.saveConsumer = saveConsumer }
    fun setRequirement(requirement: Requirement) = apply { this.requirement = requirement }
    fun setDisplayRequirement(requirement: Requirement) = apply { displayRequirement = requirement }
    fun build() = Entry(name, value, parse, default, tooltip, requirement, displayRequirement, saveConsumer)
}

class SubCategoryBuilder(private val name: Component) : ArrayList<Entry<*>>() {
    private var tooltip = emptyList<Component>()

    fun setExpanded(expanded: Boolean) = this
    fun setTooltip(vararg tooltip: Component) = apply { this.tooltip = tooltip.toList() }

    // A copy: entries added after build() don't show.
    fun build() = Entry(name, Unit, { null }, tooltip = tooltip, children = toList())
}

class ConfigEntryBuilder {
    fun startSubCategory(name: Component) = SubCategoryBuilder(name)
    fun startIntField(name: Component, value: Int) = FieldBuilder(name, value, String::toIntOrNull)
    fun startFloatField(name: Component, value: Float) = FieldBuilder(name, value, String::toFloatOrNull)
    fun startBooleanToggle(name: Component, value: Boolean) = FieldBuilder(name, value, String::toBooleanStrictOrNull)
    /**
     * Typed text is split at commas, trimmed, and empty items are dropped, while Cloth Config's
     * list entry edits each item in a cell of its own.
     */
    fun startStrList(name: Component, value: List<String>) =
        FieldBuilder(name, value) { text -> text.split(',').map(String::trim).filter(String::isNotEmpty) }
}

class ConfigCategory(val name: Component) {
    val entries = mutableListOf<Entry<*>>()

    fun addEntry(entry: Entry<*>) = apply { entries += entry }
}

class ConfigScreen(
    title: Component,
    val parent: Screen?,
    val categories: List<ConfigCategory>,
    private val savingRunnable: () -> Unit,
) : Screen(title) {
    val entries get() = categories.flatMap { category -> category.entries.flatMap { listOf(it) + it.children } }

    fun save() {
        entries.forEach { it.save() }
        savingRunnable()
    }
}

class ConfigBuilder private constructor() {
    /**
     * Left unset, reading it in build() throws, where Cloth Config falls back to a generic title
     * of its own.
     */
    private lateinit var title: Component
    private val categories = LinkedHashMap<String, ConfigCategory>()
    private var savingRunnable = {}
    private var parent: Screen? = null

    fun entryBuilder() = ConfigEntryBuilder()
    fun setTitle(title: Component) = apply { this.title = title }
    fun setGlobalized(globalized: Boolean) = this
    fun setGlobalizedExpanded(expanded: Boolean) = this
    fun getOrCreateCategory(name: Component) = categories.getOrPut(name.key) { ConfigCategory(name) }
    fun setSavingRunnable(savingRunnable: () -> Unit) = apply { this.savingRunnable = savingRunnable }
    fun setParentScreen(parent: Screen?) = apply { this.parent = parent }
    fun build(): Screen = ConfigScreen(title, parent, categories.values.toList(), savingRunnable)

    companion object {
        fun create() = ConfigBuilder()
    }
}
