/*
 * Stand-in for the ad network's banner, which is not rebuilt here: it fills the ad area with a
 * plain "Ad" box so that the layout shows where a banner goes. It loads and shows no ads.
 */
package com.welrotro.gunswp;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBanner {

    public static void load(Activity activity, LinearLayout adLayout) {

        if (adLayout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        adLayout.removeAllViews();
        adLayout.addView(banner);
    }
}
