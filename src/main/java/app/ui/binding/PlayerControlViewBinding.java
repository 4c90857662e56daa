/*
 * Wraps a player controls layout so code driving the playback UI reaches 37 typed views through
 * final fields instead of repeated lookups. Both inflate overloads inflate the layout detached,
 * optionally add it to a parent and hand the root to bind. bind walks 36 child IDs in field order
 * and casts the root to RelativeLayout partway through. It either builds a binding with every
 * field non-null or throws a NullPointerException naming the first ID not found. The binding holds
 * only view references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.player.bear.widget.VerticalProgressBar;
import com.player.bear.ResourceIds;

/**
 * Binds the player controls layout. All 37 fields are required: 36 are looked up as children and
 * one is the root itself. A single missing ID fails the whole bind.
 */
public final class PlayerControlViewBinding implements ViewBinding {
	/**
	 * The view passed to bind, cast to RelativeLayout; getRoot hands it out.
	 */
	@NonNull
	private final RelativeLayout root;

	/**
	 * Declared as plain View, so any view type under the dimOverlay ID satisfies the lookup.
	 */
	@NonNull
	public final View dimOverlay;

	@NonNull
	public final LinearLayout topBar;

	/**
	 * centerControls, bottomControls and progressContainer must each be a ConstraintLayout or a
	 * subclass, or their lookup throws ClassCastException.
	 */
	@NonNull
	public final ConstraintLayout centerControls;

	@NonNull
	public final ConstraintLayout bottomControls;

	/**
	 * progressContainer is looked up before every button, so its absence is reported even when
	 * several buttons are also missing.
	 */
	@NonNull
	public final ConstraintLayout progressContainer;

	@NonNull
	public final ImageButton playButton;

	@NonNull
	public final ImageButton previousButton;

	/**
	 * Typed ImageView while its neighbours are ImageButton; since ImageButton extends ImageView,
	 * either widget under the lockIcon ID passes.
	 */
	@NonNull
	public final ImageView lockIcon;

	/**
	 * The buttons from rewindButton to moreButton are all ImageButton and are looked up in this
	 * declaration order, so the first missing one in that run is the one named.
	 */
	@NonNull
	public final ImageButton rewindButton;

	@NonNull
	public final ImageButton forwardButton;

	@NonNull
	public final ImageButton repeatButton;

	@NonNull
	public final ImageButton shuffleButton;

	@NonNull
	public final ImageButton settingsButton;

	@NonNull
	public final ImageButton captionsButton;

	@NonNull
	public final ImageButton fullscreenButton;

	@NonNull
	public final ImageButton muteButton;

	@NonNull
	public final ImageButton rotateButton;

	@NonNull
	public final ImageButton pipButton;

	@NonNull
	public final ImageButton moreButton;

	@NonNull
	public final TextView titleText;

	/**
	 * Any ProgressBar subclass under loadingSpinner passes the lookup.
	 */
	@NonNull
	public final ProgressBar loadingSpinner;

	/**
	 * An androidx.mediarouter MediaRouteButton, so the layout must declare that class or a
	 * subclass under castButton.
	 */
	@NonNull
	public final MediaRouteButton castButton;

	/**
	 * Must be the app's VerticalProgressBar widget; a stock ProgressBar under this ID is not that
	 * class and throws ClassCastException in bind.
	 */
	@NonNull
	public final VerticalProgressBar brightnessBar;

	@NonNull
	public final TextView positionText;

	/**
	 * positionText and durationText are separate lookups and are reported individually when
	 * absent.
	 */
	@NonNull
	public final TextView durationText;

	/**
	 * ExoPlayer's DefaultTimeBar; the layout must use that class or a subclass for the timeBar ID.
	 */
	@NonNull
	public final DefaultTimeBar timeBar;

	/**
	 * leftPanel and rightPanel share the ConstraintLayout type with the three earlier containers.
	 */
	@NonNull
	public final ConstraintLayout leftPanel;

	@NonNull
	public final ConstraintLayout rightPanel;

	/**
	 * Refers to the same RelativeLayout as root; it is not a separate child view.
	 */
	@NonNull
	public final RelativeLayout controlsLayout;

	/**
	 * infoText through errorText accept any TextView subclass, including Button, which extends
	 * TextView.
	 */
	@NonNull
	public final TextView infoText;

	@NonNull
	public final TextView speedText;

	@NonNull
	public final TextView qualityText;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final LinearLayout lockContainer;

	/**
	 * bufferingFrame and gestureContainer are the last two lookups, so they are reported missing
	 * only when every earlier ID was found.
	 */
	@NonNull
	public final FrameLayout bufferingFrame;

	/**
	 * Last field and last lookup; a binding is built only once this view is found.
	 */
	@NonNull
	public final LinearLayout gestureContainer;

