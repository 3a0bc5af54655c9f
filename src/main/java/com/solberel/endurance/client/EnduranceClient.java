/*
 * Registers the client side of stamina. StaminaClientState gets both tick phases, and
 * StaminaHudRenderer draws the bar on each HUD render. Joining or leaving a server resets the
 * client state so values never carry between sessions. Attacks by the local player drain stamina
 * on the client right away instead of waiting for the next tick update.
 */
package com.solberel.endurance.client;

import com.solberel.endurance.compat.ActionResultCompat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_746;

public final class EnduranceClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientTickEvents.START_CLIENT_TICK.register(StaminaClientState::onClientTickStart);
        ClientTickEvents.END_CLIENT_TICK.register(StaminaClientState::onClientTick);
        HudRenderCallback.EVENT.register(StaminaHudRenderer::onRenderHud);

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                StaminaClientState.onJoin());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                StaminaClientState.onDisconnect());

        // The server registers this same callback; here stamina drains only in the client world
        // and when the attacker is the local player.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Worlds for which method_8608 is false are skipped with PASS, so the callback has no
            // effect there.
            if (!world.method_8608()) {
                return ActionResultCompat.pass();
            }

            // The pattern match both filters the player type and gives the typed reference the
            // client state needs.
            if (player instanceof class_746 localPlayer) {
                StaminaClientState.onAttackEntity(localPlayer);
            }

            // PASS is returned on every path, so this listener never changes the outcome of an
            // attack.
            return ActionResultCompat.pass();
        });
    }
}
