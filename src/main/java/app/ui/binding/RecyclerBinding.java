/*
 * Wraps a layout whose root view is itself a RecyclerView, so bind has no children to look up.
 * bind casts the root and stores it in both root and recyclerView, which therefore refer to the
 * same object. inflate builds the recycler layout and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.player.bear.ResourceIds;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    private final RecyclerView root;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerBinding(@NonNull final RecyclerView root, @NonNull final RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull final View rootView) {
        // The explicit check throws a NullPointerException with the message rootView before any
        // cast. A non-null root that is not a RecyclerView throws ClassCastException on the next
        // line instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        final RecyclerView recyclerView = (RecyclerView) rootView;
        return new RecyclerBinding(recyclerView, recyclerView);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent only shapes the root's layout parameters here; the addView below attaches it, so
        // attachToParent true needs a non-null parent.
        final View root = inflater.inflate(ResourceIds.LayoutIds.recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