	/**
	 * Argument order must match the call in bind. Many parameters share a type, so a swap still
	 * compiles but wires the wrong view to a field.
	 */
	private PlayerControlViewBinding(@NonNull RelativeLayout root, @NonNull View dimOverlay,
			@NonNull LinearLayout topBar, @NonNull ConstraintLayout centerControls,
			@NonNull ConstraintLayout bottomControls, @NonNull ConstraintLayout progressContainer,
			@NonNull ImageButton playButton, @NonNull ImageButton previousButton,
			@NonNull ImageView lockIcon, @NonNull ImageButton rewindButton,
			@NonNull ImageButton forwardButton, @NonNull ImageButton repeatButton,
			@NonNull ImageButton shuffleButton, @NonNull ImageButton settingsButton,
			@NonNull ImageButton captionsButton, @NonNull ImageButton fullscreenButton,
			@NonNull ImageButton muteButton, @NonNull ImageButton rotateButton,
			@NonNull ImageButton pipButton, @NonNull ImageButton moreButton,
			@NonNull TextView titleText, @NonNull ProgressBar loadingSpinner,
			@NonNull MediaRouteButton castButton, @NonNull VerticalProgressBar brightnessBar,
			@NonNull TextView positionText, @NonNull TextView durationText,
			@NonNull DefaultTimeBar timeBar, @NonNull ConstraintLayout leftPanel,
			@NonNull ConstraintLayout rightPanel, @NonNull RelativeLayout controlsLayout,
			@NonNull TextView infoText, @NonNull TextView speedText, @NonNull TextView qualityText,
			@NonNull TextView subtitleText, @NonNull TextView errorText,
			@NonNull LinearLayout lockContainer, @NonNull FrameLayout bufferingFrame,
			@NonNull LinearLayout gestureContainer) {
		// Plain field copies; the constructor checks nothing and relies on bind to pass only views
		// it found.
		this.root = root;
		this.dimOverlay = dimOverlay;
		this.topBar = topBar;
		this.centerControls = centerControls;
		this.bottomControls = bottomControls;
		this.progressContainer = progressContainer;
		this.playButton = playButton;
		this.previousButton = previousButton;
		this.lockIcon = lockIcon;
		this.rewindButton = rewindButton;
		this.forwardButton = forwardButton;
		this.repeatButton = repeatButton;
		this.shuffleButton = shuffleButton;
		this.settingsButton = settingsButton;
		this.captionsButton = captionsButton;
		this.fullscreenButton = fullscreenButton;
		this.muteButton = muteButton;
		this.rotateButton = rotateButton;
		this.pipButton = pipButton;
		this.moreButton = moreButton;
		this.titleText = titleText;
		this.loadingSpinner = loadingSpinner;
		this.castButton = castButton;
		this.brightnessBar = brightnessBar;
		this.positionText = positionText;
		this.durationText = durationText;
		this.timeBar = timeBar;
		this.leftPanel = leftPanel;
		this.rightPanel = rightPanel;
		this.controlsLayout = controlsLayout;
		this.infoText = infoText;
		this.speedText = speedText;
		this.qualityText = qualityText;
		this.subtitleText = subtitleText;
		this.errorText = errorText;
		this.lockContainer = lockContainer;
		this.bufferingFrame = bufferingFrame;
		this.gestureContainer = gestureContainer;
	}

