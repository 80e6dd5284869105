/*
 * Renders a setting row with a name and a color swatch, and clicking the row toggles an expandable
 * HSB editor whose height and clip area follow an animated open amount. The editor holds a
 * saturation/brightness square, a hue rail, an alpha strip and mode buttons. Outside static mode
 * it adds a speed slider, and in gradient mode a toggle for editing the second stop. render,
 * mouseClicked and mouseDragged each recompute the same layout from x, y and width, so they must
 * change together. A press picks a drag target, drags keep applying to it, and release or collapse
 * clears it.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.ColorSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_332;

/**
 * Inline HSB color picker: hue/saturation square, hue rail, alpha strip, the color modes and the
 * animation speed slider. Edits either the main color or the gradient's second stop.
 */
public final class ColorComponent extends SettingComponent {

    /**
     * Layout sizes read by bodyHeight, renderBody and both mouse handlers alike. Changing one
     * moves both the drawn parts and their hit areas.
     */
    private static final float SQUARE_WIDTH = 96f;
    private static final float SQUARE_HEIGHT = 62f;
    private static final float HUE_WIDTH = 9f;
    private static final float GAP = 6f;
    private static final float ALPHA_HEIGHT = 8f;
    private static final float MODE_HEIGHT = 15f;
    private static final float BODY_PADDING = 8f;

    private final ColorSetting value;
    private final AnimatedFloat open = new AnimatedFloat(0f, 14f);
    /**
     * Hue, saturation and brightness of the edited stop, each 0..1. The array is kept between
     * frames so readHsb can hold on to the hue and saturation that grey or black colors lose.
     */
    private final float[] hsb = new float[3];
    /**
     * Remembers which control a press landed on, so later drags keep editing it even after the
     * pointer leaves that control. -1 means no drag is active.
     */
    private int dragTarget = -1; // 0 square, 1 hue, 2 alpha, 3 speed
    /**
     * When set and the mode is GRADIENT, reads and writes go to the second gradient stop instead
     * of the main color.
     */
    private boolean editingSecondStop;

    public ColorComponent(ColorSetting setting) {
        super(setting);
        this.value = setting;
    }

    private float bodyHeight() {
        // Static mode gives 8 + 62 + 6 + 8 + 6 + 15 + 8 = 113. Other modes add the 4-unit gap and
        // the 10-unit speed row, for 127.
        float base = BODY_PADDING + SQUARE_HEIGHT + GAP + ALPHA_HEIGHT + GAP + MODE_HEIGHT + BODY_PADDING;
        if (value.getMode() != ColorSetting.Mode.STATIC) base += 4f + 10f;
        return base;
    }

    @Override
    public float getHeight() {
        // The 18-unit header plus the body scaled by the open animation. For example, static mode
        // half open gives 18 + 0.5 * 113 = 74.5.
        return 18f + open.get() * bodyHeight();
    }

