/*
 * RecyclerView adapter for a bottom sheet's list of ViewOption rows. Each row shows its icon and
 * label. An enabled row passes its action to the optional listener. A disabled row is dimmed and,
 * when clicked, shows a snackbar whose message is picked from the board-view flags passed to the
 * constructor. Those flags are fixed for the adapter's life and only choose the message; whether a
 * row is enabled comes from each ViewOption itself.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.action.MoreOptionsForView
import com.valvivik.android.data.model.action.MoreOptionsForViewAction
import com.valvivik.android.data.model.action.ViewOption
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.databinding.ItemBottomSheetActionBinding
import com.valvivik.android.ui.bottom_sheet.MoreOptionsForViewBottomSheet
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setSafeOnClickListener

/**
 * The booleans and visibility describe the current board view's state and the user's role;
 * boardViewVisibility defaults to public when the caller omits it.
 */
class MoreOptionsForViewAdapter(
    private val actions: List<ViewOption>,
    val listener: MoreOptionsForViewBottomSheet.ActionsBottomSheetListener?,
    private val isBoardViewDefault: Boolean,
    private val isViewer: Boolean,
    private val isArchived: Boolean,
    private val isDeleted: Boolean,
    private val boardViewVisibility: BoardViewVisibility = BoardViewVisibility.PUBLIC,
) :
    RecyclerView.Adapter<MoreOptionsForViewAdapter.ActionViewHolder>() {

    inner class ActionViewHolder(private val binding: ItemBottomSheetActionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(action: ViewOption) {
            // Both branches set alpha and a click listener, so a recycled holder never keeps the
            // previous row's dimming or click behaviour.
            if (action.enabled) {
                // Enable the visual features of the action
                binding.icon.alpha = 1.0f
                binding.action.alpha = 1.0f

                // Enable click action
                binding.root.setSafeOnClickListener {
                    // With a null listener, clicks on enabled rows do nothing.
                    listener?.onActionClicked(action.action)
                }
            } else {
                // Apply disabled visual features
                binding.icon.alpha = 0.5f
                binding.action.alpha = 0.5f

                // The action is disabled; clicking explains why in a snackbar
                binding.root.setOnClickListener {
                    // The first true branch wins, so order sets priority. For example, an archived
                    // view always gets the archived message, whatever the action. A viewer tapping
                    // a disabled Add to Favorites on the default view gets the default-view
                    // message, but for Delete View on the default view the isViewer branch comes
                    // first and gives the viewer message.
                    val errorMessageId = when {
                        isArchived -> R.string.board_view_archived_read_only_snack
                        isDeleted -> R.string.board_view_deleted_read_only_snack
                        // Matching builds a fresh MoreOptionsForViewAction with only
                        // option set, so this works only if equality on that type holds
                        // against the action carried by the row.
                        isBoardViewDefault && action.action == MoreOptionsForViewAction(
                            option = MoreOptionsForView.ADD_TO_FAVORITES
                        ) -> R.string.cannot_favorite_default_view

                        isBoardViewDefault && action.action == MoreOptionsForViewAction(
                            option = MoreOptionsForView.SET_AS_PRIVATE
                        ) -> R.string.cannot_set_as_private_default_view

                        boardViewVisibility == BoardViewVisibility.PRIVATE && action.action == MoreOptionsForViewAction(
                            option = MoreOptionsForView.SET_AS_DEFAULT
                        ) -> R.string.error_only_public_vies_can_be_set_as_default

                        isViewer -> R.string.error_message_for_viewers
                        isBoardViewDefault && action.action == MoreOptionsForViewAction(
                            option = MoreOptionsForView.DELETE_VIEW
                        ) -> R.string.cannot_delete_default_view
                        else -> R.string.action_only_for_board_owners_message
                    }

                    binding.root.makeSnackbar(
                        binding.root.context.getString(
                            errorMessageId
                        )
                    ).show()

                }
            }


            // Common binding
            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, action.icon))
            // The label is a string resource id, resolved against the row's context on every bind.
            binding.action.text = binding.root.context.getString(action.label)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val binding = ItemBottomSheetActionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ActionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actions[position])
    }

    override fun getItemCount(): Int = actions.size
}
