/*
 * Binds a panel layout with a LinearLayout root to typed references for its thumbnail image, three
 * text views and an inner container. inflate produces the view tree and always passes it to bind,
 * which looks up each required child by resource id in a fixed order and throws on the first one
 * absent, so a constructed binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class InfoPanelBinding implements ViewBinding {
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final ImageView thumbnail;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView durationText;

	@NonNull
	public final LinearLayout container;

	private InfoPanelBinding(@NonNull LinearLayout root, @NonNull ImageView thumbnail,
			@NonNull TextView titleText, @NonNull TextView subtitleText,
			@NonNull TextView durationText, @NonNull LinearLayout container) {
		this.root = root;
		this.thumbnail = thumbnail;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.durationText = durationText;
		this.container = container;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so inflation can build layout params; attaching is left to the
		// next step, and a true flag with a null parent fails at addView.
		View root = inflater.inflate(ResourceIds.LayoutIds.info_panel, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static InfoPanelBinding bind(@NonNull View rootView) {
		// Leaves the block as soon as a required child view is missing.
		int id;
		// id is reassigned before each lookup so that, on break, it still names the child that was
		// not found; for example, if the title lookup fails, id holds infoTitleText and the
		// message below names that resource.
		missingId: {
			id = ResourceIds.ViewIds.image;
			ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
			if (thumbnail == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.infoTitleText;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.infoSubtitleText;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.infoDurationText;
			TextView durationText = ViewBindings.findChildViewById(rootView, id);
			if (durationText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.infoContainer;
			LinearLayout container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			return new InfoPanelBinding((LinearLayout) rootView, thumbnail, titleText, subtitleText,
					durationText, container);
		}
		// getResourceName turns the numeric id back into its package:type/name string for the
		// exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
