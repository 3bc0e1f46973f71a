/*
 * Adds @-mention and #-item suggestions, mention actions and link actions on top of an Aztec
 * rich-text editor inside a fullscreen dialog. Typing an explicit character produces a query
 * token, which asks the suggestions view model for data. Two lifecycle-bound flow collectors pass
 * the results into a shared adapter and a PopupWindow placed above or below the caret. Picking a
 * suggestion inserts a mention span, and tapping an existing mention opens a floating menu that
 * acts on the remembered span. The shouldShowSuggestions flag and the current popup connect these
 * paths, so a result only shows while a query is still active.
 */
package com.valvivik.android.ui.base_richtext

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.ScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.mentions.Mentionable
import com.linkedin.android.spyglass.suggestions.SuggestionsResult
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.valvivik.android.R
import com.valvivik.android.data.model.mentions.Suggestion
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.databinding.PopupSuggestionsBinding
import com.valvivik.android.ui.adapter.MentionsAdapter
import com.valvivik.android.ui.base.BaseFullscreenDialogFragment
import com.valvivik.android.ui.richtext_attribute.SuggestionsViewModel
import com.valvivik.android.utils.clearFocusOnDone
import com.valvivik.android.utils.getCursorBottom
import com.valvivik.android.utils.getCursorTop
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.setCursorAndShowKeyboard
import kotlinx.coroutines.launch
import org.wordpress.aztec.Aztec
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.FloatingActionModeCallback
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.OnActionItemClickListener
import org.wordpress.aztec.mentions.MentionActionListener
import org.wordpress.aztec.mentions.MentionType
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.AztecURLSpan
import org.wordpress.aztec.spans.IAztecBlockSpan
import org.wordpress.aztec.spans.IAztecInlineSpan
import org.wordpress.aztec.spans.ValvivikMentionSpan
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener
import kotlin.math.min

/**
 * Subclasses supply the editor, toolbars, scroll view and listeners through the abstract
 * properties. They must be readable by the time onViewCreated runs, because mentions and the Aztec
 * instance are wired there. The link action mode also reads aztecInput whenever a selection
 * starts.
 */
