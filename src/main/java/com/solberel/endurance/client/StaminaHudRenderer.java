/*
 * Draws the stamina bar on each HUD render, reading the ratio and exhaustion flag from
 * StaminaClientState. The bar sits right of screen center near the bottom and is raised when
 * shouldShiftForAir is true. It is drawn as a border one pixel larger on every side, then a dark
 * background, then a fill whose width follows the ratio and whose color follows pickFillColor.
 */
package com.solberel.endurance.client;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class StaminaHudRenderer {
    private static final int BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 5;
    private static final int BASE_Y_OFFSET = 49;
    private static final int AIR_BAR_OFFSET = 10;

    private StaminaHudRenderer() {
    }

    public static void onRenderHud(class_332 drawContext, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Nothing is drawn while the HUD is hidden, for spectators, or in creative mode.
        if (player == null || client.field_1690.field_1842) {
            return;
        }
        if (player.method_7325() || player.method_31549().field_7477) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // On a 480 by 270 scaled window this gives x = 250 and y = 221, or 211 when shifted.
        int x = screenWidth / 2 + 10;
        int y = screenHeight - BASE_Y_OFFSET;
        // The bar moves up 10 px whenever air is below its maximum, so it clears the air bubbles.
        if (shouldShiftForAir(player)) {
            y -= AIR_BAR_OFFSET;
        }

        float ratio = StaminaClientState.getStaminaRatio();
        // The fill width is BAR_WIDTH scaled by the clamped ratio, so it stays within 0..81.
        int fill = class_3532.method_15386(BAR_WIDTH * ratio);

        drawContext.method_25294(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0xAA000000);
        drawContext.method_25294(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0x66101010);

        int fillColor = pickFillColor(ratio, StaminaClientState.isExhausted());
        // A zero-width fill is skipped, leaving only the border and background.
        if (fill > 0) {
            drawContext.method_25294(x, y, x + fill, y + BAR_HEIGHT, fillColor);
        }
    }

    /**
     * The exhausted color always wins; otherwise bands are checked from the top, so a ratio of
     * exactly 0.6 gets the first color and 0.45 gets the second.
     */
    private static int pickFillColor(float ratio, boolean exhausted) {
        if (exhausted) {
            return 0xFF8A1F1F;
        }
        if (ratio >= 0.6f) {
            return 0xFF2CCB72;
        }
        if (ratio >= 0.3f) {
            return 0xFFE5A032;
        }
        return 0xFFC63A2B;
    }

    private static boolean shouldShiftForAir(class_746 player) {
        return player.method_5669() < player.method_5748();
    }
}
