/*
 * Supplies the column types offered when adding a board column and the starting configuration for
 * a new column of a chosen type. getListOfFieldTypes builds a list of Action entries, each
 * wrapping an AddColumnAction for one AttributeType, and adds the timeline entry only when
 * FeaturesAccessHolder allows it. getDefaultFieldConfiguration starts from one ConfigurationX with
 * an empty default value and no values, then copies it with settings for the type, so types
 * without a branch get that base unchanged.
 */
package com.valvivik.android.utils

import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.action.Action
import com.valvivik.android.data.model.action.AddColumnAction
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.data.model.board.TimelineConfiguration
import com.valvivik.android.data.model.board.ValueX

/**
 * Builds a new mutable list on each call, so a caller can change it without affecting later calls.
 */
fun getListOfFieldTypes(): MutableList<Action> {
    val actions = mutableListOf(
        Action(
            iconRes = R.drawable.ic_add_column_text,
            stringRes = R.string.add_column_text,
            action = AddColumnAction(AttributeType.STRING)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_rich_text,
            stringRes = R.string.add_column_rich_text,
            action = AddColumnAction(AttributeType.RICH_TEXT)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_link,
            stringRes = R.string.add_column_link,
            action = AddColumnAction(AttributeType.LINK)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_number,
            stringRes = R.string.add_column_number,
            action = AddColumnAction(AttributeType.NUMBER)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_status,
            stringRes = R.string.add_column_status,
            action = AddColumnAction(AttributeType.STATUS)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_tag,
            stringRes = R.string.add_column_tag,
            action = AddColumnAction(AttributeType.TAG)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_date,
            stringRes = R.string.add_column_date,
            action = AddColumnAction(AttributeType.DATE_TIME)
        ),
    )

    // Added before the person entry, so person stays last whether or not timeline is offered.
    if (FeaturesAccessHolder.isTimelineColumnAvailable()) {
        actions.add(
            Action(
                iconRes = R.drawable.ic_add_column_timeline,
                stringRes = R.string.add_column_timeline,
                action = AddColumnAction(AttributeType.TIMELINE)
            )
        )
    }

    actions.add(
        Action(
            iconRes = R.drawable.ic_add_column_person,
            stringRes = R.string.add_column_person,
            action = AddColumnAction(AttributeType.PERSON)
        ),
    )
    return actions
}

fun getDefaultFieldConfiguration(attributeType: AttributeType): ConfigurationX {
    // The shared base for every branch, and each branch returns a copy of it.
    val defaultConfiguration = ConfigurationX(defaultValue = "", values = emptyList())
    return when (attributeType) {
        AttributeType.NUMBER -> defaultConfiguration.copy(
            numberConfiguration = NumberConfiguration(
                unit = NumberConfiguration.NumberUnit.NONE,
                customUnitValue = "",
                unitAlignment = NumberConfiguration.UnitAlignment.LEFT,
                alignment = NumberConfiguration.Alignment.CENTER
            )
        )

        // personLimit is set to "*", and the base's empty-string default is replaced with null.
        AttributeType.PERSON -> defaultConfiguration.copy(
            personLimit = "*",
            defaultValue = null
        )

        // The default key "0" selects the first entry, which has an empty title, and keys "1" to
        // "3" are the named stages in list order.
        AttributeType.STATUS -> defaultConfiguration.copy(
            defaultValue = "0", values = listOf(
                ValueX(
                    color = "blue-gray",
                    key = "0",
                    title = ""
                ),
                ValueX(
                    color = "red",
                    key = "1",
                    title = "To do"
                ),
                ValueX(
                    color = "yellow",
                    key = "2",
                    title = "In progress"
                ),
                ValueX(
                    color = "green",
                    key = "3",
                    title = "Done"
                )
            )
        )
        AttributeType.TAG -> defaultConfiguration.copy(
            defaultValue = null
        )
        // With every flag false, DateFormatter.getFormattedDateAttributeValue shows month and day
        // only, plus the year when it isn't the current one.
        AttributeType.DATE_TIME -> defaultConfiguration.copy(
            dateTimeConfiguration =  DateTimeConfiguration(
                showDayOfTheWeek = false,
                includeTime = false,
                showCurrentYear = false,
                alwaysKeepAddTimeOn = false
            )
        )

        // showTime set to true makes the timeline formatter add "(hh:mm a)" times by default.
        AttributeType.TIMELINE -> defaultConfiguration.copy(
            timelineConfiguration =  TimelineConfiguration(
                showDayOfTheWeek = false,
                showTime = true
            )
        )

        else -> defaultConfiguration.copy()
    }
}
