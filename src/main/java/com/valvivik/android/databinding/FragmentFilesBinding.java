/*
 * Binds the fragment_files layout, whose root is a LottieSwipeRefreshLayout, and exposes as final
 * fields the file list, a loading overlay, a nested loader binding and a set of floating action
 * buttons with their labels. inflate builds the tree and passes it to bind, which resolves each
 * child by ID. bind also wraps the progressBar include in its own binding and reuses the root
 * itself as swipeRefresh before calling the private constructor. The first required ID found
 * absent ends binding with an exception that names it.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;
import com.valvivik.android.utils.lottie_swipe_refresh.LottieSwipeRefreshLayout;

public final class FragmentFilesBinding implements ViewBinding {
  /**
   * The root is held twice, here for getRoot and again as swipeRefresh; bind passes the same
   * rootView into both slots, so they are one object.
   */
  @NonNull
  private final LottieSwipeRefreshLayout rootView;

  /**
   * Actions come as matching fields from IDs that share a prefix: a FloatingActionButton, a plain
   * View from the _button ID and a TextView from the _label ID. closeFab has only a label, and fab
   * has neither.
   */
  @NonNull
  public final FloatingActionButton addDocument;

  @NonNull
  public final View addDocumentButton;

  @NonNull
  public final TextView addDocumentLabel;

  @NonNull
  public final FloatingActionButton addImage;

  @NonNull
  public final View addImageButton;

  @NonNull
  public final TextView addImageLabel;

  @NonNull
  public final FloatingActionButton closeFab;

  @NonNull
  public final TextView closeFabLabel;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout fabBackground;

  @NonNull
  public final RecyclerViewWithEmptyView files;

  @NonNull
  public final FrameLayout loadingScreen;

  /**
   * Typed as the included layout's binding rather than as a View, so the include's children are
   * reached through this object.
   */
  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final LottieSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FloatingActionButton takePhoto;

  @NonNull
  public final View takePhotoButton;

  @NonNull
  public final TextView takePhotoLabel;

  /**
   * Called only from bind once every lookup has succeeded; stores each reference unchanged.
   */
  private FragmentFilesBinding(@NonNull LottieSwipeRefreshLayout rootView,
      @NonNull FloatingActionButton addDocument, @NonNull View addDocumentButton,
      @NonNull TextView addDocumentLabel, @NonNull FloatingActionButton addImage,
      @NonNull View addImageButton, @NonNull TextView addImageLabel,
      @NonNull FloatingActionButton closeFab, @NonNull TextView closeFabLabel,
      @NonNull FloatingActionButton fab, @NonNull ConstraintLayout fabBackground,
      @NonNull RecyclerViewWithEmptyView files, @NonNull FrameLayout loadingScreen,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull LottieSwipeRefreshLayout swipeRefresh,
      @NonNull FloatingActionButton takePhoto, @NonNull View takePhotoButton,
      @NonNull TextView takePhotoLabel) {
    this.rootView = rootView;
    this.addDocument = addDocument;
    this.addDocumentButton = addDocumentButton;
    this.addDocumentLabel = addDocumentLabel;
    this.addImage = addImage;
    this.addImageButton = addImageButton;
    this.addImageLabel = addImageLabel;
    this.closeFab = closeFab;
    this.closeFabLabel = closeFabLabel;
    this.fab = fab;
    this.fabBackground = fabBackground;
    this.files = files;
    this.loadingScreen = loadingScreen;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.takePhoto = takePhoto;
    this.takePhotoButton = takePhotoButton;
    this.takePhotoLabel = takePhotoLabel;
  }

  @Override
  @NonNull
  public LottieSwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate with a null parent and no attaching, so the returned root is detached.
   */
  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    // With attachToParent true the parent must be non-null; the view is added by hand because the
    // inflater was told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the code after it can name the ID that failed.
    int id;
    missingId: {
      id = R.id.add_document;
      // Lookups run in the order written, and the first null breaks out; a view that has the right
      // ID but another class throws ClassCastException at the assignment instead.
      FloatingActionButton addDocument = ViewBindings.findChildViewById(rootView, id);
      if (addDocument == null) {
        break missingId;
      }

      id = R.id.add_document_button;
      View addDocumentButton = ViewBindings.findChildViewById(rootView, id);
      if (addDocumentButton == null) {
        break missingId;
      }

      id = R.id.add_document_label;
      TextView addDocumentLabel = ViewBindings.findChildViewById(rootView, id);
      if (addDocumentLabel == null) {
        break missingId;
      }

      id = R.id.add_image;
      FloatingActionButton addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.add_image_button;
      View addImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addImageButton == null) {
        break missingId;
      }

      id = R.id.add_image_label;
      TextView addImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (addImageLabel == null) {
        break missingId;
      }

      id = R.id.close_fab;
      FloatingActionButton closeFab = ViewBindings.findChildViewById(rootView, id);
      if (closeFab == null) {
        break missingId;
      }

      id = R.id.close_fab_label;
      TextView closeFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (closeFabLabel == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_background;
      ConstraintLayout fabBackground = ViewBindings.findChildViewById(rootView, id);
      if (fabBackground == null) {
        break missingId;
      }

      id = R.id.files;
      RecyclerViewWithEmptyView files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      // The include is looked up as a plain View and then wrapped. ValvivikLoaderBinding.bind
      // performs its own checks inside that view.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Anything this call throws passes straight out of bind, bypassing the missingId handling
      // below.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      // No lookup here: findChildViewById only searches below the root, so the swipe layout, which
      // is the root itself, is obtained by casting, and this step cannot reach the missing-ID
      // path.
      LottieSwipeRefreshLayout swipeRefresh = (LottieSwipeRefreshLayout) rootView;

      id = R.id.take_photo;
      FloatingActionButton takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      View takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.take_photo_label;
      TextView takePhotoLabel = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoLabel == null) {
        break missingId;
      }

      // Reached only after all 16 lookups succeed; rootView is cast again for the root slot,
      // giving the same reference as swipeRefresh.
      return new FragmentFilesBinding((LottieSwipeRefreshLayout) rootView, addDocument,
          addDocumentButton, addDocumentLabel, addImage, addImageButton, addImageLabel, closeFab,
          closeFabLabel, fab, fabBackground, files, loadingScreen, binding_progressBar, swipeRefresh,
          takePhoto, takePhotoButton, takePhotoLabel);
    }
    // If the failed lookup was progressBar, the message names the include's own ID, not anything
    // inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
