/*
 * Gives typed access to the track_item_alt layout: two image views, four text views and a
 * LinearLayout under a ConstraintLayout root. inflate builds the tree and passes the root to bind.
 * bind resolves the seven children by id in field order and either returns a binding of final
 * fields or throws a NullPointerException naming the first id not found. It looks up the same
 * seven ids as TrackItemBinding and differs only in the layout it inflates.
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

public final class TrackItemAltBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * imageView1 and imageView2 come from image_view_4 and image_view_5, not from ids numbered 1
     * and 2.
     */
    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    /**
     * The four text views map unevenly to ids: textView1 is text_view_2, while textView2,
     * textView3 and textView4 are text_view_5, text_view_6 and text_view_7.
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
     * Filled from linear_layout_1, the one nested container this binding exposes.
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Four TextView parameters sit side by side, so swapping two of them in the call from bind
     * would compile but would bind text to the wrong field.
     */
    private TrackItemAltBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView imageView1,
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
     * Every lookup writes id before searching, so a break always leaves id at the view that
     * failed. Example: if both image views and text_view_2 resolve but text_view_5 does not,
     * text_view_6, text_view_7 and linear_layout_1 are skipped and the message names text_view_5.
     */
    @NonNull
    public static TrackItemAltBinding bind(@NonNull final View rootView) {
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

            // The ConstraintLayout cast comes only after all seven children are found; a root of
            // another type throws ClassCastException at this point.
            return new TrackItemAltBinding((ConstraintLayout) rootView, imageView1, imageView2, textView1, textView2,
                    textView3, textView4, linearLayout);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TrackItemAltBinding inflate(@NonNull final LayoutInflater inflater) {
        // Without a parent, the inflated root lacks parent layout parameters and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrackItemAltBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so the inflater uses parent only for layout parameters. The
        // root is then attached by addView when asked, which needs a non-null parent.
        final View root = inflater.inflate(ResourceIds.LayoutIds.track_item_alt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
