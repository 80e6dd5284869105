package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.render.Render3D;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_746;

/**
 * Predicts where an ender pearl in the player's hand would land: the throw is simulated tick by
 * tick with the pearl's own speed, drag and gravity, drawn as an arc, and the hit point is marked
 * with a ring.
 */
public final class PearlTrajectory extends Module {

    /** The game throws a pearl at 1.5 blocks per tick. */
    private static final double SPEED = 1.5;
    /** Per-tick velocity factor of a thrown pearl in air. */
    private static final double DRAG = 0.99;
    /** Per-tick downward pull of a thrown pearl. */
    private static final double GRAVITY = 0.03;
    /**
     * 200 ticks (10 s) covers any throw that can land in a loaded area; a path that hits nothing
     * within it has no landing point.
     */
    private static final int MAX_STEPS = 200;
    /**
     * Longest distance between two collision samples. A tick can move the pearl more than a
     * block, so each tick's segment is checked in pieces this short, which keeps it from passing
     * through a block corner unseen.
     */
    private static final double SAMPLE_STEP = 0.25;

    private final ColorSetting lineColor = add(new ColorSetting("Цвет",
            "Цвет траектории", 0xFF2EE57A));
    private final ColorSetting landingColor = add(new ColorSetting("Цвет точки",
            "Цвет метки приземления", 0xFFFF6B6B));
    private final SliderSetting thickness = add(new SliderSetting("Толщина",
            "Толщина линии", 2.0, 1.0, 5.0, 0.5));
    private final BooleanSetting throughWalls = add(new BooleanSetting("Сквозь стены",
            "Рисовать поверх блоков", false));

    /**
     * Points of the last simulated arc, from the hand to the landing point. Rebuilt on every
     * frame, so it is empty while no pearl is held.
     */
    private final List<class_243> path = new ArrayList<>();
    /** Reused list of the entities the pearl can hit, gathered once per simulation. */
    private final List<class_1297> targets = new ArrayList<>();
    /** Where the last simulated pearl hit a block or an entity; null when it hit nothing. */
    private class_243 landing;

    public PearlTrajectory() {
        super("Pearl Trajectory", "Траектория и точка приземления эндер-жемчуга в руке", Category.COMBAT);
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        // Clearing here keeps getLanding from returning a stale point once the pearl is put away.
        if (!inGame() || !holdsPearl(mc.field_1724)) {
            path.clear();
            landing = null;
            return;
        }
        // Simulated every frame rather than every tick, so the arc follows the interpolated
        // position.
        simulate(mc.field_1724, event.getTickDelta());
        // A single point cannot form a line.
        if (path.size() < 2) return;

        boolean depthTest = !throughWalls.get();
        // The line and the marker both sit between this push and the pop below.
        Render3D.push(event);
        Render3D.polyline(event, path, lineColor.getColor(), thickness.getFloat(), depthTest);
        if (landing != null) {
            // Lifted slightly so a ring on a floor does not flicker against the block face.
            Render3D.ring(event, landing.method_1031(0, 0.02, 0), 0.35f, 0.06f,
                    landingColor.getColor(), depthTest);
        }
        Render3D.pop(event);
    }

    @Override
    public void onDisable() {
        // Cleared so getLanding returns null while the module is off, since onRender3D no longer
        // runs.
        path.clear();
        landing = null;
    }

    /** The landing point of the last simulated throw, or null when there is none. */
    public class_243 getLanding() {
        return landing;
    }

    private static boolean holdsPearl(class_746 player) {
        // Either hand counts: the game throws from whichever hand is used, and the throw starts
        // at the eyes either way.
        return player.method_6047().method_31574(class_1802.field_8634)
                || player.method_6079().method_31574(class_1802.field_8634);
    }

