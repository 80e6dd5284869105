/*
 * Tests the visuals that change game options or alter a single render call. Each test enables a
 * module, then either runs ticks and frames in the host or calls a renderer method directly. It
 * then checks option values, recorded vertex colours, renderer counters or projection and fog
 * numbers. The option modules must also hand back the player's earlier values when disabled,
 * including when they were enabled before the options object existed.
 */
package com.raltavik.module.visuals;

import com.raltavik.GameTest;
import com.raltavik.core.Module;
import com.raltavik.ui.hud.widget.ModuleList;
import com.raltavik.ui.render.TintedVertexConsumer;

import net.minecraft.class_1296;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4603;
import net.minecraft.class_6597;
import net.minecraft.class_758;
import net.minecraft.class_918;
import net.minecraft.class_9801;
import net.minecraft.class_9958;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The visuals that set options or change a render (Fast Render … Better Fire); the moving ones are in MotionVisualsTest. */
class VisualsTest extends GameTest {

    /**
     * This block state is shared by the outline and break-particle tests.
     */
    static final class_2680 STONE = new class_2680("minecraft:stone", false);

    /**
     * A colour can reach the screen as a buffer vertex or as a context fill, so both are searched.
     * Callers clear DRAWN before the frame so that stale buffers cannot match.
     */
    static boolean drawnIn(class_332 context, int color) {
        return class_286.DRAWN.stream().flatMap(b -> b.vertices.stream()).anyMatch(v -> v.color() == color)
                || context.fillList.stream().anyMatch(f -> f.color() == color);
    }

    @Test
    void fastRenderBoostsWhileMovingAndRestores40TicksLater() {
        // Module List is enabled so that the HUD shows the " active" text checked below.
        on(ModuleList.class);
        module(FastRender.class).setEnabled(true);
        class_315 o = mc.field_1690;
        // One tick with a velocity of 1 along x counts as moving. The velocity is then zeroed, so
        // that no later tick renews the boost.
        mc.field_1724.method_18799(new class_243(1.0, 0, 0));
        host.tick();
        mc.field_1724.method_18799(class_243.field_1353);
        assertEquals(class_6597.field_34790, o.method_41798().method_41753());
        assertEquals(class_4066.field_18199, o.method_42475().method_41753());
        assertEquals(class_4063.field_18162, o.method_42528().method_41753());
        assertTrue(host.hudFrame().texts.contains(" active"));
        // After 39 more ticks the boost still holds, and the 40th tick restores all three options.
        host.ticks(39);
        assertEquals(class_4066.field_18199, o.method_42475().method_41753());
        host.tick();
        assertEquals(class_6597.field_34788, o.method_41798().method_41753());
        assertEquals(class_4066.field_18197, o.method_42475().method_41753());
        assertEquals(class_4063.field_18164, o.method_42528().method_41753());
        assertFalse(host.hudFrame().texts.contains(" active"));
    }

    @Test
    void screenEffectsDriveTheOptionsAndGiveThemBack() {
        start();
        class_315 o = mc.field_1690;
        // Starting this option at false makes both the module's change and its restore visible.
        o.method_42448().method_41748(false);
        Module effects = module(ScreenEffects.class);
        effects.setEnabled(true);
        host.tick();
        assertEquals(0.0, o.method_48974().method_41753());
        assertEquals(0.5, o.method_42453().method_41753());
        assertEquals(8, o.method_57702().method_41753());
        assertTrue(o.method_42448().method_41753());
        // The slider's top is the highest blur the game's option takes.
        set(effects, "Blur инвентаря", 16.0);
        host.tick();
        assertEquals(10, o.method_57702().method_41753());
        // Disabling restores the values at once, with no tick, including the blur of 5 and the
        // false option.
        effects.setEnabled(false);
        assertEquals(1.0, o.method_48974().method_41753());
        assertEquals(1.0, o.method_42453().method_41753());
        assertEquals(5, o.method_57702().method_41753());
        assertFalse(o.method_42448().method_41753());
    }

