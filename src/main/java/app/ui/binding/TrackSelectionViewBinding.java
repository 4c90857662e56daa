/*
 * Binds a layout whose ScrollView root wraps ExoPlayer's TrackSelectionView. bind looks up that
 * one child by id and, if it is absent, throws with its resource name. The inflate overloads build
 * the tree from the track selection layout and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.player.bear.ResourceIds;

public final class TrackSelectionViewBinding implements ViewBinding {

    @NonNull
    private final ScrollView root;

    @NonNull
    public final TrackSelectionView trackSelectionView;

    /**
     * Private; bind builds it once the track selection view has been found.
     */
    private TrackSelectionViewBinding(@NonNull ScrollView root,
                                      @NonNull TrackSelectionView trackSelectionView) {
        this.root = root;
        this.trackSelectionView = trackSelectionView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static TrackSelectionViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // With a single required view, id can only hold trackSelectionView when the block
            // breaks.
            id = ResourceIds.ViewIds.trackSelectionView;
            TrackSelectionView trackSelectionView = ViewBindings.findChildViewById(rootView, id);
            if (trackSelectionView == null) {
                break missingId;
            }

            // The root must be a ScrollView, or this cast throws ClassCastException.
            return new TrackSelectionViewBinding((ScrollView) rootView, trackSelectionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static TrackSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrackSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.trackSelectionLayout;
        // Inflation stays detached; addView attaches the view only when attachToParent is true,
        // and then it needs a non-null parent.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
