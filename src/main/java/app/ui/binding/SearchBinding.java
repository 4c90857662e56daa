/*
 * Binds the search layout, rooted in a LinearLayout, to typed references for the input field,
 * clear button, search icon, result RecyclerView, empty-state text and an inner container. bind
 * checks the six children in declaration order and stops at the first missing one, reporting its
 * resource name; inflate always ends in bind, so an instance exists only when every child was
 * found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.widget.CustomEdittext;
import com.player.bear.ResourceIds;

public final class SearchBinding implements ViewBinding {
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final CustomEdittext searchInput;

	@NonNull
	public final ImageView clearButton;

	@NonNull
	public final ImageView searchIcon;

	@NonNull
	public final RecyclerView resultList;

	@NonNull
	public final TextView emptyText;

	@NonNull
	public final LinearLayout container;

	private SearchBinding(@NonNull LinearLayout root, @NonNull CustomEdittext searchInput,
			@NonNull ImageView clearButton, @NonNull ImageView searchIcon,
			@NonNull RecyclerView resultList, @NonNull TextView emptyText,
			@NonNull LinearLayout container) {
		this.root = root;
		this.searchInput = searchInput;
		this.clearButton = clearButton;
		this.searchIcon = searchIcon;
		this.resultList = resultList;
		this.emptyText = emptyText;
		this.container = container;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated without attaching so layout params come from the parent; when attachToParent is
		// true the caller must supply a non-null parent for addView.
		View root = inflater.inflate(ResourceIds.LayoutIds.search, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SearchBinding bind(@NonNull View rootView) {
		// Leaves the block as soon as a required child view is missing.
		int id;
		// id tracks the lookup in progress; after a break it names the missing child, so a missing
		// result list leaves resultList in id.
		missingId: {
			id = ResourceIds.ViewIds.searchInput;
			CustomEdittext searchInput = ViewBindings.findChildViewById(rootView, id);
			if (searchInput == null) {
				break missingId;
			}

			// clearButton is resolved through the id named image, the same id InfoPanelBinding
			// uses for its thumbnail, so this layout must give that button this id.
			id = ResourceIds.ViewIds.image;
			ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
			if (clearButton == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.searchIcon;
			ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
			if (searchIcon == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.resultList;
			RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
			if (resultList == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.emptyText;
			TextView emptyText = ViewBindings.findChildViewById(rootView, id);
			if (emptyText == null) {
				break missingId;
			}

			id = ResourceIds.ViewIds.searchContainer;
			LinearLayout container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			// The cast assumes the inflated root is a LinearLayout; the children were found by id,
			// not by their position under it.
			return new SearchBinding((LinearLayout) rootView, searchInput, clearButton, searchIcon,
					resultList, emptyText, container);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
