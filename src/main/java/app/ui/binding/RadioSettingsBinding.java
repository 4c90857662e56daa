/*
 * Gives typed access to the radio_settings layout, whose LinearLayout root holds six radio
 * buttons, two text views and six row layouts. inflate inflates the layout and passes the root to
 * bind. bind looks up all fourteen children by id in the order the fields are declared and builds
 * the binding only if every one is present. Otherwise it throws a NullPointerException naming the
 * first id it failed to find. All fields are final and assigned once in the private constructor,
 * so the binding tracks a single view tree for its lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.player.bear.ResourceIds;

public final class RadioSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * radioButton1 through radioButton6 are filled from radio_button_1 through radio_button_6, in
     * the same order.
     */
    @NonNull
    public final RadioButton radioButton1;

    @NonNull
    public final RadioButton radioButton2;

    @NonNull
    public final RadioButton radioButton3;

    @NonNull
    public final RadioButton radioButton4;

    @NonNull
    public final RadioButton radioButton5;

    @NonNull
    public final RadioButton radioButton6;

    /**
     * textView1 and textView2 come from text_view_3 and text_view_4, not from ids numbered 1 and
     * 2.
     */
    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    /**
     * The row layouts are offset by one from their ids: rowLayout1 through rowLayout6 come from
     * linear_layout_2 through linear_layout_7.
     */
    @NonNull
    public final LinearLayout rowLayout1;

    @NonNull
    public final LinearLayout rowLayout2;

    @NonNull
    public final LinearLayout rowLayout3;

    @NonNull
    public final LinearLayout rowLayout4;

    @NonNull
    public final LinearLayout rowLayout5;

    @NonNull
    public final LinearLayout rowLayout6;

    /**
     * Many parameters share a type and sit next to each other, so swapping two RadioButton or
     * LinearLayout arguments would still compile but would bind the wrong views to fields. The
     * argument order in bind must match this list exactly.
     */
    private RadioSettingsBinding(@NonNull final LinearLayout root, @NonNull final RadioButton radioButton1,
            @NonNull final RadioButton radioButton2, @NonNull final RadioButton radioButton3,
            @NonNull final RadioButton radioButton4, @NonNull final RadioButton radioButton5,
            @NonNull final RadioButton radioButton6, @NonNull final TextView textView1,
            @NonNull final TextView textView2, @NonNull final LinearLayout rowLayout1,
            @NonNull final LinearLayout rowLayout2, @NonNull final LinearLayout rowLayout3,
            @NonNull final LinearLayout rowLayout4, @NonNull final LinearLayout rowLayout5,
            @NonNull final LinearLayout rowLayout6) {
        this.root = root;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.radioButton6 = radioButton6;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.rowLayout5 = rowLayout5;
        this.rowLayout6 = rowLayout6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Fourteen lookups run one after another, and each stores its id before searching so a break
     * leaves id at the failing one. Example: if all six radio buttons and text_view_3 are found
     * but text_view_4 is not, the row layouts are never searched and the message names
     * text_view_4.
     */
    @NonNull
    public static RadioSettingsBinding bind(@NonNull final View rootView) {
        // id holds the first view id that could not be found
        int id;
        missingId: {
            id = ResourceIds.ViewIds.radio_button_1;
            final RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.radio_button_2;
            final RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton2 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.radio_button_3;
            final RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton3 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.radio_button_4;
            final RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton4 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.radio_button_5;
            final RadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton5 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.radio_button_6;
            final RadioButton radioButton6 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton6 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_3;
            final TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.text_view_4;
            final TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // From here the row containers are fetched the same way as the buttons; a missing row
            // stops the search just like a missing button.
            id = ResourceIds.ViewIds.linear_layout_2;
            final LinearLayout rowLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout1 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.linear_layout_3;
            final LinearLayout rowLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout2 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.linear_layout_4;
            final LinearLayout rowLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout3 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.linear_layout_5;
            final LinearLayout rowLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout4 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.linear_layout_6;
            final LinearLayout rowLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout5 == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.linear_layout_7;
            final LinearLayout rowLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout6 == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after every child is found; a root of another type
            // throws ClassCastException here.
            return new RadioSettingsBinding((LinearLayout) rootView, radioButton1, radioButton2, radioButton3,
                    radioButton4, radioButton5, radioButton6, textView1, textView2, rowLayout1, rowLayout2, rowLayout3,
                    rowLayout4, rowLayout5, rowLayout6);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RadioSettingsBinding inflate(@NonNull final LayoutInflater inflater) {
        // Uses no parent, so the root is inflated without parent-derived layout parameters and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioSettingsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so the inflater only uses parent for layout parameters. The
        // explicit addView below attaches the root when asked, which requires a non-null parent.
        final View root = inflater.inflate(ResourceIds.LayoutIds.radio_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
