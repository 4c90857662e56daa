/*
 * Binding for a layout made of one TextView, which is both the root and the only exposed view, so
 * bind does no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.player.bear.ResourceIds;

public final class TextOnlyBinding implements ViewBinding
{
	@NonNull
	private final TextView rootView;
	@NonNull
	public final TextView textView;
	private TextOnlyBinding(
			@NonNull TextView rootView,
			@NonNull TextView textView
	)
	{
		this.rootView = rootView;
		this.textView = textView;
	}

	/**
	 * Returns the same object as textView.
	 */
	@Override
	@NonNull
	public TextView getRoot()
	{
		return rootView;
	}

	@NonNull
	public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TextOnlyBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	)
	{
		// Inflating unattached returns the TextView itself rather than the parent.
		var root = inflater.inflate(ResourceIds.LayoutIds.textOnlyLayout, parent, false);
		// parent must be non-null when attachToParent is true.
		if(attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TextOnlyBinding bind(@NonNull android.view.View rootView)
	{
		// rootView is declared non-null, but a null still fails here with a message naming the
		// parameter, before the casts are reached.
		if(rootView == null)
		{
			throw new NullPointerException("rootView");
		}

		// The root view is the layout's only view.
		return new TextOnlyBinding(
				(TextView) rootView, 
				(TextView) rootView
		);
	}

}
