package com.raltavik.core;

import com.raltavik.RaltaVik;
import com.raltavik.event.AttackEvent;
import com.raltavik.event.AttackLandedEvent;
import com.raltavik.event.DamageEvent;
import com.raltavik.event.DeathEvent;
import com.raltavik.event.TotemPopEvent;
import com.raltavik.util.MathUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_310;

/**
 * Client-side tracking for every combat event the mod needs to react to:
 *
 * <ul>
 *   <li>current target (for health bars, target HUD)</li>
 *   <li>per-entity health: current & "ghost" (delayed bar) for smooth effects</li>
 *   <li>hits the player lands and the damage dealt (client-verifiable via
 *       entity health)</li>
 *   <li>damage the player takes (flash)</li>
 *   <li>totem pops</li>
 *   <li>shield-disabling axe hits</li>
 *   <li>ender-pearl activity</li>
 * </ul>
 *
 * Only observes game state.
 */
public final class CombatTracker {

    private CombatTracker() {}

    /**
     * Mutable per-player record, rewritten by trackHealth on every tick. After each tick's decay
     * pass, ghost is never below health, because a lower or equal ghost is set equal to health.
     */
    public static final class HealthState {
        public float health;       // last known real health
        public float ghost;        // delayed bar value for smooth lerp
        public long ghostSince;    // when ghost started lagging
        public long lastDamage;    // last damage time (ms)
    }

    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * All three maps are keyed by entity UUID. prune removes an id's HEALTH entry and drops the
     * same id from the other two maps.
     */
    private static final Map<UUID, HealthState> HEALTH = new HashMap<>();
    private static final Map<UUID, Integer> TOTEM_POPS = new HashMap<>();
    private static final Map<UUID, Long> SHIELD_BROKEN = new HashMap<>();

    private static class_1297 target;
    private static long targetTime;

    // Pending hit confirmation: set when we swing at a target, resolved on later ticks.
    private static class_1309 pendingTarget;
    private static float pendingHealth;
    private static long pendingTime;
    private static float pendingCharge;
    /**
     * A swing with no measured drop within 700 ms is discarded without posting an
     * AttackLandedEvent.
     */
    private static final long HIT_WINDOW_MS = 700L;

    private static int combo;
    private static long lastHitTime;
    private static long lastDamageTakenTime;
    private static long lastPearlThrow;
    private static long lastTotemPop;
    private static int previousPearlCount = -1;
    private static float previousOwnHealth = -1F;

    /**
     * The -1 values act as "no baseline yet", so the first tick afterwards only records counts and
     * health instead of reporting a pearl throw or a death. Timestamps such as lastHitTime are
     * kept.
     */
    public static void reset() {
        HEALTH.clear();
        TOTEM_POPS.clear();
        SHIELD_BROKEN.clear();
        target = null;
        pendingTarget = null;
        previousOwnHealth = -1F;
        previousPearlCount = -1;
        combo = 0;
    }

    public static void tick() {
        // Without a world or player, all state is wiped on every tick, so nothing carries over
        // into the next world.
        if (CLIENT.field_1687 == null || CLIENT.field_1724 == null) {
            reset();
            return;
        }

        trackHealth();
        trackOwnHit();
        trackPearls();

        // Pruning runs only when this counter is a multiple of 40, not on every tick.
        if (CLIENT.field_1724.field_6012 % 40 == 0) prune();
        if (target != null && (!target.method_5805() || target.method_31481())) target = null;
    }

