/*
 * Keeps a client-side copy of the local player's stamina, computed with the same StaminaManager
 * rules so the HUD can show it at once. Each end tick first detects a new player (UUID) or a new
 * entity (entity id) and refills if needed. It then measures vertical movement since the last
 * tick, asks StaminaManager for a delta, blocks regeneration while a pause or cooldown runs, and
 * clamps the result. The tick start and attack handlers apply the same zero-stamina enforcement.
 * All state is static for one player and is cleared on join, disconnect, or when no player exists.
 */
package com.solberel.endurance.client;

import com.solberel.endurance.stamina.StaminaManager;

import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

public final class StaminaClientState {
    /**
     * Null after reset, so the first tick with a player fails the equals check and seeds fresh
     * state.
     */
    private static UUID playerId;
    private static int playerEntityId = Integer.MIN_VALUE;
    /**
     * True when the last counted tick saw the player dead or at zero health; a later entity swap
     * or revival then means a full refill.
     */
    private static boolean sawDeathBeforeSwap = false;

    private static float stamina = StaminaManager.MAX_STAMINA;
    private static boolean exhausted = false;
    /**
     * Ticks during which gains are zeroed; set only when stamina drops from above zero to zero.
     */
    private static int regenCooldown = 0;
    /**
     * Ticks during which gains are zeroed; restarted by any drain.
     */
    private static int regenPause = 0;

    /**
     * Snapshot from the previous tick, used for jump detection and the vertical delta dy.
     */
    private static boolean prevGrounded = true;
    private static double prevY = 0.0;

    private StaminaClientState() {
    }

    /**
     * Runs before the end-tick update and uses last tick's stamina, so if stamina is already zero,
     * the exhaustion calls are repeated at the start of the tick as well.
     */
    public static void onClientTickStart(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) {
            return;
        }

        if (StaminaManager.shouldIgnoreStamina(player)) {
            return;
        }