    @Test
    void enchantGlintSetsTheOptionsAndTintsTheGlintConsumer() {
        start();
        // 0.3 is the value the module must give back when it is disabled.
        mc.field_1690.method_48581().method_41748(0.3);
        Module glint = module(EnchantGlint.class);
        glint.setEnabled(true);
        assertEquals(0.75, mc.field_1690.method_48581().method_41753());
        set(glint, "Скорость", 2.0);
        host.tick();
        // The speed setting of 2.0 reaches the game option only on the next tick, where it reads
        // 1.0.
        assertEquals(1.0, mc.field_1690.method_48580().method_41753());

        class_287 buffer = recorder();
        // A glint layer is wrapped in a tinting consumer, which recolours a white vertex to
        // 0xFF2EE57A.
        class_4588 consumer = class_918.method_23181(layer -> buffer, new class_1921("glint"), false, true);
        assertInstanceOf(TintedVertexConsumer.class, consumer);
        consumer.method_22912(0, 0, 0).method_39415(0xFFFFFFFF);
        assertEquals(0xFF2EE57A, buffer.method_60800().vertices.get(0).color());
        // A non-glint layer gets the very same buffer back, unwrapped.
        assertSame(buffer, class_918.method_23181(layer -> buffer, new class_1921("solid"), false, false));

        set(glint, "Режим", "Off");
        host.tick();
        // In Off mode the option drops to 0 and glint layers are no longer wrapped, while the
        // module stays enabled.
        assertEquals(0.0, mc.field_1690.method_48581().method_41753());
        assertSame(buffer, class_918.method_23181(layer -> buffer, new class_1921("glint"), false, true));
        glint.setEnabled(false);
        assertEquals(0.3, mc.field_1690.method_48581().method_41753());
    }

    @Test
    void optionModulesEnabledBeforeTheOptionsExistStillGiveThemBack() {
        start();
        class_315 o = mc.field_1690;
        o.method_48974().method_41748(0.7);
        o.method_48581().method_41748(0.3);
        o.method_42473().method_41748(0.8);
        o.method_42517().method_41748(0.8);
        List<Module> modules = List.of(module(ScreenEffects.class), module(EnchantGlint.class),
                module(Fullbright.class), module(Optimization.class));
        // With the options object null, the modules are enabled before any option exists. The
        // checks below then require them to apply their values later from ticks and to restore the
        // values read once the options came back (0.7, 0.3, 0.8, 0.8).
        mc.field_1690 = null;
        modules.forEach(m -> m.setEnabled(true));
        mc.field_1690 = o;
        host.ticks(20);
        assertEquals(0.0, o.method_48974().method_41753());
        assertEquals(0.75, o.method_48581().method_41753());
        assertTrue(o.method_42473().method_41753() > 1.0);
        assertEquals(0.75, o.method_42517().method_41753());
        modules.forEach(m -> m.setEnabled(false));
        assertEquals(0.7, o.method_48974().method_41753());
        assertEquals(0.3, o.method_48581().method_41753());
        assertEquals(0.8, o.method_42473().method_41753());
        assertEquals(0.8, o.method_42517().method_41753());
    }

    @Test
    void crosshairReplacesTheVanillaOneAndTintsOnATarget() {
        on(CustomCrosshair.class);
        class_1296 cow = add(new class_1296(mc.field_1687), 0.5, 64, 3);
        // Aiming the hit result at the cow gives the target case that draws the tint colour.
        mc.field_1765 = new class_3966(cow);

        class_286.DRAWN.clear();
        class_332 frame = host.hudFrame();
        // A crosshairDraws count of 0 shows that the vanilla crosshair was not drawn.
        assertEquals(0, mc.field_1705.crosshairDraws);
        assertTrue(drawnIn(frame, 0xFFFF6B6B));

        // With field_1842 set, the custom crosshair must not draw either.
        mc.field_1690.field_1842 = true;
        class_286.DRAWN.clear();
        assertFalse(drawnIn(host.hudFrame(), 0xFFFF6B6B));
        mc.field_1690.field_1842 = false;
        // An open screen also suppresses the custom crosshair.
        mc.field_1755 = new class_437(class_2561.method_43470("chest")) { };
        class_286.DRAWN.clear();
        assertFalse(drawnIn(host.hudFrame(), 0xFFFF6B6B));
    }

