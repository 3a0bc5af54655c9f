/*
 * Drives an integrated GameHost, with the main and client entrypoints both loaded, and checks the
 * stamina read back from StaminaClientState, the sprint state the client is left with, and the
 * pixels the HUD callback paints on the host's 320 by 240 grey image. The figures rest on a sprint
 * tick costing 0.42 (20 ticks take 100 to 91.6) and an attack costing 5.
 */
package com.solberel.endurance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solberel.endurance.client.StaminaClientState;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import stubs.GameHost;

class ClientStaminaTest {
    private static final int GREEN = 0xFF2CCB72;
    private static final int AMBER = 0xFFE5A032;
    private static final int RED = 0xFFC63A2B;

    /**
     * Plays the steps in order on one host and then reads the static accessor, so results build up
     * across calls on the same host.
     */
    private static float stamina(GameHost host, String... steps) {
        for (String step : steps) {
            host.play(step);
        }
        return StaminaClientState.getStamina();
    }

    @Test
    void theCopyFollowsTheRulesAndStopsTheSprintAtZero() {
        GameHost host = new GameHost(false);
        assertEquals(91.6f, stamina(host, "sprint:20", "idle:40"), 1e-3f);
        assertEquals(93.0f, stamina(host, "idle"), 1e-3f);
        assertEquals(93.95f, stamina(host, "walk"), 1e-3f);
        assertEquals(95.0f, stamina(host, "water"), 1e-3f);
        // From 95, 226 ticks would leave 0.08 and the 227th would go below zero, so the copy stops
        // at 0.
        assertEquals(0.0f, stamina(host, "sprint:227"));
        assertTrue(StaminaClientState.isExhausted());
        assertFalse(host.client.field_1724.method_5624());
        assertFalse(host.client.field_1690.field_1867.pressed);
        // The 60 ticks after reaching zero regain nothing and the 61st regains 1.4, whereas after
        // the plain sprint above 40 idle ticks were enough.
        assertEquals(0.0f, stamina(host, "idle:60"));
        assertEquals(1.4f, stamina(host, "idle"), 1e-3f);
    }

    @Test
    void onlyTheLocalPlayersClientSideAttackCosts() {
        // Here the attack callback runs on the client world and then on the server world, yet the
        // copy drops by 5 only once.
        assertEquals(95.0f, stamina(new GameHost(false), "idle", "attack"), 1e-3f);
    }

    @Test
    void aPauseFreezesTheCopyARespawnRefillsItAndADisconnectResetsIt() {
        GameHost host = new GameHost(false);
        // The host still fires the client tick events while paused, yet 100 paused ticks, well
        // past the 40-tick wait, leave 91.6.
        assertEquals(91.6f, stamina(host, "sprint:20", "pause:100"), 1e-3f);
        assertEquals(100.0f, stamina(host, "sprint:20", "die", "respawn"));
        assertEquals(100.0f, stamina(host, "sprint:20", "relog"));
    }

    @Test
    void aJumpCostsOnlyWhenSprintingOffTheGroundAndNotOnALadder() {
        GameHost host = new GameHost(false);
        assertEquals(100.0f, stamina(host, "idle", "jump:2"));
        // The host lifts the player on even-numbered ticks, so the first tick costs 7.92 and the
        // second only the 0.42 of plain sprinting.
        assertEquals(100.0f - 7.92f - 0.42f, stamina(host, "sprint+jump:2"), 1e-3f);
        // A climbing sprint tick costs 0.75, and the sprint jump right after it costs only 0.42,
        // with no jump charge.
        assertEquals(91.66f - 0.75f - 0.42f, stamina(host, "sprint+climb", "sprint+jump"), 1e-3f);
    }

    @Test
    void anyDrainOverridesRegenAndRestartsThePause() {
        GameHost host = new GameHost(false);
        assertEquals(91.54f, stamina(host, "sprint:20", "idle:40", "swim", "idle:40"), 1e-3f);
        assertEquals(92.94f, stamina(host, "idle"), 1e-3f);
    }

    @Test
    void ticksAtZeroRestartNeitherTheCooldownNorThePause() {
        // Swimming at 0 drains but keeps the 60-tick cooldown; the start-of-tick clamp releases the key before
        // the sprint can drain; an attack at 0 lowers nothing.
        GameHost host = new GameHost(false);
        assertEquals(0.0f, stamina(host, "sprint:239", "swim:30", "idle:19", "sprint", "attack", "idle:19"));
        // The 41st tick after the last swim regains 1.4, so neither the sprint nor the attack at
        // zero restarted the 40-tick wait, and a 60-tick cooldown restarted by the swim would
        // still be running here.
        assertEquals(1.4f, stamina(host, "idle"), 1e-3f);
    }

    @Test
    void theBarSitsOverTheHotbarAndRoundsItsFillUp() {
        GameHost host = new GameHost(false);
        host.play("walk");
        host.play("attack:10");
        BufferedImage image = host.hud();
        assertEquals(GameHost.BACKGROUND, image.getRGB(168, 190));
        assertNotEquals(GameHost.BACKGROUND, image.getRGB(169, 190));
        assertNotEquals(GameHost.BACKGROUND, image.getRGB(251, 196));
        assertEquals(GameHost.BACKGROUND, image.getRGB(252, 196));
        assertEquals(GameHost.BACKGROUND, image.getRGB(251, 197));
        // At 50 the fill spans columns 170 to 210, which is 41 columns: half of the 81 columns
        // from 170 to 250 is 40.5, rounded up.
        assertEquals(AMBER, image.getRGB(210, 191));
        assertNotEquals(AMBER, image.getRGB(211, 191));
        host.play("air");
        assertEquals(AMBER, host.hud().getRGB(210, 181));
        assertEquals(GameHost.BACKGROUND, host.hud().getRGB(210, 191));
        for (String hidden : List.of("hidehud", "spectator", "creative")) {
            host.play(hidden);
            BufferedImage blank = host.hud();
            assertTrue(IntStream.range(0, 320 * 240).allMatch(i -> blank.getRGB(i % 320, i / 320) == GameHost.BACKGROUND),
                    hidden);
        }
    }

    @Test
    void theFillColourChangesAtSixAndThreeTenths() {
        GameHost host = new GameHost(false);
        host.play("walk");
        host.play("attack:8");
        // Eight attacks leave exactly 60, still green; six more leave exactly 30, already amber;
        // one more leaves 25, red.
        assertEquals(GREEN, host.hud().getRGB(170, 191));
        host.play("attack:6");
        assertEquals(AMBER, host.hud().getRGB(170, 191));
        host.play("attack");
        assertEquals(RED, host.hud().getRGB(170, 191));
    }
}
