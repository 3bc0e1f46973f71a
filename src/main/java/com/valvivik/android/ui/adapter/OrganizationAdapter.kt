/*
 * Lists organizations as rows with a name, slug and radio button, and reports the tapped
 * organization's id through onClick. OrganizationDiffCallback matches rows by id and returns the
 * new item as the change payload. A changed row is then patched by the payload overload of
 * onBindViewHolder instead of being fully rebound.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.databinding.ItemWorkspaceBinding

class OrganizationAdapter(val onClick: (Int) -> Unit) :
    ListAdapter<OrganizationInfoVM, OrganizationAdapter.OrganizationViewHolder>(
        OrganizationDiffCallback()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationViewHolder {
        val binding =
            ItemWorkspaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrganizationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrganizationViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: OrganizationViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // The first payload is the new item from getChangePayload, and only its selected flag is
        // applied. With no payload, the row is fully rebound through super.
        val vm = payloads.firstOrNull() as OrganizationInfoVM?
        if (vm != null) {
            holder.binding.radioButton.isChecked = vm.selected
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class OrganizationViewHolder(val binding: ItemWorkspaceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(organization: OrganizationInfoVM) {
            binding.wsName.text = organization.name.trim()
            binding.wsUrl.text = organization.slug.trim()
            binding.radioButton.isChecked = organization.selected
            // The click passes only the id.
            binding.root.setOnClickListener { onClick(organization.id) }
        }
    }

    class OrganizationDiffCallback : DiffUtil.ItemCallback<OrganizationInfoVM>() {
        override fun areItemsTheSame(
            oldItem: OrganizationInfoVM,
            newItem: OrganizationInfoVM
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: OrganizationInfoVM,
            newItem: OrganizationInfoVM
        ): Boolean {
            // The id is left out because areItemsTheSame already matched it. A difference in any
            // of these three fields marks the content as changed.
            return oldItem.name == newItem.name
                    && oldItem.slug == newItem.slug
                    && oldItem.selected == newItem.selected
        }

        override fun getChangePayload(
            oldItem: OrganizationInfoVM,
            newItem: OrganizationInfoVM
        ): Any = newItem
    }
}
