/*
 * Binds a CardView root that holds only a CustomEdittext and an ImageView. inflate builds the tree
 * from the card input layout and hands its root to bind. bind looks up the two children by id and
 * stops at the first one that is absent. Otherwise it builds the binding, whose getRoot returns
 * the card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;
import com.player.bear.widget.CustomEdittext;

public final class CardInputBinding implements ViewBinding {

    @NonNull
    private final CardView root;

    @NonNull
    public final CustomEdittext editText;

    @NonNull
    public final ImageView iconImage;

    /**
     * Private; bind is the only caller, and it calls this only after both lookups returned views.
     */
    private CardInputBinding(@NonNull CardView root,
                             @NonNull CustomEdittext editText,
                             @NonNull ImageView iconImage) {
        this.root = root;
        this.editText = editText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardInputBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // This layout's text field is found under cardInputText, while the icon uses the same
            // iconImage id as the edit card.
            id = ResourceIds.ViewIds.cardInputText;
            CustomEdittext editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // A root that is not a CardView makes this cast throw ClassCastException.
            return new CardInputBinding((CardView) rootView, editText, iconImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static CardInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardInputBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.cardInputLayout;
        // The view is inflated detached and then added by hand only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
