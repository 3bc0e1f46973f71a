/*
 * Turns a list of ItemCardItem entries into the rows of one item card: a task-name header,
 * attribute-name labels, and one value cell per attribute type. getItemViewType maps each
 * ItemCardItem subtype to an ItemCardViewType ordinal, onCreateViewHolder inflates the matching
 * binding for that ordinal, and onBindViewHolder fills the holder and wires taps. Each tap reaches
 * the shared BoardClickListener as a BoardItem event carrying the item id, attribute id, attribute
 * name and item-attribute key. List updates go through ListAdapter, so rows are diffed by
 * KanbanItemCardDiffCallback rather than redrawn all at once.
 */
package com.valvivik.android.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.TEXT_ALIGNMENT_TEXT_START
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.data.model.item_card.ItemCardItem
import com.valvivik.android.databinding.ItemAttributeNameBinding
import com.valvivik.android.databinding.TableItemStatusBinding
import com.valvivik.android.databinding.TableItemColumnNameBinding
import com.valvivik.android.databinding.KanbanItemTaskNameBinding
import com.valvivik.android.databinding.TableItemLinkBinding
import com.valvivik.android.databinding.TableItemPersonBinding
import com.valvivik.android.databinding.ItemTableRichTextBinding
import com.valvivik.android.databinding.ItemTableStringBinding
import com.valvivik.android.databinding.ItemTagCellBinding
import com.valvivik.android.ui.adapter.view_holder.DateViewHolder
import com.valvivik.android.ui.adapter.view_holder.LinkViewHolder
import com.valvivik.android.ui.adapter.view_holder.PersonViewHolder
import com.valvivik.android.ui.adapter.view_holder.RichTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.StatusItemViewHolder
import com.valvivik.android.ui.adapter.view_holder.TagsViewHolder
import com.valvivik.android.ui.adapter.view_holder.TaskCellViewHolder
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.px

/**
 * The listener is used in two places: by the click lambdas built in onBindViewHolder and by the
 * inner view holders declared below.
 */
