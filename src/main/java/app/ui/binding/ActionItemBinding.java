/*
 * Gives typed access to the action item layout. inflate and inflateWithParent inflate it and pass
 * the root to bind. bind looks up the image button and the label text under that root and throws,
 * naming the missing view's resource, if either is absent. The returned object keeps the root and
 * both child views for as long as the caller holds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class ActionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final TextView labelText;

    private ActionItemBinding(@NonNull LinearLayout root,
                        @NonNull ImageButton actionButton,
                        @NonNull TextView labelText) {
        this.root = root;
        this.actionButton = actionButton;
        this.labelText = labelText;
    }

    @NonNull
    public static ActionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActionItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but
        // attachToRoot is false and attaching is left to addView; attachToParent true needs a
        // non-null parent.
        View view = inflater.inflate(ResourceIds.LayoutIds.actionItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActionItemBinding bind(@NonNull View view) {
        // id keeps the last id tried, so when a lookup fails the error below names that first
        // missing view; a present button with an absent label reports actionLabelText.
        int id = ResourceIds.ViewIds.actionButton;
        ImageButton imageButton = ViewBindings.findChildViewById(view, id);
        if (imageButton != null) {
            id = ResourceIds.ViewIds.actionLabelText;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The cast requires the bound root to be a LinearLayout; any other root type
                // throws ClassCastException.
                return new ActionItemBinding((LinearLayout) view, imageButton, textView);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
