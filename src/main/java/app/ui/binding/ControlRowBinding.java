/*
 * Wraps one inflated layout so callers get its LinearLayout root and five typed children without
 * repeated lookups. Both inflate paths end in bind, which searches under the root for each child
 * and throws if one is absent, so a built binding always holds six non-null views. Attaching to a
 * parent, when requested, happens before bind runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

/**
 * Binds the player controls layout. All five children are required, and the constructor is
 * private, so instances come only through bind.
 */
public final class ControlRowBinding implements ViewBinding {
    /**
     * Always the same object as the view handed to bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final FrameLayout backFrame;
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final LinearLayout controlRow;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;

    /**
     * Reached only from bind, after every lookup has returned a view.
     */
    private ControlRowBinding(@NonNull LinearLayout root,
                              @NonNull FrameLayout backFrame,
                              @NonNull ImageButton actionButton,
                              @NonNull LinearLayout controlRow,
                              @NonNull FrameLayout leftFrame,
                              @NonNull FrameLayout rightFrame) {
        this.root = root;
        this.backFrame = backFrame;
        this.actionButton = actionButton;
        this.controlRow = controlRow;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

    /**
     * Passes a null parent, so no layout params are generated for the root and it stays detached
     * until the caller adds it somewhere.
     */
    @NonNull
    public static ControlRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ControlRowBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates with attachToParent false so bind always receives the inflated root. Attaching
        // is done by addView, which requires a non-null parent when attachToParent is true.
        View view = inflater.inflate(ResourceIds.LayoutIds.playerControls, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ControlRowBinding bind(@NonNull View view) {
        // Lookups run in declaration order. id tracks the current one, so the exception after the
        // nest names the first child not found.
        int id = ResourceIds.ViewIds.controlsBackFrame;
        // findChildViewById searches only the descendants of view, so the view itself never
        // matches; a view that is not a ViewGroup yields null for every ID.
        FrameLayout backFrame = ViewBindings.findChildViewById(view, id);
        if (backFrame != null) {
            id = ResourceIds.ViewIds.controlsActionButton;
            ImageButton actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = ResourceIds.ViewIds.controlsRow;
                LinearLayout controlRow = ViewBindings.findChildViewById(view, id);
                if (controlRow != null) {
                    id = ResourceIds.ViewIds.controlsLeftFrame;
                    FrameLayout leftFrame = ViewBindings.findChildViewById(view, id);
                    if (leftFrame != null) {
                        id = ResourceIds.ViewIds.controlsRightFrame;
                        FrameLayout rightFrame = ViewBindings.findChildViewById(view, id);
                        if (rightFrame != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            return new ControlRowBinding((LinearLayout) view,
                                    backFrame,
                                    actionButton,
                                    controlRow,
                                    leftFrame,
                                    rightFrame);
                        }
                    }
                }
            }
        }

        // Example: if leftFrame is missing, id still holds controlsLeftFrame and rightFrame is
        // never looked up. getResourceName throws NotFoundException for an ID it cannot resolve.
        String missingId = view.getResources().getResourceName(id);
        // Thrown as NullPointerException, the same type the other bindings in this package use for
        // a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
