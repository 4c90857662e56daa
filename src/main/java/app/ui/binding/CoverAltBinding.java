/*
 * Gives typed, direct access to the three child views of the cover_alt layout, which sit under a
 * ConstraintLayout root. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each child by id and builds the binding only when every lookup succeeds; a missing
 * child ends in a NullPointerException that names the resource. The fields are final and set once
 * in the private constructor, so an instance stays tied to the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class CoverAltBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    private CoverAltBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView imageView,
            @NonNull final TextView textView1, @NonNull final TextView textView2) {
        this.root = root;
        this.imageView = imageView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in field order, and the first absent id ends the search with id still holding
     * that value. Example: if image_view_3 and text_view_1 resolve but text_view_8 does not, the
     * break skips the return and the message names text_view_8.
     */
    @NonNull
    public static CoverAltBinding bind(@NonNull final View rootView) {
        // id holds the first view id that could not be found
        int id;
        missingId: {
            id = ResourceIds.ViewIds.image_view_3;
            final ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_1;
            final TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_8;
            final TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // The root is cast only after all children are found, so a root that is not a
            // ConstraintLayout fails here with a ClassCastException rather than a missing-view
            // error.
            return new CoverAltBinding((ConstraintLayout) rootView, imageView, textView1, textView2);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CoverAltBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverAltBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout parameters for that parent
        // without adding it to the parent. The addView below does the attaching, so attachToParent
        // true needs a non-null parent.
        final View root = inflater.inflate(ResourceIds.LayoutIds.cover_alt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
