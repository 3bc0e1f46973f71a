package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.valvivik.android.R;

/**
 * A view binding class for the
 * {@code "res/layout/fragment_filter_person_top.xml"} layout file or its
 * different versions.
 */
public final class FragmentFilterPersonTopBinding implements ViewBinding {

    /**
     * The root is stored as a plain View. Unlike the sibling bindings, bind() does no cast here,
     * so any root type is accepted.
     */
    @NonNull
    private final View rootView;

    /**
     * A view representing the {@code `@id/app_bar`} element in the
     * {@code res/layout/fragment_filter_person_top.xml} layout file.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * A view representing the {@code `@id/progressBar`} element in the
     * {@code res/layout/fragment_filter_person_top.xml} layout file.
     */
    @NonNull
    public final ValvivikLoaderBinding progressBar;

    /**
     * A view representing the {@code `@id/tab_layout`} element in the
     * {@code res/layout/fragment_filter_person_top.xml} layout file.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * A view representing the {@code `@id/toolbar`} element in the
     * {@code res/layout/fragment_filter_person_top.xml} layout file.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * A view representing the {@code `@id/view_pager`} element in the
     * {@code res/layout/fragment_filter_person_top.xml} layout file.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The constructor is private, so instances come only from bind(). progressBar is a nested
     * binding, not a View, so its children are reached through it.
     */
    private FragmentFilterPersonTopBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
            @NonNull ValvivikLoaderBinding progressBar, @NonNull TabLayout tabLayout,
            @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * The return type is View, matching the untyped root field. Callers that need a specific
     * layout type must cast it themselves.
     */
    @Override
    @NonNull
    public View getRoot() {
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
    public static FragmentFilterPersonTopBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and there is no attach, so the caller decides where the root goes.
        // Its layout params are set only when it is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a view binding from the given {@code layoutInflater}, optionally
     * attaching the inflated view to {@code parent}.
     */
    @NonNull
    public static FragmentFilterPersonTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate() returns the inflated root rather than the
        // parent. The parent argument only shapes the root's layout params.
        View view = inflater.inflate(R.layout.fragment_filter_person_top, parent, false);
        // If parent is null while attachToParent is true, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // The view is added before binding. If bind() then throws, the parent keeps a child that
        // has no binding.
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
    public static FragmentFilterPersonTopBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id and is reported below.
        int id;
        // id tracks the lookup in progress, and a break carries it to the message below. The first
        // missing view in this order is the one named.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // This is fetched as a plain View because the element is an included layout. It is
            // wrapped as ValvivikLoaderBinding next.
            View progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // A failure inside the loader's own bind() is raised before tab_layout, toolbar and
            // view_pager are checked.
            ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // No cast is done, so only the five lookups can make this method fail.
            return new FragmentFilterPersonTopBinding(rootView, appBar, binding_progressBar,
                    tabLayout, toolbar, viewPager);
        }
        // This is reached only through a break, so id is the one that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