abstract class BaseRichTextDialogFragment<T : ViewBinding> : BaseFullscreenDialogFragment<T>(),
    QueryTokenReceiver, SuggestionsVisibilityManager, IAztecToolbarClickListener,
    View.OnTouchListener, AztecText.OnMentionTappedListener, OnActionItemClickListener {

    /**
     * A new adapter is built for every suggestions result. The popup code reads it, so a result
     * must have arrived before any popup is created or resized.
     */
    private lateinit var mentionsAdapter: MentionsAdapter
    /**
     * Assigned in onViewCreated. onDestroy reads it, which relies on the view having been created
     * first.
     */
    lateinit var aztec: Aztec
    /**
     * Null until the first popup is shown. It is replaced by a new window each time one is
     * created; dismissing it does not clear the reference.
     */
    private var suggestionsPopupWindow: PopupWindow? = null
    /**
     * Set true by any explicit query token, and cleared when suggestions are hidden or the popup
     * is dismissed. Results that arrive while it is false are dropped, so a late flow emission
     * cannot reopen a closed popup.
     */
    private var shouldShowSuggestions: Boolean = false

    private val suggestionsViewModel: SuggestionsViewModel by viewModels()
    private var mIsKeyboardOpen: Boolean = false
    private var mHideActionBarOnSoftKeyboardUp = false
    /**
     * The mention most recently tapped. onActionItemClick acts on it, and it is not reset after an
     * action.
     */
    private var clickedMention: ValvivikMentionSpan? = null
    private var floatingActionModeCallback: FloatingActionModeCallback? = null

    /**
     * The callback is created at construction, so it exists before any view. The fragment
     * registers as its item listener so menu clicks reach onActionItemClick.
     */
    init {
        floatingActionModeCallback = FloatingActionModeCallback()
        floatingActionModeCallback?.setOnActionItemClickListener(this)
    }

    /**
     * Installed as the editor's selection action mode. It adds open and edit entries only when the
     * selection touches an AztecURLSpan.
     */
    private val linkActionMenuCallback: ActionMode.Callback = object : ActionMode.Callback {
        private var actionMode: ActionMode? = null
        private var selectedUrl: String? = null

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Nothing is inflated unless the fragment is resumed. The method still returns true,
            // so the selection mode starts even without link items.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                val aztecText = aztecInput
                // If several URL spans overlap the selection, only the first one's href is used.
                val span = aztecText.text.getSpans(
                    aztecText.selectionStart, aztecText.selectionEnd,
                    AztecURLSpan::class.java
                )?.firstOrNull()
                if (span != null) {
                    selectedUrl = span.attributes.getValue("href")
                    mode?.menuInflater?.inflate(R.menu.link_actions_menu, menu)
                    menu?.findItem(R.id.openLink)
                    actionMode = mode
                }
            }
            return true
        }

        // Returning false tells the framework the menu was not changed when it is prepared again.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.openLink -> {
                    selectedUrl?.let {
                        val openLinkIntent = Intent(Intent.ACTION_VIEW)
                        if (!it.startsWith("http://") && !it.startsWith("https://")) {
                            openLinkIntent.data = Uri.parse("https://$it")
                        } else {
                            openLinkIntent.data = Uri.parse(it)
                        }
                        requireContext().startActivity(openLinkIntent)
                    }
                    // Both actions close the action mode, so the menu does not stay up after it
                    // has been handled.
                    mode.finish()
                    true
                }
                R.id.editLink -> {
                    aztecInput.showLinkDialog()
                    mode.finish()
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            actionMode = null
        }
    }

    abstract val aztecInput: AztecText
    abstract val aztecToolbar: AztecToolbar
    abstract val containerToolbar: MaterialToolbar
    abstract val containerScrollView: ScrollView
    abstract val historyListener: IHistoryListener
    abstract val onTaskCheckListener: AztecText.OnTaskItemCheckListener
    abstract val onImeBackListener: AztecText.OnImeBackListener
    abstract val mentionActionListener: MentionActionListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMentions()

        // The flag is set only in landscape on devices whose is_large_tablet_landscape resource is
        // false.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            && !resources.getBoolean(R.bool.is_large_tablet_landscape)
        ) {
            mHideActionBarOnSoftKeyboardUp = true
        }

        // Task lists are enabled on the toolbar before Aztec is built from it.
        aztecToolbar.enableTaskList()

        // Link taps are disabled here, because links are handled through the selection action mode
        // instead. Mention and task-list taps stay enabled, so onMentionTapped and the task
        // listener receive them. The fragment also acts as the toolbar click listener and the
        // touch listener.
        aztec = Aztec.Factory.with(aztecInput, aztecToolbar, this)
            .setOnImeBackListener(onImeBackListener)
            .setOnTouchListener(this)
            .setHistoryListener(historyListener)
            .setOnTaskItemCheckListener(onTaskCheckListener)
            .setOnMentionTappedListener(this)
            .setLinkTapEnabled(false)
            .setTaskListTapEnabled(true)
            .setMentionTapEnabled(true)
            .apply {
                this.setOnUnhandledTextTouchListener(null)
            }

        aztecInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any edit finishes the floating mention menu, so it is not left anchored to text that
            // may have moved.
            override fun afterTextChanged(s: Editable?) {
                floatingActionModeCallback?.finishActionMode()
            }
        })
        aztecInput.clearFocusOnDone()
        setCursorAndShowKeyboard(aztecInput)
        // This replaces the default selection callback with linkActionMenuCallback for every
        // selection in the editor.
        aztecInput.setCustomSelectionActionModeCallback(linkActionMenuCallback)

        // There is one collector per bucket, tied to viewLifecycleOwner. Collection stops when the
        // view drops below STARTED and resumes when it returns. Each collector tags its results
        // with the same bucket name that onQueryReceived returns.
        val teamsAndUsersSuggestions = suggestionsViewModel.teamsAndUsersSuggestions
        val teamsAndUsersOwner = viewLifecycleOwner
        teamsAndUsersOwner.lifecycleScope.launch {
            teamsAndUsersOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                teamsAndUsersSuggestions.collect { suggestions ->
                    onReceiveSuggestionsResult(suggestions, "mentions")
                }
            }
        }
        val itemsSuggestions = suggestionsViewModel.itemsSuggestions
        val itemsOwner = viewLifecycleOwner
        itemsOwner.lifecycleScope.launch {
            itemsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                itemsSuggestions.collect { suggestions ->
                    onReceiveSuggestionsResult(suggestions ?: return@collect, "items")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only reset here; nothing in this class sets it back to true.
        mIsKeyboardOpen = false
    }

    override fun onDestroy() {
        super.onDestroy()
        aztec.visualEditor.disableCrashLogging()
    }

    /**
     * Any touch on the editor closes the floating mention menu. Returning false lets the editor
     * still handle the touch, for example to move the caret.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        floatingActionModeCallback?.finishActionMode()
        return false
    }

    override fun onActionItemClick(item: MenuItem) {
        clickedMention?.let {
            when (item.itemId) {
                R.id.removeItemMention,
                R.id.removeMention -> {
                    // The whole span range is deleted with the editor's text-change listener
                    // disabled, then the listener is turned back on. The deletion is therefore not
                    // processed as ordinary typing.
                    val startMention = aztecInput.text.getSpanStart(it)
                    val endMention = aztecInput.text.getSpanEnd(it)
                    aztecInput.disableTextChangedListener()
                    aztecInput.text.delete(startMention, endMention)
                    aztecInput.enableTextChangedListener()
                }
                R.id.goToItem -> {
                    // Navigation is left to the subclass's mentionActionListener.
                    mentionActionListener.goToMention(it)
                }
            }
        }
    }

    override fun onMentionTapped(
        widget: View,
        mentionSpan: ValvivikMentionSpan,
        x: Int,
        lineTop: Int,
        lineBottom: Int
    ) {
        // If the span holds something other than a ValvivikMention, no menu is shown, but the span
        // is still remembered in clickedMention.
        val valvivikMention = mentionSpan.mention as? ValvivikMention
        clickedMention = mentionSpan
        valvivikMention?.let { mention ->
            val mentionMenu = when (mention.type) {
                MentionType.USER -> {
                    R.menu.person_mention_menu
                }
                MentionType.TEAM -> {
                    R.menu.person_mention_menu
                }
                MentionType.ITEM -> {
                    R.menu.item_mention_menu
                }
            }

            // The menu is placed at the tap's x position, between the top and bottom of the tapped
            // line.
            floatingActionModeCallback?.startActionMode(aztecInput, mentionMenu, x, lineTop, lineBottom)
        }
    }

    /**
     * Called first in onViewCreated, so the tokenizer, span factory and receivers are in place
     * before Aztec is built. Declaration order is not a problem: the config and factory properties
     * below are initialized during construction, long before this runs.
     */
    private fun initMentions() {
        aztecInput.apply {
            setTokenizer(WordTokenizer(mentionsTokenizerConfig))
            setMentionSpanFactory(mentionSpanFactory)
            setQueryTokenReceiver(this@BaseRichTextDialogFragment)
            setSuggestionsVisibilityManager(this@BaseRichTextDialogFragment)
        }
    }

    /**
     * '@' and '#' are the explicit characters that onQueryReceived branches on.
     */
    private val mentionsTokenizerConfig = WordTokenizerConfig.Builder()
        .setExplicitChars("@#")
        .setMaxNumKeywords(1)
        .setThreshold(1)
        .build()

    /**
     * Converts a chosen mention into an Aztec ValvivikMentionSpan and carries over the mention's
     * attributes. A null config throws instead of producing a span.
     */
    private val mentionSpanFactory: MentionsEditText.MentionSpanFactory = object : MentionsEditText.MentionSpanFactory() {
        override fun createMentionSpan(
            mention: Mentionable, config: MentionSpanConfig?
        ): MentionSpan {
            // Every Mentionable reaching this factory must be a ValvivikMention, otherwise the cast
            // throws ClassCastException.
            mention as ValvivikMention
            return config?.let {
                ValvivikMentionSpan(
                    mention, it, mention.attributes
                )
            } ?: throw Exception("Mention Span Config shouldn't be null?")
        }
    }

    /**
     * For explicit tokens, the request goes to the view model and the bucket name is returned
     * right away. The data itself arrives later through the flows collected in onViewCreated. The
     * gate is opened for any explicit token, including the else branch, which fetches nothing.
     */
    override fun onQueryReceived(queryToken: QueryToken): List<String> {
        return if (queryToken.isExplicit) {
            shouldShowSuggestions = true
            when (queryToken.explicitChar) {
                '@' -> {
                    suggestionsViewModel.provideUsersAndTeamsSuggestions(queryToken)
                    mutableListOf("mentions")
                }
                '#' -> {
                    suggestionsViewModel.provideItemsSuggestions(queryToken)
                    mutableListOf("items")
                }
                else -> {
                    listOf()
                }
            }
        } else listOf()
    }

    internal fun onReceiveSuggestionsResult(result: SuggestionsResult, bucket: String) {
        if (!shouldShowSuggestions) return

        // Only non-null Suggestion items go into the adapter. Users are ordered by the natural
        // order of UserStatus, and every other suggestion sorts as if it were INACTIVE. sortedWith
        // is stable, so equal keys keep the view model's order.
        val filteredSuggestions = result.suggestions.filterNotNull()
        val suggestions =
            filteredSuggestions
                .filterIsInstance<Suggestion>()
                .sortedWith(
                    compareBy {
                        if (it is Suggestion.User) it.status
                        else UserStatus.INACTIVE
                    }
                )

        mentionsAdapter = MentionsAdapter(
            suggestions
        ) { suggestion: Suggestion ->
            onSuggestionClick(suggestion)
        }
        // The popup is shown only when there is at least one non-null suggestion and the caret is
        // not inside code formatting. Otherwise it is hidden and the gate closes.
        displaySuggestions(filteredSuggestions.isNotEmpty() && !aztecInput.selectedStyles.contains(AztecTextFormat.FORMAT_CODE))
    }

    private fun getSuggestionsPopup(view: View, height: Int): PopupWindow {
        // The window is created non-focusable, so typing stays in the editor while the list is
        // visible. It is also marked as needing the input method, so it can coexist with the soft
        // keyboard.
        return PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, false).apply {
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            this.elevation = 4.0f
        }
    }

    private fun getSuggestionsPopupView(): View {
        // The binding is inflated with the root as parent for layout parameters but is not
        // attached to it. The item animator is removed, so swapping adapters does not animate.
        val suggestionsBinding = PopupSuggestionsBinding
            .inflate(LayoutInflater.from(requireContext()), binding.root as ViewGroup, false)
            .apply {
                suggestions.adapter = mentionsAdapter
                suggestions.itemAnimator = null
            }

        return suggestionsBinding.root
    }

    private fun showSuggestionsPopupAboveInput(view: View): PopupWindow {
        return getSuggestionsPopup(view, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                // The popup is shown at the top of the root with wrapped height.
                // updateSuggestionsPopupHeight then moves and resizes it right after creation.
                showAtLocation(binding.root, Gravity.TOP, 0, 0)
            }
    }

    private fun showSuggestionsPopupBelowInput(view: View): PopupWindow {
        // The starting height is the room from the caret bottom down to the root bottom. For
        // example, root bottom 2000, toolbar bottom 150, caret bottom 600, getPx(16) returning 40
        // and scrollY 100 give 2000 − 150 − 600 − 40 + 100 = 1310.
        val parentViewLocation = binding.root.bottom - containerToolbar.bottom -
                aztecInput.getCursorBottom() - getPx(16) + containerScrollView.scrollY

        return getSuggestionsPopup(view, parentViewLocation)
            .apply {
                showAsDropDown(aztecInput, 0, 0, Gravity.BOTTOM)
            }
    }

    private fun getStatusBarHeight(): Int {
        // Reads the system status_bar_height dimension and falls back to 0 when the identifier is
        // not found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun updateSuggestionsPopupHeight() {
        // The caret position is converted from editor content to visible coordinates. It is then
        // compared with half the space between the top container toolbar and the Aztec toolbar,
        // the same test displaySuggestions uses.
        val cursorBottom = aztecInput.getCursorBottom() - containerScrollView.scrollY
        val maxDistance =
            (aztecToolbar.top - containerToolbar.bottom) / 2

        // depending on the position of the caret, show suggestions above or below it
        if (cursorBottom > maxDistance) {
            val parentViewLocation =
                aztecInput.getCursorTop() - containerScrollView.scrollY + containerToolbar.height

            // The list opens above the caret and is capped by the space available there. With
            // caret top 650, scrollY 0, toolbar height 150, three items of 120 and a status bar of
            // 60, the height is min(800, 360) = 360 and y is 800 − 360 + 60 = 500.
            val height = min(
                parentViewLocation,
                mentionsAdapter.itemCount * resources
                    .getDimensionPixelSize(R.dimen.mention_suggestion_item_height)
            )
            val realY = parentViewLocation - height + getStatusBarHeight()
            suggestionsPopupWindow?.update(0, realY, ViewGroup.LayoutParams.MATCH_PARENT, height)
        } else {
            val parentViewLocation = binding.root.bottom - containerToolbar.bottom - cursorBottom -
                    getPx(16)
            val height = min(
                parentViewLocation,
                mentionsAdapter.itemCount * resources
                    .getDimensionPixelSize(R.dimen.mention_suggestion_item_height)
            )
            // Below the caret, only the size changes; the position from showAsDropDown stays.
            suggestionsPopupWindow?.update(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    private fun onSuggestionClick(suggestion: Suggestion) {
        aztecInput.tokenizer?.let { tokenizer ->
            aztecInput.text.let { text ->
                with(aztecInput.selectionStart) {
                    // The token range around the caret is found first. If the range is invalid,
                    // the method returns early and leaves the popup open.
                    val start = tokenizer.findTokenStart(text, this)
                    val end = tokenizer.findTokenEnd(text, this)

                    if (start < 0 || start >= end || end > text.length) {
                        return
                    }

                    val inlineSpans: Array<out IAztecInlineSpan> =
                        text.getSpans(start, aztecInput.selectionEnd, IAztecInlineSpan::class.java)
                    val blockSpans: Array<out IAztecBlockSpan> =
                        text.getSpans(start, aztecInput.selectionEnd, IAztecBlockSpan::class.java)

                    // Inline formatting is stripped from the token so the mention is not styled by
                    // it.
                    aztecInput.removeInlineStylesFromRange(start, aztecInput.selectionEnd)

                    if (aztecInput.contains(AztecTextFormat.FORMAT_QUOTE) ||
                        blockSpans.isNotEmpty()
                    ) {
                        // Inside quotes or block spans, a temporary space is inserted before the
                        // token and removed after the mention is placed. A space is added at start
                        // + displayText.length + 2 unless one is already there. A read past the
                        // end is caught and becomes null, which also counts as "not a space".
                        text.insert(start, " ")
                        aztecInput.insertMention(suggestion)
                        try {
                            text[start + suggestion.displayText.length + 2]
                        } catch (e: Exception) {
                            null
                        }.let {
                            if (it != ' ')
                                text.insert(start + suggestion.displayText.length + 2, " ")
                        }
                        text.replace(start, start + 1, "")

                        // The caret is placed past the mention and its trailing space.
                        aztecInput.setSelection(start + suggestion.displayText.length + 2)
                    } else {
                        aztecInput.insertMention(suggestion)
                        aztecInput.append(" ")
                    }
                }
            }
        }
        // Whichever path ran, the popup is hidden, the gate is closed and focus returns to the
        // editor.
        displaySuggestions(false)
        aztecInput.requestFocus()
    }

    /**
     * The root's bottom at creation is the baseline. Any later layout pass that changes it, such
     * as the soft keyboard resizing the dialog, dismisses the popup.
     */
    private fun getOnSoftKeyboardChangeListener(): ViewTreeObserver.OnGlobalLayoutListener {
        return object : ViewTreeObserver.OnGlobalLayoutListener {
            private var bottomPrevious = binding.root.bottom

            override fun onGlobalLayout() {
                val bottom = binding.root.bottom
                if (bottomPrevious != bottom) {
                    suggestionsPopupWindow?.dismiss()
                }
                bottomPrevious = bottom
            }
        }
    }

    /**
     * Hiding dismisses the popup and closes the gate. If a popup is already showing, it is reused:
     * the new adapter is swapped in and the window is resized.
     */
    override fun displaySuggestions(display: Boolean) {
        if (!display) {
            suggestionsPopupWindow?.dismiss()
            shouldShowSuggestions = false
        } else {
            suggestionsPopupWindow?.let {
                if (it.isShowing) {
                    it.contentView?.findViewById<RecyclerView>(R.id.suggestions)
                        ?.apply { adapter = mentionsAdapter }

                    updateSuggestionsPopupHeight()
                    return
                }
            }

            // Posting to the editor lets pending layout finish, so the caret measurements read
            // here are current. The window is recreated, above or below the caret by the same
            // threshold, then resized.
            aztecInput.post {
                suggestionsPopupWindow?.dismiss()
                suggestionsPopupWindow = null
                suggestionsPopupWindow =
                    if (aztecInput.getCursorBottom() - containerScrollView.scrollY > (aztecToolbar.top - containerToolbar.bottom) / 2) {
                        showSuggestionsPopupAboveInput(getSuggestionsPopupView())
                    } else {
                        showSuggestionsPopupBelowInput(getSuggestionsPopupView())
                    }

                updateSuggestionsPopupHeight()

                // The layout listener and the dismiss listener are attached only while resumed.
                // The dismiss listener closes the gate and removes this popup's layout listener,
                // so it does not linger on the root.
                if (lifecycle.currentState
                        .isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    val onGlobalLayoutListener = getOnSoftKeyboardChangeListener()
                    binding.root.viewTreeObserver
                        ?.addOnGlobalLayoutListener(onGlobalLayoutListener)

                    suggestionsPopupWindow?.setOnDismissListener {
                        shouldShowSuggestions = false
                        binding.root.viewTreeObserver
                            ?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                    }
                }
            }
        }
    }

    /**
     * Reports false when no popup has been created yet.
     */
    override fun isDisplayingSuggestions(): Boolean {
        return suggestionsPopupWindow?.isShowing ?: false
    }

    /**
     * The toolbar callbacks below add no behaviour in this class. They remain open for subclasses
     * to override.
     */
    override fun onToolbarExpandButtonClicked() {
        // do nothing
    }

    override fun onToolbarCollapseButtonClicked() {
        // do nothing
    }

    override fun onToolbarFormatButtonClicked(
        format: ITextFormat,
        isKeyboardShortcut: Boolean
    ) {
        // do nothing
    }

    override fun onToolbarHeadingButtonClicked() {
        // do nothing
    }

    override fun onToolbarListButtonClicked() {
        // do nothing
    }

    override fun onToolbarHtmlButtonClicked() {
        // do nothing
    }

    /**
     * Returning false reports that the media button click was not handled here.
     */
    override fun onToolbarMediaButtonClicked(): Boolean {
        return false
    }
}