	/**
	 * Covariant override of ViewBinding.getRoot, returning the RelativeLayout so callers need no
	 * cast.
	 */
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return root;
	}

	/**
	 * A null parent means no layout params are generated for the root and nothing is attached.
	 */
	@NonNull
	public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attachToParent false keeps the parent's layout params without attaching;
		// attaching is done by hand afterwards. A true flag with a null parent throws at addView.
		View root = inflater.inflate(ResourceIds.LayoutIds.player_controls2, parent, false);
		// Attaching after inflation rather than inside inflate keeps the returned view the
		// inflated root, which bind needs; inflate with attach set returns the parent instead.
		if (attachToParent) {
			parent.addView(root);
		}
		// The same view is bound whether or not it was attached.
		return bind(root);
	}

	/**
	 * Fails fast: no binding object exists unless all 36 lookups succeed and both root casts hold.
	 */
	@NonNull
	public static PlayerControlViewBinding bind(@NonNull View rootView) {
		// Leaves the block as soon as a required child view is missing.
		int id;
		// id always holds the ID currently being looked up, so the message names the first missing
		// view in this order. If the root is not a ViewGroup, every lookup returns null and the
		// first ID is reported.
		missingId: {
			id = ResourceIds.ViewIds.dimOverlay;
			// findChildViewById casts unchecked. A view of the wrong type under an expected ID
			// throws ClassCastException here rather than being reported as missing.
			View dimOverlay = ViewBindings.findChildViewById(rootView, id);
			if (dimOverlay == null) {
				break missingId;
			}

			// Example: if topBar is absent, id holds the topBar ID at the break and no later
			// lookup runs.
			id = ResourceIds.ViewIds.topBar;
			LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
			if (topBar == null) {
				break missingId;
			}

			// centerControls is checked third; with topBar and centerControls both absent, only
			// topBar is named.
			id = ResourceIds.ViewIds.centerControls;
			ConstraintLayout centerControls = ViewBindings.findChildViewById(rootView, id);
			if (centerControls == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.bottomControls;
			ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
			if (bottomControls == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.progressContainer;
			ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
			if (progressContainer == null) {
				break missingId;
			}

			// playButton uses the image ID that other layouts also use. The search only covers
			// this root's descendants, so those layouts do not interfere.
			id = ResourceIds.ViewIds.image;
			ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
			if (playButton == null) {
				break missingId;
			}

			// previousButton follows playButton, so a missing play button hides whether this one
			// exists.
			id = ResourceIds.ViewIds.previousButton;
			ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
			if (previousButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.lockIcon;
			ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
			if (lockIcon == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.rewindButton;
			ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
			if (rewindButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.forwardButton;
			ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
			if (forwardButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.repeatButton;
			ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
			if (repeatButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.shuffleButton;
			ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
			if (shuffleButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.settingsButton;
			ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
			if (settingsButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.captionsButton;
			ImageButton captionsButton = ViewBindings.findChildViewById(rootView, id);
			if (captionsButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.fullscreenButton;
			ImageButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
			if (fullscreenButton == null) {
				break missingId;
			}

			// muteButton, rotateButton, pipButton and moreButton continue the button run; each
			// stops the walk when missing.
			id = ResourceIds.ViewIds.muteButton;
			ImageButton muteButton = ViewBindings.findChildViewById(rootView, id);
			if (muteButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.rotateButton;
			ImageButton rotateButton = ViewBindings.findChildViewById(rootView, id);
			if (rotateButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.pipButton;
			ImageButton pipButton = ViewBindings.findChildViewById(rootView, id);
			if (pipButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.moreButton;
			ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
			if (moreButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.titleText;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.loadingSpinner;
			ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
			if (loadingSpinner == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.castButton;
			MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
			if (castButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.brightnessBar;
			// The lookup's cast targets VerticalProgressBar, the one app-defined widget type in
			// this binding.
			VerticalProgressBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
			if (brightnessBar == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.positionText;
			TextView positionText = ViewBindings.findChildViewById(rootView, id);
			if (positionText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.durationText;
			TextView durationText = ViewBindings.findChildViewById(rootView, id);
			if (durationText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.timeBar;
			DefaultTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
			if (timeBar == null) {
				break missingId;
			}

			// leftPanel and rightPanel are the last lookups before the root cast, so a root of the
			// wrong type is detected only when all 28 earlier views are present.
			id = ResourceIds.ViewIds.leftPanel;
			ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
			if (leftPanel == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.rightPanel;
			ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
			if (rightPanel == null) {
				break missingId;
			}

			// Child lookups search only descendants and never match the root, so the root is taken
			// directly. If the root is not a RelativeLayout, this cast throws before the remaining
			// IDs are checked.
			RelativeLayout controlsLayout = (RelativeLayout) rootView;

			id = ResourceIds.ViewIds.infoText;
			// The first lookup after the cast; a missing infoText is reported only for a
			// RelativeLayout root.
			TextView infoText = ViewBindings.findChildViewById(rootView, id);
			if (infoText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.speedText;
			TextView speedText = ViewBindings.findChildViewById(rootView, id);
			if (speedText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.qualityText;
			TextView qualityText = ViewBindings.findChildViewById(rootView, id);
			if (qualityText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.subtitleText;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.errorText;
			TextView errorText = ViewBindings.findChildViewById(rootView, id);
			if (errorText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.lockContainer;
			LinearLayout lockContainer = ViewBindings.findChildViewById(rootView, id);
			if (lockContainer == null) {
				break missingId;
			}

			// bufferingFrame is the only FrameLayout lookup.
			id = ResourceIds.ViewIds.bufferingFrame;
			FrameLayout bufferingFrame = ViewBindings.findChildViewById(rootView, id);
			if (bufferingFrame == null) {
				break missingId;
			}

			// The final lookup; passing it leads straight to the constructor call.
			id = ResourceIds.ViewIds.gestureContainer;
			LinearLayout gestureContainer = ViewBindings.findChildViewById(rootView, id);
			if (gestureContainer == null) {
				break missingId;
			}

			// The root is cast again here, so root and controlsLayout end up as the same view.
			return new PlayerControlViewBinding((RelativeLayout) rootView, dimOverlay, topBar,
					centerControls, bottomControls, progressContainer, playButton, previousButton,
					lockIcon, rewindButton, forwardButton, repeatButton, shuffleButton,
					settingsButton, captionsButton, fullscreenButton, muteButton, rotateButton,
					pipButton, moreButton, titleText, loadingSpinner, castButton, brightnessBar,
					positionText, durationText, timeBar, leftPanel, rightPanel, controlsLayout,
					infoText, speedText, qualityText, subtitleText, errorText, lockContainer,
					bufferingFrame, gestureContainer);
		}
		// getResourceName turns the numeric ID into its full resource name for the message. It
		// throws NotFoundException if the ID is not a resource.
		String missingId = rootView.getResources().getResourceName(id);
		// Example: with bufferingFrame absent, the message is the fixed prefix plus that ID's full
		// resource name. The type is NullPointerException even though no null was dereferenced.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
