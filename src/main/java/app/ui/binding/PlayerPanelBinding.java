/*
 * Binds the player panel layout, a LinearLayout root, to typed fields for a check box, an image, a
 * seek bar, five text views and six frame layouts. Each field is filled from a view id whose name
 * differs from the field name, for example resetButton from panelArtistText and textStyleRow from
 * panelExtraFrame, so the mapping is fixed in bind rather than by matching names. bind walks all
 * fourteen lookups in declaration order and builds the binding only when every one succeeds. The
 * first missing view aborts the chain and is reported by resource name.
 */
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

public final class PlayerPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final CheckBox shadowCheckBox;
    /**
     * Typed as ImageView and found under the panelImage id.
     */
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final SeekBar positionSeekBar;
    @NonNull
    public final TextView titleText;
    /**
     * Typed as TextView, not a button, and bound to the panelArtistText id.
     */
    @NonNull
    public final TextView resetButton;
    @NonNull
    public final TextView previewText;
    /**
     * Bound to the shared infoText id, which CardListBinding and DetailPanelBinding also use for
     * their own text views.
     */
    @NonNull
    public final TextView durationText;
    /**
     * Bound to the panelCountText id.
     */
    @NonNull
    public final TextView positionLabel;
    /**
     * The six FrameLayout fields map in order to the panelLeftFrame, panelRightFrame,
     * panelCenterFrame, panelTopFrame, panelBottomFrame and panelExtraFrame ids.
     */
    @NonNull
    public final FrameLayout backgroundColorRow;
    @NonNull
    public final FrameLayout textSizeRow;
    @NonNull
    public final FrameLayout shadowRow;
    @NonNull
    public final FrameLayout previewFrame;
    @NonNull
    public final FrameLayout textColorRow;
    @NonNull
    public final FrameLayout textStyleRow;

    /**
     * Private and called only from bind after all fourteen lookups succeed, which is what keeps
     * every public field non-null.
     */
    private PlayerPanelBinding(@NonNull LinearLayout root,
                               @NonNull CheckBox shadowCheckBox,
                               @NonNull ImageView backButton,
                               @NonNull SeekBar positionSeekBar,
                               @NonNull TextView titleText,
                               @NonNull TextView resetButton,
                               @NonNull TextView previewText,
                               @NonNull TextView durationText,
                               @NonNull TextView positionLabel,
                               @NonNull FrameLayout backgroundColorRow,
                               @NonNull FrameLayout textSizeRow,
                               @NonNull FrameLayout shadowRow,
                               @NonNull FrameLayout previewFrame,
                               @NonNull FrameLayout textColorRow,
                               @NonNull FrameLayout textStyleRow) {
        this.root = root;
        this.shadowCheckBox = shadowCheckBox;
        this.backButton = backButton;
        this.positionSeekBar = positionSeekBar;
        this.titleText = titleText;
        this.resetButton = resetButton;
        this.previewText = previewText;
        this.durationText = durationText;
        this.positionLabel = positionLabel;
        this.backgroundColorRow = backgroundColorRow;
        this.textSizeRow = textSizeRow;
        this.shadowRow = shadowRow;
        this.previewFrame = previewFrame;
        this.textColorRow = textColorRow;
        this.textStyleRow = textStyleRow;
    }

    @NonNull
    public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static PlayerPanelBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is false, so the inflater uses the parent only to create the root's layout
        // params; attaching happens through addView, which needs a non-null parent when
        // attachToParent is true.
        View view = inflater.inflate(ResourceIds.LayoutIds.playerPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any addView, so a layout missing a required child still throws once it
        // is already in the parent.
        return bind(view);
    }

    @NonNull
    public static PlayerPanelBinding bind(@NonNull View view) {
        // id is reassigned before each lookup and left unchanged on failure, which lets one throw
        // statement report any of the fourteen ids. If the first eight views are found but
        // panelLeftFrame is absent, the message names panelLeftFrame.
        int id = ResourceIds.ViewIds.panelCheckBox;
        // Lookups search below the given root, so ids reused by other layouts do not collide here;
        // a null result means the id is absent under this root.
        CheckBox shadowCheckBox = ViewBindings.findChildViewById(view, id);
        if (shadowCheckBox != null) {
            id = ResourceIds.ViewIds.panelImage;
            ImageView backButton = ViewBindings.findChildViewById(view, id);
            if (backButton != null) {
                id = ResourceIds.ViewIds.panelSeekBar;
                SeekBar positionSeekBar = ViewBindings.findChildViewById(view, id);
                if (positionSeekBar != null) {
                    id = ResourceIds.ViewIds.panelTitleText;
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = ResourceIds.ViewIds.panelArtistText;
                        TextView resetButton = ViewBindings.findChildViewById(view, id);
                        if (resetButton != null) {
                            id = ResourceIds.ViewIds.panelTimeText;
                            TextView previewText = ViewBindings.findChildViewById(view, id);
                            if (previewText != null) {
                                id = ResourceIds.ViewIds.infoText;
                                TextView durationText = ViewBindings.findChildViewById(view, id);
                                if (durationText != null) {
                                    id = ResourceIds.ViewIds.panelCountText;
                                    TextView positionLabel = ViewBindings.findChildViewById(view, id);
                                    if (positionLabel != null) {
                                        id = ResourceIds.ViewIds.panelLeftFrame;
                                        FrameLayout backgroundColorRow = ViewBindings.findChildViewById(view, id);
                                        if (backgroundColorRow != null) {
                                            id = ResourceIds.ViewIds.panelRightFrame;
                                            FrameLayout textSizeRow = ViewBindings.findChildViewById(view, id);
                                            if (textSizeRow != null) {
                                                id = ResourceIds.ViewIds.panelCenterFrame;
                                                FrameLayout shadowRow = ViewBindings.findChildViewById(view, id);
                                                if (shadowRow != null) {
                                                    id = ResourceIds.ViewIds.panelTopFrame;
                                                    FrameLayout previewFrame = ViewBindings.findChildViewById(view, id);
                                                    if (previewFrame != null) {
                                                        id = ResourceIds.ViewIds.panelBottomFrame;
                                                        FrameLayout textColorRow = ViewBindings.findChildViewById(view, id);
                                                        if (textColorRow != null) {
                                                            id = ResourceIds.ViewIds.panelExtraFrame;
                                                            FrameLayout textStyleRow = ViewBindings.findChildViewById(view, id);
                                                            if (textStyleRow != null) {
                                                                // The root is cast to LinearLayout, so a view with
                                                                // any other root type throws ClassCastException even
                                                                // after every child was found.
                                                                return new PlayerPanelBinding((LinearLayout) view,
                                                                        shadowCheckBox,
                                                                        backButton,
                                                                        positionSeekBar,
                                                                        titleText,
                                                                        resetButton,
                                                                        previewText,
                                                                        durationText,
                                                                        positionLabel,
                                                                        backgroundColorRow,
                                                                        textSizeRow,
                                                                        shadowRow,
                                                                        previewFrame,
                                                                        textColorRow,
                                                                        textStyleRow);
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

        // Reached only after some lookup returned null; getResourceName converts the int id into
        // its package-qualified name so the message is readable.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
