/*
 * Sends each click on a board view's items to a screen, a dialog or a BoardViewModel call.
 * handleItemClick reads the ids and the item permission pair from the view model and lets each
 * branch pick at most one NavDirections. It then navigates through the parent fragment once, at
 * the end. Branches that change an item go through whenAllowed, which runs them only when the
 * pair's first value is true and otherwise shows its message, if it has one. Value-cell clicks
 * that no branch names fall through to attributeEditor, which maps each attribute kind to its
 * editor screen.
 */
package com.valvivik.android.ui.board

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.valvivik.android.R
import com.valvivik.android.ui.dialogs.ConfirmDeleteDialogFragment
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.navigateFromParent

/** Runs an option when allowed, otherwise shows why it isn't (itemOptionsEnabled/groupOptionsEnabled). */
internal inline fun BoardViewModel.whenAllowed(allowed: Pair<Boolean, UIText?>, action: () -> Unit) {
    // When an option is denied and its reason is null, nothing happens at all.
    if (allowed.first) action() else allowed.second?.let { setMessage(it) }
}

/**
 * What a board view (table or kanban, a child of BoardFragment) does with a click on an item, its
 * menu or one of its values. Rename and delete confirm in a dialog that reports back to this
 * fragment, which implements their listeners.
 */
internal fun Fragment.handleItemClick(item: BoardItem, boardViewModel: BoardViewModel, boardViewId: Long) {
    // Read once per click, and every permission-gated branch below checks this same pair.
    val itemOptions = boardViewModel.itemOptionsEnabled()
    val spaceId = boardViewModel.spaceId
    val boardId = boardViewModel.boardId
    // Falls back to the app's default label when the board has no entity name; the label is used
    // in dialogs and messages.
    val entityName = boardViewModel.entityName ?: getString(R.string.default_entity_name)
    // Branches only set this; the single navigation after the when means each click goes to at
    // most one destination.
    var directions: NavDirections? = null
    when (item) {
        is BoardItem.ClickedItem ->
            directions = BoardFragmentDirections.actionBoardFragmentToTaskFragment(spaceId, boardId, item.id, viewId = boardViewId)
        is BoardItem.ClickedItemComments -> directions =
            BoardFragmentDirections.actionBoardFragmentToTaskFragment(spaceId, boardId, item.id, showComments = true, viewId = boardViewId)
        is BoardItem.ClickedItemInfo ->
            directions = BoardFragmentDirections.actionBoardFragmentToItemInfoFragment(spaceId, boardId, item.itemId, boardViewId)
        is BoardItem.ClickedCopyItemUrl -> {
            ("https://${boardViewModel.stateFlow.value.workspaceSlug}.${getShareBaseUrl(boardViewModel.preferences)}" +
                "/spaces/$spaceId/boards/$boardId/views/$boardViewId/items/${item.itemId}").copyToClipboard(requireContext())
            // From Android 13 the system confirms the copy itself.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                // The message is posted through the view model and formatted with entityName.
                boardViewModel.setMessage(UIText.StringResource(R.string.item_url_copied_to_clipboard, entityName))
            }
        }
        is BoardItem.ClickedRenameItem -> boardViewModel.whenAllowed(itemOptions) {
            // Shown on the child fragment manager, so the dialog belongs to this fragment and
            // comes back with it.
            RenameDialogFragment.newInstance(item.name, item.itemId, RenameDialogFragment.RenameDialogType.ITEM, entityName)
                .show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
        }
        is BoardItem.ClickedDuplicateItem -> boardViewModel.whenAllowed(itemOptions) {
            // Because whenAllowed is inline, this lambda can assign the local directions, which
            // are used after the when.
            directions = BoardFragmentDirections.actionBoardFragmentToDuplicateItemFragment(spaceId, boardId, item.itemId, entityName)
        }
        is BoardItem.ClickedArchiveItem -> boardViewModel.whenAllowed(itemOptions) {
            // Archiving runs at once without a confirmation, unlike delete, and it passes
            // isSubitem along with the id.
            boardViewModel.archiveItem(item.itemId, item.isSubitem)
        }
        is BoardItem.ClickedDeleteItem -> boardViewModel.whenAllowed(itemOptions) {
            // Delete only opens the confirmation dialog here, and the item's own name is passed as
            // its entityName.
            ConfirmDeleteDialogFragment.newInstance(item.itemId, ConfirmDeleteDialogFragment.DeleteDialogType.ITEM, null, entityName = item.itemName)
                .show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
        }
        is BoardItem.ClickedMoveToGroup -> boardViewModel.whenAllowed(itemOptions) {
            // Moving to a group opens a screen, so it also only sets directions.
            directions = BoardFragmentDirections.actionBoardFragmentToMoveToGroupFragment(spaceId, boardId, item.itemId)
        }
        // typeOfScreen is the ordinal of ConvertToSubitemAndChangeParentFragment.TypesOfScreen.
        is BoardItem.ClickedConvertToSubitem -> boardViewModel.whenAllowed(itemOptions) {
            // The convert branch passes 0 and the change-parent branch below passes 1 to the same
            // destination.
            directions = BoardFragmentDirections.actionBoardFragmentToConvertToSubitemAndChangeParentFragment(spaceId, boardId, item.itemId, 0)
        }
        is BoardItem.ClickedChangeParentItem -> boardViewModel.whenAllowed(itemOptions) {
            directions = BoardFragmentDirections.actionBoardFragmentToConvertToSubitemAndChangeParentFragment(spaceId, boardId, item.itemId, 1)
        }
        is BoardItem.ClickedLaunchLink -> try {
            // Opens the link in any app that handles ACTION_VIEW; if none is installed, the
            // exception is turned into a message instead.
            startActivity(Intent(Intent.ACTION_VIEW, item.link))
        } catch (e: ActivityNotFoundException) {
            boardViewModel.setMessage(UIText.StringResource(R.string.no_browser_found))
        }
        // a kanban card's subitems row opens them as a board of their own
        is BoardItem.ClickedSubitems -> directions =
            BoardFragmentDirections.actionBoardFragmentToSubItemsPreviewFragment("KANBAN", spaceId, boardId, boardViewId, item.itemId)
        // Matched by equality because it is a single object, and it only shows an error with no
        // permission check.
        BoardItem.ClickedUnknownAttribute -> boardViewModel.setMessage(UIText.StringResource(R.string.error_unknown_attribute_type))
        else -> boardViewModel.whenAllowed(itemOptions) { directions = attributeEditor(item, boardViewModel) }
    }
    // A null value means the click stayed on this screen; otherwise the action is run through the
    // parent fragment, whose actions these are.
    directions?.let { navigateFromParent(it) }
}

