/*
 * Supplies the bodies for shared composable lambdas as one Function2 that takes a composer and a
 * changed flag word. classId 0 emits nothing. classId 1, and any other id, draws a back-arrow
 * Material icon labelled Back, transformed by ClipKt.scale() when the layout direction is
 * right-to-left. The three static instances are the objects that the Singletons classes wrap, so
 * each body exists only once.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import com.meltetro.mobile.ui.IconHelperKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable contents: an empty one (classId 0) and the back-arrow icon, mirrored in
 * right-to-left layouts (classId 1 and 2).
 */
public final class BackArrowContent implements Function2 {
    /**
     * BACK_ARROW and TABS_BACK_ARROW draw the icon; EMPTY emits nothing.
     */
    public static final BackArrowContent BACK_ARROW = new BackArrowContent(1);
    public static final BackArrowContent TABS_BACK_ARROW = new BackArrowContent(2);
    public static final BackArrowContent EMPTY = new BackArrowContent(0);
    public final int classId;

    public BackArrowContent(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        switch (classId) {
            case 0:
                {
                    ComposerImpl composer = (ComposerImpl) composerObject;
                    // The composer skips to the group end only when the changed word masked with
                    // 0xb equals 2 and it reports skipping; otherwise this branch runs, which for
                    // classId 0 still does nothing.
                    if ((((Number) changed).intValue() & 0xb) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ComposerImpl composer = (ComposerImpl) composerObject;
                    if ((((Number) changed).intValue() & 0xb) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The layout direction is read from the composition on each run, and only
                        // right-to-left selects the scaled modifier. 0L and the trailing ints go
                        // to MaterialIcon unchanged.
                        IconHelperKt.MaterialIcon("arrow_back", "Back",
                                composer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl
                                        ? ClipKt.scale() : Modifier.Companion, 0L, composer, 54, 8);
                    }
                    return Unit.INSTANCE;
                }
            // The default handles classId 2 and any other id with the same icon body as classId 1.
            default:
                {
                    ComposerImpl composer = (ComposerImpl) composerObject;
                    if ((((Number) changed).intValue() & 0xb) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        IconHelperKt.MaterialIcon("arrow_back", "Back",
                                composer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl
                                        ? ClipKt.scale() : Modifier.Companion, 0L, composer, 54, 8);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
