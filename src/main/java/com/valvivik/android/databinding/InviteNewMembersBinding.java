/*
 * Binds the invite_new_members layout to typed fields for a screen that collects invitees. It
 * exposes a text input with a counter and label, a flexbox of tags, two option rows each with a
 * radio button, the bars, a scroll view, an action button and an included loader. inflate builds
 * the tree and passes the root to bind, which resolves the fourteen children one by one. The
 * immutable holder is built only if every lookup succeeds; the first missing id ends the search
 * and is reported in a NullPointerException.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.valvivik.android.R;

public final class InviteNewMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton action;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final MaterialTextView invitationCounter;

  @NonNull
  public final MaterialTextView inviteListLabel;

  /**
   * The container for the member choice. Its RadioButton is bound separately as memberRadioButton,
   * and this class sets up no link between them or with the viewer pair.
   */
  @NonNull
  public final LinearLayout memberOption;

  @NonNull
  public final RadioButton memberRadioButton;

  @NonNull
  public final ValvivikLoaderBinding progressBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as FlexboxLayout, so only that layout's API is available through this field.
   */
  @NonNull
  public final FlexboxLayout tagsChipGroup;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout viewerOption;

  @NonNull
  public final RadioButton viewerRadioButton;

  /**
   * Private so that only bind calls it, after all fourteen lookups have returned non-null views.
   */
  private InviteNewMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton action, @NonNull AppBarLayout appBar,
      @NonNull MaterialDivider divider, @NonNull TextInputEditText inputEditText,
      @NonNull MaterialTextView invitationCounter, @NonNull MaterialTextView inviteListLabel,
      @NonNull LinearLayout memberOption, @NonNull RadioButton memberRadioButton,
      @NonNull ValvivikLoaderBinding progressBar, @NonNull ScrollView scrollView,
      @NonNull FlexboxLayout tagsChipGroup, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout viewerOption, @NonNull RadioButton viewerRadioButton) {
    this.rootView = rootView;
    this.action = action;
    this.appBar = appBar;
    this.divider = divider;
    this.inputEditText = inputEditText;
    this.invitationCounter = invitationCounter;
    this.inviteListLabel = inviteListLabel;
    this.memberOption = memberOption;
    this.memberRadioButton = memberRadioButton;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.tagsChipGroup = tagsChipGroup;
    this.toolbar = toolbar;
    this.viewerOption = viewerOption;
    this.viewerRadioButton = viewerRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteNewMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteNewMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind needs, while
    // the parent still shapes the root's layout params. addView requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.invite_new_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteNewMembersBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.action;
      ExtendedFloatingActionButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      // The resource id and the field name differ in form, so renaming the id in the layout means
      // updating this reference by hand.
      id = R.id.invitation_Counter;
      MaterialTextView invitationCounter = ViewBindings.findChildViewById(rootView, id);
      if (invitationCounter == null) {
        break missingId;
      }

      id = R.id.invite_list_label;
      MaterialTextView inviteListLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteListLabel == null) {
        break missingId;
      }

      // The member and viewer options are each looked up as a LinearLayout plus a RadioButton, and
      // all four views are required.
      id = R.id.member_option;
      LinearLayout memberOption = ViewBindings.findChildViewById(rootView, id);
      if (memberOption == null) {
        break missingId;
      }

      id = R.id.member_radio_button;
      RadioButton memberRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (memberRadioButton == null) {
        break missingId;
      }

      // The loader include is found here as a plain View and only then wrapped, so a missing
      // include is reported as progressBar.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The loader binding validates its own children, so a fault inside the include surfaces from
      // ValvivikLoaderBinding.bind rather than here.
      ValvivikLoaderBinding binding_progressBar = ValvivikLoaderBinding.bind(progressBar);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tagsChipGroup;
      FlexboxLayout tagsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsChipGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewer_option;
      LinearLayout viewerOption = ViewBindings.findChildViewById(rootView, id);
      if (viewerOption == null) {
        break missingId;
      }

      id = R.id.viewer_radio_button;
      RadioButton viewerRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerRadioButton == null) {
        break missingId;
      }

      // Constructed only after every lookup passed. The cast requires a ConstraintLayout root;
      // otherwise a ClassCastException follows even though all children were found.
      return new InviteNewMembersBinding((ConstraintLayout) rootView, action, appBar, divider,
          inputEditText, invitationCounter, inviteListLabel, memberOption, memberRadioButton,
          binding_progressBar, scrollView, tagsChipGroup, toolbar, viewerOption, viewerRadioButton);
    }
    // Reached by break, with id left at the failed lookup. If both divider and toolbar are
    // missing, divider is named because it is checked third, well before toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