class KanbanItemCardAdapter(private val listener: BoardClickListener) : ListAdapter<ItemCardItem, RecyclerView.ViewHolder>(
    KanbanItemCardDiffCallback()
) {

  override fun getItemViewType(position: Int): Int {
    // The when is a returned expression with no else branch, so it must cover every ItemCardItem
    // subtype; a new subtype will not compile until it gets a branch here and a matching case in
    // onCreateViewHolder and onBindViewHolder.
    return when (getItem(position)) {
      is ItemCardItem.ItemNameItem -> ItemCardViewType.ITEM_NAME.ordinal
      is ItemCardItem.DateItem -> ItemCardViewType.DATE_ITEM.ordinal
      is ItemCardItem.LinkItem -> ItemCardViewType.LINK_ITEM.ordinal
      is ItemCardItem.NumberItem -> ItemCardViewType.NUMBER_ITEM.ordinal
      is ItemCardItem.PersonItem -> ItemCardViewType.PERSON_ITEM.ordinal
      is ItemCardItem.RichTextItem -> ItemCardViewType.RICH_TEXT_ITEM.ordinal
      is ItemCardItem.StatusItem -> ItemCardViewType.STATUS_ITEM.ordinal
      is ItemCardItem.StringItem -> ItemCardViewType.STRING_ITEM.ordinal
      is ItemCardItem.TagItem -> ItemCardViewType.TAG_ITEM.ordinal
      is ItemCardItem.AttributeNameItem -> ItemCardViewType.ATTRIBUTE_NAME_ITEM.ordinal
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Each branch must test the same ordinal that getItemViewType returned for the item, or the
    // item gets a holder that onBindViewHolder leaves unbound.
    return if (viewType == ItemCardViewType.ITEM_NAME.ordinal) {
      val binding = KanbanItemTaskNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      KanbanTaskNameViewHolder(binding)
    } else if (viewType == ItemCardViewType.ATTRIBUTE_NAME_ITEM.ordinal) {
      val binding = ItemAttributeNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      AttributeNameViewHolder(binding)
    } else if (viewType == ItemCardViewType.STATUS_ITEM.ordinal) {
      val binding = TableItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      // The inflated root already has layout params because inflate was given the parent; the
      // casts below assume those params extend MarginLayoutParams. Width is forced to MATCH_PARENT
      // with 12.px on each side, whatever the layout file sets.
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      StatusItemViewHolder(binding)
    } else if (viewType == ItemCardViewType.DATE_ITEM.ordinal) {
      val binding = TableItemColumnNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      // Date cells reuse the column-name binding, so the name text is aligned to the start here
      // instead of keeping the layout's own alignment.
      binding.name.textAlignment = TEXT_ALIGNMENT_TEXT_START
      DateViewHolder(binding)
    } else if (viewType == ItemCardViewType.PERSON_ITEM.ordinal) {
      val binding = TableItemPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      // The width given to the holder is the parent's measured width minus 32.px. It is read once,
      // when the holder is created, so the holder keeps that value for every later bind.
      PersonViewHolder(
        binding,
        parent.measuredWidth - 32.px
      )
    } else if (viewType == ItemCardViewType.LINK_ITEM.ordinal) {
      val binding = TableItemLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      LinkViewHolder(binding)
    } else if (viewType == ItemCardViewType.RICH_TEXT_ITEM.ordinal) {
      val binding = ItemTableRichTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      RichTextViewHolder(binding)
    } else if (viewType == ItemCardViewType.TAG_ITEM.ordinal) {
      val binding = ItemTagCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      TagsViewHolder(binding)
    } else {
      // NUMBER_ITEM and STRING_ITEM both reach this branch, so both share one TaskCellViewHolder
      // layout.
      val binding = ItemTableStringBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      binding.root.layoutParams.width = MATCH_PARENT
      (binding.root.layoutParams as MarginLayoutParams).marginStart = 12.px
      (binding.root.layoutParams as MarginLayoutParams).marginEnd = 12.px
      TaskCellViewHolder(binding)
    }
  }

  /**
   * The match is on the holder type first and then on the item type. If the two disagree, nothing
   * is bound and a recycled holder keeps showing its previous item.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = getItem(position)
    when (holder) {
      is KanbanTaskNameViewHolder -> if (item is ItemCardItem.ItemNameItem) {
        Log.d("mytag", "Item name bind: $item")
        holder.bind(item)
      }
      is AttributeNameViewHolder -> if (item is ItemCardItem.AttributeNameItem) {
        holder.bind(item)
      }
      is StatusItemViewHolder -> if (item is ItemCardItem.StatusItem) {
        // The lambda captures the item, so the ids are converted with toInt() only when the cell
        // is tapped, not at bind time.
        holder.bind(item.statusName, ColorsMapper.getColorRes(item.color)) {
          listener.onBoardItemClicked(BoardItem.ClickedStatus(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
        }
      }
      is TagsViewHolder -> if (item is ItemCardItem.TagItem) {
        // The tag cell gets a single name and colour plus numberOfTags; the whole tag list is
        // never passed to it.
        holder.bind(item.name, ColorsMapper.getColorRes(item.color), item.numberOfTags) {
          listener.onBoardItemClicked(BoardItem.ClickedTag(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
        }
      }
      is PersonViewHolder -> if (item is ItemCardItem.PersonItem) {
        holder.bind(item.people) {
          listener.onBoardItemClicked(BoardItem.ClickedPerson(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
        }
      }
      is TaskCellViewHolder -> {
        if (item is ItemCardItem.StringItem) {
          holder.bind(item.string) {
            listener.onBoardItemClicked(BoardItem.ClickedText(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
          }
        } else if (item is ItemCardItem.NumberItem) {
          holder.bind(item.number) {
            listener.onBoardItemClicked(BoardItem.ClickedNumber(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
          }
        }
      }
      is DateViewHolder -> if (item is ItemCardItem.DateItem) {
        // Date cells also get the item's configuration, which the holder receives together with
        // the date value.
        holder.bind(item.date, item.configuration) {
          listener.onBoardItemClicked(BoardItem.ClickedDate(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
        }
      }
      is LinkViewHolder -> if (item is ItemCardItem.LinkItem) {
        holder.bind(item.link) {
          listener.onBoardItemClicked(BoardItem.ClickedLink(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
        }
      }
      is RichTextViewHolder -> if (item is ItemCardItem.RichTextItem) {
        holder.bind(item.text) {
          listener.onBoardItemClicked(BoardItem.ClickedRichText(item.itemId.toInt(), item.attributeId.toInt(), item.attributeName, item.itemAttributeKey))
        }
      }
    }
  }

  /**
   * Declared inner so the holder can reach the adapter's listener directly instead of receiving
   * click lambdas like the other holders.
   */
  inner class KanbanTaskNameViewHolder(private val binding: KanbanItemTaskNameBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ItemCardItem.ItemNameItem) {
      Log.d("mytag", "bind item name: ${item.name}")
      binding.name.text = item.name
      // The colour strip is resolved from the item's status colour on every bind, so a recycled
      // header always shows the colour of its current item.
      binding.color.setBackgroundColor(ContextCompat.getColor(binding.root.context, ColorsMapper.getColorRes(item.statusColor)))

      // The badge is hidden at zero comments and capped at 999 otherwise. For example, 42 shows
      // "42", 999 shows "999", and 1000 shows "999+".
      if (item.commentCount > 0) {
        val itemCount = if (item.commentCount > 999) "999+" else item.commentCount.toString()
        binding.badge.visibility = View.VISIBLE
        binding.badge.text = itemCount
      } else {
        binding.badge.visibility = View.GONE
      }
      // Listeners are reassigned on every bind, so a recycled header reports the id of the item it
      // currently shows.
      binding.root.setOnClickListener {
        listener.onBoardItemClicked(BoardItem.ClickedItem(item.itemId.toInt()))
      }
      // A tap on the comments view sends ClickedItemComments instead of the ClickedItem event set
      // on the root.
      binding.comments.setOnClickListener {
        listener.onBoardItemClicked(BoardItem.ClickedItemComments(item.itemId.toInt()))
      }
    }
  }
  inner class AttributeNameViewHolder(private val binding: ItemAttributeNameBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ItemCardItem.AttributeNameItem) {
      // The binding's root is itself the text view, so the attribute name is written straight onto
      // it.
      binding.root.text = item.name
    }
  }
}
