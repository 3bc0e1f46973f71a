package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.valvivik.android.R;
import com.valvivik.android.ui.custom.RecyclerViewWithEmptyView;

/**
 * A view binding class for the
 * {@code "res/layout/fragment_filter_people.xml"} layout file or its
 * different versions.
 */
public final class FragmentFilterPeopleBinding implements ViewBinding {

    /**
     * This is the ConstraintLayout that bind() received and cast. getRoot() returns this same
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view representing the {@code `@id/currentUser`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ConstraintLayout currentUser;

    /**
     * A view representing the {@code `@id/empty`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ConstraintLayout empty;

    /**
     * A view representing the {@code `@id/emptyView`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final NestedScrollView emptyView;

    /**
     * A view representing the {@code `@id/error_holder`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final LinearLayout errorHolder;

    /**
     * A view representing the {@code `@id/error_image`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ImageView errorImage;

    /**
     * A view representing the {@code `@id/error_message`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView errorMessage;

    /**
     * A view representing the {@code `@id/error_title`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView errorTitle;

    /**
     * A view representing the {@code `@id/everyone`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ConstraintLayout everyone;

    /**
     * A view representing the {@code `@id/filter_rv`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final RecyclerViewWithEmptyView filterRv;

    /**
     * A view representing the {@code `@id/icon_current`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ImageView iconCurrent;

    /**
     * A view representing the {@code `@id/icon_empty`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ImageView iconEmpty;

    /**
     * A view representing the {@code `@id/icon_everyone`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ImageView iconEveryone;

    /**
     * A view representing the {@code `@id/icon_without_current`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ImageView iconWithoutCurrent;

    /**
     * A view representing the {@code `@id/numberOfItemsCurrent`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView numberOfItemsCurrent;

    /**
     * A view representing the {@code `@id/numberOfItemsEmpty`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView numberOfItemsEmpty;

    /**
     * A view representing the {@code `@id/numberOfItemsEveryone`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView numberOfItemsEveryone;

    /**
     * A view representing the {@code
     * `@id/numberOfItemsWithoutCurrent`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView numberOfItemsWithoutCurrent;

    /**
     * A view representing the {@code `@id/parentCheckBox`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final MaterialCheckBox parentCheckBox;

    /**
     * A view representing the {@code `@id/selectedCurrent`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final CheckBox selectedCurrent;

    /**
     * A view representing the {@code `@id/selectedEmpty`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final CheckBox selectedEmpty;

    /**
     * A view representing the {@code `@id/selectedWithoutCurrent`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final CheckBox selectedWithoutCurrent;

    /**
     * A view representing the {@code `@id/title_everyone`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final TextView titleEveryone;

    /**
     * A view representing the {@code `@id/withoutCurrentUser`} element in the
     * {@code res/layout/fragment_filter_people.xml} layout file.
     */
    @NonNull
    public final ConstraintLayout withoutCurrentUser;

