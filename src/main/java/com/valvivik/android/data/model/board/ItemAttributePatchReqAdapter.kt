/*
 * Gson adapter for ItemAttributePatchReq that writes op, path and value as one JSON object and
 * reads that object back, taking the value as a string.
 */
package com.valvivik.android.data.model.board

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes one JSON Patch operation. Gson drops null fields by default, but a patch that
 * clears a value must still carry "value": null, so the value is always written.
 */
class ItemAttributePatchReqAdapter : TypeAdapter<ItemAttributePatchReq>() {
    override fun write(out: JsonWriter, value: ItemAttributePatchReq?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("op").value(value.op)
        out.name("path").value(value.path)
        out.name("value")
        // With serializeNulls off, JsonWriter would drop the pending name together with the null,
        // so the flag is turned on for this one write and then restored.
        if (value.value == null) {
            val serializeNulls = out.serializeNulls
            out.serializeNulls = true
            out.nullValue()
            out.serializeNulls = serializeNulls
        } else {
            out.value(value.value)
        }
        out.endObject()
    }

    override fun read(reader: JsonReader): ItemAttributePatchReq? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var op = ""
        var path = ""
        var patchValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when {
                // A null field of any name is consumed and left at its default: value reads back
                // as null, and op or path as the empty string.
                reader.peek() == JsonToken.NULL -> reader.nextNull()
                name == "op" -> op = reader.nextString()
                name == "path" -> path = reader.nextString()
                // nextString returns a number as its text, but a boolean, object or array value
                // throws IllegalStateException.
                name == "value" -> patchValue = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return ItemAttributePatchReq(op, path, patchValue)
    }
}
