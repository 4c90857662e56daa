/*
 * Binds the header layout, a LinearLayout root holding a title text and two rows, to typed fields.
 * inflate and inflateWithParent create the view and hand it to bind. bind looks up the title, the
 * top row and the bottom row in that order and throws with the first missing one's resource name.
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

public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView titleText;
    /**
     * Uses the topRow id, which ItemBinding also looks up for its second row; each binding
     * searches only under its own root.
     */
    @NonNull
    public final LinearLayout topRow;
    @NonNull
    public final LinearLayout bottomRow;

    private HeaderBinding(@NonNull LinearLayout root,
                          @NonNull TextView titleText,
                          @NonNull LinearLayout topRow,
                          @NonNull LinearLayout bottomRow) {
        this.root = root;
        this.titleText = titleText;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static HeaderBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot stays false, so addView is the only attach step; attachToParent true
        // requires a non-null parent.
        View view = inflater.inflate(ResourceIds.LayoutIds.header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        // id tracks the current lookup so the throw below reports the one that failed; a missing
        // bottom row, for example, reports headerBottomRow.
        int id = ResourceIds.ViewIds.titleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ResourceIds.ViewIds.topRow;
            LinearLayout topRow = ViewBindings.findChildViewById(view, id);
            if (topRow != null) {
                id = ResourceIds.ViewIds.headerBottomRow;
                LinearLayout bottomRow = ViewBindings.findChildViewById(view, id);
                if (bottomRow != null) {
                    // The root is cast to LinearLayout, so bind fails with ClassCastException for
                    // any other root type.
                    return new HeaderBinding((LinearLayout) view,
                            titleText,
                            topRow,
                            bottomRow);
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
