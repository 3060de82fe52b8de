/*
 * Defers a call that takes one int so it can run as a Runnable; classId selects the target's type
 * and what run does with value.
 */
package com.meltetro.mobile.bridge;

import android.view.View;

import androidx.core.content.res.CamUtils;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.meltetro.mobile.bridge.functions.UIFunctions;

import java.util.function.IntConsumer;

/** Runnable that passes an int to one of several targets, chosen by classId. */
public final class IntValueRunnable implements Runnable {
    public final int classId;
    public final Object target;
    public final int value;

    public IntValueRunnable(Object target, int value, int classId) {
        this.classId = classId;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // classId 0 passes target and value to a static AsyncTaskExecutor helper, 1 feeds an
        // IntConsumer, 2 passes value to CamUtils.onFontRetrievalFailed, 3 settles a side sheet,
        // and 4 or any other id goes to a UIFunctions.SetBackground helper. The target must match
        // the cast for its id, or run throws ClassCastException.
        switch (classId) {
            case 0:
                AsyncTaskExecutor.deliverResult((AsyncTaskExecutor) target, value);
                return;
            case 1:
                ((IntConsumer) target).accept(value);
                return;
            case 2:
                ((CamUtils) target).onFontRetrievalFailed(value);
                return;
            case 3:
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // The side sheet holds its view through viewRef. If that view is already gone
                // nothing happens; otherwise value and false are passed to startSettling$1 for
                // that view.
                final View view = (View) sideSheetBehavior.viewRef.get();
                if (view != null) {
                    sideSheetBehavior.startSettling$1(view, value, false);
                }
                return;
            default:
                UIFunctions.SetBackground.applyBackgroundColor((UIFunctions.SetBackground) target, value);
                return;
        }
    }
}
