/*
 * Turns one activity JSON object into an ActivityDTO and picks the Kotlin class for its free-form
 * data payload from the eventType value. The fixed fields are read straight from the object, the
 * entity enum goes through the supplied context, and the payload is handed to a separate Gson
 * instance with the class chosen in the when block. Any exception inside the try block is logged
 * and yields null in place of the activity, so callers get nullable elements rather than a failed
 * parse of the whole response.
 */
package com.valvivik.android.data.model.item_activity_log

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ActivityDTODeserializer : JsonDeserializer<ActivityDTO?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): ActivityDTO? {
        // This call sits outside the try block, so a non-object element throws to the caller
        // instead of returning null.
        val jsonObject = json.asJsonObject
        // A fresh Gson parses the payload, so adapters registered on the calling Gson are not
        // applied to payload classes; only the entity goes through the context.
        val gson = Gson()

        try {
            // A missing key gives null here, and the resulting exception is caught below, so the
            // whole activity becomes null.
            val id = jsonObject["id"].asLong
            val entity = context.deserialize<ActivityEntity>(
                jsonObject["entity"], ActivityEntity::class.java
            )
            // valueOf throws for any name not declared in ActivityEventType, and the catch turns
            // that activity into null.
            val eventType = ActivityEventType.valueOf(jsonObject["eventType"].asString)
            val boardId = jsonObject["boardId"].asLong
            val itemId = jsonObject["itemId"].asLong
            // Kept as a raw element; Gson's fromJson returns null for a null or JSON-null element,
            // so an absent payload gives null data.
            val data = jsonObject["data"]
            // An absent key and an explicit JSON null both give a null userId, e.g. "userId": null
            // yields null.
            val userId = jsonObject["userId"]?.takeIf { !it.isJsonNull }?.asLong
            val createdAt = jsonObject["createdAt"].asString

            // Several event types share one payload class: create, move, restore and duplicate use
            // ItemActions, and the archive and delete types use ItemArchiveOrDelete.
            val typedData = when (eventType) {
                ActivityEventType.ITEM_CREATE -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.SUBITEM_CREATE -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.ITEM_CHANGE_TITLE -> gson.fromJson(
                    data, ItemChangeTitle::class.java
                )
                ActivityEventType.SUBITEM_CHANGE_TITLE -> gson.fromJson(
                    data, ItemChangeTitle::class.java
                )
                ActivityEventType.ITEM_SUBSCRIBE_USER -> gson.fromJson(
                    data, ItemSubscribeUser::class.java
                )
                ActivityEventType.ITEM_UNSUBSCRIBE_USER -> gson.fromJson(
                    data, ItemUnsubscribeUser::class.java
                )
                ActivityEventType.ITEM_SUBSCRIBE_TEAM -> gson.fromJson(
                    data, ItemSubscribeTeam::class.java
                )
                ActivityEventType.ITEM_UNSUBSCRIBE_TEAM -> gson.fromJson(
                    data, ItemUnsubscribeTeam::class.java
                )
                ActivityEventType.ITEM_ADD_OWNERSHIP -> gson.fromJson(
                    data, ItemAddRemoveOwnership::class.java
                )
                ActivityEventType.ITEM_REMOVE_OWNERSHIP -> gson.fromJson(
                    data, ItemAddRemoveOwnership::class.java
                )
                ActivityEventType.ITEM_CHANGE_ATTRIBUTE_VALUE -> gson.fromJson(
                    data, ItemChangeAttributeValue::class.java
                )
                ActivityEventType.ITEM_MOVE_TO_GROUP -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.ITEM_MOVE_FROM_GROUP -> gson.fromJson(
                    data,
                    ItemActions::class.java
                )
                ActivityEventType.ITEM_SUBITEM_ADDED -> gson.fromJson(
                    data, ItemSubitemAddedOrRemoved::class.java
                )
                ActivityEventType.ITEM_SUBITEM_REMOVED -> gson.fromJson(
                    data, ItemSubitemAddedOrRemoved::class.java
                )
                ActivityEventType.ITEM_CHANGE_PARENT -> gson.fromJson(
                    data, ItemChangeParent::class.java
                )
                ActivityEventType.ITEM_CONVERT_TO_ITEM -> gson.fromJson(
                    data, ItemConvertToItem::class.java
                )
                ActivityEventType.ITEM_CONVERT_TO_SUBITEM -> gson.fromJson(
                    data, ItemConvertToSubitem::class.java
                )
                ActivityEventType.ITEM_ARCHIVE -> gson.fromJson(
                    data,
                    ItemArchiveOrDelete::class.java
                )
                ActivityEventType.SUBITEM_ARCHIVE -> gson.fromJson(
                    data,
                    ItemArchiveOrDelete::class.java
                )
                ActivityEventType.ITEM_DELETE -> gson.fromJson(
                    data,
                    ItemArchiveOrDelete::class.java
                )
                ActivityEventType.SUBITEM_DELETE -> gson.fromJson(
                    data,
                    ItemArchiveOrDelete::class.java
                )
                ActivityEventType.ITEM_RESTORE -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.SUBITEM_RESTORE -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.ITEM_DUPLICATE -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.SUBITEM_DUPLICATE -> gson.fromJson(data, ItemActions::class.java)
                ActivityEventType.ITEM_MOVE_FROM_BOARD -> gson.fromJson(
                    data,
                    ItemMoveFromBoard::class.java
                )
                else -> {
                    null
                }
            }
            // This compiles only because every payload class picked above is a DataActivityType.
            return ActivityDTO(id, entity, eventType, boardId, itemId, typedData, userId, createdAt)

        } catch (e: Exception) {
            // Logs at debug level and drops the activity instead of failing the surrounding parse.
            Log.d("Petrako", "ActivityDataDeserializer - deserialize() failed $e")
            return null
        }
    }

}
