/*
 * Keeps a stamina value for each player, keyed by UUID, that drains on movement and attacks and
 * regenerates otherwise. The server tick hooks make two passes over the player list. At tick
 * start, onPlayerTickPre stops the sprint when stamina is empty. At tick end, tickServer computes
 * the change from the player's state and the Y movement since the last tick, holds back
 * regeneration while the pause or cooldown counts down, clamps the result, and stores the grounded
 * flag and Y for the next tick's jump check. Attacks drain right away through mutateServerStamina,
 * and the copy and respawn hooks carry state over or reset it to full.
 */
package com.solberel.endurance.stamina;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public final class StaminaManager {
   public static final float MAX_STAMINA = 100.0F;
   /**
    * SPRINT, CLIMB and SWIM drains apply on every matching tick, while JUMP and ATTACK are one-off
    * costs per event; a sprinting jump tick costs 0.42 + 7.5 = 7.92.
    */
   private static final float SPRINT_DRAIN = 0.42F;
   private static final float CLIMB_DRAIN = 0.33F;
   private static final float SWIM_DRAIN = 0.06F;
   private static final float JUMP_DRAIN = 7.5F;
   private static final float ATTACK_DRAIN = 5.0F;
   private static final float REGEN_IDLE = 1.4F;
   private static final float REGEN_ACTIVE = 0.95F;
   /**
    * Set only when stamina first reaches zero, so regeneration resumes at least 60 ticks after
    * exhaustion.
    */
   private static final int REGEN_DELAY_TICKS = 60;
   private static final int REGEN_PAUSE_AFTER_DRAIN_TICKS = 40;
   /**
    * Entries are created lazily by getData, so every hook can assume data exists.
    */
   private static final Map<UUID, PlayerStaminaData> PLAYER_DATA = new HashMap<>();

   private StaminaManager() {
   }

   public static void onServerTickStart(MinecraftServer server) {
      for (class_3222 player : server.method_3760().method_14571()) {
         onPlayerTickPre(player);
      }
   }

   public static void onServerTickEnd(MinecraftServer server) {
      for (class_3222 player : server.method_3760().method_14571()) {
         tickServer(player);
      }
   }

   public static void onAttackEntity(class_1657 player) {
      if (!(player instanceof class_3222)) {
         return;
      }

      if (shouldIgnoreStamina(player)) {
         return;
      }

      // Only server players get here.
      mutateServerStamina(player, -ATTACK_DRAIN);
   }

   /**
    * When the player survives, the old values are copied but the previous grounded flag and Y are
    * taken from the new entity, so the first tick's dy is not measured against the old entity's
    * position and cannot register a false jump or climb.
    */
   public static void onPlayerCopy(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
      PlayerStaminaData target = getData(newPlayer);
      if (!alive) {
         target.reset(newPlayer);
         return;
      }

      target.copyFrom(getData(oldPlayer));
      target.prevGrounded = newPlayer.method_24828();
      target.prevY = newPlayer.method_23318();
   }

   public static void onPlayerRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
      if (alive) {
         return;
      }

      getData(newPlayer).reset(newPlayer);
   }

   /**
    * Creates the entry at full stamina before the first tick.
    */
   public static void onPlayerLoggedIn(class_3222 player) {
      getData(player);
   }

   public static void onPlayerLoggedOut(class_3222 player) {
   }

   private static void onPlayerTickPre(class_1657 player) {
      if (shouldIgnoreStamina(player)) {
         return;
      }

      PlayerStaminaData data = getData(player);
      // Checked before the tick as well as after it, so an empty bar stops the sprint early.
      if (data.stamina <= 0.0F && player.method_5624()) {
         player.method_5728(false);
      }
   }

   private static void tickServer(class_1657 player) {
      PlayerStaminaData data = getData(player);
      if (shouldIgnoreStamina(player)) {
         // Ignored players are held at full, and the reset keeps prevY current, so no stale dy
         // counts as a jump when they stop being ignored.
         data.reset(player);
         return;
      }

      float previousStamina = data.stamina;
      double dy = player.method_23318() - data.prevY;
      boolean jumped = didJump(player, data.prevGrounded, dy);

      // Any drain restarts the regen pause; regeneration is held back while the pause or cooldown counts down.
      float delta = computeStaminaDelta(player, jumped, dy);
      if (delta < 0.0F) {
         // The pause counts down only on ticks with no drain.
         data.regenPause = REGEN_PAUSE_AFTER_DRAIN_TICKS;
      } else if (data.regenPause > 0) {
         data.regenPause--;
         if (delta > 0.0F) {
            delta = 0.0F;
         }
      }

      // The cooldown counts down on every tick, drain or not. For example, on the tick stamina
      // hits zero the pause becomes 40 and the cooldown 60, so regeneration stays at zero for 60
      // ticks unless further drain keeps the pause running longer.
      if (data.regenCooldown > 0) {
         data.regenCooldown--;
         if (delta > 0.0F) {
            delta = 0.0F;
         }
      }

      data.stamina = class_3532.method_15363(data.stamina + delta, 0.0F, MAX_STAMINA);
      if (previousStamina > 0.0F && data.stamina <= 0.0F) {
         // Set only on the tick stamina first reaches zero; ticks already at zero don't restart
         // the cooldown.
         data.regenCooldown = REGEN_DELAY_TICKS;
      }

      // Recomputed from stamina on every tick, so it never lags behind the clamped value.
      data.exhausted = data.stamina <= 0.0F;
      if (data.stamina <= 0.0F && player.method_5624()) {
         player.method_5728(false);
      }

      data.prevGrounded = player.method_24828();
      data.prevY = player.method_23318();
   }

   public static boolean shouldIgnoreStamina(class_1657 player) {
      return player.method_31549().field_7477 || player.method_7325() || player.method_31549().field_7479;
   }

   // Left the ground this tick while moving upward, and not while climbing.
   public static boolean didJump(class_1657 player, boolean prevGrounded, double dy) {
      // The 0.08 threshold keeps small upward movements from counting as a jump.
      return prevGrounded && !player.method_24828() && dy > 0.08 && !player.method_6101();
   }

   /**
    * Any drain source returns a negative total, and regeneration is considered only when nothing
    * drains. For example, sprinting while climbing upward returns -(0.42 + 0.33) = -0.75.
    */
   public static float computeStaminaDelta(class_1657 player, boolean jumped, double dy) {
      float drain = 0.0F;
      if (player.method_5624()) {
         drain += SPRINT_DRAIN;
      }

      if (jumped && player.method_5624()) {
         drain += JUMP_DRAIN;
      }

      if (player.method_6101() && dy > 0.01) {
         drain += CLIMB_DRAIN;
      }

      if (player.method_5681()) {
         drain += SWIM_DRAIN;
      }

      if (drain > 0.0F) {
         return -drain;
      }

      // Values below 1.0E-4 count as standing still and earn the faster idle rate.
      boolean idle = player.method_18798().method_37268() < 1.0E-4;
      float regen = idle ? REGEN_IDLE : REGEN_ACTIVE;
      // For example, idle regen while touching water is 1.4 * 0.75 = 1.05 per tick.
      if (player.method_5799()) {
         regen *= 0.75F;
      }

      return regen;
   }

   public static float getAttackDrainAmount() {
      return ATTACK_DRAIN;
   }

   public static int getRegenDelayTicks() {
      return REGEN_DELAY_TICKS;
   }

   public static int getRegenPauseAfterDrainTicks() {
      return REGEN_PAUSE_AFTER_DRAIN_TICKS;
   }

   /**
    * Unlike tickServer, this applies the drain immediately and sets the pause itself. For example,
    * stamina 3 with an attack of -5 clamps to 0, which sets the cooldown to 60 and the pause to
    * 40.
    */
   private static void mutateServerStamina(class_1657 player, float delta) {
      PlayerStaminaData data = getData(player);
      float currentStamina = data.stamina;
      data.stamina = class_3532.method_15363(currentStamina + delta, 0.0F, MAX_STAMINA);
      if (currentStamina > 0.0F && data.stamina <= 0.0F) {
         data.regenCooldown = REGEN_DELAY_TICKS;
         data.regenPause = REGEN_PAUSE_AFTER_DRAIN_TICKS;
      }

      data.exhausted = data.stamina <= 0.0F;
      if (data.stamina < currentStamina) {
         data.regenPause = REGEN_PAUSE_AFTER_DRAIN_TICKS;
      }
   }

   private static PlayerStaminaData getData(class_1657 player) {
      return PLAYER_DATA.computeIfAbsent(player.method_5667(), id -> PlayerStaminaData.create(player));
   }

   /**
    * Holds the stamina value, the exhaustion flag, the two countdowns, and the grounded flag and Y
    * from the last tick that tickServer compares against.
    */
   private static final class PlayerStaminaData {
      private float stamina;
      private boolean exhausted;
      private int regenCooldown;
      private int regenPause;
      private boolean prevGrounded;
      private double prevY;

      private static PlayerStaminaData create(class_1657 player) {
         PlayerStaminaData data = new PlayerStaminaData();
         data.reset(player);
         return data;
      }

      private void reset(class_1657 player) {
         this.stamina = MAX_STAMINA;
         this.exhausted = false;
         this.regenCooldown = 0;
         this.regenPause = 0;
         this.prevGrounded = player.method_24828();
         this.prevY = player.method_23318();
      }

      /**
       * Copies all six fields, including the countdowns, so an ongoing pause or cooldown survives
       * the copy.
       */
      private void copyFrom(PlayerStaminaData other) {
         this.stamina = other.stamina;
         this.exhausted = other.exhausted;
         this.regenCooldown = other.regenCooldown;
         this.regenPause = other.regenPause;
         this.prevGrounded = other.prevGrounded;
         this.prevY = other.prevY;
      }
   }
}
