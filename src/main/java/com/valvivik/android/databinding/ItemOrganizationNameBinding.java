/*
 * Binds the item_organization_name layout, exposing its one text child orgName beside the
 * ConstraintLayout root. inflate creates the tree and bind requires that single id, building the
 * binding when it is present and throwing a NullPointerException naming it when it is not.
 */
package com.valvivik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvivik.android.R;

/**
 * Holds only the root and one required child, both final.
 */
public final class ItemOrganizationNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orgName;

  private ItemOrganizationNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orgName) {
    this.rootView = rootView;
    this.orgName = orgName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static ItemOrganizationNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; a true attachToParent makes the branch below attach the root,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_organization_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationNameBinding bind(@NonNull View rootView) {
    int id;
    // One lookup, so a break here can only mean R.id.orgName is absent.
    missingId: {
      id = R.id.orgName;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemOrganizationNameBinding((ConstraintLayout) rootView, orgName);
    }
    // Reports the full resource name of orgName, the only id that can be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