        if (stamina <= 0.0f) {
            exhausted = true;
            if (player.method_5624()) {
                player.method_5728(false);
            }
            client.field_1690.field_1867.method_23481(false);
        }
    }

    public static void onClientTick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) {
            reset();
            return;
        }

        UUID currentId = player.method_5667();
        // A different UUID means a different player, so everything is reseeded and no refill
        // depends on death.
        if (!currentId.equals(playerId)) {
            playerId = currentId;
            playerEntityId = player.method_5628();
            stamina = StaminaManager.MAX_STAMINA;
            exhausted = false;
            regenCooldown = 0;
            regenPause = 0;
            prevGrounded = player.method_24828();
            prevY = player.method_23318();
            sawDeathBeforeSwap = false;
        } else if (player.method_5628() != playerEntityId) {
            playerEntityId = player.method_5628();
            if (sawDeathBeforeSwap) {
                stamina = StaminaManager.MAX_STAMINA;
                exhausted = false;
                regenCooldown = 0;
                regenPause = 0;
            }
            prevGrounded = player.method_24828();
            prevY = player.method_23318();
            sawDeathBeforeSwap = false;
        }

        // Covers a revival without an entity swap: once health is positive again, stamina refills
        // once.
        if (sawDeathBeforeSwap && !player.method_29504() && player.method_6032() > 0.0f) {
            stamina = StaminaManager.MAX_STAMINA;
            exhausted = false;
            regenCooldown = 0;
            regenPause = 0;
            prevGrounded = player.method_24828();
            prevY = player.method_23318();
            sawDeathBeforeSwap = false;
        }

        // Ignored players are held at full, and the snapshot stays current so dy starts small when
        // tracking resumes; sawDeathBeforeSwap is not updated on this path.
        if (StaminaManager.shouldIgnoreStamina(player)) {
            stamina = StaminaManager.MAX_STAMINA;
            exhausted = false;
            regenCooldown = 0;
            regenPause = 0;
            prevGrounded = player.method_24828();
            prevY = player.method_23318();
            return;
        }

        // While the game is paused, prevY is not updated, so the next counted tick's dy spans
        // the skipped ticks.
        if (client.method_1493()) {
            return;
        }

        double dy = player.method_23318() - prevY;
        boolean jumped = StaminaManager.didJump(player, prevGrounded, dy);
        float delta = StaminaManager.computeStaminaDelta(player, jumped, dy);

        // With a pause of 10 ticks, the draining tick sets 10 and the next ten non-draining ticks
        // count it down to 0 with gains zeroed, so the eleventh can regenerate.
        if (delta < 0.0f) {
            regenPause = StaminaManager.getRegenPauseAfterDrainTicks();
        } else if (regenPause > 0) {
            regenPause--;
            if (delta > 0.0f) {
                delta = 0.0f;
            }
        }
        // Unlike regenPause, this counts down on draining ticks too.
        if (regenCooldown > 0) {
            regenCooldown--;
            if (delta > 0.0f) {
                delta = 0.0f;
            }
        }

        float previousStamina = stamina;
        stamina = class_3532.method_15363(stamina + delta, 0.0f, StaminaManager.MAX_STAMINA);

        // Only the step from positive to zero starts the cooldown, so staying at zero never
        // restarts it; for example, stamina 2 with delta -5 clamps to 0 and sets it.
        if (previousStamina > 0.0f && stamina <= 0.0f) {
            regenCooldown = StaminaManager.getRegenDelayTicks();
        }

        exhausted = stamina <= 0.0f;
        if (stamina <= 0.0f) {
            if (player.method_5624()) {
                player.method_5728(false);
            }
            client.field_1690.field_1867.method_23481(false);
        }

        prevGrounded = player.method_24828();
        prevY = player.method_23318();
        // Recorded last so the identity checks on the next tick can tell a death from a normal
        // swap.
        sawDeathBeforeSwap = player.method_29504() || player.method_6032() <= 0.0f;
    }

    /**
     * Drains immediately on attack, using the same pause, cooldown and exhaustion rules as the
     * tick.
     */
    public static void onAttackEntity(class_746 attackingPlayer) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null || attackingPlayer != player) {
            return;
        }

        if (StaminaManager.shouldIgnoreStamina(player)) {
            return;
        }

        float previousStamina = stamina;
        stamina = class_3532.method_15363(stamina - StaminaManager.getAttackDrainAmount(), 0.0f,
                StaminaManager.MAX_STAMINA);
        // If stamina was already zero or the drain is zero, nothing dropped, so the pause is not
        // restarted.
        if (stamina < previousStamina) {
            regenPause = StaminaManager.getRegenPauseAfterDrainTicks();
        }
        if (previousStamina > 0.0f && stamina <= 0.0f) {
            regenCooldown = StaminaManager.getRegenDelayTicks();
        }
        exhausted = stamina <= 0.0f;
        if (stamina <= 0.0f) {
            if (player.method_5624()) {
                player.method_5728(false);
            }
            client.field_1690.field_1867.method_23481(false);
        }
    }

    public static void onJoin() {
        reset();
    }

    public static void onDisconnect() {
        reset();
    }

    public static float getStamina() {
        return stamina;
    }

    /**
     * Clamped to 0..1 for the HUD, whose fill width and color bands read this value.
     */
    public static float getStaminaRatio() {
        return class_3532.method_15363(stamina / StaminaManager.MAX_STAMINA, 0.0f, 1.0f);
    }

    public static boolean isExhausted() {
        return exhausted;
    }

    /**
     * Besides join and disconnect, this runs on every end tick with no player.
     */
    private static void reset() {
        playerId = null;
        playerEntityId = Integer.MIN_VALUE;
        sawDeathBeforeSwap = false;
        stamina = StaminaManager.MAX_STAMINA;
        exhausted = false;
        regenCooldown = 0;
        regenPause = 0;
        prevGrounded = true;
        prevY = 0.0;
    }
}
