package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.ChipGroup;
import com.valvivik.android.R;

/**
 * A view binding class for the {@code "res/layout/fragment_filter_tag.xml"}
 * layout file or its
 * different versions.
 */
public final class FragmentFilterTagBinding implements ViewBinding {

    /**
     * This is the root after the ConstraintLayout cast in bind(). getRoot() returns this same
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view representing the {@code `@id/app_bar`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * A view representing the {@code `@id/attribute_name`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final TextView attributeName;

    /**
     * A view representing the {@code `@id/emptyView`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final NestedScrollView emptyView;

    /**
     * A view representing the {@code `@id/error_holder`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final LinearLayout errorHolder;

    /**
     * A view representing the {@code `@id/error_image`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final ImageView errorImage;

    /**
     * A view representing the {@code `@id/error_message`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final TextView errorMessage;

    /**
     * A view representing the {@code `@id/error_title`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final TextView errorTitle;

    /**
     * A view representing the {@code `@id/header`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final ConstraintLayout header;

    /**
     * A view representing the {@code `@id/icon`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final ImageView icon;

    /**
     * A view representing the {@code `@id/numberOfSelectedItems`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final TextView numberOfSelectedItems;

    /**
     * A view representing the {@code `@id/parentCheckBox`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final MaterialCheckBox parentCheckBox;

    /**
     * A view representing the {@code `@id/tagGroup`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final ChipGroup tagGroup;

    /**
     * A view representing the {@code `@id/toolbar`} element in the
     * {@code res/layout/fragment_filter_tag.xml} layout file.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The constructor is private, so instances come only from bind(), after every lookup passed
     * its null check. The parameter order matches the call at the end of bind().
     */
    private FragmentFilterTagBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull TextView attributeName,
            @NonNull NestedScrollView emptyView, @NonNull LinearLayout errorHolder,
            @NonNull ImageView errorImage, @NonNull TextView errorMessage,
            @NonNull TextView errorTitle, @NonNull ConstraintLayout header, @NonNull ImageView icon,
            @NonNull TextView numberOfSelectedItems, @NonNull MaterialCheckBox parentCheckBox,
            @NonNull ChipGroup tagGroup, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.attributeName = attributeName;
        this.emptyView = emptyView;
        this.errorHolder = errorHolder;
        this.errorImage = errorImage;
        this.errorMessage = errorMessage;
        this.errorTitle = errorTitle;
        this.header = header;
        this.icon = icon;
        this.numberOfSelectedItems = numberOfSelectedItems;
        this.parentCheckBox = parentCheckBox;
        this.tagGroup = tagGroup;
        this.toolbar = toolbar;
    }

    /**
     * This returns the same root object as was bound, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate a view binding from the given {@code layoutInflater}.
     *
     * This version
     * is suitable for Fragments, where there is no parent view to
     * attach to inflated hierarchy.
     */
    @NonNull
    public static FragmentFilterTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent leaves attachment to the caller, as a Fragment does by returning the
        // root from onCreateView.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a view binding from the given {@code layoutInflater}, optionally
     * attaching the inflated view to {@code parent}.
     */
    @NonNull
    public static FragmentFilterTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflated root is returned, not the parent. The
        // parent is passed only to build fitting layout params.
        View view = inflater.inflate(R.layout.fragment_filter_tag, parent, false);
        // A null parent combined with attachToParent true throws a NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(view);
        }
        // The view is already attached when binding runs, so a missing-id failure leaves it in the
        // parent.
        return bind(view);
    }

    /**
     * Bind an inflated view into a new instance of this class.
     *
     * This version is
     * suitable for Activities which content view can be inflated independently,
     * or for inflated
     * hierarchies that are attached to the parent view during inflation (which
     * is true for Fragments
     * that inflate their layout during {@code Fragment.onCreateView}).
     */
    @NonNull
    public static FragmentFilterTagBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id and is reported below.
        int id;
        // Each id is recorded before its lookup. A failed lookup breaks out with that id, so the
        // message below names the first missing view in this order, which is the order of the
        // fields.
        missingId: {
            id = R.id.app_bar;
            // findChildViewById searches only beneath rootView, never rootView itself.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.attribute_name;
            TextView attributeName = ViewBindings.findChildViewById(rootView, id);
            if (attributeName == null) {
                break missingId;
            }

            id = R.id.emptyView;
            NestedScrollView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.error_holder;
            LinearLayout errorHolder = ViewBindings.findChildViewById(rootView, id);
            if (errorHolder == null) {
                break missingId;
            }

            id = R.id.error_image;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            id = R.id.error_message;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.error_title;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.icon;
            // The generic name icon resolves to the R.id.icon entry. Another view with this id
            // placed earlier under rootView would be returned instead.
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.numberOfSelectedItems;
            TextView numberOfSelectedItems = ViewBindings.findChildViewById(rootView, id);
            if (numberOfSelectedItems == null) {
                break missingId;
            }

            id = R.id.parentCheckBox;
            MaterialCheckBox parentCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (parentCheckBox == null) {
                break missingId;
            }

            id = R.id.tagGroup;
            // tagGroup must be a ChipGroup. A different type under this id throws
            // ClassCastException rather than the missing-view message.
            ChipGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
            if (tagGroup == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all thirteen lookups succeed. A root of
            // another type fails here with ClassCastException.
            return new FragmentFilterTagBinding((ConstraintLayout) rootView, appBar, attributeName,
                    emptyView, errorHolder, errorImage, errorMessage, errorTitle, header, icon,
                    numberOfSelectedItems, parentCheckBox, tagGroup, toolbar);
        }
        // This is reached only through a break, so id is the missing one. getResourceName gives
        // its package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, not as a resource or state
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
