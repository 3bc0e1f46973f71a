/*
 * Lists a board's views in a bottom sheet and passes picks to the parent fragment. The sheet works
 * only when its parent implements `OptionsBottomSheetListener`; otherwise it dismisses itself as
 * soon as its view is created. Adapter clicks and the add-view button go to that listener, and
 * cancelling the sheet is forwarded to it too. The favourites map from the board view model is
 * stored in the sheet's own view model and used to rank each list emitted by the board's options
 * flow.
 */
package com.valvivik.android.ui.bottom_sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.navGraphViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.BottomSheetBoardOptionsBinding
import com.valvivik.android.ui.adapter.BoardViewOptionsAdapter
import com.valvivik.android.ui.board.BoardViewModel
import kotlinx.coroutines.launch

/**
 * The board's views, shown from the board screen, which is the listener. Favourite views come
 * first, in the order they had when the sheet opened, so toggling a favourite does not move rows.
 */
class BoardViewOptionBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: BoardViewOptionsViewModel by viewModels()
    private val boardViewModel: BoardViewModel by navGraphViewModels(R.id.board_graph) { defaultViewModelProviderFactory }
    private var _binding: BottomSheetBoardOptionsBinding? = null
    /**
     * Valid only between `onCreateView` and `onDestroyView`; reading it outside that window
     * throws.
     */
    val binding get() = _binding!!
    /**
     * Null when the parent fragment does not implement the listener.
     */
    private val listener get() = parentFragment as? OptionsBottomSheetListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetBoardOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied into a local so the null check smart-casts it for the lambdas below.
        val listener = listener
        if (listener == null) {
            dismiss()
            return
        }
        val adapter = BoardViewOptionsAdapter(listener)
        binding.RV.adapter = adapter
        binding.btnAddView.setOnClickListener { listener.onAddViewClicked() }
        // Assigned each time the view is created.
        viewModel.listOfFavorites = boardViewModel.favoriteViewsMap

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                boardViewModel.boardViewOptionsFlow.collect { options ->
                    val favorites = viewModel.listOfFavorites.orEmpty()
                    // `sortedBy` is stable. Ranked favourites come first, and unranked views
                    // (`Int.MAX_VALUE`) keep their incoming order. For example, ranks `{5:0, 2:1}`
                    // over ids `[1,2,3,5]` give `[5,2,1,3]`.
                    adapter.submitList(options.sortedBy { favorites[it.id] ?: Int.MAX_VALUE })
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Forwarded only when the parent is a listener.
        listener?.onCancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Adds a cancel callback to the adapter's option clicks.
     */
    interface OptionsBottomSheetListener : BoardViewOptionsAdapter.BoardViewOptionClickListener {
        fun onCancel()
    }
}
