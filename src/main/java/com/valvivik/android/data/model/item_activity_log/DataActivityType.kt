package com.valvivik.android.data.model.item_activity_log

// Base class with common properties
abstract class DataActivityType {


    /**
     * Null when no automation is tied to the activity entry.
     */
    abstract val automationId: Long?
}
