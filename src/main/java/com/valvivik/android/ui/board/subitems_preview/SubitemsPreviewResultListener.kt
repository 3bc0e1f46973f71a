/*
 * A (String, Bundle) callback that ignores both of its arguments and does nothing.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.os.Bundle

internal val subitemsPreviewResultListener: (String, Bundle) -> Unit = { _, _ -> }
