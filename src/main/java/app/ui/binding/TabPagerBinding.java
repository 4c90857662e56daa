/*
 * Binds a tab and pager layout: a LinearLayout root holding title and subtitle TextViews, a
 * Material TabLayout and a ViewPager. bind finds the four children by id in that order and throws
 * with the name of the first one that is absent. If all four exist, it builds a binding that holds
 * each as a final field. The inflate overloads create the view tree from the tab pager layout and
 * pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.player.bear.ResourceIds;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private; every argument comes from a lookup in bind that returned a view.
     */
    private TabPagerBinding(@NonNull LinearLayout root,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText,
                            @NonNull TabLayout tabLayout,
                            @NonNull ViewPager viewPager) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The four ids are tried in the order title, subtitle, tabs, pager. A layout that
            // lacks only the ViewPager fails after the other three are found, and the message
            // names viewPager.
            id = ResourceIds.ViewIds.tabTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.tabSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds.ViewIds.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // A root other than a LinearLayout makes this cast throw ClassCastException.
            return new TabPagerBinding((LinearLayout) rootView, titleText, subtitleText, tabLayout,
                    viewPager);
        }
        // The id left by the break is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = ResourceIds.LayoutIds.tabPagerLayout;
        // The layout is inflated detached, with the parent used for layout params. addView runs
        // only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