    /**
     * Runs the throw as the game moves a pearl: each tick the velocity is pulled down by gravity,
     * then scaled by the drag, and the position advances by the new velocity.
     */
    private void simulate(class_746 player, float tickDelta) {
        path.clear();
        landing = null;

        // The interpolated position keeps the arc attached to the hand between ticks. The game
        // spawns the pearl 0.1 below the eyes.
        class_243 feet = player.method_30950(tickDelta);
        double x = feet.field_1352;
        double y = feet.field_1351 + player.method_5751() - 0.1;
        double z = feet.field_1350;

        double yaw = Math.toRadians(player.method_36454());
        double pitch = Math.toRadians(player.method_36455());
        // At yaw 0 and pitch 0 the throw is (0, 0, 1.5), along +z; pitch -90 gives (0, 1.5, 0),
        // straight up.
        double vx = -Math.sin(yaw) * Math.cos(pitch) * SPEED;
        double vy = -Math.sin(pitch) * SPEED;
        double vz = Math.cos(yaw) * Math.cos(pitch) * SPEED;
        // The thrower's own motion is added to the throw; the vertical part only while airborne,
        // as the game does.
        class_243 motion = player.method_18798();
        // Only a non-null motion vector is added to the throw.
        if (motion != null) {
            vx += motion.field_1352;
            vz += motion.field_1350;
            if (!player.method_24828()) vy += motion.field_1351;
        }

        // Gathered once, so entities are treated as standing still for the whole flight.
        collectTargets(player);
        // The hand point comes first, so the path has at least one point before the loop.
        path.add(new class_243(x, y, z));

        // Per tick: gravity, then drag, then the move. A throw with no vertical speed starts at (0
        // - 0.03) * 0.99 = -0.0297 per tick.
        for (int step = 0; step < MAX_STEPS; step++) {
            vy -= GRAVITY;
            vx *= DRAG;
            vy *= DRAG;
            vz *= DRAG;
            double length = Math.sqrt(vx * vx + vy * vy + vz * vz);
            // A speed of 1.5 gives 6 samples of 0.25; the minimum of 1 still checks the end point
            // of a near-still pearl.
            int samples = Math.max(1, (int) Math.ceil(length / SAMPLE_STEP));
            // The game widens entity boxes by up to 0.3 once the pearl is a few ticks old.
            double margin = Math.max(0.0, Math.min(0.3, (step - 2) / 20.0));
            for (int i = 1; i <= samples; i++) {
                double t = i / (double) samples;
                double sx = x + vx * t;
                double sy = y + vy * t;
                double sz = z + vz * t;
                if (hits(sx, sy, sz, margin)) {
                    // The hit is narrowed down between the last free sample and this one, so the
                    // marker sits on the face that was hit rather than inside the block or the
                    // entity.
                    double back = (i - 1) / (double) samples;
                    // 12 halvings shrink the gap to 1/4096 of a sample; for a 0.25-block sample
                    // that is about 0.00006 block.
                    for (int k = 0; k < 12; k++) {
                        double mid = (back + t) / 2;
                        double mx = x + vx * mid, my = y + vy * mid, mz = z + vz * mid;
                        if (hits(mx, my, mz, margin)) t = mid;
                        else back = mid;
                    }
                    // back is always a free point, so the marker sits just outside what was hit.
                    landing = new class_243(x + vx * back, y + vy * back, z + vz * back);
                    path.add(landing);
                    return;
                }
            }
            x += vx;
            y += vy;
            z += vz;
            // If nothing is hit within MAX_STEPS, landing stays null and the path ends in the air.
            path.add(new class_243(x, y, z));
        }
    }

    private void collectTargets(class_746 player) {
        targets.clear();
        // Only living entities stop a pearl; items, orbs and other projectiles let it pass. The
        // thrower is left out, since the arc starts inside their own box.
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity == player || !entity.method_5805() || !(entity instanceof class_1309)) continue;
            targets.add(entity);
        }
    }

    private boolean hits(double x, double y, double z, double margin) {
        return blocked(x, y, z) || hitsEntity(x, y, z, margin);
    }

    private boolean blocked(double x, double y, double z) {
        // floor rather than an int cast, since (int) -0.5 is 0 but the block holding -0.5 is -1.
        class_2680 state = mc.field_1687.method_8320(
                new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)));
        // Any block other than air stops the arc; a missing state counts as air.
        return state != null && !state.method_26215();
    }

    private boolean hitsEntity(double x, double y, double z, double margin) {
        for (class_1297 entity : targets) {
            class_238 box = entity.method_5829();
            // The bounds are inclusive on all six faces, each widened by the margin.
            if (x >= box.field_1323 - margin && x <= box.field_1320 + margin
                    && y >= box.field_1322 - margin && y <= box.field_1325 + margin
                    && z >= box.field_1321 - margin && z <= box.field_1324 + margin) {
                return true;
            }
        }
        return false;
    }
}
