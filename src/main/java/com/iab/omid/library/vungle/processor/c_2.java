package com.iab.omid.library.vungle.processor;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.vungle.adsession.r_2;
import com.iab.omid.library.vungle.utils.e_2;
import com.iab.omid.library.vungle.utils.h_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

/***
 * Processor that visits the distinct root views of all active ad sessions.
 */
public class c_2 implements a_2 {
    /**
     * Child processor passed to the callback with every root view, so the next tree level is
     * processed by it.
     */
    private final a_2 a;

    public c_2(a_2 childProcessor) {
        a = childProcessor;
    }

    @Override
    public JSONObject a(View view) {
        // Zero-size frame tagged with the value from e_2.a(); the argument view is not read.
        JSONObject baseObject = com.iab.omid.library.vungle.utils.c_2.c(0, 0, 0, 0);
        com.iab.omid.library.vungle.utils.c_2.e(baseObject, e_2.a());
        return baseObject;
    }

    @Override
    public void a(View root, JSONObject parent, a_2.a_3 callback, boolean isSibling, boolean isStateChange) {
        // The given root is ignored: each distinct top-level view from b() is visited in turn,
        // lowest z first.
        for (View view : b()) {
            callback.a(view, a, parent, isStateChange);
        }
    }

    /**
     * Return a list of distinct root views of the active ad sessions.
     * Note: sorted from the lowest z value to the highest.
     */
    @NonNull
    ArrayList<View> b() {
        ArrayList<View> rootViews = new ArrayList<>();
        com.iab.omid.library.vungle.internal.c_2 sessionHolder = com.iab.omid.library.vungle.internal.c_2.e();
        if (sessionHolder != null) {
            Collection<r_2> adSessions = sessionHolder.a();

            // Keyed by reference, so sessions that share one window root add it once; two sessions
            // give capacity 7.
            IdentityHashMap<View, View> rootViewMap = new IdentityHashMap<>((adSessions.size() * 2) + 3);
            for (r_2 adSession : adSessions) {
                View rootView = adSession.r();
                if (rootView != null && h_2.g(rootView)) {
                    View topView = rootView.getRootView();
                    if (topView != null && !rootViewMap.containsKey(topView)) {
                        rootViewMap.put(topView, topView);
                        float z = h_2.d(topView);
                        // sort all the root state views with views that have the lowest z order at position 0
                        int index;
                        // Scans back only past views with a higher z, so equal z values keep
                        // arrival order: with z [1, 3] a new 3 goes to index 2.
                        for (index = rootViews.size(); index > 0; index--) {
                            if (h_2.d(rootViews.get(index - 1)) <= z) {
                                break;
                            }
                        }
                        rootViews.add(index, topView);
                    }
                }
            }
        }
        return rootViews;
    }
}
