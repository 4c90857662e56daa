/*
 * Wraps one inflated card layout so its edit text, icon and label can be reached as typed fields.
 * The inflate overloads build the view tree from the layout resource and pass its root to bind.
 * bind finds every child by id, fails on the first one that is absent, and only then creates the
 * binding. getRoot returns the CardView so the caller can place it on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;
import com.player.bear.widget.CustomEdittext;

public final class CardEditBinding implements ViewBinding {

    @NonNull
    private final CardView root;

    @NonNull
    public final CustomEdittext editText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView label;

    /**
     * Private, so instances come only from bind, after each lookup has returned a view.
     */
    private CardEditBinding(@NonNull CardView root,
                            @NonNull CustomEdittext editText,
                            @NonNull ImageView iconImage, @NonNull TextView label) {
        this.root = root;
        this.editText = editText;
        this.iconImage = iconImage;
        this.label = label;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardEditBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The id is stored before each lookup, so a layout that lacks only the label is
            // reported under the cardLabel name.
            id = ResourceIds.ViewIds.cardEditText;
            CustomEdittext editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.cardLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a CardView.
            return new CardEditBinding((CardView) rootView, editText, iconImage, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static CardEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardEditBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.cardEditLayout;
        // Passing the parent with attachToRoot false lets the inflater derive layout params from
        // it without adding the view. addView below does the adding when asked, so the parent must
        // be non-null in that case.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
