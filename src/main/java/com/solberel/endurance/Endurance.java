/*
 * Connects the server-side stamina logic to Fabric events by forwarding each event to a static
 * StaminaManager handler. These are the start and end of every server tick, player copy and
 * respawn, connection join and disconnect, and entity attacks. Join and disconnect hand over the
 * player taken from the connection handler.
 */
package com.solberel.endurance;

import com.solberel.endurance.compat.ActionResultCompat;
import com.solberel.endurance.stamina.StaminaManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class Endurance implements ModInitializer {
    public static final String MOD_ID = "endurance";

    @Override
    public void onInitialize() {
        ServerTickEvents.START_SERVER_TICK.register(StaminaManager::onServerTickStart);
        ServerTickEvents.END_SERVER_TICK.register(StaminaManager::onServerTickEnd);

        ServerPlayerEvents.COPY_FROM.register(StaminaManager::onPlayerCopy);
        ServerPlayerEvents.AFTER_RESPAWN.register(StaminaManager::onPlayerRespawn);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                StaminaManager.onPlayerLoggedIn(handler.method_32311()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                StaminaManager.onPlayerLoggedOut(handler.method_32311()));

        // The attack hook only reports the attacker to StaminaManager, and returning PASS lets the
        // attack go on to other listeners and normal handling.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            StaminaManager.onAttackEntity(player);
            return ActionResultCompat.pass();
        });
    }
}
