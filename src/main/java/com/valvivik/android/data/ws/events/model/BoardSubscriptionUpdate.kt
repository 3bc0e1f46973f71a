package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

/**
 * Serializable so this event can be decoded from a WebSocket payload; the subscription field must
 * match the incoming JSON.
 */
@Serializable
/**
 * Board subscription update event, passed on to the board repository
 *
 * @property subscription - subscription data
 */
data class BoardSubscriptionUpdate(val subscription: Subscription) : Event() {
  /**
   * Hands the subscription to the parser's board repository.
   */
  override fun handleEvent(eventParser: EventParser) {
    eventParser.boardRepository.wsBoardSubscriptionUpdate(subscription)
  }
}
