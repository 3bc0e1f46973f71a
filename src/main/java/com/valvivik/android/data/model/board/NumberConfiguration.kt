/*
 * Describes how a number is displayed: which unit goes with it, which side of the number that unit
 * sits on, and how the number is aligned. The class can be serialized with kotlinx.serialization
 * and passed between Android components as a Parcelable. getDisplayUnit turns the unit and unit
 * alignment into a symbol string with one space on the side facing the number.
 */
package com.valvivik.android.data.model.board

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class NumberConfiguration(
    val unit: NumberUnit? = null,
    val customUnitValue: String?,
    val unitAlignment: UnitAlignment? = null,
    val alignment: Alignment? = null,
) : Parcelable {

    enum class NumberUnit {
        DOLLAR, EURO, POUND, PERCENTAGE, CUSTOM_UNIT, NONE
    }

    enum class UnitAlignment {
        LEFT, RIGHT, NONE
    }

    enum class Alignment {
        CENTER, LEFT, RIGHT, NONE
    }

    /**
     * A null unit is treated as NONE and gives an empty string. For example, EURO with LEFT gives
     * "€ ", so "€ 12".
     */
    fun getDisplayUnit(): String {
        val unit = unit ?: NumberUnit.NONE
        return if (unitAlignment == UnitAlignment.LEFT) {
            when (unit) {
                NumberUnit.NONE -> {
                    ""
                }
                NumberUnit.DOLLAR -> {
                    "$ "
                }
                NumberUnit.EURO -> {
                    "€ "
                }
                NumberUnit.POUND -> {
                    "£ "
                }
                NumberUnit.PERCENTAGE -> {
                    "% "
                }
                NumberUnit.CUSTOM_UNIT -> {
                    "${customUnitValue} "
                }
            }
        } else {
            when (unit) {
                NumberUnit.NONE -> {
                    ""
                }
                NumberUnit.DOLLAR -> {
                    " $"
                }
                NumberUnit.EURO -> {
                    " €"
                }
                NumberUnit.POUND -> {
                    " £"
                }
                NumberUnit.PERCENTAGE -> {
                    " %"
                }
                NumberUnit.CUSTOM_UNIT -> {
                    " ${customUnitValue}"
                }
            }
        }
    }
}
