/*
 * Holds an automation's id and name, both nullable and possibly absent.
 */
package com.valvivik.android.data.model.automation

data class AutomationResp(
    val id: Long?,
    val name: String?,
)
