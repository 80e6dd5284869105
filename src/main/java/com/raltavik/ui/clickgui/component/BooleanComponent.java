/*
 * Shows a boolean setting as a labelled 18 px row with a sliding switch, and flips the setting on
 * a left click anywhere in the row. The knob animation starts at the setting's current state and
 * is driven toward it each render. Its value is also copied into the setting's anim field. The x,
 * y, width, hover and setting members are inherited from SettingComponent.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_332;

public final class BooleanComponent extends SettingComponent {

    private static final float TRACK_WIDTH = 20f;
    private static final float TRACK_HEIGHT = 11f;

    private final BooleanSetting value;
    private final AnimatedFloat knob;

    public BooleanComponent(BooleanSetting setting) {
        super(setting);
        this.value = setting;
        // Starting at the current value means the switch opens in place instead of sliding from
        // off.
        this.knob = new AnimatedFloat(setting.get() ? 1f : 0f, 16f);
    }

    @Override
    public float getHeight() {
        // A fixed row height that ModuleCard uses both when stacking rows and when sizing the
        // body.
        return 18f;
    }

    @Override
    public void render(class_332 context, double mouseX, double mouseY, float delta) {
        float trackX = x + width - 10f - TRACK_WIDTH;
        // The track sits 10 px from the right edge, centred vertically: (18 - 11) / 2 = 3.5 px
        // below the row top.
        float trackY = y + (getHeight() - TRACK_HEIGHT) * 0.5f;
        boolean over = isInside(mouseX, mouseY, x, y, x + width, y + getHeight());
        hover.update(delta, over ? 1f : 0f);
        float v = knob.update(delta, value.get() ? 1f : 0f);
        value.anim = v;

        FluxFont.draw(context, setting.getName(), x + 10f, FluxFont.centerY(y, getHeight(), FluxFont.SMALL), FluxFont.SMALL,
                ColorUtil.mix(Theme.textDim, Theme.text, Math.max(v, hover.get())));

        // Track — dim when off, vivid accent when on.
        int offBg = ColorUtil.withAlpha(Theme.text, 26);
        int onBg = Theme.accent();
        Render2D.rounded(context, trackX, trackY, TRACK_WIDTH, TRACK_HEIGHT, TRACK_HEIGHT * 0.5f,
                ColorUtil.mix(offBg, onBg, v));

        // Knob slides across.
        float knobSize = TRACK_HEIGHT - 3f;
        // The knob is 8 px and moves 20 - 8 - 3 = 9 px, from trackX + 1.5 to trackX + 10.5. This
        // keeps a 1.5 px margin on both sides.
        float knobX = trackX + 1.5f + (TRACK_WIDTH - knobSize - 3f) * v;
        Render2D.rounded(context, knobX, trackY + 1.5f, knobSize, knobSize, knobSize * 0.5f,
                ColorUtil.mix(0xFFB6BCC6, 0xFFFFFFFF, v));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is used, and it counts anywhere in the row, not just on the track.
        if (button == 0 && isInside(mouseX, mouseY, x, y, x + width, y + getHeight())) {
            value.toggle();
            return true;
        }
        return false;
    }
}
