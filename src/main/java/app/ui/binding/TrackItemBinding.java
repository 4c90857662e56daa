/*
 * Gives typed access to the track_item layout: two image views, four text views and a LinearLayout
 * under a ConstraintLayout root. An inflate overload inflates the layout and hands the root to
 * bind. bind fetches the seven children by id in field order and returns a binding whose final
 * fields point into that tree, or throws a NullPointerException with the first missing resource
 * name. It reads the same ids as TrackItemAltBinding and differs only in the layout it inflates.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class TrackItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * imageView1 and imageView2 are filled from image_view_4 and image_view_5.
     */
    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    /**
     * textView1 comes from text_view_2, and textView2 through textView4 come from text_view_5
     * through text_view_7, so field numbers and id numbers differ.
     */
    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    /**
     * Filled from linear_layout_1.
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Adjacent parameters share types, so the argument order used in bind must match this list or
     * views end up in the wrong fields without any compile error.
     */
    private TrackItemBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView imageView1,
            @NonNull final ImageView imageView2, @NonNull final TextView textView1,
            @NonNull final TextView textView2, @NonNull final TextView textView3,
            @NonNull final TextView textView4, @NonNull final LinearLayout linearLayout) {
        this.root = root;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The labeled block turns any absent child into a jump to the throw, with id holding the last
     * id tried. Example: if everything through text_view_7 resolves but linear_layout_1 does not,
     * six views were found and discarded and the message names linear_layout_1.
     */
    @NonNull
    public static TrackItemBinding bind(@NonNull final View rootView) {
        // id holds the first view id that could not be found
        int id;
        missingId: {
            id = ResourceIds.ViewIds.image_view_4;
            final ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.image_view_5;
            final ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_2;
            final TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_5;
            final TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_6;
            final TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_7;
            final TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.linear_layout_1;
            final LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // The root is cast only once every child is confirmed; a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new TrackItemBinding((ConstraintLayout) rootView, imageView1, imageView2, textView1, textView2,
                    textView3, textView4, linearLayout);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TrackItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // No parent means no parent-derived layout parameters and no attach; the caller places the
        // root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrackItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent is passed only so the root's layout parameters suit it; attaching is done by
        // addView below, which requires a non-null parent when attachToParent is true.
        final View root = inflater.inflate(ResourceIds.LayoutIds.track_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