    /** Record health for all players and detect damage taken. */
    private static void trackHealth() {
        for (class_1657 player : CLIENT.field_1687.method_18456()) {
            // A new entry starts at the current health, so the first time a player is seen is not
            // reported as damage.
            HealthState st = HEALTH.computeIfAbsent(player.method_5667(), id -> {
                HealthState s = new HealthState();
                s.health = player.method_6032();
                s.ghost = player.method_6032();
                return s;
            });

            float current = player.method_6032();

            // Damage detection.
            if (current < st.health - 0.01f) {
                // Each hit restarts the 320 ms delay, so rapid hits keep the ghost at its old
                // value until they stop.
                st.ghostSince = System.currentTimeMillis();
                st.lastDamage = st.ghostSince;
                RaltaVik.getEventBus().post(new DamageEvent(player, st.health, current));

                if (player == CLIENT.field_1724) {
                    lastDamageTakenTime = st.ghostSince;
                    // Taking damage breaks the combo.
                    combo = 0;
                }
            } else if (current > st.health + 0.01f) {
                // Instant regen/heal: snap ghost up.
                st.ghost = current;
            }

            st.health = current;
        }

        // Smoothly lag the ghost bars behind real health (delay, then fast decay).
        long now = System.currentTimeMillis();
        // This covers every stored entry, including players missing from this tick's list; their
        // ghost still converges on their last known health.
        for (Map.Entry<UUID, HealthState> e : HEALTH.entrySet()) {
            HealthState st = e.getValue();
            if (st.ghost > st.health) {
                if (now - st.ghostSince > 320) {
                    // After the delay the ghost closes 18% of the gap per tick, e.g. gap 10 to 8.2
                    // to 6.72. The 0.05 snap makes it end exactly on health.
                    st.ghost = MathUtil.lerp(st.ghost, st.health, 0.18F);
                    if (st.ghost - st.health < 0.05f) st.ghost = st.health;
                }
            } else {
                st.ghost = st.health;
            }
        }

        // Own death -> death event at the player position.
        float own = CLIENT.field_1724.method_6032();
        // Fires only on a positive to non-positive transition, so one death gives one event, and
        // never on the first tick after reset.
        if (previousOwnHealth >= 0 && own <= 0 && previousOwnHealth > 0) {
            RaltaVik.getEventBus().post(new DeathEvent(CLIENT.field_1724.method_19538(),
                    CLIENT.field_1687.method_27983().method_29177().toString()));
        }
        previousOwnHealth = own;
    }

    /** Resolve a pending swing into a hit if the target's health dropped. */
    private static void trackOwnHit() {
        if (pendingTarget == null) return;
        long elapsed = System.currentTimeMillis() - pendingTime;
        if (elapsed > HIT_WINDOW_MS) {
            pendingTarget = null;
            return;
        }
        // Total = health + absorption, so we measure actual damage dealt, not
        // flagging every hit just because the target was absorbing.
        boolean dead = !pendingTarget.method_5805() || pendingTarget.method_31481();
        // Dead counts as 0 total, so a kill reports everything left. Example: 4 health plus 2
        // absorption when swung at gives dealt 6.
        float now = dead ? 0f : (pendingTarget.method_6032() + pendingTarget.method_6067());
        // With no drop yet, the swing stays pending until the window runs out.
        if (dead || now < pendingHealth - 0.01f) {
            float dealt = Math.max(0f, pendingHealth - now);
            class_1309 hit = pendingTarget;
            // Cleared before posting, so the same swing is never reported twice. pendingCharge
            // still holds this swing's value, since only onAttack writes it.
            pendingTarget = null;
            if (dealt > 0.01f) {
                RaltaVik.getEventBus().post(new AttackLandedEvent(hit, dealt, pendingCharge));
            }
        }
    }

    /** Detect thrown ender pearls by watching the player inventory count. */
    private static void trackPearls() {
        int count = countPearls();
        // Any fall in the count counts as a throw, e.g. 16 to 15, whatever removed the pearl. A
        // rise only moves the baseline.
        if (previousPearlCount >= 0 && count < previousPearlCount) {
            lastPearlThrow = System.currentTimeMillis();
        }
        previousPearlCount = count;
    }

