/*
 * Holds one log tag, produced by m_2.f from a fixed name.
 */
package app.diagnostics;

import androidx.work.m_2;

import org.jetbrains.annotations.NotNull;

public final class ConstraintTrackingTools {
    @NotNull
    public static final String TAG_CONSTRAINT_TRACKING = m_2.f("ConstraintTrkngWrkr");
}
