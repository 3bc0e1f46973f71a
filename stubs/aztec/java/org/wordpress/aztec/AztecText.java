// Stand-in for the Aztec editor's AztecText (org.wordpress.aztec), which no registry serves (the app uses a fork built
// on spyglass's MentionsEditText): an EditText that shows HTML as styled text and gives HTML back (AztecParser), with
// mentions, formats toggled on the selection, task items checked by tapping their box, link/mention taps, undo
// history, and the listeners the app's rich-text screens and lists set.
package org.wordpress.aztec;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import org.wordpress.aztec.spans.AztecBlockSpan;
import org.wordpress.aztec.spans.AztecStyleSpan;
import org.wordpress.aztec.spans.AztecURLSpan;
import org.wordpress.aztec.spans.ValvivikMentionSpan;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.watchers.MentionTextWatcher;
import org.wordpress.aztec.watchers.TextDeleter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the content as spans on the editable and produces HTML through AztecParser whenever it
 * saves, compares or records state. fromHtml sets the baseline for hasChanges and clears the
 * history. The text watcher records the HTML from before each edit that is not suppressed. Taps
 * and format toggles change spans directly and record the earlier HTML themselves.
 */
public class AztecText extends MentionsEditText {
    public interface OnImeBackListener {
        void onImeBack();
    }

    public interface OnTaskItemCheckListener {
        void onTaskItemChecked();
    }

    public interface OnUnhandledTextTapListener {
        void onUnhandledTextTap();
    }

    public interface OnMentionTappedListener {
        void onMentionTapped(View widget, ValvivikMentionSpan mentionSpan, int x, int lineTop, int lineBottom);
    }

    public enum EditorHasChanges {
        CHANGES, NO_CHANGES
    }

    private final History history = new History();
    private MentionSpanConfig mentionSpanConfig = new MentionSpanConfig.Builder().build();
    private OnImeBackListener onImeBackListener;
    private OnTaskItemCheckListener onTaskItemCheckListener;
    private OnUnhandledTextTapListener onUnhandledTextTapListener;
    private OnMentionTappedListener onMentionTappedListener;
    private boolean linkTapEnabled = true;
    private boolean taskListTapEnabled = true;
    private boolean mentionTapEnabled = true;
    private int textChangedListenerDisabled;
    private String initialHtml = "";
    private String htmlBeforeChange;
    private AztecToolbar toolbar;
    private float downX;
    private float downY;

