/*
 * Typed references for the playlist layout: a controls block, three icons, a RecyclerView and a
 * title, under a LinearLayout root. inflate creates the layout from ResourceIds and sends it to
 * bind, or a caller may pass an existing root to bind. bind looks up every child in order and
 * returns a binding only if all are found. The first absent child ends the chain with an exception
 * naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class PlaylistBinding implements ViewBinding
{
	/**
	 * Private root, exposed through getRoot as a LinearLayout.
	 */
	@NonNull
	private final LinearLayout rootView;
	@NonNull
	public final ConstraintLayout controls;
	@NonNull
	public final ImageView iconPlay;
	@NonNull
	public final ImageView iconMore;
	@NonNull
	public final ImageView iconClose;
	@NonNull
	public final RecyclerView recyclerList;
	@NonNull
	public final TextView titleText;
	private PlaylistBinding(
			@NonNull LinearLayout rootView,
			@NonNull ConstraintLayout controls,
			@NonNull ImageView iconPlay,
			@NonNull ImageView iconMore,
			@NonNull ImageView iconClose,
			@NonNull RecyclerView recyclerList,
			@NonNull TextView titleText
	)
	{
		this.rootView = rootView;
		this.controls = controls;
		this.iconPlay = iconPlay;
		this.iconMore = iconMore;
		this.iconClose = iconClose;
		this.recyclerList = recyclerList;
		this.titleText = titleText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot()
	{
		return rootView;
	}

	/**
	 * Uses no parent, so the result is unattached and gets no layout params from a container.
	 */
	@NonNull
	public static PlaylistBinding inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlaylistBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	)
	{
		// Attach is false so the return value is the inflated root rather than the parent, while
		// parent still supplies layout params.
		var root = inflater.inflate(ResourceIds.LayoutIds.playlistLayout, parent, false);
		// Requires a non-null parent when the flag is true, since addView is called on it.
		if(attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlaylistBinding bind(@NonNull android.view.View rootView)
	{

		// id is updated before every lookup, so on failure it holds the ID of the missing child.
		var id = ResourceIds.ViewIds.container;
		ConstraintLayout controls = ViewBindings.findChildViewById(rootView, id);
		if(controls != null)
		{
			id = ResourceIds.ViewIds.iconPlay;
			ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
			if(iconPlay != null)
			{
				id = ResourceIds.ViewIds.iconMore;
				ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
				if(iconMore != null)
				{
					id = ResourceIds.ViewIds.iconClose;
					ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
					if(iconClose != null)
					{
						id = ResourceIds.ViewIds.recyclerList;
						RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
						if(recyclerList != null)
						{
							id = ResourceIds.ViewIds.playlistTitleText;
							TextView titleText = ViewBindings.findChildViewById(rootView, id);
							if(titleText != null)
							{

								// The cast needs a LinearLayout root; any other root type throws
								// ClassCastException.
								return new PlaylistBinding(
										(LinearLayout) rootView, 
										controls,
										iconPlay,
										iconMore,
										iconClose,
										recyclerList,
										titleText
								);
							}
						}
					}
				}
			}
		}

		// Example: if recyclerList is absent, the chain stops with id at its ID, and the message
		// ends with that ID's full resource name.
		var missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