    /**
     * The constructor is private, so instances come only from bind(). The 23 child views arrive in
     * the same order as the lookups there. Adding a field means changing this signature, the
     * assignments and the call in bind() together.
     */
    private FragmentFilterPeopleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout currentUser, @NonNull ConstraintLayout empty,
            @NonNull NestedScrollView emptyView, @NonNull LinearLayout errorHolder,
            @NonNull ImageView errorImage, @NonNull TextView errorMessage,
            @NonNull TextView errorTitle, @NonNull ConstraintLayout everyone,
            @NonNull RecyclerViewWithEmptyView filterRv, @NonNull ImageView iconCurrent,
            @NonNull ImageView iconEmpty, @NonNull ImageView iconEveryone,
            @NonNull ImageView iconWithoutCurrent, @NonNull TextView numberOfItemsCurrent,
            @NonNull TextView numberOfItemsEmpty, @NonNull TextView numberOfItemsEveryone,
            @NonNull TextView numberOfItemsWithoutCurrent,
            @NonNull MaterialCheckBox parentCheckBox, @NonNull CheckBox selectedCurrent,
            @NonNull CheckBox selectedEmpty, @NonNull CheckBox selectedWithoutCurrent,
            @NonNull TextView titleEveryone, @NonNull ConstraintLayout withoutCurrentUser) {
        // Each field is assigned exactly once. They are final, so a binding always refers to the
        // views found when it was created.
        this.rootView = rootView;
        this.currentUser = currentUser;
        this.empty = empty;
        this.emptyView = emptyView;
        this.errorHolder = errorHolder;
        this.errorImage = errorImage;
        this.errorMessage = errorMessage;
        this.errorTitle = errorTitle;
        this.everyone = everyone;
        this.filterRv = filterRv;
        this.iconCurrent = iconCurrent;
        this.iconEmpty = iconEmpty;
        this.iconEveryone = iconEveryone;
        this.iconWithoutCurrent = iconWithoutCurrent;
        this.numberOfItemsCurrent = numberOfItemsCurrent;
        this.numberOfItemsEmpty = numberOfItemsEmpty;
        this.numberOfItemsEveryone = numberOfItemsEveryone;
        this.numberOfItemsWithoutCurrent = numberOfItemsWithoutCurrent;
        this.parentCheckBox = parentCheckBox;
        this.selectedCurrent = selectedCurrent;
        this.selectedEmpty = selectedEmpty;
        this.selectedWithoutCurrent = selectedWithoutCurrent;
        this.titleEveryone = titleEveryone;
        this.withoutCurrentUser = withoutCurrentUser;
    }

    /**
     * This returns the inflated root itself, as a ConstraintLayout, not a copy.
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
    public static FragmentFilterPeopleBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into layout params until
        // something attaches it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a view binding from the given {@code layoutInflater}, optionally
     * attaching the inflated view to {@code parent}.
     */
    @NonNull
    public static FragmentFilterPeopleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate() returns the layout's own root rather
        // than the parent. bind() needs that root. The parent is passed only so the root's layout
        // params match its type.
        View view = inflater.inflate(R.layout.fragment_filter_people, parent, false);
        // A null parent combined with attachToParent true fails at addView with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after attaching, so a missing id leaves the view already added to the
        // parent when the exception is thrown.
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
    public static FragmentFilterPeopleBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id and is reported below.
        int id;
        // Each lookup writes its id before searching. On the first null, the break leaves the
        // block and the message below names that id. The lookups run in the order of the fields,
        // so with several views missing, the earliest in this list is the one reported.
        missingId: {
            id = R.id.currentUser;
            // findChildViewById searches beneath rootView. An id on rootView itself would not
            // satisfy this lookup.
            ConstraintLayout currentUser = ViewBindings.findChildViewById(rootView, id);
            if (currentUser == null) {
                break missingId;
            }

            id = R.id.empty;
            ConstraintLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.emptyView;
            // emptyView is bound as NestedScrollView. If the layout puts another type under this
            // id, the assignment throws ClassCastException instead of breaking out with a message.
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

            id = R.id.everyone;
            ConstraintLayout everyone = ViewBindings.findChildViewById(rootView, id);
            if (everyone == null) {
                break missingId;
            }

            id = R.id.filter_rv;
            // filterRv must be the custom RecyclerViewWithEmptyView. A plain RecyclerView under
            // this id fails with a ClassCastException, not the missing-view message.
            RecyclerViewWithEmptyView filterRv = ViewBindings.findChildViewById(rootView, id);
            if (filterRv == null) {
                break missingId;
            }

            id = R.id.icon_current;
            ImageView iconCurrent = ViewBindings.findChildViewById(rootView, id);
            if (iconCurrent == null) {
                break missingId;
            }

            id = R.id.icon_empty;
            ImageView iconEmpty = ViewBindings.findChildViewById(rootView, id);
            if (iconEmpty == null) {
                break missingId;
            }

            id = R.id.icon_everyone;
            ImageView iconEveryone = ViewBindings.findChildViewById(rootView, id);
            if (iconEveryone == null) {
                break missingId;
            }

            id = R.id.icon_without_current;
            ImageView iconWithoutCurrent = ViewBindings.findChildViewById(rootView, id);
            if (iconWithoutCurrent == null) {
                break missingId;
            }

            id = R.id.numberOfItemsCurrent;
            TextView numberOfItemsCurrent = ViewBindings.findChildViewById(rootView, id);
            if (numberOfItemsCurrent == null) {
                break missingId;
            }

            id = R.id.numberOfItemsEmpty;
            TextView numberOfItemsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (numberOfItemsEmpty == null) {
                break missingId;
            }

            id = R.id.numberOfItemsEveryone;
            TextView numberOfItemsEveryone = ViewBindings.findChildViewById(rootView, id);
            if (numberOfItemsEveryone == null) {
                break missingId;
            }

            id = R.id.numberOfItemsWithoutCurrent;
            TextView numberOfItemsWithoutCurrent = ViewBindings.findChildViewById(rootView, id);
            if (numberOfItemsWithoutCurrent == null) {
                break missingId;
            }

            id = R.id.parentCheckBox;
            // This is typed as MaterialCheckBox. The selected* boxes below are typed as plain
            // CheckBox, so they accept any CheckBox subclass.
            MaterialCheckBox parentCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (parentCheckBox == null) {
                break missingId;
            }

            id = R.id.selectedCurrent;
            CheckBox selectedCurrent = ViewBindings.findChildViewById(rootView, id);
            if (selectedCurrent == null) {
                break missingId;
            }

            id = R.id.selectedEmpty;
            CheckBox selectedEmpty = ViewBindings.findChildViewById(rootView, id);
            if (selectedEmpty == null) {
                break missingId;
            }

            id = R.id.selectedWithoutCurrent;
            CheckBox selectedWithoutCurrent = ViewBindings.findChildViewById(rootView, id);
            if (selectedWithoutCurrent == null) {
                break missingId;
            }

            id = R.id.title_everyone;
            TextView titleEveryone = ViewBindings.findChildViewById(rootView, id);
            if (titleEveryone == null) {
                break missingId;
            }

            id = R.id.withoutCurrentUser;
            ConstraintLayout withoutCurrentUser = ViewBindings.findChildViewById(rootView, id);
            if (withoutCurrentUser == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all 23 lookups succeed. A layout
            // variant with another root type throws ClassCastException here, not the missing-view
            // exception.
            return new FragmentFilterPeopleBinding((ConstraintLayout) rootView, currentUser, empty,
                    emptyView, errorHolder, errorImage, errorMessage, errorTitle, everyone,
                    filterRv, iconCurrent, iconEmpty, iconEveryone, iconWithoutCurrent,
                    numberOfItemsCurrent, numberOfItemsEmpty, numberOfItemsEveryone,
                    numberOfItemsWithoutCurrent, parentCheckBox, selectedCurrent, selectedEmpty,
                    selectedWithoutCurrent, titleEveryone, withoutCurrentUser);
        }
        // This is reached only through a break, so id names the view that was not found.
        // getResourceName returns it in package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as a NullPointerException carrying the resource name, so callers
        // have to catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