    @Test
    void blockOutlineRecoloursFillsAndCanSkipTheOutline() {
        Module outline = on(BlockOutline.class);
        class_2338 pos = new class_2338(0, 63, 2);
        mc.field_1687.method_8501(pos, STONE);
        // The hit result points at the stone block, so the world frame finds a target to fill.
        mc.field_1765 = new class_3965(new class_243(0.5, 64, 2.5), pos);

        mc.field_1769.method_22712(new class_4587(), recorder(), mc.field_1724, 0, 0, 0, pos, STONE, 0x66000000);
        assertEquals(0xFF2EE57A, mc.field_1769.lastOutlineColor);
        class_286.DRAWN.clear();
        host.worldFrame();
        assertEquals(1, class_286.DRAWN.size());
        // The fill uses the outline colour's RGB with alpha round(0.15 × 255) = 38 in the top
        // byte.
        assertEquals(Math.round(0.15f * 255) << 24 | 0x2EE57A, class_286.DRAWN.get(0).vertices.get(0).color());

        set(outline, "Только заливка", true);
        int before = mc.field_1769.outlines;
        mc.field_1769.method_22712(new class_4587(), recorder(), mc.field_1724, 0, 0, 0, pos, STONE, 0x66000000);
        // In fill-only mode the outline call must not add to the outlines counter.
        assertEquals(before, mc.field_1769.outlines);
    }

    @Test
    void breakParticlesReplaceVanillaAndFadeAfterTheirLifetime() throws InterruptedException {
        on(BreakParticles.class);
        mc.field_1713.method_3046(new class_2338(0, 63, 2), STONE);
        // A counter of 0 shows that the vanilla break particles were not spawned.
        assertEquals(0, mc.field_1713.blockBreakParticles);
        class_286.DRAWN.clear();
        host.worldFrame();
        // The replacement particles appear as 14 buffers in one frame. None are left 820 ms later.
        assertEquals(14, class_286.DRAWN.size());
        Thread.sleep(820);
        class_286.DRAWN.clear();
        host.worldFrame();
        assertEquals(0, class_286.DRAWN.size());
    }

    @Test
    void customSkyAndFogAppliesSunsetAndPushesTheFogOut() {
        Module sky = on(CustomSkyFog.class);
        set(sky, "Палитра", "Sunset");
        set(sky, "Применить палитру", true);
        set(sky, "Убрать туман", true);
        int[] sunset = {-14996924, -34243, -15463650, -14543839};
        String[] names = {"Небо днём", "Небо на закате", "Небо ночью", "Цвет тумана"};
        // Applying Sunset writes its four colours into the four colour settings.
        for (int i = 0; i < 4; i++) assertEquals(sunset[i], setting(sky, names[i]).getValue(), names[i]);
        mc.field_1687.skyAngle = 0f;
        // At sky angle 0 the sky colour is the day colour with its alpha byte stripped.
        assertEquals(sunset[0] & 0xFFFFFF, mc.field_1687.method_23777(class_243.field_1353, 1f));

        class_9958 fog = class_758.method_3211(mc.field_1773.method_19418(), class_758.class_4596.field_20946,
                new Vector4f(1, 1, 1, 1), 192f, false, 1f);
        // With a view distance of 192, the fog is pushed out to start at 1536 and end at 3072.
        assertEquals(192f * 8, fog.comp_3009());
        assertEquals(192f * 16, fog.comp_3010());
    }

    @Test
    void aspectRatioSetsTheProjectionWidth() {
        Module aspect = on(AspectRatio.class);
        set(aspect, "Соотношение", "4:3");
        Matrix4f projection = mc.field_1773.method_22973(70f);
        // At 4:3 the horizontal scale is the vertical one divided by 4/3. For example, an m11 of
        // 1.5 gives an m00 of 1.125.
        assertEquals(projection.m11() / (4f / 3f), projection.m00(), 1e-6);
    }

    @Test
    void betterFireLowersFadesAndHides() {
        Module fire = on(BetterFire.class);
        class_287 buffer = recorder();
        class_4587 matrices = new class_4587();
        class_4603.method_23070(matrices, layer -> buffer);
        assertTrue(matrices.method_22911());
        List<class_9801.Vertex> quad = buffer.method_60800().vertices;
        // The quad's y spans −0.575..−0.125, a height of 0.45 centred at −0.35.
        assertEquals(-0.35f - 0.45f * 0.5f, quad.get(0).y(), 1e-5);
        assertEquals(-0.35f + 0.45f * 0.5f, quad.get(2).y(), 1e-5);
        // The overlay is drawn opaque, so its vertices carry the tint's alpha.
        assertEquals(153, quad.get(0).color() >>> 24);

        // The fireDraws baseline must not grow for the underwater draw or the draw in Hide mode.
        int draws = class_4603.fireDraws;
        mc.field_1724.submergedInWater = true;
        class_4603.method_23070(new class_4587(), layer -> recorder());
        mc.field_1724.submergedInWater = false;
        set(fire, "Режим", "Hide");
        class_4603.method_23070(new class_4587(), layer -> recorder());
        assertEquals(draws, class_4603.fireDraws);
    }
}
