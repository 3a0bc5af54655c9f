/*
 * Gives callers one shared class_1269 PASS value, looked up by reflection once when the class
 * initializes. If neither field name resolves, initialization fails with IllegalStateException.
 */
package com.solberel.endurance.compat;

import net.minecraft.class_1269;

public final class ActionResultCompat {
    private static final class_1269 PASS = resolvePass();

    private ActionResultCompat() {
    }

    public static class_1269 pass() {
        return PASS;
    }

    // Looks up PASS under its intermediary name first, then under the mapped name.
    private static class_1269 resolvePass() {
        try {
            try {
                return (class_1269) class_1269.class.getField("field_5811").get(null);
            } catch (NoSuchFieldException ignored) {
                // A lookup failure in this fallback, or an access failure in either lookup,
                // reaches the outer catch.
                return (class_1269) class_1269.class.getField("PASS").get(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to resolve ActionResult PASS", e);
        }
    }
}
