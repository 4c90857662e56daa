/*
 * Gives typed, final references to the detail layout's views so callers avoid repeated ID lookups.
 * A caller either uses inflate, which creates the layout from ResourceIds and passes the new view
 * to bind, or hands an existing root straight to bind. bind looks up each required child by ID in
 * a fixed order and builds the object only when every lookup succeeds. Otherwise it throws, naming
 * the first ID it could not find. Each field is set once in the private constructor, so a binding
 * always holds the views found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class DetailBinding implements ViewBinding
{
	/**
	 * Kept private and exposed only through getRoot, typed as the layout's ConstraintLayout root.
	 */
	@NonNull
	private final ConstraintLayout rootView;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final Guideline guideline;
	@NonNull
	public final ImageView imageCover;
	@NonNull
	public final TextView artistText;
	@NonNull
	public final TextView albumText;
	@NonNull
	public final TextView durationText;
	@NonNull
	public final TextView timeText;
	private DetailBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull TextView titleText,
			@NonNull Guideline guideline,
			@NonNull ImageView imageCover,
			@NonNull TextView artistText,
			@NonNull TextView albumText,
			@NonNull TextView durationText,
			@NonNull TextView timeText
	)
	{
		this.rootView = rootView;
		this.titleText = titleText;
		this.guideline = guideline;
		this.imageCover = imageCover;
		this.artistText = artistText;
		this.albumText = albumText;
		this.durationText = durationText;
		this.timeText = timeText;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot()
	{
		return rootView;
	}

	/**
	 * Inflates with no parent, so the root is neither attached nor given layout params by a
	 * container.
	 */
	@NonNull
	public static DetailBinding inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DetailBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	)
	{
		// Inflating with attach false makes the call return the new root itself rather than the
		// parent, while a non-null parent still supplies layout params.
		var root = inflater.inflate(ResourceIds.LayoutIds.detailLayout, parent, false);
		// parent is dereferenced here, so it must be non-null whenever attachToParent is true.
		if(attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DetailBinding bind(@NonNull android.view.View rootView)
	{

		// id always holds the ID of the most recent lookup, so when any check fails the code after
		// the nested blocks reports exactly that ID.
		var id = ResourceIds.ViewIds.detailTitleText;
		TextView titleText = ViewBindings.findChildViewById(rootView, id);
		if(titleText != null)
		{
			id = ResourceIds.ViewIds.guideline;
			Guideline guideline = ViewBindings.findChildViewById(rootView, id);
			if(guideline != null)
			{
				id = ResourceIds.ViewIds.imageCover;
				ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
				if(imageCover != null)
				{
					id = ResourceIds.ViewIds.artistText;
					TextView artistText = ViewBindings.findChildViewById(rootView, id);
					if(artistText != null)
					{
						id = ResourceIds.ViewIds.albumText;
						TextView albumText = ViewBindings.findChildViewById(rootView, id);
						if(albumText != null)
						{
							id = ResourceIds.ViewIds.durationText;
							TextView durationText = ViewBindings.findChildViewById(rootView, id);
							if(durationText != null)
							{
								id = ResourceIds.ViewIds.subtitleText;
								TextView timeText = ViewBindings.findChildViewById(rootView, id);
								if(timeText != null)
								{

									// The cast assumes the layout root is a ConstraintLayout; any
									// other root type throws ClassCastException.
									return new DetailBinding(
											(ConstraintLayout) rootView, 
											titleText,
											guideline,
											imageCover,
											artistText,
											albumText,
											durationText,
											timeText
									);
								}
							}
						}
					}
				}
			}
		}

		// Example: if imageCover is absent, id still holds its ID, getResourceName expands it to
		// the full resource name, and the message ends with that name.
		var missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
