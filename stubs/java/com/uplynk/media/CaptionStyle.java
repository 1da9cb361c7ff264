// Stand-in for the Uplynk player SDK's com.uplynk.media.CaptionStyle, which no registry serves: the look of the
// captions. The stand-in player draws no captions, so the style is not kept.
package com.uplynk.media;

import android.graphics.Typeface;

public class CaptionStyle {

    public void setBackgroundColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(int size) {
    }

    public void setEdgeType(int edgeType) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