/** A value cell opens its attribute's editor. */
private fun attributeEditor(item: BoardItem, boardViewModel: BoardViewModel): NavDirections? {
    val s = boardViewModel.spaceId
    val b = boardViewModel.boardId
    // A null canManageBoard counts as false, and only the status and tag editors receive this
    // value.
    val canManage = boardViewModel.stateFlow.value.canManageBoard == true
    // Any item kind not listed yields null, so handleItemClick does not navigate.
    return when (item) {
        is BoardItem.ClickedText -> BoardFragmentDirections.actionBoardFragmentToTextAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        is BoardItem.ClickedNumber -> BoardFragmentDirections.actionBoardFragmentToNumberAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        is BoardItem.ClickedDate -> BoardFragmentDirections.actionBoardFragmentToDateAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        is BoardItem.ClickedTimeline -> BoardFragmentDirections.actionBoardFragmentToTimelineAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        is BoardItem.ClickedPerson -> BoardFragmentDirections.actionBoardFragmentToPersonAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        is BoardItem.ClickedStatus -> BoardFragmentDirections.actionBoardFragmentToStatusTypeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey, canManage)
        is BoardItem.ClickedTag -> BoardFragmentDirections.actionBoardFragmentToTagAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey, canManage)
        is BoardItem.ClickedRichText -> BoardFragmentDirections.actionBoardFragmentToRichTextAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        is BoardItem.ClickedEditLink -> BoardFragmentDirections.actionBoardFragmentToLinkAttributeFragment(
            s, b, item.itemId, item.itemAttributeId, item.itemAttributeName, item.itemAttributeKey)
        else -> null
    }
}
