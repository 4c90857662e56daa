/*
 * Binds a row layout with a LinearLayout root holding an EditText, an ImageView, two TextViews and
 * a nested LinearLayout. bind walks the five ids in a fixed order and throws on the first one not
 * found, naming it. Only when all five are present does it build the binding. The inflate
 * overloads create the row from its layout resource, optionally add it to a parent, and then call
 * bind, so both routes go through the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class EditTextRowBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Private; each argument comes from a lookup in bind that returned a view, so none of the
     * fields is null once built.
     */
    private EditTextRowBinding(@NonNull LinearLayout root,
                               @NonNull EditText inputText,
                               @NonNull ImageView iconImage,
                               @NonNull TextView labelText,
                               @NonNull TextView hintText,
                               @NonNull LinearLayout footerLayout) {
        this.root = root;
        this.inputText = inputText;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.hintText = hintText;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EditTextRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // Lookups run in the order input, icon, label, hint, footer. If the label and the
            // footer are both absent, id holds labelText at the break, so only the label is
            // reported.
            id = ResourceIds.ViewIds.inputText;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.footerLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all lookups pass, and it throws
            // ClassCastException for any other root type.
            return new EditTextRowBinding((LinearLayout) rootView, inputText, iconImage, labelText,
                    hintText, footerLayout);
        }
        // getResourceName gives the id as package:type/entry, which fills the %s in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static EditTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTextRowBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.editTextRowLayout;
        // The row is inflated detached, with the parent given only for layout params. addView runs
        // only when attachToParent is true, so the parent must then be non-null.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
