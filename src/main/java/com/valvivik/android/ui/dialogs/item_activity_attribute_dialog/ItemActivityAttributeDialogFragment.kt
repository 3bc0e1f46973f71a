/*
 * Shows how one attribute changed, as a dialog: the toolbar carries the attribute name and two
 * text views carry the old and new values read from the navigation arguments. The attribute type
 * decides the styling. Only TIMELINE and DATE_TIME keep the value views' layout background. For
 * LINK, each non-empty side is tinted and made tappable, while each empty side shows a
 * placeholder. A tap passes the side's link string through toUri and then onLinkClicked, which
 * opens it in another app or shows a snackbar when none can.
 */
package com.valvivik.android.ui.dialogs.item_activity_attribute_dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentItemActivityAttributeDialogBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ItemActivityAttributeDialogFragment :
    Hilt_ItemActivityAttributeDialogFragment<FragmentItemActivityAttributeDialogBinding>() {
    /**
     * Read lazily from the fragment's arguments Bundle through navArgs, so it must not be touched
     * before the arguments are set; missing required keys throw on first access.
     */
    private val args: ItemActivityAttributeDialogFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentItemActivityAttributeDialogBinding =
        FragmentItemActivityAttributeDialogBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = args.itemAttributeName
        binding.tvOldValue.text = args.itemAttributeOldValue
        binding.tvNewValue.text = args.itemAttributeNewValue
        // Example: type "TEXT" clears both backgrounds; "DATE_TIME" keeps them.
        if (args.itemAttributeType != "TIMELINE" &&
            args.itemAttributeType != "DATE_TIME"
        ) {
            binding.tvOldValue.background = null
            binding.tvNewValue.background = null
        }

        if (args.itemAttributeType == "LINK") {
            // isNullOrEmpty treats null and "" alike; no click listener is set here, so the
            // placeholder is inert.
            if (args.itemAttributeOldValue.isNullOrEmpty()) {
                binding.tvOldValue.text = getString(R.string.no_value)
            } else {
                binding.tvOldValue.setTextColor(
                    requireContext().themeColor(android.R.attr.colorPrimary),
                )
                binding.tvOldValue.setOnClickListener {
                    // Opens the separate link argument, not the displayed text; a null link
                    // reaches onLinkClicked as a null Uri.
                    onLinkClicked(args.itemAttributeOldLink?.toUri())
                }
            }
            if (args.itemAttributeNewValue.isNullOrEmpty()) {
                binding.tvNewValue.text = getString(R.string.no_value)
            } else {
                binding.tvNewValue.setTextColor(
                    requireContext().themeColor(android.R.attr.colorPrimary),
                )
                binding.tvNewValue.setOnClickListener {
                    onLinkClicked(args.itemAttributeNewLink?.toUri())
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun String.toUri(): Uri = if (this.startsWith("http://") || this.startsWith("https://")) {
        Uri.parse(this)
    } else {
        Uri.parse("https://$this")
    }

    /**
     * Fires an implicit ACTION_VIEW intent; the catch covers only ActivityNotFoundException,
     * thrown when no installed app handles the Uri.
     */
    private fun onLinkClicked(uri: Uri?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            binding.root
                .makeSnackbar(
                    binding.root
                        .context
                        .getString(R.string.no_browser_found),
                )
                .apply {
                    // requireParentFragment throws IllegalStateException when this dialog has no
                    // parent fragment, so this fallback needs one.
                    val parentView: View? = requireParentFragment().view
                    var anchor: View? = null
                    if (parentView is ViewGroup) {
                        // children lists only direct children of the parent's root view, so a
                        // FloatingActionButton nested deeper is not found; the first match wins.
                        anchor = parentView.children.firstOrNull { it is FloatingActionButton }
                    }
                    // Anchoring lifts the snackbar above the button; without a match it keeps its
                    // default position.
                    if (anchor != null) this.anchorView = anchor
                }.show()
        }
    }
}
