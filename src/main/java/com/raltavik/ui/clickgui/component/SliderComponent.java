/*
 * Draws a labelled horizontal slider for a SliderSetting and turns left-button presses and drags
 * into a new percentage. Each frame, render eases the drawn fill toward the setting's current
 * percent and stores that eased value in the setting's anim field. A press in the track band
 * starts a drag, drags keep moving the value, and a release ends the drag. apply maps the pointer
 * to a percent using the same 10 px track inset that render draws with.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_332;

public final class SliderComponent extends SettingComponent {

    private static final float TRACK_HEIGHT = 3f;
    private static final float KNOB_RADIUS = 4f;
    /**
     * Fixed row height used for both layout and hit tests. The track sits at y+17, so the knob
     * (radius up to 4.8, centred at y+18.5) stays inside the row.
     */
    private static final float TOTAL = 29f;

    private final SliderSetting value;
    private final AnimatedFloat fill;
    /**
     * Set from a left press on the track band until the next release. While it is set, drags keep
     * updating the value even after the pointer leaves the row.
     */
    private boolean dragging;

    public SliderComponent(SliderSetting setting) {
        super(setting);
        this.value = setting;
        // Starting the animation at the current percent keeps the fill from sweeping up from zero
        // on the first frame.
        this.fill = new AnimatedFloat((float) setting.getPercent(), 18f);
    }

    @Override
    public float getHeight() {
        return TOTAL;
    }

    @Override
    public void render(class_332 context, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + TOTAL);
        // Dragging keeps the highlight on even when the pointer has left the row.
        hover.update(delta, hovered || dragging ? 1f : 0f);

        float textY = y + 2f;
        FluxFont.draw(context, setting.getName(), x + 10f, textY, FluxFont.SMALL, ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));
        FluxFont.drawRight(context, value.getDisplayValue(), x + width - 10f, textY, FluxFont.SMALL, Theme.accent(), true);

        // The track is inset 10 px on each side. apply uses the same inset so that a click maps
        // onto the track as drawn.
        float tx = x + 10f;
        float tw = width - 20f;
        float ty = y + 17f;

        float target = (float) value.getPercent();
        float pct = fill.update(delta, target);
        // The eased value is stored here, not the target.
        value.anim = pct;

        Render2D.rounded(context, tx, ty, tw, TRACK_HEIGHT, TRACK_HEIGHT * 0.5f, ColorUtil.withAlpha(Theme.text, 22));

        // No fill is drawn while it would be almost zero wide.
        if (pct > 0.001f) {
            Render2D.gradientH(context, tx, ty, tw * pct, TRACK_HEIGHT, TRACK_HEIGHT * 0.5f, Theme.accent(), Theme.accentTo());
        }

        float knobX = tx + tw * pct;
        float knobY = ty + TRACK_HEIGHT * 0.5f;
        // The knob grows with hover, from radius 4 at rest to 4.8 at full hover. The inner accent
        // circle is 1.6 px smaller, which leaves a white ring.
        float radius = KNOB_RADIUS + hover.get() * 0.8f;
        Render2D.circle(context, knobX, knobY, radius, 0xFFFFFFFF);
        Render2D.circle(context, knobX, knobY, radius - 1.6f, Theme.accent());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        // Only the band from y+10 to the row bottom starts a drag, so clicks on the label line are
        // not consumed.
        if (isInside(mouseX, mouseY, x, y + 10f, x + width, y + TOTAL)) {
            dragging = true;
            apply(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (dragging) {
            apply(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    private void apply(double mouseX) {
        float tx = x + 10f;
        // Width is floored at 1 to avoid dividing by zero or a negative width. Example: x=0 and
        // width=120 give tx=10 and tw=100. mouseX=60 gives (60-10)/100=0.5, and mouseX=200 clamps
        // to 1.
        float tw = Math.max(1f, width - 20f);
        float pct = MathUtil.clamp((float) (mouseX - tx) / tw, 0f, 1f);
        value.setPercent(pct);
    }
}
