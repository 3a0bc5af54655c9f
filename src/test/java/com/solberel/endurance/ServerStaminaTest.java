/*
 * Runs a dedicated GameHost, where only the main entrypoint loads and the client has no callbacks,
 * and reads the server player's sprint flag after each run of steps. The host reports the client's
 * sprint only when it changes, so once the mod clears the server flag it stays clear while the
 * steps keep sprinting.
 */
package com.solberel.endurance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solberel.endurance.compat.ActionResultCompat;

import net.minecraft.class_1269;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import stubs.GameHost;

/**
 * The server's stamina shows in the tick at which it stops the sprint of an unmodded client, which keeps
 * sprinting while a step says so: 238 sprint ticks leave 0.04 of 100, the 239th stops it.
 */
class ServerStaminaTest {
    private static boolean serverSprints(GameHost host, String... steps) {
        for (String step : steps) {
            host.play(step);
        }
        return host.serverPlayer().method_5624();
    }

    @Test
    void sprintingDrainsUntilTheServerStopsTheSprintAtZero() {
        GameHost host = new GameHost(true);
        assertTrue(serverSprints(host, "sprint:238"));
        assertFalse(serverSprints(host, "sprint:1"));
    }

    @Test
    void anAttackCostsFiveAndGoesAhead() {
        GameHost host = new GameHost(true);
        // 95 - 226 * 0.42 leaves 0.08.
        assertTrue(serverSprints(host, "attack", "sprint:226"));
        // One landed attack means the server-side callback let the attack through by returning
        // PASS.
        assertEquals(1, host.attacksLanded);
        assertFalse(serverSprints(host, "sprint:1"));
        // The host cancels any attack whose result is not this very PASS instance, compared by
        // identity, so the compat helper has to return that object.
        assertSame(class_1269.field_5811, ActionResultCompat.pass());
    }

    @ParameterizedTest
    @ValueSource(strings = {"creative", "spectator", "fly"})
    void ignoredPlayersAreHeldFullAndStartFull(String state) {
        GameHost host = new GameHost(true);
        // Without the hold, the 58 left after 100 ticks would run out within the next 300; instead
        // a full 238 ticks after leaving the state still keep the sprint.
        assertTrue(serverSprints(host, "sprint:100", state + "+sprint:300", "sprint:238"));
        assertFalse(serverSprints(host, "sprint:1"));
    }

    @Test
    void aRespawnAfterDeathRefillsWhileLeavingTheEndCarriesOver() {
        GameHost died = new GameHost(true);
        // Death sets health to 0 and the respawn passes alive as false; the full 238 ticks show
        // the new player back at 100 rather than 16.
        assertTrue(serverSprints(died, "sprint:200", "die", "respawn", "sprint:238"));
        assertFalse(serverSprints(died, "sprint:1"));
        // 200 ticks leave 16, which 38 more bring to 0.04.
        GameHost travelled = new GameHost(true);
        assertTrue(serverSprints(travelled, "sprint:200", "portal", "sprint:38"));
        assertFalse(serverSprints(travelled, "sprint:1"));
    }

    @Test
    void aRelogKeepsTheServersStamina() {
        GameHost host = new GameHost(true);
        // The relog gives both players a new entity id but the same UUID, and 38 ticks still end
        // at 0.04, so the 16 carried over.
        assertTrue(serverSprints(host, "sprint:200", "relog", "sprint:38"));
        assertFalse(serverSprints(host, "sprint:1"));
    }
}
