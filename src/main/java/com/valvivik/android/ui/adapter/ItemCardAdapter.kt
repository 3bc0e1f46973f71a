/*
 * Shows one board item's card as a list of typed rows, each row an ItemCardItem drawn by its own
 * view holder. Items arrive through ListAdapter.submitList and are compared by
 * ItemCardDiffCallback. getItemViewType turns each item's subtype into an ItemCardViewType
 * ordinal, onCreateViewHolder turns that ordinal into a holder with its inflated binding, and
 * onBindViewHolder fills the holder from the item at the position. Taps inside a row go to the
 * BoardClickListener given to the constructor as BoardItem events carrying the item id and the
 * attribute's id, name and key. The mention tap listener is used only by the rich text rows.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import com.valvivik.android.data.model.item_card.ItemCardItem
import com.valvivik.android.databinding.ItemAttributeNameBinding
import com.valvivik.android.databinding.ItemCardDateBinding
import com.valvivik.android.databinding.ItemCardLinkBinding
import com.valvivik.android.databinding.ItemCardPersonBinding
import com.valvivik.android.databinding.ItemCardRichTextBinding
import com.valvivik.android.databinding.ItemCardStatusBinding
import com.valvivik.android.databinding.ItemCardStringBinding
import com.valvivik.android.databinding.ItemCardTagBinding
import com.valvivik.android.databinding.ItemCardTimelineBinding
import com.valvivik.android.databinding.ItemCardUnkownFieldBinding
import com.valvivik.android.ui.adapter.view_holder.date.ItemCardDateViewHolder
import com.valvivik.android.ui.adapter.view_holder.link.ItemCardLinkViewHolder
import com.valvivik.android.ui.adapter.view_holder.number.ItemCardNumberViewHolder
import com.valvivik.android.ui.adapter.view_holder.person.ItemCardPersonViewHolder
import com.valvivik.android.ui.adapter.view_holder.status.ItemCardStatusViewHolder
import com.valvivik.android.ui.adapter.view_holder.tags.ItemCardTagsViewHolder
import com.valvivik.android.ui.adapter.view_holder.text.ItemCardTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.timeline.ItemCardTimelineViewHolder
import com.valvivik.android.ui.adapter.view_holder.unknown_attribute.ItemCardUnknownAttributeTypeViewHolder
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getDp
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.themeColor
import org.wordpress.aztec.AztecText

/**
 * The adapter keeps no mutable state of its own: ListAdapter owns the current list, and both
 * listeners are fixed for the adapter's lifetime and shared by every holder it binds.
 */
