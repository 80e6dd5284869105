/*
 * Drives four client options in mc.field_1690 from this module's settings while it is enabled, and
 * puts back the values the user had before. onEnable records the current values once, guarded by
 * captured, and then applies the settings. onTick calls onEnable until that record exists, then
 * reapplies every tick. onDisable writes the recorded values back and clears captured, so the next
 * enable records fresh values. Each read and write is skipped while mc.field_1690 is null.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;

public final class ScreenEffects extends Module {

    private final SliderSetting hurtCam =
            add(new SliderSetting("Тряска от урона", "0 полностью убирает наклон камеры", 0.0, 0.0, 1.0, 0.05));
    private final BooleanSetting disableBob =
            add(new BooleanSetting("Без покачивания", "Отключить покачивание камеры при ходьбе", false));
    private final SliderSetting menuBlur =
            add(new SliderSetting("Blur инвентаря", "Сила размытия фона при открытом экране", 8.0, 0.0, 10.0, 1.0, true));
    private final SliderSetting distortion =
            add(new SliderSetting("Искажения", "Сила эффектов портала и тошноты", 0.5, 0.0, 1.0, 0.05));

    /**
     * These placeholders never reach the options, because onDisable returns while captured is
     * false and capture replaces all four together.
     */
    private double originalHurt = 1.0;
    private double originalDistortion = 1.0;
    private int originalBlur = 5;
    private boolean originalBob = true;
    /**
     * Set only after all four values are read and cleared on disable, so repeated enables or ticks
     * cannot record the module's own applied values as the user's.
     */
    private boolean captured;

    public ScreenEffects() {
        super("Screen Effects", "Тряска при уроне, blur инвентаря и искажения", Category.VISUALS);
    }

    @Override
    public void onEnable() {
        // Options can be absent early in startup; enabling then skips both capture and apply, and
        // the first tick that has options runs this again.
        if (mc.field_1690 == null) {
            return;
        }
        // Remember the user's own option values once so they can be restored on disable
        if (!captured) {
            originalHurt = mc.field_1690.method_48974().method_41753();
            originalDistortion = mc.field_1690.method_42453().method_41753();
            originalBlur = mc.field_1690.method_57702().method_41753();
            originalBob = mc.field_1690.method_42448().method_41753();
            captured = true;
        }
        apply();
    }

    @Override
    public void onDisable() {
        if (mc.field_1690 == null || !captured) {
            return;
        }
        // If one write throws, the writes after it are skipped, but captured is still cleared
        // below, so the next enable records whatever values are present then.
        try {
            mc.field_1690.method_48974().method_41748(originalHurt);
            mc.field_1690.method_42453().method_41748(originalDistortion);
            mc.field_1690.method_57702().method_41748(originalBlur);
            mc.field_1690.method_42448().method_41748(originalBob);
        } catch (Exception ignored) {
        }
        captured = false;
    }

    @Override
    public void onTick() {
        // Reapplied every tick so changes made through the options screen are overridden while
        // enabled. Nothing is written before the user's values are captured.
        if (!captured) onEnable();
        apply();
    }

    private void apply() {
        if (mc.field_1690 == null) {
            return;
        }
        try {
            // Doubles are compared with a 0.001 tolerance, so an option that differs only by
            // rounding, such as 0.5 against a setting of 0.5004, is not written again each tick.
            if (Math.abs(mc.field_1690.method_48974().method_41753() - hurtCam.get()) > 0.001) {
                mc.field_1690.method_48974().method_41748(hurtCam.get());
            }
            if (Math.abs(mc.field_1690.method_42453().method_41753() - distortion.get()) > 0.001) {
                mc.field_1690.method_42453().method_41748(distortion.get());
            }
            // Blur is compared exactly against the setting's integer value, because that slider
            // steps in whole units from 0 to 10.
            if (mc.field_1690.method_57702().method_41753() != menuBlur.getInt()) {
                mc.field_1690.method_57702().method_41748(menuBlur.getInt());
            }
            // The checkbox disables bobbing, so the option is written as its inverse: ticked means
            // false.
            boolean bob = !disableBob.get();
            if (mc.field_1690.method_42448().method_41753() != bob) {
                mc.field_1690.method_42448().method_41748(bob);
            }
        } catch (Exception ignored) {
        }
    }
}