    public AztecText(Context context) {
        super(context);
        init();
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AztecText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MentionTextWatcher.Companion.install(this);
        TextDeleter.install(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isTextChangedListenerDisabled() && htmlBeforeChange == null) {
                    htmlBeforeChange = toHtml();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isTextChangedListenerDisabled() || htmlBeforeChange == null) {
                    return;
                }
                String before = htmlBeforeChange;
                htmlBeforeChange = null;
                AztecParser.normalizeBlocks(s);
                history.record(before);
            }
        });
    }

    // ---- HTML ----

    /** Shows html; what it shows now is the state hasChanges() compares with, and the history starts here. */
    public void fromHtml(String html) {
        load(html);
        history.clear();
        initialHtml = toHtml();
    }

    public String toHtml() {
        return AztecParser.toHtml(getText());
    }

    /**
     * This stub gives back the same unformatted string as toHtml, whereas Aztec's own
     * toFormattedHtml adds source-editor line breaks and indentation to the HTML.
     */
    public String toFormattedHtml() {
        return toHtml();
    }

    public EditorHasChanges hasChanges() {
        return toHtml().equals(initialHtml) ? EditorHasChanges.NO_CHANGES : EditorHasChanges.CHANGES;
    }

    void restore(String html) {
        int selection = getSelectionEnd();
        load(html);
        setSelection(Math.max(0, Math.min(selection, getText().length())));
    }

    private void load(String html) {
        disableTextChangedListener();
        try {
            setText(AztecParser.fromHtml(html == null ? "" : html, mentionSpanConfig));
        } finally {
            enableTextChangedListener();
        }
    }

    /** Kept over a configuration change as HTML, with the state hasChanges() compares with. */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putString("html", toHtml());
        state.putString("initialHtml", initialHtml);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        restore(bundle.getString("html"));
        initialHtml = bundle.getString("initialHtml", "");
    }

    public History getHistory() {
        return history;
    }

    public void undo() {
        history.undo(this);
    }

    public void redo() {
        history.redo(this);
    }

    // ---- listeners and switches ----

    public void setOnImeBackListener(OnImeBackListener listener) {
        onImeBackListener = listener;
    }

    public void setOnTaskItemCheckListener(OnTaskItemCheckListener listener) {
        onTaskItemCheckListener = listener;
    }

    public void setOnUnhandledTextTapListener(OnUnhandledTextTapListener listener) {
        onUnhandledTextTapListener = listener;
    }

    public void setOnMentionTapListener(OnMentionTappedListener listener) {
        onMentionTappedListener = listener;
    }

    public boolean isLinkTapEnabled() {
        return linkTapEnabled;
    }

    public void setLinkTapEnabled(boolean enabled) {
        linkTapEnabled = enabled;
    }

    public boolean isTaskListTapEnabled() {
        return taskListTapEnabled;
    }

    public void setTaskListTapEnabled(boolean enabled) {
        taskListTapEnabled = enabled;
    }

    public boolean isMentionTapEnabled() {
        return mentionTapEnabled;
    }

    public void setMentionTapEnabled(boolean enabled) {
        mentionTapEnabled = enabled;
    }

    /** While disabled (calls nest), the editor's own watchers (history, mentions, deletions) ignore edits. */
    public void disableTextChangedListener() {
        textChangedListenerDisabled++;
    }

    public void enableTextChangedListener() {
        if (textChangedListenerDisabled > 0) {
            textChangedListenerDisabled--;
        }
    }

    public boolean isTextChangedListenerDisabled() {
        return textChangedListenerDisabled > 0;
    }

    /** The stand-in sends no crash reports, so there is nothing to turn off. */
    public void disableCrashLogging() {
    }

    @Override
    public void setMentionSpanConfig(MentionSpanConfig config) {
        super.setMentionSpanConfig(config);
        mentionSpanConfig = config;
    }

    public void setToolbar(AztecToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (toolbar != null) {
            toolbar.refresh();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBackListener != null) {
            onImeBackListener.onImeBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    // ---- taps ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && handleTap(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean handleTap(MotionEvent event) {
        Layout layout = getLayout();
        Editable text = getText();
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        int charIndex = layout.getPrimaryHorizontal(offset) > x ? offset - 1 : offset;
        boolean onText = x >= layout.getLineLeft(line) && x <= layout.getLineRight(line) && charIndex >= 0;
        if (onText && mentionTapEnabled && onMentionTappedListener != null) {
            ValvivikMentionSpan mention = spanAt(text, charIndex, ValvivikMentionSpan.class);
            if (mention != null) {
                int top = layout.getLineTop(line) + getTotalPaddingTop() - getScrollY();
                int bottom = layout.getLineBottom(line) + getTotalPaddingTop() - getScrollY();
                onMentionTappedListener.onMentionTapped(this, mention, (int) event.getX(), top, bottom);
                return true;
            }
        }
        if (onText && linkTapEnabled) {
            AztecURLSpan link = spanAt(text, charIndex, AztecURLSpan.class);
            if (link != null) {
                link.onClick(this);
                return true;
            }
        }
        int start = AztecParser.paragraphStart(text, offset);
        if (taskListTapEnabled && line == layout.getLineForOffset(start) && x < layout.getParagraphLeft(line)) {
            for (AztecBlockSpan item : AztecParser.blocksAt(text, start)) {
                if (item.getFormat() == AztecTextFormat.FORMAT_TASK_LIST) {
                    String before = toHtml();
                    item.setChecked(!item.getChecked());
                    text.setSpan(item, text.getSpanStart(item), text.getSpanEnd(item), text.getSpanFlags(item)); // redraw
                    history.record(before);
                    if (onTaskItemCheckListener != null) {
                        onTaskItemCheckListener.onTaskItemChecked();
                    }
                    return true;
                }
            }
        }
        if (onUnhandledTextTapListener != null) {
            onUnhandledTextTapListener.onUnhandledTextTap();
        }
        return false;
    }

    private static <T> T spanAt(Spanned text, int index, Class<T> type) {
        for (T span : text.getSpans(index, index + 1, type)) {
            if (text.getSpanStart(span) <= index && index < text.getSpanEnd(span)) {
                return span;
            }
        }
        return null;
    }

    // ---- formats ----

    public ArrayList<ITextFormat> getSelectedStyles() {
        ArrayList<ITextFormat> styles = new ArrayList<>();
        for (AztecTextFormat format : AztecTextFormat.values()) {
            if (contains(format)) {
                styles.add(format);
            }
        }
        return styles;
    }

    /** Whether the selection (or the text before the cursor, or a style just turned on there) has the format. */
    public boolean contains(ITextFormat format) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (!(format instanceof AztecTextFormat) || start < 0) {
            return false;
        }
        AztecTextFormat f = (AztecTextFormat) format;
        Editable text = getText();
        if (f.isBlock()) {
            for (int[] paragraph : AztecParser.paragraphs(text, start, end)) {
                if (blockOf(text, paragraph[0], f) == null) {
                    return false;
                }
            }
            return true;
        }
        if (start == end) {
            for (Object span : inlineSpans(text, start, start, f)) {
                int a = text.getSpanStart(span);
                int b = text.getSpanEnd(span);
                if (a < start && start <= b || a == b) {
                    return true;
                }
            }
            return false;
        }
        return covered(text, start, end, f);
    }

    public void toggleFormatting(ITextFormat format) {
        if (!(format instanceof AztecTextFormat)) {
            return;
        }
        AztecTextFormat f = (AztecTextFormat) format;
        if (f == AztecTextFormat.FORMAT_LINK) {
            showLinkDialog();
            return;
        }
        String before = toHtml();
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        if (f.isBlock()) {
            toggleBlock(text, start, end, f);
        } else {
            toggleInline(text, start, end, f);
        }
        AztecParser.normalizeBlocks(text);
        if (!before.equals(toHtml())) {
            history.record(before);
        }
        if (toolbar != null) {
            toolbar.refresh();
        }
    }

    private void toggleBlock(Editable text, int start, int end, AztecTextFormat f) {
        boolean all = true;
        for (int[] paragraph : AztecParser.paragraphs(text, start, end)) {
            all &= blockOf(text, paragraph[0], f) != null;
        }
        for (int[] paragraph : AztecParser.paragraphs(text, start, end)) {
            int level = 1;
            for (AztecBlockSpan span : AztecParser.blocksAt(text, paragraph[0])) {
                if (span.getFormat().getGroup().equals(f.getGroup())) {
                    level = span.getLevel();
                    text.removeSpan(span);
                }
            }
            if (!all) {
                text.setSpan(new AztecBlockSpan(f, level), paragraph[0], paragraph[1], Spanned.SPAN_PARAGRAPH);
            }
        }
    }

    private void toggleInline(Editable text, int start, int end, AztecTextFormat f) {
        if (start == end) { // at the cursor: end the style here, or start it for what is typed next
            for (AztecStyleSpan span : text.getSpans(start, start, AztecStyleSpan.class)) {
                int a = text.getSpanStart(span);
                int b = text.getSpanEnd(span);
                if (span.getFormat() == f && (a < start || a == b)) {
                    cut(text, span, start, start);
                    return;
                }
            }
            text.setSpan(new AztecStyleSpan(f), start, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return;
        }
        boolean all = covered(text, start, end, f);
        int from = start;
        int to = end;
        for (AztecStyleSpan span : text.getSpans(start, end, AztecStyleSpan.class)) {
            if (span.getFormat() != f) {
                continue;
            }
            if (all) {
                cut(text, span, start, end);
            } else {
                from = Math.min(from, text.getSpanStart(span));
                to = Math.max(to, text.getSpanEnd(span));
                text.removeSpan(span);
            }
        }
        if (!all) {
            text.setSpan(new AztecStyleSpan(f), from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /** Removes the style span from [start, end), keeping its parts before and after. */
    private static void cut(Editable text, AztecStyleSpan span, int start, int end) {
        int a = text.getSpanStart(span);
        int b = text.getSpanEnd(span);
        text.removeSpan(span);
        if (a < start) {
            text.setSpan(span, a, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (b > end) {
            AztecStyleSpan rest = new AztecStyleSpan(span.getFormat(), span.getTAG(), new AztecAttributes(span.getAttributes()));
            text.setSpan(rest, end, b, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /** Takes bold, italic, underline, strikethrough and code off [start, end). */
    public void removeInlineStylesFromRange(int start, int end) {
        Editable text = getText();
        for (AztecStyleSpan span : text.getSpans(start, end, AztecStyleSpan.class)) {
            cut(text, span, start, end);
        }
    }

    private static AztecBlockSpan blockOf(Spanned text, int paragraphStart, AztecTextFormat f) {
        for (AztecBlockSpan span : AztecParser.blocksAt(text, paragraphStart)) {
            if (span.getFormat() == f) {
                return span;
            }
        }
        return null;
    }

    private static Object[] inlineSpans(Spanned text, int start, int end, AztecTextFormat f) {
        if (f == AztecTextFormat.FORMAT_LINK) {
            return text.getSpans(start, end, AztecURLSpan.class);
        }
        ArrayList<AztecStyleSpan> spans = new ArrayList<>();
        for (AztecStyleSpan span : text.getSpans(start, end, AztecStyleSpan.class)) {
            if (span.getFormat() == f) {
                spans.add(span);
            }
        }
        return spans.toArray();
    }

    /** Whether every character of [start, end) has the inline format. */
    private static boolean covered(Spanned text, int start, int end, AztecTextFormat f) {
        Object[] spans = inlineSpans(text, start, end, f);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        int reached = start;
        for (Object span : spans) {
            if (text.getSpanStart(span) > reached) {
                break;
            }
            reached = Math.max(reached, text.getSpanEnd(span));
        }
        return reached >= end;
    }

    // ---- links ----

    /** Asks for the URL of the selected text's link (or of a new link at the cursor); empty removes the link. */
    public void showLinkDialog() {
        // This stub asks only for the URL, and a link made at a bare cursor uses the URL as its
        // visible text. Aztec's own link dialog also has a field for the link text.
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        AztecURLSpan[] links = text.getSpans(start, end, AztecURLSpan.class);
        for (AztecURLSpan link : links) {
            start = Math.min(start, text.getSpanStart(link));
            end = Math.max(end, text.getSpanEnd(link));
        }
        final int from = start;
        final int to = end;
        final EditText url = new EditText(getContext());
        url.setSingleLine();
        url.setHint("https://");
        url.setText(links.length > 0 ? links[0].getURL() : "");
        new AlertDialog.Builder(getContext())
                .setView(url)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setLink(from, to, url.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void setLink(int start, int end, String url) {
        String before = toHtml();
        Editable text = getText();
        for (AztecURLSpan link : text.getSpans(start, end, AztecURLSpan.class)) {
            text.removeSpan(link);
        }
        if (!url.isEmpty()) {
            disableTextChangedListener();
            try {
                if (start == end) {
                    text.insert(start, url);
                    end = start + url.length();
                }
            } finally {
                enableTextChangedListener();
            }
            text.setSpan(new AztecURLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        history.record(before);
    }
}
