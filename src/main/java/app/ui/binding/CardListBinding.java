/*
 * Binds the card list layout, whose root is a CardView, to typed fields for its recycler, seek
 * bar, four text views and footer row. inflate delegates to inflateWithParent, which inflates the
 * layout, optionally adds it to a parent and then calls bind. bind alone can wrap a view that was
 * inflated elsewhere. It resolves the seven children in a fixed order and stops at the first one
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class CardListBinding implements ViewBinding {
    @NonNull
    private final CardView root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Bound to the view with id infoText, the same id constant that other bindings in this package
     * also look up; lookups stay under the given root, so the match is the one in this layout.
     */
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final LinearLayout footerRow;

    private CardListBinding(@NonNull CardView root,
                            @NonNull RecyclerView recyclerView,
                            @NonNull SeekBar seekBar,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText,
                            @NonNull TextView timeText,
                            @NonNull TextView durationText,
                            @NonNull LinearLayout footerRow) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.seekBar = seekBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.footerRow = footerRow;
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static CardListBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating against the parent with attachToRoot false lets the root pick up layout params
        // for the parent type, while the add step stays under the caller's control; attachToParent
        // true with a null parent fails at addView.
        View view = inflater.inflate(ResourceIds.LayoutIds.cardList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CardListBinding bind(@NonNull View view) {
        // Each lookup overwrites id before searching, so after a failure id still holds the id
        // that returned null and the exception message names it. With the recycler, seek bar and
        // title present but the subtitle absent, the message reports cardSubtitleText.
        int id = ResourceIds.ViewIds.cardRecycler;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = ResourceIds.ViewIds.cardSeekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(view, id);
            if (seekBar != null) {
                id = ResourceIds.ViewIds.cardTitleText;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = ResourceIds.ViewIds.cardSubtitleText;
                    TextView subtitleText = ViewBindings.findChildViewById(view, id);
                    if (subtitleText != null) {
                        id = ResourceIds.ViewIds.infoText;
                        TextView timeText = ViewBindings.findChildViewById(view, id);
                        if (timeText != null) {
                            id = ResourceIds.ViewIds.cardDurationText;
                            TextView durationText = ViewBindings.findChildViewById(view, id);
                            if (durationText != null) {
                                id = ResourceIds.ViewIds.cardFooterRow;
                                LinearLayout footerRow = ViewBindings.findChildViewById(view, id);
                                if (footerRow != null) {
                                    // The root is cast to CardView, so bind accepts only a view
                                    // whose root is a CardView; any other type throws
                                    // ClassCastException.
                                    return new CardListBinding((CardView) view,
                                            recyclerView,
                                            seekBar,
                                            titleText,
                                            subtitleText,
                                            timeText,
                                            durationText,
                                            footerRow);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returns null; getResourceName turns the stored int id into
        // its package-qualified resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
