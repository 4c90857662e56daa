/*
 * Typed view references for the player controls layout. It has the same five children as
 * OverlayBinding but is inflated from its own layout ID, with a ConstraintLayout root. inflate
 * creates the view and forwards it to bind, or a caller passes an existing root to bind. bind
 * resolves each child in a fixed order and constructs the binding only when all exist; otherwise
 * it throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class PlayerControlsBinding implements ViewBinding
{
	@NonNull
	private final ConstraintLayout rootView;
	@NonNull
	public final ImageView imageLeft;
	@NonNull
	public final ImageView imageRight;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView subtitleText;
	private PlayerControlsBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageView imageLeft,
			@NonNull ImageView imageRight,
			@NonNull ProgressBar progressBar,
			@NonNull TextView titleText,
			@NonNull TextView subtitleText
	)
	{
		this.rootView = rootView;
		this.imageLeft = imageLeft;
		this.imageRight = imageRight;
		this.progressBar = progressBar;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot()
	{
		return rootView;
	}

	/**
	 * Builds the layout without a parent, so it is unattached and gets no container layout params.
	 */
	@NonNull
	public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerControlsBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	)
	{
		// Inflating without attaching returns the new root itself; the parent, if given, only
		// supplies layout params.
		var root = inflater.inflate(ResourceIds.LayoutIds.playerControlsLayout, parent, false);
		// parent is used directly here, so it must not be null when attachToParent is true.
		if(attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerControlsBinding bind(@NonNull android.view.View rootView)
	{

		// id tracks the ID being resolved, so a failed lookup leaves it naming the missing view.
		var id = ResourceIds.ViewIds.imageLeft;
		ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
		if(imageLeft != null)
		{
			id = ResourceIds.ViewIds.imageRight;
			ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
			if(imageRight != null)
			{
				id = ResourceIds.ViewIds.progressBar;
				ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
				if(progressBar != null)
				{
					id = ResourceIds.ViewIds.titleText;
					TextView titleText = ViewBindings.findChildViewById(rootView, id);
					if(titleText != null)
					{
						id = ResourceIds.ViewIds.subtitleText;
						TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
						if(subtitleText != null)
						{

							// The root is cast to ConstraintLayout; a root of any other type
							// throws ClassCastException.
							return new PlayerControlsBinding(
									(ConstraintLayout) rootView, 
									imageLeft,
									imageRight,
									progressBar,
									titleText,
									subtitleText
							);
						}
					}
				}
			}
		}

		// Example: if titleText cannot be found, id holds its ID, and getResourceName supplies the
		// readable name shown in the message.
		var missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
