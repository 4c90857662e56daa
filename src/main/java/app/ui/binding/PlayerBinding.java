/*
 * Binds the player screen layout, rooted in a FrameLayout, to typed references for the controls
 * container, the ExoPlayer PlayerView, a gesture container and a YoutubeOverlay. inflate creates
 * the tree and passes it to bind, which resolves the children in order and throws an exception
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.player.bear.widget.YoutubeOverlay;
import com.player.bear.ResourceIds;

public final class PlayerBinding implements ViewBinding {
	@NonNull
	private final FrameLayout root;

	@NonNull
	public final FrameLayout controlsContainer;

	@NonNull
	public final PlayerView playerView;

	@NonNull
	public final FrameLayout subtitleContainer;

	@NonNull
	public final FrameLayout gestureContainer;

	@NonNull
	public final YoutubeOverlay youtubeOverlay;

	private PlayerBinding(@NonNull FrameLayout root, @NonNull FrameLayout controlsContainer,
			@NonNull PlayerView playerView, @NonNull FrameLayout subtitleContainer,
			@NonNull FrameLayout gestureContainer, @NonNull YoutubeOverlay youtubeOverlay) {
		this.root = root;
		this.controlsContainer = controlsContainer;
		this.playerView = playerView;
		this.subtitleContainer = subtitleContainer;
		this.gestureContainer = gestureContainer;
		this.youtubeOverlay = youtubeOverlay;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return root;
	}

	@NonNull
	public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutIds.player, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerBinding bind(@NonNull View rootView) {
		// Leaves the block as soon as a required child view is missing.
		int id;
		// Each lookup writes its id first, so a break leaves id pointing at the child whose lookup
		// returned null.
		missingId: {
			id = ResourceIds.ViewIds.controlsContainer;
			FrameLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
			if (controlsContainer == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.playerView;
			PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
			if (playerView == null) {
				break missingId;
			}

			// subtitleContainer is not looked up: it is the root view itself, cast to FrameLayout,
			// and no id is checked for it, so a root of another type throws ClassCastException
			// here.
			FrameLayout subtitleContainer = (FrameLayout) rootView;

			id = ResourceIds.ViewIds.playerGestureContainer;
			FrameLayout gestureContainer = ViewBindings.findChildViewById(rootView, id);
			if (gestureContainer == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.youtubeOverlay;
			YoutubeOverlay youtubeOverlay = ViewBindings.findChildViewById(rootView, id);
			if (youtubeOverlay == null) {
				break missingId;
			}

			// The root FrameLayout is passed twice, as both root and subtitleContainer, so
			// getRoot() and subtitleContainer refer to the same view.
			return new PlayerBinding(subtitleContainer, controlsContainer, playerView,
					subtitleContainer, gestureContainer, youtubeOverlay);
		}
		// The exception is a NullPointerException carrying the resolved resource name; for
		// example, a missing overlay yields a message ending in the youtubeOverlay id's name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