    @Override
    public void render(class_332 context, double mx, double my, float delta) {
        boolean hovered = isInside(mx, my, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        // Only the header row counts as hover. The open amount eases toward pickerOpen and is
        // copied onto the setting as pickerAnim.
        float openAmount = open.update(delta, value.pickerOpen ? 1f : 0f);
        value.pickerAnim = openAmount;

        FluxFont.draw(context, setting.getName(), x + 10f, FluxFont.centerY(y, 18f, FluxFont.SMALL), FluxFont.SMALL,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // Current color swatch.
        float swatch = 12f;
        // The 12-unit swatch sits 10 units from the right edge, centred in the header. It is drawn
        // as a dark backing, then the current color inset by 1, then a faint outline.
        float swatchX = x + width - 10f - swatch;
        float swatchY = y + (18f - swatch) * 0.5f;
        Render2D.rounded(context, swatchX, swatchY, swatch, swatch, 4f, 0xFF15151A);
        Render2D.rounded(context, swatchX + 1f, swatchY + 1f, swatch - 2f, swatch - 2f, 3f, value.getColor());
        Render2D.outline(context, swatchX, swatchY, swatch, swatch, 4f, 1f, ColorUtil.withAlpha(0xFFFFFFFF, 40));

        // Nothing below the header is drawn while nearly closed. Otherwise the body is clipped to
        // bodyHeight times openAmount, so it unrolls with the animation.
        if (openAmount <= 0.01f) return;
        Render2D.pushScissor(context, x, y + 18f, width, bodyHeight() * openAmount);
        renderBody(context, mx, my, delta);
        Render2D.popScissor(context);
    }

    private void renderBody(class_332 context, double mx, double my, float delta) {
        // Re-reading the stop every frame picks up outside changes to the setting.
        int stop = currentStop();
        readHsb(stop);
        float bodyX = x + 10f;
        float bodyY = y + 18f;
        float bodyW = width - 20f;
        Render2D.rounded(context, bodyX, bodyY, bodyW, bodyHeight() - 2f, 7f, ColorUtil.withAlpha(Theme.panelAlt, 235));

        float sqX = bodyX + BODY_PADDING;
        float sqY = bodyY + BODY_PADDING;
        // This is the width left after padding, the hue rail and its gap, i.e. width - 51. Because
        // the square is capped at 96, it only shrinks when width drops below 147.
        float availableWidth = bodyW - BODY_PADDING * 2f - HUE_WIDTH - GAP;
        float sqW = Math.min(SQUARE_WIDTH, availableWidth);

        // Saturation/brightness field for the picked hue.
        int hueColor = ColorUtil.hsbToArgb(hsb[0], 1f, 1f, 255);
        // White-to-hue runs left to right for saturation, then transparent-to-black runs top to
        // bottom for brightness, both over the same rectangle.
        Render2D.gradientH(context, sqX, sqY, sqW, SQUARE_HEIGHT, 4f, 0xFFFFFFFF, hueColor);
        Render2D.gradientV(context, sqX, sqY, sqW, SQUARE_HEIGHT, 4f, 0x00000000, 0xFF000000);
        // Selector ring.
        float selX = sqX + sqW * hsb[1];
        // Brightness maps bottom to top, so hsb (0.5, 0.5, 1.0) puts the ring at mid-width on the
        // top edge.
        float selY = sqY + SQUARE_HEIGHT * (1f - hsb[2]);
        Render2D.circleOutline(context, selX, selY, 3.5f, 1.4f, 0xFFFFFFFF);
        Render2D.circleOutline(context, selX, selY, 4.6f, 1f, 0x66000000);

        // Hue rail with the standard 6-stop rainbow.
        float hueX = sqX + sqW + GAP;
        // The rail has six segments of 62 / 6 ≈ 10.33 units, each blending hue i/6 to (i+1)/6.
        // Each segment is 0.5 taller so it overlaps the next, and only the first and last get any
        // corner radius.
        float steps = 6f;
        float stepH = SQUARE_HEIGHT / steps;
        for (int i = 0; i < (int) steps; i++) {
            int c1 = ColorUtil.hsbToArgb(i / steps, 1f, 1f, 255);
            int c2 = ColorUtil.hsbToArgb((i + 1) / steps, 1f, 1f, 255);
            float r1 = i == 0 ? 3f : 0f;
            float r2 = i == (int) steps - 1 ? 3f : 0f;
            Render2D.roundedGradient(context, hueX, sqY + stepH * i, HUE_WIDTH, stepH + 0.5f,
                    r1, r1, r2, r2, c1, c1, c2, c2, 0f, 0f);
        }
        // Hue times rail height places the marker, e.g. hue 0.5 sits 31 units down.
        float hueY = sqY + SQUARE_HEIGHT * hsb[0];
        Render2D.rounded(context, hueX - 1.5f, hueY - 1.5f, HUE_WIDTH + 3f, 3f, 1.5f, 0xFFFFFFFF);

        // Alpha strip.
        float alphaY = sqY + SQUARE_HEIGHT + GAP;
        float allW = sqW + GAP + HUE_WIDTH;
        Render2D.rounded(context, sqX, alphaY, allW, ALPHA_HEIGHT, 4f, 0xFF2A2A33);
        Render2D.gradientH(context, sqX, alphaY, allW, ALPHA_HEIGHT, 4f, ColorUtil.withAlpha(stop, 0), ColorUtil.withAlpha(stop, 255));
        // The strip spans square, gap and rail (111 at full size), and the marker sits at alpha /
        // 255 of that width.
        float alphaSel = sqX + allW * (ColorUtil.alpha(stop) / 255f);
        Render2D.rounded(context, alphaSel - 1.5f, alphaY - 1.5f, 3f, ALPHA_HEIGHT + 3f, 1.5f, 0xFFFFFFFF);

        // Mode selector.
        float modeY = alphaY + ALPHA_HEIGHT + GAP;
        ColorSetting.Mode[] modes = ColorSetting.Mode.values();
        // The buttons split allW with 4-unit gaps, each (allW - 4 * (count - 1)) / count wide.
        // mouseClicked uses the identical formula.
        float segW = (allW - (modes.length - 1) * 4f) / modes.length;
        for (int i = 0; i < modes.length; i++) {
            ColorSetting.Mode mode = modes[i];
            float segX = sqX + i * (segW + 4f);
            boolean active = value.getMode() == mode;
            boolean segHovered = isInside(mx, my, segX, modeY, segX + segW, modeY + MODE_HEIGHT);
            Render2D.rounded(context, segX, modeY, segW, MODE_HEIGHT, 5f,
                    active ? ColorUtil.multAlpha(Theme.accent(), 0.22f) : ColorUtil.withAlpha(Theme.text, segHovered ? 24 : 14));
            FluxFont.drawCentered(context, mode.getDisplay(), segX + segW * 0.5f, FluxFont.centerY(modeY, MODE_HEIGHT, FluxFont.SMALL),
                    FluxFont.SMALL, active ? Theme.accent() : Theme.textDim, active);
        }

        // Animation speed slider (hidden in static mode).
        if (value.getMode() == ColorSetting.Mode.STATIC) return;
        float sliderY = modeY + MODE_HEIGHT + 4f;
        // Gradient mode gives up 22 units on the right for the second-stop swatch. The "Speed"
        // label takes 30 more, and the track keeps at least 10.
        float sliderW = value.getMode() == ColorSetting.Mode.GRADIENT ? allW - 22f : allW;
        FluxFont.draw(context, "Speed", sqX, sliderY - 0.5f, FluxFont.SMALL, Theme.textDim);
        float trackX = sqX + 30f;
        float trackW = Math.max(10f, sliderW - 30f);
        Render2D.rounded(context, trackX, sliderY + 3.5f, trackW, 3f, 1.5f, ColorUtil.withAlpha(Theme.text, 22));
        // Speed spans 0.1 to 3.0 across the track, so 1.55 fills it halfway.
        float t = MathUtil.clamp((value.getSpeed() - 0.1f) / 2.9f, 0f, 1f);
        Render2D.rounded(context, trackX, sliderY + 3.5f, trackW * t, 3f, 1.5f, Theme.accent());
        Render2D.circle(context, trackX + trackW * t, sliderY + 5f, 3.2f, 0xFFFFFFFF);

        if (value.getMode() == ColorSetting.Mode.GRADIENT) {
            // Second gradient stop swatch toggle sits to the right of the slider track.
            float second = 12f;
            float swX = sqX + allW - second;
            Render2D.rounded(context, swX, sliderY - 1f, second, second, 4f, value.getGradientTo());
            Render2D.outline(context, swX, sliderY - 1f, second, second, 4f, 1f,
                    editingSecondStop ? Theme.accent() : ColorUtil.withAlpha(0xFFFFFFFF, 50));
        }
    }

    /**
     * The second stop applies only when the flag is on and the mode is GRADIENT. Otherwise this
     * returns the raw main color.
     */
    private int currentStop() {
        return editingSecondStop && value.getMode() == ColorSetting.Mode.GRADIENT
                ? value.getGradientTo() : value.getRaw();
    }

    private void setStop(int color) {
        // Uses the same condition as currentStop, so writes land on the stop that was read.
        if (editingSecondStop && value.getMode() == ColorSetting.Mode.GRADIENT) value.setGradientTo(color);
        else value.setValue(color);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // A header click toggles the picker and is consumed. With the picker closed, nothing else
        // is handled.
        if (isInside(mx, my, x, y, x + width, y + 18f)) {
            value.pickerOpen = !value.pickerOpen;
            return true;
        }
        if (!value.pickerOpen) return false;

        float bodyX = x + 10f;
        float bodyY = y + 18f;
        float bodyW = width - 20f;
        float sqX = bodyX + BODY_PADDING;
        float sqY = bodyY + BODY_PADDING;
        float availableWidth = bodyW - BODY_PADDING * 2f - HUE_WIDTH - GAP;
        float sqW = Math.min(SQUARE_WIDTH, availableWidth);
        float hueX = sqX + sqW + GAP;
        float alphaY = sqY + SQUARE_HEIGHT + GAP;
        float allW = sqW + GAP + HUE_WIDTH;
        float modeY = alphaY + ALPHA_HEIGHT + GAP;

        // Hit tests run square, hue, alpha (whose area reaches 2 units beyond the strip), modes,
        // slider, then toggle. Each press applies at once, so a plain click also edits.
        if (isInside(mx, my, sqX, sqY, sqX + sqW, sqY + SQUARE_HEIGHT)) { dragTarget = 0; applySquare(mx, my, sqX, sqY, sqW); return true; }
        if (isInside(mx, my, hueX, sqY, hueX + HUE_WIDTH, sqY + SQUARE_HEIGHT)) { dragTarget = 1; applyHue(my, sqY); return true; }
        if (isInside(mx, my, sqX, alphaY - 2f, sqX + allW, alphaY + ALPHA_HEIGHT + 2f)) { dragTarget = 2; applyAlpha(mx, sqX, allW); return true; }

        ColorSetting.Mode[] modes = ColorSetting.Mode.values();
        float segW = (allW - (modes.length - 1) * 4f) / modes.length;
        for (int i = 0; i < modes.length; i++) {
            float segX = sqX + i * (segW + 4f);
            if (isInside(mx, my, segX, modeY, segX + segW, modeY + MODE_HEIGHT)) {
                value.setMode(modes[i]);
                // Changing mode returns editing to the main color.
                editingSecondStop = false;
                return true;
            }
        }

        if (value.getMode() != ColorSetting.Mode.STATIC) {
            float sliderY = modeY + MODE_HEIGHT + 4f;
            float sliderW = value.getMode() == ColorSetting.Mode.GRADIENT ? allW - 22f : allW;
            float trackX = sqX + 30f;
            float trackW = Math.max(10f, sliderW - 30f);
            if (isInside(mx, my, trackX, sliderY, trackX + trackW, sliderY + 10f)) { dragTarget = 3; applySpeed(mx, trackX, trackW); return true; }
            // This hit box matches the 12-unit second-stop swatch. Each click flips which stop the
            // square, hue and alpha controls edit.
            if (value.getMode() == ColorSetting.Mode.GRADIENT && isInside(mx, my, sqX + allW - 12f, sliderY - 1f, sqX + allW, sliderY + 11f)) {
                editingSecondStop = !editingSecondStop;
                return true;
            }
        }

        // Swallow clicks elsewhere on the body.
        return isInside(mx, my, bodyX, bodyY, bodyX + bodyW, bodyY + bodyHeight());
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        // Drags only continue a press. Positions outside the control are clamped by the apply
        // methods, and the event is consumed while a target exists.
        if (dragTarget < 0 || !value.pickerOpen) return false;
        float bodyX = x + 10f;
        float bodyW = width - 20f;
        float sqX = bodyX + BODY_PADDING;
        float sqY = y + 18f + BODY_PADDING;
        float availableWidth = bodyW - BODY_PADDING * 2f - HUE_WIDTH - GAP;
        float sqW = Math.min(SQUARE_WIDTH, availableWidth);
        float allW = sqW + GAP + HUE_WIDTH;
        switch (dragTarget) {
            case 0 -> applySquare(mx, my, sqX, sqY, sqW);
            case 1 -> applyHue(my, sqY);
            case 2 -> applyAlpha(mx, sqX, allW);
            case 3 -> {
                float sliderW = value.getMode() == ColorSetting.Mode.GRADIENT ? allW - 22f : allW;
                applySpeed(mx, sqX + 30f, Math.max(10f, sliderW - 30f));
            }
            default -> {}
        }
        return true;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Consumes the release only when a drag was active.
        if (dragTarget >= 0) { dragTarget = -1; return true; }
        return false;
    }

    private void applySquare(double mx, double my, float x1, float y1, float w) {
        readHsb(currentStop());
        // Hue comes from hsb and alpha from the stop. For example, a pointer 24 units into a
        // 96-wide square and 31 units down gives saturation 0.25 and brightness 0.5.
        float s = MathUtil.clamp((float) (mx - x1) / w, 0f, 1f);
        float b = 1f - MathUtil.clamp((float) (my - y1) / SQUARE_HEIGHT, 0f, 1f);
        setStop(ColorUtil.hsbToArgb(hsb[0], s, b, ColorUtil.alpha(currentStop())));
    }

    private void applyHue(double my, float y1) {
        readHsb(currentStop());
        // Capped just below 1, where the hue wraps back to red and would send the marker to the
        // top. Kept in hsb, since a grey color does not carry it.
        hsb[0] = MathUtil.clamp((float) (my - y1) / SQUARE_HEIGHT, 0f, 0.9999f);
        setStop(ColorUtil.hsbToArgb(hsb[0], hsb[1], hsb[2], ColorUtil.alpha(currentStop())));
    }

    /**
     * Reads a color into hsb. Grey reads as hue 0 and black as saturation 0 too, so those keep
     * the values picked before, and a drag back out of the grey edge keeps its hue.
     */
    private void readHsb(int argb) {
        float hue = hsb[0];
        float saturation = hsb[1];
        ColorUtil.argbToHsb(argb, hsb);
        if (hsb[1] == 0f) hsb[0] = hue;
        if (hsb[2] == 0f) hsb[1] = saturation;
    }

    private void applyAlpha(double mx, float x1, float w) {
        // Only the alpha changes. A pointer 40% across gives round(0.4 * 255) = 102.
        float a = MathUtil.clamp((float) (mx - x1) / w, 0f, 1f);
        setStop(ColorUtil.withAlpha(currentStop(), Math.round(a * 255f)));
    }

    private void applySpeed(double mx, float x1, float w) {
        float t = MathUtil.clamp((float) (mx - x1) / w, 0f, 1f);
        // For example, a pointer at three quarters gives 0.1 + 0.75 * 2.9 = 2.275.
        value.setSpeed(0.1f + t * 2.9f);
    }

    @Override
    public void collapse() {
        // Clearing dragTarget means the next release is no longer consumed.
        value.pickerOpen = false;
        dragTarget = -1;
    }
}
