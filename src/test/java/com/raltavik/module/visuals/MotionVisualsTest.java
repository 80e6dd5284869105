/*
 * Tests the motion visuals by switching each module on in the test host, changing the world or the
 * player, and then reading what was rendered. Jump Circle, Trails, Aura and Wings are checked on
 * the buffers captured in class_286.DRAWN, filtered by draw mode, through vertex counts, spans and
 * alpha. Viewmodel and Item Physics are checked on the last matrix recorded by the held-item and
 * item-entity renderers. The jump-circle test sleeps in real time, so its result depends on the
 * wall clock between frames.
 */
package com.raltavik.module.visuals;

import com.raltavik.GameTest;
import com.raltavik.core.Module;

import net.minecraft.class_10039;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1588;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_286;
import net.minecraft.class_293;
import net.minecraft.class_4587;
import net.minecraft.class_916;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Jump Circle, Trails, Aura, Wings, Viewmodel and Item Physics. */
class MotionVisualsTest extends GameTest {

    private List<class_9801> frame(class_293.class_5596 mode) {
        // Clearing first leaves only this frame's buffers, so an index such as get(0) cannot pick
        // up a buffer from an earlier frame.
        class_286.DRAWN.clear();
        host.worldFrame();
        return class_286.DRAWN.stream().filter(b -> b.mode == mode).collect(Collectors.toList());
    }

    private static float distance(class_9801.Vertex a, class_9801.Vertex b) {
        return new Vector3f(a.x(), a.y(), a.z()).distance(b.x(), b.y(), b.z());
    }

    /** The ring's outer diameter: the farthest outer vertex from the first one. */
    private static float diameter(class_9801 ring) {
        // Only even-index vertices are measured against vertex 0, which the comment above takes as
        // the outer edge. A ring with no vertices gives 0.
        float max = 0;
        for (int i = 0; i < ring.vertices.size(); i += 2) max = Math.max(max, distance(ring.vertices.get(0), ring.vertices.get(i)));
        return max;
    }

    @Test
    void jumpCircleGrowsAndFadesForTheLocalPlayerOnly() throws InterruptedException {
        on(JumpCircle.class);
        class_1588 zombie = new class_1588(mc.field_1687);
        mc.field_1687.method_53875(zombie);
        zombie.method_6043();
        // A jump by another entity must leave no buffer of this mode.
        assertTrue(frame(class_293.class_5596.field_27380).isEmpty());

        mc.field_1724.method_6043();
        class_9801 first = frame(class_293.class_5596.field_27380).get(0);
        // After 300 ms the same ring must be wider and its alpha lower. The >>> 24 reads the top
        // byte as unsigned, so an alpha of 0xFF compares as 255 and not as a negative number.
        Thread.sleep(300);
        class_9801 later = frame(class_293.class_5596.field_27380).get(0);
        assertTrue(diameter(later) > diameter(first));
        assertTrue(later.vertices.get(0).color() >>> 24 < first.vertices.get(0).color() >>> 24);
        // By 300 + 620 = 920 ms after the jump, the circle must be gone.
        Thread.sleep(620);
        assertTrue(frame(class_293.class_5596.field_27380).isEmpty());
    }

    @Test
    void trailsKeep26PointsAndShrinkAfterTheArrowIsGone() {
        on(Trails.class);
        class_1667 arrow = add(new class_1667(mc.field_1687), 0.5, 66, 2);
        // Each of the 30 ticks moves the arrow 0.5 along z, which gives more positions than the 26
        // points the trail keeps.
        for (int i = 0; i < 30; i++) {
            arrow.method_5814(0.5, 66, 2 + i * 0.5);
            host.tick();
        }
        // Each kept point adds two strip vertices, so 26 points give 52.
        assertEquals(26 * 2, frame(class_293.class_5596.field_27380).get(0).vertices.size());
        mc.field_1687.method_2945(arrow.method_5628(), class_1297.class_5529.field_26999);
        host.tick();
        // With the arrow removed, one tick drops one point: 25 × 2 = 50 vertices.
        assertEquals(25 * 2, frame(class_293.class_5596.field_27380).get(0).vertices.size());
    }

