/*
 * Wraps an inflated layout whose root is a FrameLayout and exposes no children. inflate builds the
 * view tree and hands it to bind, which null-checks and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.player.bear.ResourceIds;

public final class FrameBinding implements ViewBinding {
	@NonNull
	private final FrameLayout root;

	private FrameBinding(@NonNull FrameLayout root) {
		this.root = root;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return root;
	}

	@NonNull
	public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
		// The one-argument form inflates without a parent, so the root gets no parent-derived
		// layout params and stays detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutIds.frame, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FrameBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// A root that is not a FrameLayout fails here with ClassCastException rather than at first
		// use.
		return new FrameBinding((FrameLayout) rootView);
	}
}
