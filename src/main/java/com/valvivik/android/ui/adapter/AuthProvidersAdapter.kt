/*
 * Renders sign-in provider items supplied through submitList; DiffUtil matches rows by id and
 * redraws a row when its item is no longer equal. Each bind sets text, icon, enabled state and
 * click handler from the item alone, so a recycled button keeps nothing from its previous
 * provider.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.databinding.ItemAuthProviderOptionBinding

/**
 * One button per sign-in provider (Apple, Google, the workspace's own); a tap hands the provider to
 * onProviderClicked.
 */
class AuthProvidersAdapter(
    private val onProviderClicked: (AuthProviderItem) -> Unit,
) : ListAdapter<AuthProviderItem, AuthProvidersAdapter.AuthProviderViewHolder>(AuthProviderDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthProviderViewHolder =
        AuthProviderViewHolder(ItemAuthProviderOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AuthProviderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AuthProviderViewHolder(private val binding: ItemAuthProviderOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AuthProviderItem) {
            val button = binding.root
            // A known provider shows its own label and icon; any other shows the title the server sent.
            button.text = item.titleRes?.let { button.context.getString(it) } ?: item.title
            // Clearing the icon matters for recycled buttons, which would otherwise keep the last
            // provider's icon.
            if (item.iconRes != null) button.setIconResource(item.iconRes) else button.icon = null
            // A provider that is loading stays disabled even when enabled is true.
            button.isEnabled = item.enabled && !item.loading
            button.setOnClickListener { onProviderClicked(item) }
        }
    }

    private class AuthProviderDiffCallback : DiffUtil.ItemCallback<AuthProviderItem>() {
        /**
         * Same id means same provider row, so a change in loading or title shows as an update
         * rather than a removal and insertion.
         */
        override fun areItemsTheSame(oldItem: AuthProviderItem, newItem: AuthProviderItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: AuthProviderItem, newItem: AuthProviderItem) = oldItem == newItem
    }
}