    @Test
    void auraDraws26SparksAndARingThatFollowThePattern() {
        Module aura = on(Aura.class);
        class_9801 sparks = frame(class_293.class_5596.field_27382).get(0);
        // The sparks are quads, so 26 sparks × 4 vertices = 104.
        assertEquals(26 * 4, sparks.vertices.size());
        assertEquals(1, frame(class_293.class_5596.field_27380).size());
        set(aura, "Узор", "Halo");
        // The sparks are compared with the first frame's list, so any change the new pattern makes
        // to the vertices passes.
        assertNotEquals(sparks.vertices, frame(class_293.class_5596.field_27382).get(0).vertices);
    }

    /** The flap phase, read back from the drawn span between the two wing tips. */
    private float phase() {
        List<class_9801> wings = frame(class_293.class_5596.field_27380);
        // Each wing is its own strip buffer, and vertex 28 of each is read as the tip.
        assertEquals(2, wings.size());
        float sway = distance(wings.get(0).vertices.get(28), wings.get(1).vertices.get(28)) / 2f;
        // This inverts sway = 0.18 + 1.1 × (0.75 + 0.35 × 0.5 × sin(phase)). A phase of 0 gives a
        // sway of 1.005. The asin limits the result to −π/2..π/2.
        float wave = ((sway - 0.18f) / 1.1f - 0.75f) / 0.35f;
        return (float) Math.asin(wave / 0.5f);
    }

    @Test
    void wingsFlapFasterInTheAir() {
        on(Wings.class);
        mc.field_1724.method_24830(true);
        host.tick();
        float ground = phase();
        // One grounded tick advances the phase to 0.18.
        assertEquals(0.18f, ground, 1e-3);
        mc.field_1724.method_24830(false);
        host.tick();
        // The airborne tick must add 2.2 times the grounded step, for example 0.18 + 0.396 =
        // 0.576.
        assertEquals(2.2f, (phase() - ground) / ground, 1e-2);
    }

    private Matrix4f held(float swing, float equip) {
        class_4587 matrices = new class_4587();
        // This renders the main hand with an empty stack at light 0xF000F0, using the given swing
        // and equip progress.
        mc.heldItemRenderer.method_3228(mc.field_1724, 1f, 0f, class_1268.field_5808, swing, class_1799.field_8037,
                equip, matrices, layer -> recorder(), 0xF000F0);
        // The stack must report empty afterwards, so whatever the renderer pushed was popped.
        assertTrue(matrices.method_22911());
        return mc.heldItemRenderer.lastItemMatrix;
    }

    @Test
    void viewmodelMovesTheHeldItemAndTamesSwingAndEquip() {
        Module viewmodel = on(Viewmodel.class);
        set(viewmodel, "Правая: X", 1.0);
        // m30 is the matrix's x translation, which the X setting of 1.0 sets to 1.
        assertEquals(1f, held(0f, 0f).m30(), 1e-6);

        set(viewmodel, "Сила взмаха", 0.0);
        set(viewmodel, "Без анимации смены", true);
        // With the swing strength at 0 and the equip animation off, a half swing at full equip
        // must leave the translation at x 1, y 0.
        Matrix4f still = held(0.5f, 1f);
        assertEquals(1f, still.m30(), 1e-6);
        assertEquals(0f, still.m31(), 1e-6);

        mc.field_1724.mainArm = class_1306.field_6182;
        // Once the main arm is field_6182, the right-hand X offset no longer shows in the matrix.
        assertEquals(0f, held(0f, 0f).m30(), 1e-6);
    }

    @Test
    void itemPhysicsLaysTheDroppedItemDown() {
        start();
        class_10039 state = new class_10039();
        // A fixed age makes both renders start from the same state, so only the module can change
        // the matrix.
        state.age = 7;
        mc.itemEntityRenderer.method_3996(state, new class_4587(), layer -> recorder(), 0xF000F0);
        // The matrix is copied so that the second render cannot change the reference it is
        // compared with.
        Matrix4f vanilla = new Matrix4f(class_916.lastStackMatrix);

        module(ItemPhysics.class).setEnabled(true);
        class_4587 matrices = new class_4587();
        mc.itemEntityRenderer.method_3996(state, matrices, layer -> recorder(), 0xF000F0);
        assertTrue(matrices.method_22911());
        // The expected matrix is the vanilla one lowered by 0.06 and turned 90° about X. The
        // comparison uses a tolerance of 1e-5, and a failure prints the actual matrix.
        Matrix4f expected = vanilla.translate(0, -0.06f, 0).rotateX((float) Math.toRadians(90));
        assertTrue(expected.equals(class_916.lastStackMatrix, 1e-5f), class_916.lastStackMatrix.toString());
    }
}
