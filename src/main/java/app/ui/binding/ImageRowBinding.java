/*
 * Binds a row layout whose LinearLayout root holds three AppCompatImageViews, a nested
 * LinearLayout and an AppCompatTextView. bind resolves the five children by id in field order and
 * stops at the first absent one, throwing an exception that names it. Otherwise it returns a
 * binding that exposes each child as a final field. The inflate overloads build the tree from the
 * image row layout and feed its root to bind, so a layout that drops or renames one of these ids
 * fails as soon as it is bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class ImageRowBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final AppCompatImageView thirdIcon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final AppCompatTextView captionText;

    /**
     * Private; bind calls it only after every lookup returned a view.
     */
    private ImageRowBinding(@NonNull LinearLayout root,
                            @NonNull AppCompatImageView firstIcon,
                            @NonNull AppCompatImageView secondIcon,
                            @NonNull AppCompatImageView thirdIcon,
                            @NonNull LinearLayout contentLayout,
                            @NonNull AppCompatTextView captionText) {
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The three icons are looked up one after another under distinct ids. A layout missing
            // both secondIcon and thirdIcon fails with secondIcon, the first of the two tried.
            id = ResourceIds.ViewIds.firstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.secondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.thirdIcon;
            AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            // contentLayout is a nested LinearLayout found by id, unlike the root, which is taken
            // from rootView by a cast.
            id = ResourceIds.ViewIds.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.captionText;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the layout's root is not a LinearLayout.
            return new ImageRowBinding((LinearLayout) rootView, firstIcon, secondIcon, thirdIcon,
                    contentLayout, captionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.imageRowLayout;
        // The parent, if any, supplies layout params while inflation stays detached. Attaching
        // happens only on request and requires a non-null parent.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
