/*
 * Renders the mixed choose-workspace list from submitted ChooseWorkspaceVM rows: getItemViewType
 * turns each row's type into a view type, onCreateViewHolder picks the matching holder, and
 * onBindViewHolder dispatches on the holder's class. Header rows only set their name; workspace
 * and invitation rows set text and avatar and route taps to the listener, whose three calls each
 * receive the whole row.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.databinding.ItemCakeOrgNameBinding
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM.ChooseWorkspaceType
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.setSafeOnClickListener
import io.getstream.avatarview.AvatarView

/**
 * Organization headers, active workspaces (a tap enters one) and pending invitations (accepted or
 * declined from their row).
 */
class ChooseWorkspaceAdapter(
    private val listener: ChooseWorkspacesClickListener,
) : ListAdapter<ChooseWorkspaceVM, RecyclerView.ViewHolder>(ChooseWorkspaceDiffCallback()) {

    interface ChooseWorkspacesClickListener {
        fun chooseWorkspace(vm: ChooseWorkspaceVM)
        fun acceptInvitation(vm: ChooseWorkspaceVM)
        fun declineInvitation(vm: ChooseWorkspaceVM)
    }

    /**
     * The enum ordinal is the view type; reordering ChooseWorkspaceType changes the numbers but
     * not the mapping, since both sides read the ordinal.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // ACTIVE_WORKSPACE_ITEM falls through to the else branch, as would any other view type.
        return when (viewType) {
            ChooseWorkspaceType.CAKE_ORGANIZATION_ITEM.ordinal ->
                CakeOrganizationViewHolder(ItemCakeOrgNameBinding.inflate(inflater, parent, false))

            ChooseWorkspaceType.PENDING_INVITATION_ITEM.ordinal ->
                PendingInvitationViewHolder(inflater.inflate(R.layout.item_pending_invitation, parent, false))

            else -> WorkspaceViewHolder(inflater.inflate(R.layout.item_chose_workspace, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Dispatch is on holder class, not view type; a header with no name shows empty text
        // instead of the previous binding's.
        when (holder) {
            is CakeOrganizationViewHolder -> holder.binding.orgName.text = item.cakeOrgName.orEmpty().trim()
            is WorkspaceViewHolder -> holder.bind(item)
            is PendingInvitationViewHolder -> holder.bind(item)
        }
    }

    /**
     * binding is public so onBindViewHolder can set the name without a bind method.
     */
    inner class CakeOrganizationViewHolder(val binding: ItemCakeOrgNameBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class WorkspaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are found once per holder and reused across binds.
         */
        private val wsImage: AvatarView = itemView.findViewById(R.id.wsImage)
        private val wsName: TextView = itemView.findViewById(R.id.wsName)
        private val wsUrl: TextView = itemView.findViewById(R.id.wsUrl)

        fun bind(item: ChooseWorkspaceVM) {
            wsName.text = item.title.trim()
            // A slug of " team " becomes "team.valvivik.com"; a null slug sets null text, which
            // clears the line.
            wsUrl.text = item.slug?.let { "${it.trim()}.valvivik.com" }
            AvatarViewUtil.configureAvatarView(
                id = item.id,
                name = item.title,
                color = item.photoBackgroundColor,
                photoUrl = item.photoUrl,
                avatarView = wsImage,
            )
            // The listener is replaced on each bind so a recycled row reports its current item.
            itemView.setSafeOnClickListener { listener.chooseWorkspace(item) }
        }
    }

    inner class PendingInvitationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val invitedBy: TextView = itemView.findViewById(R.id.invitedBy)
        private val acceptInvite: View = itemView.findViewById(R.id.acceptInvite)
        private val decline: View = itemView.findViewById(R.id.decline)

        fun bind(item: ChooseWorkspaceVM) {
            name.text = item.title.trim()
            // Visibility and text are both set on each bind, so a recycled row without an inviter
            // hides the old text.
            invitedBy.isVisible = item.invitedBy != null
            // For an inviter of " X " the text is the invited_by string, one space, then X.
            invitedBy.text = item.invitedBy?.let {
                "${itemView.context.getString(R.string.invited_by)} ${it.trim()}"
            }
            AvatarViewUtil.configureAvatarView(
                id = item.id,
                name = item.title,
                color = item.photoBackgroundColor,
                photoUrl = item.photoUrl,
                avatarView = avatarView,
            )
            // Both buttons pass the same row; the listener tells them apart by which method is
            // called.
            acceptInvite.setSafeOnClickListener { listener.acceptInvitation(item) }
            decline.setSafeOnClickListener { listener.declineInvitation(item) }
        }
    }

    class ChooseWorkspaceDiffCallback : DiffUtil.ItemCallback<ChooseWorkspaceVM>() {
        override fun areItemsTheSame(oldItem: ChooseWorkspaceVM, newItem: ChooseWorkspaceVM): Boolean {
            // All three fields must match, so a header and a workspace that share an id still
            // count as different rows.
            return oldItem.type == newItem.type && oldItem.id == newItem.id && oldItem.cakeOrgId == newItem.cakeOrgId
        }

        override fun areContentsTheSame(oldItem: ChooseWorkspaceVM, newItem: ChooseWorkspaceVM): Boolean {
            // Equal rows skip the redraw; any changed field rebinds the whole row.
            return oldItem == newItem
        }
    }
}
