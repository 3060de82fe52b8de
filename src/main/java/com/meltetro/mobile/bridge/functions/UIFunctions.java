/*
 * Bridge functions that change the host activity's UI. SetBackground paints the window background
 * with an ARGB colour, given as an int or as a colour string such as "#FF102030", on the UI thread.
 */
package com.meltetro.mobile.bridge.functions;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.meltetro.mobile.bridge.IntValueRunnable;
import com.meltetro.mobile.bridge.BridgeError;
import com.meltetro.mobile.bridge.BridgeFunction;
import com.meltetro.mobile.bridge.BridgeResponse;

import java.util.Map;

public final class UIFunctions {
    public static final class SetBackground implements BridgeFunction {
        private final FragmentActivity activity;

        public SetBackground(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public Map<String, Object> execute(Map<String, ? extends Object> parameters)
                throws BridgeError.InvalidParameters {
            // A JSON number arrives as an Integer or a Long; intValue keeps the low 32 bits, so
            // 4279246896 (0xFF102030) becomes -15720400, which is the same ARGB colour.
            Object raw = parameters.get("color");
            int color;
            if (raw instanceof Number) {
                color = ((Number) raw).intValue();
            } else if (raw instanceof String) {
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour
                    // name, and throws IllegalArgumentException for anything else.
                    color = Color.parseColor((String) raw);
                } catch (IllegalArgumentException e) {
                    throw new BridgeError.InvalidParameters("unknown color: " + raw);
                }
            } else {
                // A missing or other-typed color ends here; BridgeFunctionRegistry.call drops JSON
                // nulls before execute, so a null color lands here too.
                throw new BridgeError.InvalidParameters("color is required");
            }
            // classId 4 makes IntValueRunnable call applyBackgroundColor on the UI thread, so this
            // reply can return before the window is painted.
            activity.runOnUiThread(new IntValueRunnable(this, color, 4));
            return BridgeResponse.INSTANCE.success(Map.of("color", color));
        }

        public static void applyBackgroundColor(SetBackground setBackground, int color) {
            setBackground.activity.getWindow().getDecorView().setBackgroundColor(color);
        }
    }
}