class ItemCardAdapter(
    private val listener: BoardClickListener,
    private val mentionTapListener: AztecText.OnMentionTappedListener
) :
    ListAdapter<ItemCardItem, ViewHolder>(ItemCardDiffCallback()) {

    /**
     * Each listed subtype maps to its own ordinal, and the else branch sends any other subtype,
     * such as AttributeNameItem, to ATTRIBUTE_NAME_ITEM. onCreateViewHolder matches the same
     * ordinals again, so a new subtype needs a case in both places or it lands in the fallback
     * branches.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ItemCardItem.DateItem -> ItemCardViewType.DATE_ITEM.ordinal
            is ItemCardItem.LinkItem -> ItemCardViewType.LINK_ITEM.ordinal
            is ItemCardItem.NumberItem -> ItemCardViewType.NUMBER_ITEM.ordinal
            is ItemCardItem.PersonItem -> ItemCardViewType.PERSON_ITEM.ordinal
            is ItemCardItem.RichTextItem -> ItemCardViewType.RICH_TEXT_ITEM.ordinal
            is ItemCardItem.StatusItem -> ItemCardViewType.STATUS_ITEM.ordinal
            is ItemCardItem.StringItem -> ItemCardViewType.STRING_ITEM.ordinal
            is ItemCardItem.TagItem -> ItemCardViewType.TAG_ITEM.ordinal
            is ItemCardItem.TimelineItem -> ItemCardViewType.TIMELINE_ITEM.ordinal
            is ItemCardItem.UnknownAttributeItem -> ItemCardViewType.UNKNOWN_ATTRIBUTE_ITEM.ordinal
            else -> ItemCardViewType.ATTRIBUTE_NAME_ITEM.ordinal
        }
    }

    /**
     * Picks the holder for an ordinal produced by getItemViewType and inflates its binding with
     * attachToParent false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            ItemCardViewType.ATTRIBUTE_NAME_ITEM.ordinal -> {
                AttributeNameViewHolder(
                    ItemAttributeNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ItemCardViewType.UNKNOWN_ATTRIBUTE_ITEM.ordinal -> {
                ItemCardUnknownAttributeTypeViewHolder(
                    ItemCardUnkownFieldBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ItemCardViewType.STATUS_ITEM.ordinal -> {
                ItemCardStatusViewHolder(
                    ItemCardStatusBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ItemCardViewType.DATE_ITEM.ordinal -> {
                ItemCardDateViewHolder(
                    ItemCardDateBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            // Person and tag holders receive the parent's current width minus 16.getPx(). Before
            // the parent is laid out, parent.width is 0, so the value passed is then 0 minus that
            // amount.
            ItemCardViewType.PERSON_ITEM.ordinal -> {
                ItemCardPersonViewHolder(
                    ItemCardPersonBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    parent.width - 16.getPx()
                )
            }
            ItemCardViewType.LINK_ITEM.ordinal -> {
                ItemCardLinkViewHolder(
                    ItemCardLinkBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ItemCardViewType.RICH_TEXT_ITEM.ordinal -> {
                ItemCardRichTextViewHolder(
                    ItemCardRichTextBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ItemCardViewType.TAG_ITEM.ordinal -> {
                ItemCardTagsViewHolder(
                    ItemCardTagBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    parent.width - 16.getPx()
                )
            }
            // Number rows reuse the plain string layout, ItemCardStringBinding, and differ from
            // text rows only in the holder class that binds them.
            ItemCardViewType.NUMBER_ITEM.ordinal -> {
                ItemCardNumberViewHolder(
                    ItemCardStringBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            // The timeline holder gets the parent width minus 48.getDp(), computed with getDp
            // rather than the getPx used for the person and tag rows.
            ItemCardViewType.TIMELINE_ITEM.ordinal -> {
                ItemCardTimelineViewHolder(
                    ItemCardTimelineBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    parent.width - 48.getDp()
                )
            }
            else -> {
                // This fallback covers STRING_ITEM, which has no branch of its own, and any
                // ordinal not listed above, so every unmatched view type gets a text holder on the
                // string layout.
                ItemCardTextViewHolder(
                    ItemCardStringBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Dispatches on the holder's class, then checks that the item at the position has the matching
     * subtype. If the two disagree, nothing is bound and the holder keeps whatever content it last
     * had. Each click lambda captures the item bound here, so a tap reports the ids of the item
     * the row was last bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is AttributeNameViewHolder -> {
                if (item is ItemCardItem.AttributeNameItem) {
                    // Header rows carry only a name and get no click handler.
                    holder.bind(item.name)
                }
            }
            is ItemCardUnknownAttributeTypeViewHolder -> {
                if (item is ItemCardItem.UnknownAttributeItem) {
                    holder.bind(item.hasValue, onClick = {
                        listener.onBoardItemClicked(BoardItem.ClickedUnknownAttribute)
                    })
                }
            }
            is ItemCardStatusViewHolder -> {
                if (item is ItemCardItem.StatusItem) {
                    // The result of ColorsMapper.getColorRes for the item's color goes to the
                    // holder with statusName. A tap sends ClickedStatus with the item id and the
                    // attribute's id, name and key.
                    holder.bind(item.statusName, ColorsMapper.getColorRes(item.color), onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedStatus(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    })
                }
            }
            is ItemCardTagsViewHolder -> {
                if (item is ItemCardItem.TagItem) {
                    // Tag and person rows hand the whole list, tags or people, to the holder in
                    // one bind, and a tap on the row reports the attribute as a whole, not a
                    // single entry.
                    holder.bind(item.tags, onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTag(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    })
                }
            }
            is ItemCardPersonViewHolder -> {
                if (item is ItemCardItem.PersonItem) {
                    holder.bind(item.people, onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedPerson(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    })
                }
            }
            is ItemCardTextViewHolder -> {
                if (item is ItemCardItem.StringItem) {
                    holder.bind(item.string, onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedText(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    })
                }
            }
            is ItemCardNumberViewHolder -> {
                if (item is ItemCardItem.NumberItem) {
                    // Number, date and timeline rows also pass the item's configuration to their
                    // holders, and all three report taps with the same four fields, as
                    // ClickedNumber, ClickedDate and ClickedTimeline.
                    holder.bind(item.number, item.configuration, onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedNumber(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    })
                }
            }
            is ItemCardDateViewHolder -> {
                if (item is ItemCardItem.DateItem) {
                    holder.bind(item.date, item.configuration, onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDate(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            ))
                    })
                }
            }
            is ItemCardTimelineViewHolder -> {
                if (item is ItemCardItem.TimelineItem) {
                    // Timeline rows give the holder both startDate and endDate in a single bind
                    // call.
                    holder.bind(item.startDate, item.endDate, item.configuration, onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTimeline(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            ))
                    })
                }
            }
            is ItemCardLinkViewHolder -> {
                if (item is ItemCardItem.LinkItem) {
                    // The editLink callback reports ClickedEditLink with the item and
                    // attribute ids. launchLink forwards whatever value the holder passes it as
                    // ClickedLaunchLink.
                    holder.bind(item.link, editLink = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedEditLink(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }, launchLink = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedLaunchLink(
                                it
                            )
                        )
                    })
                }
            }
            is ItemCardRichTextViewHolder -> {
                if (item is ItemCardItem.RichTextItem) {
                    // The item's text goes to the holder as an HTML string. Taps the editor does
                    // not handle itself become ClickedRichText.
                    holder.bind(item.text, onClickAction = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedRichText(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    })
                }
            }
        }

    }

    /**
     * Declared inner like the rich text holder, though its bind reads nothing from the adapter.
     */
    inner class AttributeNameViewHolder(private val binding: ItemAttributeNameBinding) :
        ViewHolder(binding.root) {
        fun bind(name: String) {
            // The binding root is used directly as the text view. trim drops surrounding
            // whitespace, so " Status \n" shows as "Status".
            binding.root.text = name.trim()
        }
    }

    /**
     * Inner so bind can reach the adapter's mentionTapListener. Every setting on the AztecText is
     * applied again in bind because RecyclerView reuses one holder for many rows, and a setting
     * left out here could carry over from the previous row.
     */
    inner class ItemCardRichTextViewHolder(val binding: ItemCardRichTextBinding) : ViewHolder(binding.root) {

        fun bind(htmlText: String,onClickAction: (() -> Unit)) {
            // Task list and mention taps are switched off and link taps on, so among the editor's
            // own tap handlers only links stay active in a card.
            binding.text.setTaskListTapEnabled(false)
            binding.text.setLinkTapEnabled(true)
            binding.text.setMentionTapEnabled(false)
            // The same adapter-wide listener is set on every rich text row.
            binding.text.setOnMentionTapListener(mentionTapListener)
            // The color is the theme's colorOnSurface attribute resolved against the row's
            // context, so it follows the active theme rather than a fixed color.
            binding.text.setTextColor(binding.root.context.themeColor(com.google.android.material.R.attr.colorOnSurface))
            // The card text is read-only, so no selection or insertion menus are shown
            binding.text.setCustomSelectionActionModeCallback(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
                override fun onDestroyActionMode(mode: ActionMode?) {}
            })
            binding.text.setCustomInsertionActionModeCallback(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
                override fun onDestroyActionMode(mode: ActionMode?) {}
            })
            // Taps that AztecText does not handle itself call onClickAction, which the adapter
            // turns into a ClickedRichText event. A new listener is built on each bind so it
            // closes over the callback for the row being bound now.
            val unhandledTextTapListener = object : AztecText.OnUnhandledTextTapListener {
                override fun onUnhandledTextTap() {
                    onClickAction()
                }
            }
            // Setting this replaces the listener from any earlier bind of this holder, so a reused
            // row never reports a tap for the row it showed before.
            binding.text.setOnUnhandledTextTapListener(unhandledTextTapListener)
            // The HTML is loaded last, after tap handling, text color and menu callbacks are set
            // up.
            binding.text.fromHtml(htmlText)
        }
    }
}
