/*
 * Gives typed access to the player bar layout: two image views, a seek bar and two text views
 * under a ConstraintLayout root. inflate builds the tree and calls bind. bind looks up the five
 * children by id in field order and either returns the binding or throws a NullPointerException
 * naming the first missing id. Callers reach the bar's views only through these final fields; the
 * binding holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class PlayerBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Field names do not follow the ids: imageView1 and imageView2 come from image_view_2 and
     * image_view_6, and textView1 and textView2 come from text_view_7 and text_view_9.
     */
    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    private PlayerBarBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView imageView1,
            @NonNull final ImageView imageView2, @NonNull final SeekBar seekBar,
            @NonNull final TextView textView1, @NonNull final TextView textView2) {
        this.root = root;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.seekBar = seekBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each step stores its id before searching, so at any break id is the id just tried. Example:
     * with seek_bar absent, both image views have already been found, the break skips text_view_7
     * and text_view_9 entirely, and the message reports seek_bar.
     */
    @NonNull
    public static PlayerBarBinding bind(@NonNull final View rootView) {
        // id holds the first view id that could not be found
        int id;
        missingId: {
            id = ResourceIds.ViewIds.image_view_2;
            final ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.image_view_6;
            final ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.seek_bar;
            final SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_7;
            final TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_9;
            final TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // The ConstraintLayout cast is the last check; a root of another type throws
            // ClassCastException only after every lookup has passed.
            return new PlayerBarBinding((ConstraintLayout) rootView, imageView1, imageView2, seekBar, textView1,
                    textView2);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerBarBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerBarBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent is still given so the root's layout parameters match it, but attachToRoot stays
        // false because any attach is done by hand below.
        final View root = inflater.inflate(ResourceIds.LayoutIds.player_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
