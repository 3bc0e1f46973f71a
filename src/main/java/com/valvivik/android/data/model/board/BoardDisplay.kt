package com.valvivik.android.data.model.board

/**
 * How a board is displayed, as SubitemsPreviewViewModelCombineFlow keeps it in the preview's state;
 * nothing reads a member of it.
 */
class BoardDisplay
