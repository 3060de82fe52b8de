/* Stand-in for material's SideSheetBehavior: holds the sheet's view and settles it into a state. */
package com.google.android.material.sidesheet;

import android.view.View;
import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public WeakReference<View> viewRef = new WeakReference<>(null);
    public int state = STATE_HIDDEN;

    /** Moves the sheet to where the state puts it: shown in place, or hidden past its own width. */
    public void startSettling$1(View child, int state, boolean isReleasingView) {
        child.setTranslationX(state == STATE_HIDDEN ? child.getWidth() : 0f);
        this.state = state;
    }
}
