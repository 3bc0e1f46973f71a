/*
 * A hand-written kotlinx serializer for the multi board view update event. The descriptor names
 * two elements, and both decoding and encoding walk those elements by index.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * BOARD_VIEW_MULTI_UPDATE: changedProps is an object keyed by board view id, e.g.
 * {"clientSessionId": "...", "changedProps": {"12": {"ranking": "a"}}}.
 */
object BoardViewMultiUpdateSerializer : KSerializer<BoardViewMultiUpdate> {
    /**
     * The map keys are Long, so JSON object keys such as "12" are parsed into numbers.
     */
    private val changedPropsSerializer = MapSerializer(Long.serializer(), BoardViewChange.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("BoardViewMultiUpdate") {
        element("clientSessionId", String.serializer().descriptor)
        element("changedProps", changedPropsSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): BoardViewMultiUpdate = decoder.decodeStructure(descriptor) {
        // If a field is missing, its default stays: an empty session id, or no changes.
        var clientSessionId = ""
        var changedProps: Map<Long, BoardViewChange> = emptyMap()
        while (true) {
            // Indexes 0 and 1 follow the order of the element calls in the descriptor, so
            // reordering those calls would swap the fields here.
            when (val index = decodeElementIndex(descriptor)) {
                0 -> clientSessionId = decodeStringElement(descriptor, 0)
                1 -> changedProps = decodeSerializableElement(descriptor, 1, changedPropsSerializer)
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
        }
        BoardViewMultiUpdate(clientSessionId, changedProps)
    }

    /**
     * Both fields are always encoded, in the descriptor's order.
     */
    override fun serialize(encoder: Encoder, value: BoardViewMultiUpdate) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.clientSessionId)
        encodeSerializableElement(descriptor, 1, changedPropsSerializer, value.changedProps)
    }
}
