// Stand-in for the Audience Network SDK (no ad network here): an empty banner that loads nothing
// and, holding no views, takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
