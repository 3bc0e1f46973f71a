package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

/**
 * A view binding class for the
 * {@code "res/layout/fragment_filter_team.xml"} layout file or its
 * different versions.
 */
public final class FragmentFilterTeamBinding implements ViewBinding {

    /**
     * This is the root after the ConstraintLayout cast in bind(), and getRoot() returns this same
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view representing the {@code `@id/filter_rv`} element in the
     * {@code res/layout/fragment_filter_team.xml} layout file.
     */
    @NonNull
    public final RecyclerViewWithEmptyView filterRv;

    /**
     * The constructor is private, so an instance exists only after filterRv has been found
     * non-null.
     */
    private FragmentFilterTeamBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerViewWithEmptyView filterRv) {
        this.rootView = rootView;
        this.filterRv = filterRv;
    }

    /**
     * This returns the bound root as a ConstraintLayout, the same object, not a copy.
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
    public static FragmentFilterTeamBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left unattached with no parent, so the caller must add it or return it from
        // onCreateView.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a view binding from the given {@code layoutInflater}, optionally
     * attaching the inflated view to {@code parent}.
     */
    @NonNull
    public static FragmentFilterTeamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflated root is returned rather than the parent.
        // The parent argument only shapes the root's layout params.
        View view = inflater.inflate(R.layout.fragment_filter_team, parent, false);
        // A null parent with attachToParent true throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind() runs after attaching, so a failed lookup leaves the view in the parent.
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
    public static FragmentFilterTeamBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id and is reported below.
        int id;
        // There is only one lookup, so a failure always reports filter_rv.
        missingId: {
            id = R.id.filter_rv;
            // filterRv must be a RecyclerViewWithEmptyView. Another type under this id throws
            // ClassCastException instead of the missing-view message.
            RecyclerViewWithEmptyView filterRv = ViewBindings.findChildViewById(rootView, id);
            if (filterRv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout. This is
            // checked only after filter_rv has been found.
            return new FragmentFilterTeamBinding((ConstraintLayout) rootView, filterRv);
        }
        // This is reached only through the break, so id names filter_rv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
