/*
 * Tracks an HDMI audio plug state in a static field and reports it for just one ad type. c
 * registers a receiver that updates the field from ACTION_HDMI_AUDIO_PLUG broadcasts, and a reads
 * the field back but returns UNKNOWN unless a_2.a() yields g_2.CTV.
 */
package com.iab.omid.library.vungle.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.iab.omid.library.vungle.adsession.g_2;
import com.iab.omid.library.vungle.adsession.l_2;

public class e_2 {
    /**
     * Starts as UNKNOWN, so a returns UNKNOWN even for CTV until a broadcast with plug state 0
     * sets NOT_DETECTED.
     */
    private static l_2 a = l_2.UNKNOWN;

    public static l_2 a() {
        g_2 adType = a_2.a();
        if (adType == g_2.CTV) {
            return a;
        }
        return l_2.UNKNOWN;
    }

    public static void c(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == AudioManager.ACTION_HDMI_AUDIO_PLUG) {
                    // A missing extra defaults to -1, which matches neither case and leaves the
                    // field unchanged.
                    int state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1);
                    switch (state) {
                        case 0:
                            e_2.a = l_2.NOT_DETECTED;
                            break;
                        case 1:
                            e_2.a = l_2.UNKNOWN;
                            break;
                    }
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }
}
