/*
 * Shows the item's files from FilesViewModel and lets the user open, download, copy a link to or
 * delete one, and add a document, an image or a camera photo. The tab shares the parent item
 * page's ItemViewModel, whose state decides whether the add button is shown, enabled and whether
 * deleting is allowed. Picked or captured content uris go to upload(), which checks the size limit
 * and enqueues one FileUploadWorker per file with the ids and the uri. Deleting asks for
 * confirmation in a child dialog whose callback passes the file id back to the view model. The
 * list and flags are collected only while the view is started.
 */
package com.valvivik.android.ui.task.files

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.file.FileRespWithUsers
import com.valvivik.android.data.work.FileUploadWorker
import com.valvivik.android.databinding.FragmentFilesBinding
import com.valvivik.android.ui.adapter.FilesAdapter
import com.valvivik.android.ui.task.ItemPageFragment
import com.valvivik.android.ui.task.ItemViewModel
import com.valvivik.android.ui.task.comments.ConfirmCommentDeleteDialogFragment
import com.valvivik.android.utils.FileUtil
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * The item's files tab: the files list, and a button that opens the ways to add one (a document,
 * an image, a photo), each uploaded by FileUploadWorker.
 */
@AndroidEntryPoint
class FilesFragment :
    Hilt_FilesFragment<FragmentFilesBinding>(),
    FilesAdapter.FilesItemListener,
    ConfirmCommentDeleteDialogFragment.ConfirmCommentDeleteDialogListener {

    private val viewModel: FilesViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this tab reads the same item state as the rest of the item
     * page.
     */
    private val itemViewModel: ItemViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var filesAdapter: FilesAdapter? = null

    /**
     * TakePicture reports only whether a photo was taken, so the uri it was written to must be
     * remembered here and across recreation.
     */
    private var photoUri: Uri? = null

    /**
     * Launchers are registered as fields, during construction, because the Activity Result API
     * requires registration before the fragment is created; a cancelled pick returns null and
     * uploads nothing.
     */
    private val pickDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { upload(it) }
    }

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { upload(it) }
    }

    /**
     * Uploads the uri chosen before launching the camera only when the camera reports success.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) photoUri?.let { upload(it) }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFilesBinding =
        FragmentFilesBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the photo target saved before recreation, so a photo taken while the fragment
        // was gone can still be uploaded.
        savedInstanceState?.getParcelable<Uri>(PHOTO_URI_KEY)?.let { photoUri = it }

        // The deep-linked file id, -1 when none, lets the adapter pick out the linked file.
        val adapter = FilesAdapter(this, viewModel.deepLinkedFileId)
        filesAdapter = adapter
        binding.files.adapter = adapter
        binding.files.setupEmptyView(
            getString(R.string.no_files_yet_message),
            getString(R.string.no_files_description),
            R.drawable.empty_box,
        )

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null means the first load has not ended; the empty view is checked only after
                // the adapter has applied the new list.
                viewModel.filesFlow.collect { files ->
                    if (files != null) adapter.submitList(files) { binding.files.checkIfEmpty() }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both flows feed one block, so any change to loading or item permissions
                // re-evaluates every flag below.
                combine(viewModel.loadingFlow, itemViewModel.stateFlow) { loading, itemState ->
                    binding.loadingScreen.isVisible = loading && viewModel.filesFlow.value == null
                    binding.swipeRefresh.isRefreshing = !binding.loadingScreen.isVisible && (loading || itemState.isRefreshing)
                    // Adding is allowed only when updating is explicitly granted and neither the
                    // item nor its board is archived or deleted; a null permission counts as no.
                    val canAdd = itemState.canUpdateItem == true && !itemState.archived && !itemState.deleted &&
                        itemState.boardArchived != true && !itemState.boardDeleted
                    // Viewers and items with feature conflicts get no add button; for everyone
                    // else the button stays visible but dimmed when adding is not allowed.
                    binding.fab.isVisible = itemState.isViewer != true && !itemState.hasFeatureConflicts
                    binding.fab.alpha = if (canAdd) 1f else 0.3f
                    adapter.enabledDelete = canAdd
                    adapter.canManageOrAdmin = itemState.canManage == true || itemState.isAdmin == true
                }.launchIn(this)
                // Collect suspends for the rest of the started period, so it comes after the
                // combined flow has been launched in the same scope.
                viewModel.errorFlow.collect { error ->
                    if (error != null) {
                        handleError(error)
                        // Clearing the error keeps it from being handled again when the view
                        // restarts.
                        viewModel.resetError()
                    }
                }
            }
        }

        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }

        binding.fab.setSafeOnClickListener {
            // The dimmed alpha set from canAdd is the signal that adding is not allowed, so a tap
            // explains why instead of opening the options.
            if (binding.fab.alpha < 1f) {
                showMessage(getString(R.string.item_archived_read_only_snack, itemViewModel.entityName))
            } else {
                showAddOptions(true)
            }
        }
        binding.closeFab.setOnClickListener { showAddOptions(false) }
        binding.fabBackground.setOnClickListener { showAddOptions(false) }
        listOf(binding.addDocument, binding.addDocumentButton).forEach {
            it.setOnClickListener {
                showAddOptions(false)
                // Any MIME type may be picked.
                pickDocument.launch(arrayOf("*/*"))
            }
        }
        listOf(binding.addImage, binding.addImageButton).forEach {
            it.setOnClickListener {
                showAddOptions(false)
                pickImage.launch("image/*")
            }
        }
        listOf(binding.takePhoto, binding.takePhotoButton).forEach {
            it.setOnClickListener {
                showAddOptions(false)
                // The photo goes to a new file in the cache directory, named by the current time,
                // so each capture gets its own file.
                val file = File(requireContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
                // The authority has to match a FileProvider declared by the app, or getUriForFile
                // throws.
                val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
                // Stored before launching, because the camera result carries only a boolean.
                photoUri = uri
                takePhoto.launch(uri)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pending photo uri so the camera result can still be uploaded after recreation.
        photoUri?.let { outState.putParcelable(PHOTO_URI_KEY, it) }
    }

    /**
     * Showing the options hides the add button and shows the background holding the options;
     * tapping the background or the close button reverses it.
     */
    private fun showAddOptions(show: Boolean) {
        binding.fabBackground.isVisible = show
        binding.fab.isVisible = !show
    }

    /**
     * Starts the upload of one file, unless it is larger than the workspace allows.
     */
    private fun upload(uri: Uri) {
        val context = requireContext()
        // A limit of zero or less means no limit; a size that cannot be read counts as 0 and
        // always passes.
        val maxSize = FeaturesAccessHolder.getMaxFileSize()
        val size = FileUtil.getFileSize(context, uri) ?: 0
        // For example, a limit of 10000000 and a 12000000-byte file show the size message and
        // upload nothing.
        if (maxSize > 0 && size > maxSize) {
            showMessage(getString(R.string.max_file_size_message))
            return
        }
        // WorkManager input data holds only simple values, so the uri travels as a string and the
        // ids as longs.
        val request = OneTimeWorkRequestBuilder<FileUploadWorker>()
            .setInputData(
                workDataOf(
                    "spaceId" to itemViewModel.spaceId,
                    "boardId" to viewModel.boardId,
                    "itemId" to viewModel.itemId,
                    "fileUri" to uri.toString(),
                ),
            )
            .build()
        // The application context is used so the queued work does not hold on to this fragment.
        WorkManager.getInstance(context.applicationContext).enqueue(request)
    }

    private fun showMessage(message: String) {
        binding.root.makeSnackbar(message).apply {
            // When the add button is shown, the snackbar is anchored to it so the message does not
            // cover the button.
            if (binding.fab.isVisible) anchorView = binding.fab
        }.show()
    }

    override fun fileDeleted(fileId: Long) {
        // The tag check stops a second confirmation dialog from opening on a repeated tap.
        if (childFragmentManager.findFragmentByTag(DELETE_FILE_DIALOG_TAG) == null) {
            ConfirmCommentDeleteDialogFragment.newInstance(
                R.string.delete_file_dialog,
                R.string.dialog_delete_file_description,
                R.string.dialog_action_delete,
                R.drawable.ic_delete_dialog,
                fileId,
            ).show(childFragmentManager, DELETE_FILE_DIALOG_TAG)
        }
    }

    override fun deleteCommentConfirmed(commentId: Long) {
        // The id handed back here is the file id given to the dialog when it was opened, even
        // though the callback calls it a comment id.
        viewModel.deleteFile(commentId)
    }

    override fun fileClicked(file: FileRespWithUsers) {
        try {
            // Opens the file's original URL in whatever app handles it; when no app does, a
            // message is shown instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(file.urls.original)))
        } catch (e: ActivityNotFoundException) {
            showMessage(getString(R.string.cant_open_file))
        }
    }

    override fun copyFileURL(fileId: Long) {
        // Builds the item's share link with the file id appended; the host comes from the
        // workspace slug and the share base URL.
        val state = itemViewModel.stateFlow.value
        "https://${state.workspaceSlug}.${getShareBaseUrl(itemViewModel.preferences)}/spaces/${itemViewModel.spaceId}/boards/${viewModel.boardId}/views/0/items/${viewModel.itemId}/fileId/$fileId"
            .copyToClipboard(requireContext())
        showMessage(getString(R.string.file_url_copied_to_clipboard))
    }

    override fun downloadFile(fileUrl: String, fileName: String, fileType: String) {
        try {
            // The system DownloadManager saves the file under its name in the public Downloads
            // directory and shows a notification when done.
            val request = DownloadManager.Request(Uri.parse(fileUrl))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            (requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        } catch (e: Exception) {
            // Any failure while building or enqueuing the download, for example an unusable URL or
            // destination, shows a message instead of crashing.
            showMessage(getString(R.string.cant_download_file))
        }
    }

    override fun closePopups() {
        // Called by the host to close any open file popup menu.
        filesAdapter?.dismissPopupMenu()
    }

    override fun onDestroyView() {
        // Popups and the adapter are released before the view is destroyed, so neither outlives
        // it.
        filesAdapter?.dismissPopupMenu()
        binding.files.adapter = null
        filesAdapter = null
        super.onDestroyView()
    }

    companion object {
        private const val DELETE_FILE_DIALOG_TAG = "DELETE_FILE_DIALOG_TAG"
        private const val PHOTO_URI_KEY = "PHOTO_URI_KEY"

        @JvmStatic
        fun newInstance(spaceId: Long, boardId: Long, itemId: Long, fileId: Long): FilesFragment =
            FilesFragment().apply {
                // These keys are read by FilesViewModel through its SavedStateHandle; fileId is
                // the deep-linked file.
                arguments = bundleOf(
                    "spaceId" to spaceId,
                    "boardId" to boardId,
                    "itemId" to itemId,
                    "fileId" to fileId,
                )
            }
    }
}
