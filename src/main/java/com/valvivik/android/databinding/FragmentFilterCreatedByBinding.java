package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valvivik.android.R;

/**
 * A view binding class for the
 * {@code "res/layout/fragment_filter_created_by.xml"} layout file or its
 * different versions.
 */
public final class FragmentFilterCreatedByBinding implements ViewBinding {

    /**
     * The root is kept apart from the public fields, so callers reach it only through getRoot().
     * bind() is the only place that sets it, and it casts the root to ConstraintLayout there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view representing the {@code `@id/app_bar`} element in the
     * {@code res/layout/fragment_filter_created_by.xml} layout file.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * A view representing the {@code `@id/fragment_container`} element in the
     * {@code res/layout/fragment_filter_created_by.xml} layout file.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * A view representing the {@code `@id/progressBar`} element in the
     * {@code res/layout/fragment_filter_created_by.xml} layout file.
     */
    @NonNull
    public final ValvivikLoaderBinding progressBar;

    /**
     * A view representing the {@code `@id/toolbar`} element in the
     * {@code res/layout/fragment_filter_created_by.xml} layout file.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The constructor is private, so an instance can only come from bind(). Every field has then
     * already passed a null check there.
     */
    private FragmentFilterCreatedByBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull FragmentContainerView fragmentContainer,
            @NonNull ValvivikLoaderBinding progressBar, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.fragmentContainer = fragmentContainer;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * This returns the same ConstraintLayout that bind() received, not a copy, so changes to it
     * show on screen.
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
    public static FragmentFilterCreatedByBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null here, so the inflated root gets no layout params from a parent. The
        // caller must attach it itself, as a Fragment does by returning it from onCreateView.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a view binding from the given {@code layoutInflater}, optionally
     * attaching the inflated view to {@code parent}.
     */
    @NonNull
    public static FragmentFilterCreatedByBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument to inflate() is always false, even when attachToParent is true. With
        // true, inflate() would return the parent instead of the inflated root, and bind() would
        // then search the wrong tree. The parent is still passed so the root's layout params are
        // built for it.
        View view = inflater.inflate(R.layout.fragment_filter_created_by, parent, false);
        // If attachToParent is true and parent is null, addView throws a NullPointerException.
        // This happens after inflation but before any binding.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind() can throw if a required id is missing from this layout version, even after the
        // view has already been added to the parent.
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
    public static FragmentFilterCreatedByBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id and is reported below.
        int id;
        // id always holds the id of the lookup in progress. When a lookup fails, the break exits
        // the block with that id, and the message below names the first missing view. Moving a
        // lookup changes which id is reported when several are missing.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // This is fetched as a plain View because the element is an included layout. It is
            // wrapped below in its own binding class.
            View progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // ValvivikLoaderBinding.bind checks the included layout's own children. It runs before
            // the toolbar lookup, so a fault inside the loader is reported before a missing
            // toolbar.
            ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView's class is not ConstraintLayout, for
            // example in a layout variant with another root. This happens only after all four
            // lookups have succeeded.
            return new FragmentFilterCreatedByBinding((ConstraintLayout) rootView, appBar,
                    fragmentContainer, binding_progressBar, toolbar);
        }
        // This is reached only through a break, so id is the one that failed. getResourceName
        // gives the full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException, not IllegalStateException, so
        // handlers must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
