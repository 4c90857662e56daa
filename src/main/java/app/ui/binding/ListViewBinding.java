/*
 * Binds a layout whose root is itself a ListView, so no child lookup is needed. inflate builds the
 * tree from the list layout, and bind casts the root and exposes it both through getRoot and
 * through the listView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.player.bear.ResourceIds;

public final class ListViewBinding implements ViewBinding {

    @NonNull
    private final ListView root;

    @NonNull
    public final ListView listView;

    private ListViewBinding(@NonNull ListView root, @NonNull ListView listView) {
        this.root = root;
        this.listView = listView;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return root;
    }

    @NonNull
    public static ListViewBinding bind(@NonNull View rootView) {
        // This check runs despite the @NonNull annotation, so a null root fails here with the
        // message rootView instead of producing a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        ListView listView = (ListView) rootView;

        return new ListViewBinding((ListView) rootView, listView);
    }

    @NonNull
    public static ListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListViewBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.listLayout;
        // The list is inflated detached; addView runs only when attachToParent is true, and then
        // the parent must be non-null.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
