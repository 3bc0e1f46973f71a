/*
 * Shows a separate empty-state view in place of the list whenever the attached adapter has no
 * items. setAdapter moves a private data observer from the old adapter to the new one, and every
 * adapter notification runs checkIfEmpty, which sets the visibility of both views. setupEmptyView
 * must run before checkIfEmpty has any effect, and only its first successful call takes hold.
 * configureEmptyView fills the title, message and image children and hides any child whose value
 * is missing, while addDescription can later show the message.
 */
package com.valvivik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R

class RecyclerViewWithEmptyView : RecyclerView {
    private var cnt: Context? = null
    private var emptyView: View? = null

    /**
     * Each constructor requires a non-null context, since it is force-unwrapped; the context is
     * kept in cnt so the empty view can be inflated later.
     */
    constructor(context: Context?) : super(context!!) {
        cnt = context
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        cnt = context
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        cnt = context
    }

    fun checkIfEmpty() {
        if (emptyView != null && adapter != null) {
            val emptyViewVisible = adapter!!.itemCount == 0
            emptyView!!.visibility = if (emptyViewVisible) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the list's layout space reserved while the empty
            // view is shown.
            this.visibility = if (emptyViewVisible) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Hides both views whatever the item count; the next adapter notification or checkIfEmpty call
     * restores one of them.
     */
    fun hideAllView() {
        if (emptyView != null && adapter != null) {
            emptyView!!.visibility = View.GONE
            this.visibility = View.INVISIBLE
        }
    }

    /**
     * Every kind of change notification leads to the same re-check, so inserts, removals, moves
     * and full refreshes all update the empty state.
     */
    private val observer: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            checkIfEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            checkIfEmpty()
        }
    }

    /**
     * The observer is detached from the old adapter first, so a replaced adapter stops driving
     * this view's visibility. Setting an adapter does not itself re-check; that happens on the
     * next notification or an explicit checkIfEmpty call.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter = getAdapter()
        oldAdapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
    }

    fun setupEmptyView(title: String? = null, description: String? = null, drawableId: Int? = null) {
        // Later calls are ignored once an empty view exists, so changed text or images passed
        // afterwards are dropped.
        if (emptyView == null) {
            val inflater = LayoutInflater.from(cnt)
            // The view is inflated without attaching and then added to the parent as a sibling of
            // this list, so this view must already have a ViewGroup parent.
            emptyView = inflater.inflate(R.layout.empty_list_view, parent as ViewGroup?, false)
            configureEmptyView(title, description, drawableId)
            (parent as ViewGroup).addView(emptyView)
        }
    }

    /**
     * The supplied view is not added to any hierarchy; the caller places it. If it is null,
     * emptyView stays null and a later setup call can still set it.
     */
    fun setupEmptyView(view: View?, title: String, description: String, drawableId: Int) {
        if (emptyView == null) {
            emptyView = view
            configureEmptyView(title, description, drawableId)
        }
    }

    private fun configureEmptyView(title: String? = null, description: String? = null, drawableId: Int? = null) {
        // The empty view starts hidden until checkIfEmpty decides.
        emptyView?.visibility = View.GONE
        var errorTitleText = emptyView?.findViewById<TextView>(R.id.error_title)

        title?.let {
            if (it.isNotEmpty()) {
                errorTitleText?.text = it
            }
        }

        errorTitleText?.let {
            // Both null and "" hide the title, so the layout's default text never shows; for
            // example, a title of "" gives GONE.
            it.visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        var errorMessageText = emptyView?.findViewById<TextView>(R.id.error_message)

        description?.let {
            if (it.isNotEmpty()) {
                errorMessageText?.text = it
            }
        }

        errorMessageText?.let {
            it.visibility = if (!description.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        var errorImage = emptyView?.findViewById<ImageView>(R.id.error_image)

        drawableId?.let {
            errorImage?.setImageResource(it)
        }

        errorImage?.let {
            // The image is shown only when a drawable id is given; null hides it.
            it.visibility = if (drawableId != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * Does nothing if no empty view exists.
     */
    fun addDescription(description: String) {
        val errorMessageText = emptyView?.findViewById<TextView>(R.id.error_message)

        description.let {
            if (it.isNotEmpty()) {
                errorMessageText?.text = it
            }
        }

        // The message is made visible even for an empty string, in which case any earlier text
        // stays on screen.
        errorMessageText?.visibility = View.VISIBLE
    }
}
