/*
 * Wraps the label layout, whose root is itself a TextView with no children to look up, so bind
 * only checks for null and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.player.bear.ResourceIds;

public final class LabelBinding implements ViewBinding {
    @NonNull
    private final TextView root;

    private LabelBinding(@NonNull TextView rootView) {
        this.root = rootView;
    }

    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LabelBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is false here; addView attaches only when asked and requires a non-null
        // parent.
        View view = inflater.inflate(ResourceIds.LayoutIds.label, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LabelBinding bind(@NonNull View view) {
        // Unlike the other bindings, there is no child lookup that can fail, so a null view is the
        // only case reported by name; a root that is not a TextView throws ClassCastException at
        // the cast.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        TextView textView = (TextView) view;

        return new LabelBinding(textView);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }
}
