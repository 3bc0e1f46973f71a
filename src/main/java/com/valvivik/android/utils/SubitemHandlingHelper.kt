package com.valvivik.android.utils

import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.users.User

object SubitemHandlingHelper {
    /**
     * A subitem whose parentId matches no item in the list is dropped entirely. For list [A,
     * B(parent A), C(parent 99)] the result is {A: [B]}.
     */
    fun groupItemsAndSubitems(list: List<TaskItem>): MutableMap<Long, ItemWithSubitems> {
// Create a map of items by their ID for easy access

        val byId = list.associateBy { it.id }

        // Create a map for items with their subitems
        val itemAndSubItemMap = mutableMapOf<Long, ItemWithSubitems>()

        // Iterate through the list and gradually create the new model structure
        for (item in list) {
            if (item.parentId == null) {
                // This item has no parent, so it is a parent item

                if (itemAndSubItemMap[item.id] == null) { // if key is existing, this sub item came before the parent
                    itemAndSubItemMap[item.id] = ItemWithSubitems(
                        parentItem = item,
                        subitemsList = mutableListOf()
                    )
                }

                // Parent items stop here, so the parentId check below only ever sees subitems.
                continue
            }

            if (item.parentId != null) {
                //this item is a subitem
                val parentItem = byId[item.parentId]
                // if parent id is not null but parent item is null, this has something other than item as parent, eg board.
                // We do not display subitems which have something other than item as parent
                if (parentItem != null) {
                    // The entry may not exist yet when the subitem comes before its parent in the
                    // list. It is created here from byId, and the parent's own pass later skips
                    // it.
                    var itemAndSub = itemAndSubItemMap[item.parentId]
                    if (itemAndSub == null) {
                        itemAndSub =
                            ItemWithSubitems(parentItem = parentItem, subitemsList = mutableListOf())
                        itemAndSubItemMap[item.parentId] = itemAndSub
                    }

                    itemAndSub.subitemsList?.add(item)
                }
            }
        }
        return itemAndSubItemMap
    }

    fun filterItemsAndSubitems(
        taskItem: TaskItem,
        itemAndSubItemMap: Map<Long, ItemWithSubitems>,
        attributeFilters: List<Filter>,
        attrs: List<ItemAttribute>,
        users: List<User>,
        showInactiveUsers: Boolean,
        excludedIds: List<Long> = listOf(),
        applyToSubItems: Boolean
    ): Boolean {
        // check if top level item matches the filters
        val matchingParentItem = FiltersUtil.itemFilters(
            item = taskItem,
            itemAndSubItemMap = itemAndSubItemMap,
            attributeFilters,
            attrs,
            users,
            showInactiveUsers,
            excludedIds
        )

        // The parent's match may depend on its subitems, because itemFilters receives the whole
        // map.
        if (!applyToSubItems) {
            // no need to apply filters on subitems. Return match status
            return matchingParentItem
        }

        // If we reach here, applyToSubItems==true. Apply filters on subitems

        // filter the subitems. Matching sub items are filtered

        val matchingSubitems =
            itemAndSubItemMap[taskItem.id]?.subitemsList?.filter { currentSubitem ->
                FiltersUtil.itemFilters(
                    item = currentSubitem,
                    itemAndSubItemMap = mutableMapOf(), // empty, No need to find subitems for sub item
                    attributeFilters,
                    attrs,
                    users,
                    showInactiveUsers,
                    excludedIds
                )
            }

        // update subitem list in item map. We need to filter out the non-matching subitems
        itemAndSubItemMap[taskItem.id]?.subitemsList?.clear()
        // Clearing first and then re-adding keeps the same list instance in the map, so the
        // caller's map sees only matching subitems. The map is typed read-only, but the subitem
        // lists are mutable and are changed here.
        if (matchingSubitems != null) {
            itemAndSubItemMap[taskItem.id]?.subitemsList?.addAll(matchingSubitems)
        }

        // Return value - (parent item matches) or (at least one subitem is matching), or true when there is no subitem list
        if (!matchingParentItem && matchingSubitems != null && matchingSubitems.isEmpty()) {
            return false
        }

        return true
    }


    fun searchItemAndSubitems(
        taskItem: TaskItem,
        itemAndSubItemMap: Map<Long, ItemWithSubitems>,
        query: String,
        attrs: List<ItemAttribute>,
        showInactiveUsers: Boolean
    ): Boolean {

        // check for matching subitems
        val matchingSubitems = itemAndSubItemMap[taskItem.id]?.subitemsList?.filter { currentItem ->
            FiltersUtil.checkSearchQueryForItem(
                item = currentItem,
                query = query,
                attrs = attrs,
                showInactiveUsers = showInactiveUsers
            )
        }

        // update subitem list in item map. We need to filter out the non-matching subitems
        itemAndSubItemMap[taskItem.id]?.subitemsList?.clear()
        // The subitem list is pruned before the parent is checked. It is pruned whether or not the
        // parent matches, so a matching parent shows only matching subitems.
        if (matchingSubitems != null) {
            itemAndSubItemMap[taskItem.id]?.subitemsList?.addAll(matchingSubitems)
        }

        // check if top level item matches the filters
        val matchingParentItem =
            FiltersUtil.checkSearchQueryForItem(
                item = taskItem,
                query = query,
                attrs = attrs,
                showInactiveUsers = showInactiveUsers
            )

        // Return value - (parent item matches) or (at least one subitem is matching), or true when there is no subitem list
        if (!matchingParentItem && matchingSubitems != null && matchingSubitems.isEmpty()) {
            // The same rule as filtering: a non-matching parent is dropped only when it has a
            // subitem list and none of its subitems matched the query.
            return false
        }

        return true
    }

    /**
     * Only the subitem lists and subitems are copied. The parent item is shared, so filtering the
     * copy does not change the lists in the original map.
     */
    fun MutableMap<Long, ItemWithSubitems>.makeDeepCopy(): MutableMap<Long, ItemWithSubitems> {
        val mapCopy = this.mapValues { it ->
            val parentItem = it.value.parentItem
            // copy subitems to prevent modifying same value in another list for MVI
            val subitems =
                it.value.subitemsList?.map { it.copy() }?.toMutableList()

            ItemWithSubitems(
                parentItem = parentItem,
                subitemsList = subitems
            )
        }
        return mapCopy.toMutableMap()
    }
}