    private static int countPearls() {
        int total = 0;
        for (int i = 0; i < CLIENT.field_1724.method_31548().method_5439(); i++) {
            var stack = CLIENT.field_1724.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_8634)) total += stack.method_7947();
        }
        return total;
    }

    private static void prune() {
        Iterator<Map.Entry<UUID, HealthState>> it = HEALTH.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, HealthState> entry = it.next();
            if (CLIENT.field_1687.method_18470(entry.getKey()) == null) {
                it.remove();
                TOTEM_POPS.remove(entry.getKey());
                SHIELD_BROKEN.remove(entry.getKey());
            }
        }
    }

    // ---- public API ----

    public static void onAttack(class_1297 entity) {
        if (entity == null) return;
        target = entity;
        targetTime = System.currentTimeMillis();

        long now = targetTime;
        // Only living entities get a pending hit check. Other entities still become the target and
        // raise the combo.
        if (entity instanceof class_1309 living) {
            pendingTarget = living;
            pendingHealth = living.method_6032() + living.method_6067();
            pendingTime = now;
            pendingCharge = CLIENT.field_1724 == null ? 1f : CLIENT.field_1724.method_7261(0f);
        }

        // Combo tracking.
        if (now - lastHitTime > 3500) combo = 0;
        combo++;
        lastHitTime = now;

        // Read here because pendingCharge is set only for living targets.
        float charge = CLIENT.field_1724 == null ? 1f : CLIENT.field_1724.method_7261(0f);
        RaltaVik.getEventBus().post(new AttackEvent(entity, charge));

        // Shield disable detection: axe hit on a player who is blocking.
        if (entity instanceof class_1657 player && player.method_6039() && holdingAxe()) {
            SHIELD_BROKEN.put(player.method_5667(), now);
        }
    }

    private static boolean holdingAxe() {
        if (CLIENT.field_1724 == null) return false;
        // Matches by item name: any name containing "axe" counts, except names containing
        // "pickaxe".
        String key = CLIENT.field_1724.method_6047().method_7909().toString().toLowerCase(Locale.ROOT);
        return key.contains("axe") && !key.contains("pickaxe");
    }

    public static void onTotemPop(class_1297 entity) {
        if (entity == null) return;
        TOTEM_POPS.merge(entity.method_5667(), 1, Integer::sum);
        // Only the local player's pops update lastTotemPop; every entity's pops are counted.
        if (entity == CLIENT.field_1724) lastTotemPop = System.currentTimeMillis();
        RaltaVik.getEventBus().post(new TotemPopEvent(entity));
    }

    // Reset combo and totem pops on respawn.
    public static void onRespawn() {
        combo = 0;
        TOTEM_POPS.clear();
    }

    public static class_1297 getTarget() { return target; }
    /**
     * Measured from the last onAttack, even after target has been cleared.
     */
    public static long getTargetAge() { return System.currentTimeMillis() - targetTime; }
    public static int getCombo() { return combo; }
    public static long getLastHitTime() { return lastHitTime; }
    public static void resetCombo() { combo = 0; }

    /**
     * Returns null for an entity not yet seen by trackHealth or already pruned.
     */
    public static HealthState getHealth(class_1309 entity) {
        return HEALTH.get(entity.method_5667());
    }

    public static int getTotemPops(class_1297 entity) {
        return TOTEM_POPS.getOrDefault(entity.method_5667(), 0);
    }

    /**
     * -1 means no shield break is recorded for this entity.
     */
    public static long getShieldBrokenAge(class_1297 entity) {
        Long t = SHIELD_BROKEN.get(entity.method_5667());
        return t == null ? -1L : System.currentTimeMillis() - t;
    }

    public static long getLastPearlThrow() { return lastPearlThrow; }
    public static long getLastTotemPop() { return lastTotemPop; }
    /**
     * Stays 0 until the player has either swung or taken damage.
     */
    public static long getLastCombatTime() {
        return Math.max(lastHitTime, lastDamageTakenTime);
    }
}
