/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes no child views, giving
 * callers a typed getRoot. Both inflate overloads end in bind, which only null-checks the root and
 * casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.player.bear.ResourceIds;

public final class ConstraintBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	private ConstraintBinding(@NonNull ConstraintLayout root) {
		this.root = root;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ConstraintBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ConstraintBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToParent false so the parent only supplies layout params; attaching
		// is done by hand below, and a true flag then requires a non-null parent for addView.
		View root = inflater.inflate(ResourceIds.LayoutIds.constraint, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ConstraintBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new ConstraintBinding((ConstraintLayout) rootView);
	}
}
