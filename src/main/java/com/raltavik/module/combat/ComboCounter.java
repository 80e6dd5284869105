/*
 * Shows the combo count kept in the shared combat tracker. onTick clears that shared count once no
 * hit has landed within the timeout. onRender2D spots a rise by comparing against lastCombo, then
 * scales the number up briefly and fades it out near the timeout. Only combos of two or more are
 * drawn. Because reset acts on the tracker itself, disabling this module also clears the count for
 * anything else that reads it.
 */
package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * A large hit counter in the centre of the screen. Every landed hit makes the number pop with a
 * small animation; an idle timeout resets it.
 */
public final class ComboCounter extends Module {

	/**
	 * Timeout is in seconds and is turned into milliseconds by multiplying by 1000.
	 */
	private final SliderSetting timeout = add(new SliderSetting("Таймаут", "Через сколько комбо сбрасывается", 3.5, 1.0, 10.0, 0.5, false, "s"));
	private final SliderSetting offsetY = add(new SliderSetting("Смещение Y", "Положение относительно центра экрана", -34.0, -120.0, 120.0, 1, true));
	private final SliderSetting scale = add(new SliderSetting("Масштаб", "Размер числа", 1.0, 0.5, 2.5, 0.1));
	private final BooleanSetting showLabel = add(new BooleanSetting("Подпись", "Слово COMBO под числом", true));

	private final AnimatedFloat pop = new AnimatedFloat(0f, 12f);

	/**
	 * lastCombo is the count seen on the previous frame, and lastIncrement is when it last rose;
	 * together they restart the pop on each new hit.
	 */
	private int lastCombo;
	private long lastIncrement;

	public ComboCounter() {
		super("Combo Counter", "Счётчик последовательных ударов без ответа", Category.COMBAT);
	}

	@Override
	public void onTick() {
		if (!inGame()) {
			return;
		}
		// Expire an idle combo after the timeout.
		if (CombatTracker.getCombo() > 0 && System.currentTimeMillis() - CombatTracker.getLastHitTime() > timeout.get() * 1000) {
			// Example: with a 3.5 s timeout, the combo clears once more than 3500 ms have passed
			// since the last hit.
			CombatTracker.resetCombo();
		}
	}

	@Override
	public void onRender2D(class_332 context, float delta) {
		int combo = CombatTracker.getCombo();

		if (combo != lastCombo) {
			// Only a rise restarts the pop; a drop, such as a reset, just records the new value.
			if (combo > lastCombo) {
				lastIncrement = System.currentTimeMillis();
			}
			lastCombo = combo;
		}

		if (combo <= 1) {
			// Snapping to 0 makes the number grow in from nothing the next time a combo of two
			// appears.
			pop.snap(0f);
			return;
		}

		// Fade out over the last 30% of the timeout.
		long idle = System.currentTimeMillis() - CombatTracker.getLastHitTime();
		long timeoutMs = (long) (timeout.get() * 1000);
		// Example with 3500 ms: fade stays 1 until 2450 ms idle, is 0.5 at 2975 ms and reaches 0
		// at 3500 ms.
		float fade = MathUtil.clamp(1f - (idle - timeoutMs * 0.7f) / (timeoutMs * 0.3f), 0f, 1f);
		if (fade <= 0f) {
			return;
		}

		// The target is 1.35 right after a hit and eases back to 1.0 over 220 ms.
		float popTarget = 1f + 0.35f * (1f - Easing.outCubic(MathUtil.clamp((System.currentTimeMillis() - lastIncrement) / 220f, 0f, 1f)));
		pop.update(delta, popTarget);

		// Hue starts at 0.33 (green) and drops 0.02 per hit toward red. Combo 5 gives 0.23, and
		// from 17 on the hue clamps at 0.
		int color = ColorUtil.hsbToArgb(MathUtil.clamp(0.33f - combo * 0.02f, 0f, 0.33f), 0.85f, 1f, Math.round(fade * 255));

		float cx = Render2D.scaledWidth() * 0.5f;
		float cy = Render2D.scaledHeight() * 0.5f + offsetY.getFloat();

		class_4587 matrices = context.method_51448();
		// Push and pop wrap the translate and scale so the next HUD element is not affected.
		matrices.method_22903();
		matrices.method_46416(cx, cy, 0f);
		float s = scale.getFloat() * pop.get();
		matrices.method_22905(s, s, 1f);

		// The origin is the translated centre, so y -9 sits the number above it and y 9 puts the
		// label below; both scale with s.
		FluxFont.drawCentered(context, combo + "x", 0f, -9f, FluxFont.LARGE, color, true);
		if (showLabel.get()) {
			// Label alpha tops out at 160 of 255, keeping it dimmer than the number.
			FluxFont.drawCentered(context, "COMBO", 0f, 9f, FluxFont.SMALL, ColorUtil.withAlpha(0xFFFFFFFF, Math.round(fade * 160)), false);
		}

		matrices.method_22909();
	}

	@Override
	public void onDisable() {
		CombatTracker.resetCombo();
	}
}
