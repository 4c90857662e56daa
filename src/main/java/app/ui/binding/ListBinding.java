/*
 * Binds the list layout, a LinearLayout root holding one ExpandableListView, to a typed field. The
 * inflate methods inflate the view and call bind, which requires that single child and throws with
 * its resource name when it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class ListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ExpandableListView listView;

    private ListBinding(@NonNull LinearLayout root,
                        @NonNull ExpandableListView listView) {
        this.root = root;
        this.listView = listView;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ListBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false, so the root only takes layout params from the parent; addView
        // then attaches it when attachToParent is true, which requires a non-null parent.
        View view = inflater.inflate(ResourceIds.LayoutIds.list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ListBinding bind(@NonNull View view) {
        int id = ResourceIds.ViewIds.expandableList;
        ExpandableListView listView = ViewBindings.findChildViewById(view, id);
        // With only one required child, a single null check replaces the nested chain used in the
        // other bindings; the message names expandableList.
        if (listView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ListBinding((LinearLayout) view, listView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
