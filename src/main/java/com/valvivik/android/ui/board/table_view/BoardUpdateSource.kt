/*
 * Marks whether a board update came from a local change or arrived over a WebSocket.
 */
package com.valvivik.android.ui.board.table_view

sealed interface BoardUpdateSource{
    data object Local: BoardUpdateSource
    data object WebSocket: BoardUpdateSource
}
