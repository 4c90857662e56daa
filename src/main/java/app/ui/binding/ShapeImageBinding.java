/*
 * Gives typed access to the shape_image layout: a FrameLayout root holding a plain image view and
 * two ShapeableImageView children. Either inflate overload inflates the layout and calls bind.
 * bind looks up the three children by id, throws a NullPointerException naming the first one not
 * found, and otherwise builds a binding of final fields. container and root are filled from the
 * same root view, so both names refer to one FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.player.bear.ResourceIds;

public final class ShapeImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    /**
     * Filled from image_view_1; shapeImageView1 and shapeImageView2 below come from
     * shapeable_image_view_1 and shapeable_image_view_2.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ShapeableImageView shapeImageView1;

    @NonNull
    public final ShapeableImageView shapeImageView2;

    @NonNull
    public final FrameLayout container;

    private ShapeImageBinding(@NonNull final FrameLayout root, @NonNull final ImageView imageView,
            @NonNull final ShapeableImageView shapeImageView1,
            @NonNull final ShapeableImageView shapeImageView2, @NonNull final FrameLayout container) {
        this.root = root;
        this.imageView = imageView;
        this.shapeImageView1 = shapeImageView1;
        this.shapeImageView2 = shapeImageView2;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Lookups stop at the first missing child, with id holding its value for the message. Example:
     * if image_view_1 resolves but shapeable_image_view_1 does not, shapeable_image_view_2 is
     * never searched and the error names shapeable_image_view_1.
     */
    @NonNull
    public static ShapeImageBinding bind(@NonNull final View rootView) {
        // id holds the first view id that could not be found
        int id;
        missingId: {
            id = ResourceIds.ViewIds.image_view_1;
            final ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.shapeable_image_view_1;
            final ShapeableImageView shapeImageView1 = ViewBindings.findChildViewById(rootView, id);
            if (shapeImageView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.shapeable_image_view_2;
            final ShapeableImageView shapeImageView2 = ViewBindings.findChildViewById(rootView, id);
            if (shapeImageView2 == null) {
                break missingId;
            }

            // container is the root view itself, not a looked-up child, so id is never set for it
            // and it can never be the view reported as missing. A root that is not a FrameLayout
            // fails this cast with ClassCastException.
            final FrameLayout container = (FrameLayout) rootView;

            return new ShapeImageBinding((FrameLayout) rootView, imageView, shapeImageView1, shapeImageView2,
                    container);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ShapeImageBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent given, the root has no parent layout parameters and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShapeImageBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater gets parent only for layout parameters; attaching is done below by addView,
        // which needs parent to be non-null when attachToParent is true.
        final View root = inflater.inflate(ResourceIds.LayoutIds.shape_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
