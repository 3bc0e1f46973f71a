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
 * List order is menu order. Timeline appears only when the feature is available and always sits
 * just before Person, which is last.
 */
fun getListOfFieldTypes(): MutableList<Action> {
    val actions = mutableListOf(
        Action(
            iconRes = R.drawable.ic_add_column_text,
            nameRes = R.string.add_column_text,
            extras = AddColumnAction(AttributeType.STRING)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_rich_text,
            nameRes = R.string.add_column_rich_text,
            extras = AddColumnAction(AttributeType.RICH_TEXT)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_link,
            nameRes = R.string.add_column_link,
            extras = AddColumnAction(AttributeType.LINK)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_number,
            nameRes = R.string.add_column_number,
            extras = AddColumnAction(AttributeType.NUMBER)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_status,
            nameRes = R.string.add_column_status,
            extras = AddColumnAction(AttributeType.STATUS)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_tag,
            nameRes = R.string.add_column_tag,
            extras = AddColumnAction(AttributeType.TAG)
        ),
        Action(
            iconRes = R.drawable.ic_add_column_date,
            nameRes = R.string.add_column_date,
            extras = AddColumnAction(AttributeType.DATE_TIME)
        ),
    )

    if (FeaturesAccessHolder.isTimelineColumnAvailable()) {
        actions.add(
            Action(
                iconRes = R.drawable.ic_add_column_timeline,
                nameRes = R.string.add_column_timeline,
                extras = AddColumnAction(AttributeType.TIMELINE)
            )
        )
    }

    actions.add(
        Action(
            iconRes = R.drawable.ic_add_column_person,
            nameRes = R.string.add_column_person,
            extras = AddColumnAction(AttributeType.PERSON)
        ),
    )
    return actions
}

/**
 * Every type starts with an empty default value and no options; the types below override only what
 * they need.
 */
fun getDefaultFieldConfiguration(attributeType: AttributeType): ConfigurationX {
    val defaultConfiguration = ConfigurationX(defaultValue = "", values = emptyList())
    return when (attributeType) {
        AttributeType.NUMBER -> defaultConfiguration.copy(
            numberConfiguration = NumberConfiguration(
                unit = NumberConfiguration.NumberUnit.NONE,
                unitText = "",
                unitAlignment = NumberConfiguration.UnitAlignment.LEFT,
                textAlignment = NumberConfiguration.Alignment.CENTER
            )
        )

        // Person and Tag use a null default value instead of the empty string.
        AttributeType.PERSON -> defaultConfiguration.copy(
            placeholder = "*",
            defaultValue = null
        )

        // The default status is id "0", the unnamed blue-gray entry, so new items start with no
        // visible status.
        AttributeType.STATUS -> defaultConfiguration.copy(
            defaultValue = "0", values = listOf(
                ValueX(
                    color = "blue-gray",
                    id = "0",
                    name = ""
                ),
                ValueX(
                    color = "red",
                    id = "1",
                    name = "To do"
                ),
                ValueX(
                    color = "yellow",
                    id = "2",
                    name = "In progress"
                ),
                ValueX(
                    color = "green",
                    id = "3",
                    name = "Done"
                )
            )
        )
        AttributeType.TAG -> defaultConfiguration.copy(
            defaultValue = null
        )
        AttributeType.DATE_TIME -> defaultConfiguration.copy(
            dateTimeConfiguration =  DateTimeConfiguration(
                showDayOfTheWeek = false,
                includeTime = false,
                showCurrentYear = false,
                alwaysKeepAddTimeOn = false
            )
        )

        // Timeline columns show time by default, while date columns start with time off.
        AttributeType.TIMELINE -> defaultConfiguration.copy(
            timelineConfiguration =  TimelineConfiguration(
                showDayOfTheWeek = false,
                showTime = true
            )
        )

        else -> defaultConfiguration.copy()
    }
}
