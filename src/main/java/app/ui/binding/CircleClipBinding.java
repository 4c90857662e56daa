/*
 * Binds the circle clip layout: a ConstraintLayout root holding a CircleClipTapView and a
 * SecondView. bind finds the two children by id and fails with the name of the first one that is
 * missing. The inflate overloads create the tree from the layout resource before calling bind.
 * getRoot and the container field both return the same root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;
import com.player.bear.widget.CircleClipTapView;
import com.player.bear.widget.SecondView;

public final class CircleClipBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CircleClipTapView clipView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final SecondView secondView;

    /**
     * Private; only bind constructs it, and it passes the same object as both root and container.
     */
    private CircleClipBinding(@NonNull ConstraintLayout root,
                              @NonNull CircleClipTapView clipView,
                              @NonNull ConstraintLayout container,
                              @NonNull SecondView secondView) {
        this.root = root;
        this.clipView = clipView;
        this.container = container;
        this.secondView = secondView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CircleClipBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = ResourceIds.ViewIds.clipView;
            CircleClipTapView clipView = ViewBindings.findChildViewById(rootView, id);
            if (clipView == null) {
                break missingId;
            }

            // The container is not looked up by id: it is the root itself, cast, so it is not
            // checked for absence and id is left unchanged.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // If clipView was found but this lookup fails, id now holds secondView and the message
            // names it.
            id = ResourceIds.ViewIds.secondView;
            SecondView secondView = ViewBindings.findChildViewById(rootView, id);
            if (secondView == null) {
                break missingId;
            }

            // The root is passed twice, filling both root and container. A root that is not a
            // ConstraintLayout has already thrown ClassCastException at the cast above.
            return new CircleClipBinding((ConstraintLayout) rootView, clipView, container, secondView
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static CircleClipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CircleClipBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.circleClipLayout;
        // The root is inflated without attaching, so the parent only supplies layout params. When
        // attachToParent is true the root is added here, which needs a non-null parent.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
