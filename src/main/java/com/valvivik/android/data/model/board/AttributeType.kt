package com.valvivik.android.data.model.board

/**
 * Column types; name is the type string the API carries, defaultColumnName the title a new column
 * of that type gets.
 */
enum class AttributeType(val defaultColumnName: String) {
    /**
     * Renaming a constant changes the type string matched against the API.
     */
    STRING("Text"),
    RICH_TEXT("Rich text"),
    LINK("Link"),
    NUMBER("Number"),
    STATUS("Status"),
    TAG("Tag"),
    DATE_TIME("Date"),
    TIMELINE("Timeline"),
    PERSON("Person"),
}
