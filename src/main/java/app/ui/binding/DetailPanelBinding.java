/*
 * Binds the detail panel layout, a ConstraintLayout root, to typed fields for three images, six
 * text views, an info row and two nested ConstraintLayout panels. The inflate methods produce the
 * root view and pass it to bind. bind checks the twelve required children one after another, in
 * the order the fields are declared, and builds the binding only if every one is found. A missing
 * child ends the chain at that point and raises a NullPointerException naming it, so the children
 * after it are never looked up.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView thumbImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView albumText;
    @NonNull
    public final TextView timeText;
    /**
     * Found through the shared infoText id rather than a detail-specific one, unlike the other
     * text fields here.
     */
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout infoRow;
    /**
     * topPanel and bottomPanel are ConstraintLayouts nested under the root; they are looked up as
     * children, so the root itself is never the match for either id.
     */
    @NonNull
    public final ConstraintLayout topPanel;
    @NonNull
    public final ConstraintLayout bottomPanel;

    /**
     * Private, so instances come only from bind, which has already found every view passed here
     * under root.
     */
    private DetailPanelBinding(@NonNull ConstraintLayout root,
                               @NonNull ImageView coverImage,
                               @NonNull ImageView thumbImage,
                               @NonNull ImageView iconImage,
                               @NonNull TextView titleText,
                               @NonNull TextView artistText,
                               @NonNull TextView albumText,
                               @NonNull TextView timeText,
                               @NonNull TextView countText,
                               @NonNull TextView statusText,
                               @NonNull LinearLayout infoRow,
                               @NonNull ConstraintLayout topPanel,
                               @NonNull ConstraintLayout bottomPanel) {
        this.root = root;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
        this.infoRow = infoRow;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is given to the inflater only so the root's layout params fit the parent
        // type; attachToRoot is false and the explicit addView below does the attaching, which
        // requires a non-null parent when attachToParent is true.
        View view = inflater.inflate(ResourceIds.LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the new view whether or not it was attached, so a layout lacking a required
        // child still throws after it has already been added to the parent.
        return bind(view);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View view) {
        // Each step stores the next id in id before searching, which keeps one failure path for
        // all twelve lookups. If the title, artist and album are found but detailTimeText is not,
        // id equals detailTimeText when control falls through to the throw.
        int id = ResourceIds.ViewIds.detailCoverImage;
        ImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage != null) {
            id = ResourceIds.ViewIds.detailThumbImage;
            ImageView thumbImage = ViewBindings.findChildViewById(view, id);
            if (thumbImage != null) {
                id = ResourceIds.ViewIds.detailIconImage;
                ImageView iconImage = ViewBindings.findChildViewById(view, id);
                if (iconImage != null) {
                    id = ResourceIds.ViewIds.detailTitleText;
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = ResourceIds.ViewIds.detailArtistText;
                        TextView artistText = ViewBindings.findChildViewById(view, id);
                        if (artistText != null) {
                            id = ResourceIds.ViewIds.detailAlbumText;
                            TextView albumText = ViewBindings.findChildViewById(view, id);
                            if (albumText != null) {
                                id = ResourceIds.ViewIds.detailTimeText;
                                TextView timeText = ViewBindings.findChildViewById(view, id);
                                if (timeText != null) {
                                    id = ResourceIds.ViewIds.infoText;
                                    TextView countText = ViewBindings.findChildViewById(view, id);
                                    if (countText != null) {
                                        id = ResourceIds.ViewIds.detailStatusText;
                                        TextView statusText = ViewBindings.findChildViewById(view, id);
                                        if (statusText != null) {
                                            id = ResourceIds.ViewIds.detailInfoRow;
                                            LinearLayout infoRow = ViewBindings.findChildViewById(view, id);
                                            if (infoRow != null) {
                                                id = ResourceIds.ViewIds.detailTopPanel;
                                                ConstraintLayout topPanel = ViewBindings.findChildViewById(view, id);
                                                if (topPanel != null) {
                                                    id = ResourceIds.ViewIds.detailBottomPanel;
                                                    ConstraintLayout bottomPanel = ViewBindings.findChildViewById(view, id);
                                                    if (bottomPanel != null) {
                                                        // The cast requires the bound view to be a
                                                        // ConstraintLayout; any other root type throws
                                                        // ClassCastException even when every child was
                                                        // found.
                                                        return new DetailPanelBinding((ConstraintLayout) view,
                                                                coverImage,
                                                                thumbImage,
                                                                iconImage,
                                                                titleText,
                                                                artistText,
                                                                albumText,
                                                                timeText,
                                                                countText,
                                                                statusText,
                                                                infoRow,
                                                                topPanel,
                                                                bottomPanel);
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

        // Every failed lookup lands here, since each null check skips the rest of the nesting; the
        // resource name in the message identifies which layout child is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
