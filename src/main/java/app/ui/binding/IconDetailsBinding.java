/*
 * Binds a detail layout of one icon and eight text views so callers reach each through a final
 * field. bind looks up all nine children under a LinearLayout root and either returns a complete
 * binding or throws naming the first absent ID. Both inflate overloads inflate the layout
 * detached, optionally add it to a parent, then delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

/**
 * Binds the detail layout: an icon and eight text views under a LinearLayout root, all required.
 */
public final class IconDetailsBinding implements ViewBinding {

    /**
     * Identical to the view given to bind, whether it came from inflate or from the caller.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Any ImageView subclass, such as ImageButton, passes the lookup, since the found view only
     * has to be castable to ImageView.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * detailText1 through detailText8 come from the matching detailText IDs in numeric order,
     * which is also the order in which a missing one is reported.
     */
    @NonNull
    public final TextView detailText1;

    @NonNull
    public final TextView detailText2;

    @NonNull
    public final TextView detailText3;

    @NonNull
    public final TextView detailText4;

    @NonNull
    public final TextView detailText5;

    @NonNull
    public final TextView detailText6;

    @NonNull
    public final TextView detailText7;

    @NonNull
    public final TextView detailText8;

    /**
     * Called only by bind, once all nine views are found, so no field is ever null.
     */
    private IconDetailsBinding(@NonNull LinearLayout root,
                               @NonNull ImageView iconImage,
                               @NonNull TextView detailText1,
                               @NonNull TextView detailText2,
                               @NonNull TextView detailText3,
                               @NonNull TextView detailText4,
                               @NonNull TextView detailText5,
                               @NonNull TextView detailText6,
                               @NonNull TextView detailText7,
                               @NonNull TextView detailText8) {
        this.root = root;
        this.iconImage = iconImage;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
    }

    /**
     * Returns the LinearLayout root rather than a plain View, which ViewBinding allows as a
     * covariant return.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * A labeled block keeps every lookup at one level instead of nesting ifs; each break skips the
     * return and falls through to the throw.
     */
    @NonNull
    public static IconDetailsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Nine lookups run in field order and stop at the first null. If detailText5 is absent,
        // the error names it and detailText6 to detailText8 are never looked up.
        missingId: {
            // The icon comes from the detailIcon id, not the iconImage id used by the card and row
            // bindings.
            id = ResourceIds.ViewIds.detailIcon;
            // A view of another type under detailIcon makes this line throw ClassCastException
            // instead of being reported missing.
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText1;
            TextView detailText1 = ViewBindings.findChildViewById(rootView, id);
            if (detailText1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText2;
            TextView detailText2 = ViewBindings.findChildViewById(rootView, id);
            if (detailText2 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText3;
            TextView detailText3 = ViewBindings.findChildViewById(rootView, id);
            if (detailText3 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText4;
            TextView detailText4 = ViewBindings.findChildViewById(rootView, id);
            if (detailText4 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText5;
            TextView detailText5 = ViewBindings.findChildViewById(rootView, id);
            if (detailText5 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText6;
            TextView detailText6 = ViewBindings.findChildViewById(rootView, id);
            if (detailText6 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText7;
            TextView detailText7 = ViewBindings.findChildViewById(rootView, id);
            if (detailText7 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.detailText8;
            TextView detailText8 = ViewBindings.findChildViewById(rootView, id);
            if (detailText8 == null) {
                break missingId;
            }

            // The root cast runs last, so a root that is not a LinearLayout throws
            // ClassCastException only after all nine lookups succeed.
            return new IconDetailsBinding((LinearLayout) rootView, iconImage, detailText1, detailText2,
                    detailText3, detailText4, detailText5, detailText6, detailText7, detailText8);
        }
        // id holds the lookup that returned null, and it names the view in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // With detailText3 absent, the message is the fixed prefix followed by that ID's full
        // resource name.
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    /**
     * No parent, so the root's layout params are not generated and the view stays detached.
     */
    @NonNull
    public static IconDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the parent, if given, still supplies layout parameters.
        int layoutId = ResourceIds.LayoutIds.detailLayout2;
        // detailLayout2 is the layout this binding expects; a layout without the nine IDs fails in
        // bind.
        View root = inflater.inflate(layoutId, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            // Added after inflation so the parent receives the view along with the layout params
            // inflate produced for it.
            parent.addView(root);
        }
        // The inflated root is bound whether or not it was attached, so getRoot returns that same
        // view.
        return bind(root);
    }
}
