// Stand-in for the Aztec editor's Aztec (org.wordpress.aztec), which no registry serves: joins an AztecText to its
// AztecToolbar and sets the editor's listeners and tap switches in one chain.
package org.wordpress.aztec

import android.view.View
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener

class Aztec private constructor(
    val visualEditor: AztecText,
    val formattingToolbar: AztecToolbar,
    toolbarClickListener: IAztecToolbarClickListener?,
) {
    init {
        formattingToolbar.setEditor(visualEditor, toolbarClickListener)
    }

    fun setOnImeBackListener(listener: AztecText.OnImeBackListener?): Aztec = apply {
        visualEditor.setOnImeBackListener(listener)
    }

    fun setOnTouchListener(listener: View.OnTouchListener?): Aztec = apply {
        visualEditor.setOnTouchListener(listener)
    }

    fun setHistoryListener(listener: IHistoryListener?): Aztec = apply {
        visualEditor.history.setHistoryListener(listener)
    }

    fun setOnTaskItemCheckListener(listener: AztecText.OnTaskItemCheckListener?): Aztec = apply {
        visualEditor.setOnTaskItemCheckListener(listener)
    }

    fun setOnMentionTappedListener(listener: AztecText.OnMentionTappedListener?): Aztec = apply {
        visualEditor.setOnMentionTapListener(listener)
    }

    fun setOnUnhandledTextTouchListener(listener: AztecText.OnUnhandledTextTapListener?): Aztec = apply {
        visualEditor.setOnUnhandledTextTapListener(listener)
    }

    fun setLinkTapEnabled(enabled: Boolean): Aztec = apply { visualEditor.isLinkTapEnabled = enabled }

    fun setTaskListTapEnabled(enabled: Boolean): Aztec = apply { visualEditor.isTaskListTapEnabled = enabled }

    fun setMentionTapEnabled(enabled: Boolean): Aztec = apply { visualEditor.isMentionTapEnabled = enabled }

    companion object Factory {
        @JvmStatic
        fun with(visualEditor: AztecText, toolbar: AztecToolbar, toolbarClickListener: IAztecToolbarClickListener?): Aztec =
            Aztec(visualEditor, toolbar, toolbarClickListener)
    }
}
