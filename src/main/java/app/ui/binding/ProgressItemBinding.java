/*
 * Gives typed access to the progress_item layout: two image views, a progress bar and two text
 * views under a ConstraintLayout root. Either inflate overload inflates the layout and hands the
 * root to bind. bind fetches each child by id in a fixed order and returns a binding whose final
 * fields point into that one tree. If any child is absent, it throws a NullPointerException that
 * carries the resource name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class ProgressItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * imageView1 and imageView2 come from image_view_4 and image_view_5, and textView1 and
     * textView2 come from text_view_2 and text_view_7. These are the same ids TrackItemBinding
     * reads for its image views and for its textView1 and textView4.
     */
    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    private ProgressItemBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView imageView1,
            @NonNull final ImageView imageView2, @NonNull final ProgressBar progressBar,
            @NonNull final TextView textView1, @NonNull final TextView textView2) {
        this.root = root;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.progressBar = progressBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The labeled block turns any failed lookup into a jump to the throw, with id naming the view
     * that was tried. Example: if image_view_4 and image_view_5 resolve but progress_bar does not,
     * the message names progress_bar, and text_view_2 and text_view_7 are never searched.
     */
    @NonNull
    public static ProgressItemBinding bind(@NonNull final View rootView) {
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

            id = ResourceIds.ViewIds.progress_bar;
            final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_2;
            final TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_7;
            final TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all five children are
            // confirmed; a different root type raises ClassCastException.
            return new ProgressItemBinding((ConstraintLayout) rootView, imageView1, imageView2, progressBar,
                    textView1, textView2);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent and no attach, the root is inflated without parent layout parameters,
        // and the caller must add it to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent serves only as the source of layout parameters here; attaching happens through
        // addView, so attachToParent true with a null parent is not a valid call.
        final View root = inflater.inflate(ResourceIds.LayoutIds.progress_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
