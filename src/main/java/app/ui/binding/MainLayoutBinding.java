/*
 * Gives typed references to the main layout's container, frame, four control icons and title text,
 * with a LinearLayout root. Views come either from inflate, which inflates the layout from
 * ResourceIds and forwards the new view to bind, or from an existing root passed to bind. bind
 * resolves the children one by one and constructs the binding only when all are present. The first
 * missing one ends the lookup with an exception that names its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class MainLayoutBinding implements ViewBinding
{
	/**
	 * Private root, returned by getRoot as a LinearLayout.
	 */
	@NonNull
	private final LinearLayout rootView;
	@NonNull
	public final ConstraintLayout container;
	@NonNull
	public final FrameLayout frame;
	@NonNull
	public final ImageView iconPlay;
	@NonNull
	public final ImageView iconNext;
	@NonNull
	public final ImageView iconPrev;
	@NonNull
	public final ImageView iconClose;
	@NonNull
	public final TextView titleText;
	private MainLayoutBinding(
			@NonNull LinearLayout rootView,
			@NonNull ConstraintLayout container,
			@NonNull FrameLayout frame,
			@NonNull ImageView iconPlay,
			@NonNull ImageView iconNext,
			@NonNull ImageView iconPrev,
			@NonNull ImageView iconClose,
			@NonNull TextView titleText
	)
	{
		this.rootView = rootView;
		this.container = container;
		this.frame = frame;
		this.iconPlay = iconPlay;
		this.iconNext = iconNext;
		this.iconPrev = iconPrev;
		this.iconClose = iconClose;
		this.titleText = titleText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot()
	{
		return rootView;
	}

	/**
	 * Convenience form with no parent: the result is unattached and gets no layout params from a
	 * container.
	 */
	@NonNull
	public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MainLayoutBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	)
	{
		// With attach false, inflate returns the new root instead of the parent; passing parent
		// still lets its layout params apply.
		var root = inflater.inflate(ResourceIds.LayoutIds.mainLayout, parent, false);
		// A true flag dereferences parent, so parent must then be non-null.
		if(attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MainLayoutBinding bind(@NonNull android.view.View rootView)
	{

		// id is reassigned before each lookup, so after a failure it names the view that was not
		// found.
		var id = ResourceIds.ViewIds.container;
		ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
		if(container != null)
		{
			id = ResourceIds.ViewIds.frame;
			FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
			if(frame != null)
			{
				id = ResourceIds.ViewIds.iconPlay;
				ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
				if(iconPlay != null)
				{
					id = ResourceIds.ViewIds.iconNext;
					ImageView iconNext = ViewBindings.findChildViewById(rootView, id);
					if(iconNext != null)
					{
						id = ResourceIds.ViewIds.iconPrev;
						ImageView iconPrev = ViewBindings.findChildViewById(rootView, id);
						if(iconPrev != null)
						{
							id = ResourceIds.ViewIds.iconClose;
							ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
							if(iconClose != null)
							{
								id = ResourceIds.ViewIds.mainTitleText;
								TextView titleText = ViewBindings.findChildViewById(rootView, id);
								if(titleText != null)
								{

									// The layout root must be a LinearLayout, or this cast throws
									// ClassCastException.
									return new MainLayoutBinding(
											(LinearLayout) rootView, 
											container,
											frame,
											iconPlay,
											iconNext,
											iconPrev,
											iconClose,
											titleText
									);
								}
							}
						}
					}
				}
			}
		}

		// Example: if iconNext is missing, the chain stops there with id set to iconNext's ID,
		// which getResourceName turns into its full resource name for the message.
		var missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
