package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

/**
 * Holds direct references to the views of the player panel layout so callers avoid repeated
 * lookups. Every field is set once in the private constructor, so instances come only through
 * bind, and a built binding never holds a null view.
 */
public final class PlayerPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;
    @NonNull
    public final FrameLayout centerFrame;
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final FrameLayout extraFrame;

    private PlayerPanelBinding(@NonNull LinearLayout root,
                               @NonNull CheckBox checkBox,
                               @NonNull ImageView imageView,
                               @NonNull SeekBar seekBar,
                               @NonNull TextView titleText,
                               @NonNull TextView artistText,
                               @NonNull TextView timeText,
                               @NonNull TextView durationText,
                               @NonNull TextView countText,
                               @NonNull FrameLayout leftFrame,
                               @NonNull FrameLayout rightFrame,
                               @NonNull FrameLayout centerFrame,
                               @NonNull FrameLayout topFrame,
                               @NonNull FrameLayout bottomFrame,
                               @NonNull FrameLayout extraFrame) {
        this.root = root;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.seekBar = seekBar;
        this.titleText = titleText;
        this.artistText = artistText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.countText = countText;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.centerFrame = centerFrame;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.extraFrame = extraFrame;
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not resolved against any
     * container. Use inflateWithParent when the panel goes into a known ViewGroup.
     */
    @NonNull
    public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static PlayerPanelBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is used here only to build layout parameters. Attaching is a separate addView
        // step, so bind always receives the inflated root itself. parent must be non-null whenever
        // attachToParent is true, because addView is called on it.
        View view = inflater.inflate(ResourceIds.LayoutIds.playerPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up each required child in a fixed order and throws at the first one absent. id always
     * holds the ID last searched for, so a failed lookup leaves it naming the missing view.
     * Reordering the lookups changes which view is reported when several are missing.
     */
    @NonNull
    public static PlayerPanelBinding bind(@NonNull View view) {
        int id = ResourceIds.ViewIds.panelCheckBox;
        CheckBox checkBox = ViewBindings.findChildViewById(view, id);
        if (checkBox != null) {
            id = ResourceIds.ViewIds.panelImage;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = ResourceIds.ViewIds.panelSeekBar;
                SeekBar seekBar = ViewBindings.findChildViewById(view, id);
                if (seekBar != null) {
                    id = ResourceIds.ViewIds.panelTitleText;
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = ResourceIds.ViewIds.panelArtistText;
                        TextView artistText = ViewBindings.findChildViewById(view, id);
                        if (artistText != null) {
                            id = ResourceIds.ViewIds.panelTimeText;
                            TextView timeText = ViewBindings.findChildViewById(view, id);
                            if (timeText != null) {
                                // durationText is bound from the shared ID infoText, not a
                                // panel-specific one. CardListBinding and DetailPanelBinding bind
                                // the same ID to other fields, so renaming it in a layout affects
                                // all three.
                                id = ResourceIds.ViewIds.infoText;
                                TextView durationText = ViewBindings.findChildViewById(view, id);
                                if (durationText != null) {
                                    id = ResourceIds.ViewIds.panelCountText;
                                    TextView countText = ViewBindings.findChildViewById(view, id);
                                    if (countText != null) {
                                        id = ResourceIds.ViewIds.panelLeftFrame;
                                        FrameLayout leftFrame = ViewBindings.findChildViewById(view, id);
                                        if (leftFrame != null) {
                                            id = ResourceIds.ViewIds.panelRightFrame;
                                            FrameLayout rightFrame = ViewBindings.findChildViewById(view, id);
                                            if (rightFrame != null) {
                                                id = ResourceIds.ViewIds.panelCenterFrame;
                                                FrameLayout centerFrame = ViewBindings.findChildViewById(view, id);
                                                if (centerFrame != null) {
                                                    id = ResourceIds.ViewIds.panelTopFrame;
                                                    FrameLayout topFrame = ViewBindings.findChildViewById(view, id);
                                                    if (topFrame != null) {
                                                        id = ResourceIds.ViewIds.panelBottomFrame;
                                                        FrameLayout bottomFrame = ViewBindings.findChildViewById(view, id);
                                                        if (bottomFrame != null) {
                                                            id = ResourceIds.ViewIds.panelExtraFrame;
                                                            FrameLayout extraFrame = ViewBindings.findChildViewById(view, id);
                                                            if (extraFrame != null) {
                                                                // The cast requires the inflated root to be a
                                                                // LinearLayout. Any other root type fails with
                                                                // ClassCastException even when every child was
                                                                // found.
                                                                return new PlayerPanelBinding((LinearLayout) view,
                                                                        checkBox,
                                                                        imageView,
                                                                        seekBar,
                                                                        titleText,
                                                                        artistText,
                                                                        timeText,
                                                                        durationText,
                                                                        countText,
                                                                        leftFrame,
                                                                        rightFrame,
                                                                        centerFrame,
                                                                        topFrame,
                                                                        bottomFrame,
                                                                        extraFrame);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a lookup returned null. id is that missing ID, and its resource name
        // goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
