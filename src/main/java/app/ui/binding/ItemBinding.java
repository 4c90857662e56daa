/*
 * Binds the item layout, a LinearLayout root with a title text and four LinearLayout rows, to
 * typed fields. bind searches the root's children for the five views in declaration order and
 * returns a binding only when all are present. Otherwise it throws, naming the first absent id.
 * The inflate methods feed it a freshly inflated view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class ItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout firstRow;
    /**
     * Resolved through the topRow id rather than an item-specific one, so the item layout's second
     * row must carry that id.
     */
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final LinearLayout thirdRow;
    @NonNull
    public final LinearLayout fourthRow;

    private ItemBinding(@NonNull LinearLayout root,
                        @NonNull TextView titleText,
                        @NonNull LinearLayout firstRow,
                        @NonNull LinearLayout secondRow,
                        @NonNull LinearLayout thirdRow,
                        @NonNull LinearLayout fourthRow) {
        this.root = root;
        this.titleText = titleText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout params for that parent
        // without attaching it; the explicit addView attaches only on request and then needs a
        // non-null parent.
        View view = inflater.inflate(ResourceIds.LayoutIds.item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View view) {
        // Each id is assigned just before its lookup. If the third row is missing after the first
        // three lookups succeed, id is itemThirdRow when control reaches the throw.
        int id = ResourceIds.ViewIds.titleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ResourceIds.ViewIds.itemFirstRow;
            LinearLayout firstRow = ViewBindings.findChildViewById(view, id);
            if (firstRow != null) {
                id = ResourceIds.ViewIds.topRow;
                LinearLayout secondRow = ViewBindings.findChildViewById(view, id);
                if (secondRow != null) {
                    id = ResourceIds.ViewIds.itemThirdRow;
                    LinearLayout thirdRow = ViewBindings.findChildViewById(view, id);
                    if (thirdRow != null) {
                        id = ResourceIds.ViewIds.itemFourthRow;
                        LinearLayout fourthRow = ViewBindings.findChildViewById(view, id);
                        if (fourthRow != null) {
                            // Fields receive the views in the order they were found, and the cast
                            // requires a LinearLayout root or throws ClassCastException.
                            return new ItemBinding((LinearLayout) view,
                                    titleText,
                                    firstRow,
                                    secondRow,
                                    thirdRow,
                                    fourthRow);
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
