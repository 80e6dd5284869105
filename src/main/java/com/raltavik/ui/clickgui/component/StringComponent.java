/*
 * Shows a single-line text field for a StringSetting and edits it from keyboard input while the
 * setting's editing flag is on. Every click passed to mouseClicked sets the flag: on for a left
 * press over the field column, off otherwise. While editing, typed printable characters are
 * appended and Backspace removes the last one. Enter or Escape ends editing, and every other key
 * is reported as handled. collapse also turns editing off.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.StringSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public final class StringComponent extends SettingComponent {

    private static final float FIELD_HEIGHT = 14f;
    private final StringSetting value;

    public StringComponent(StringSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() {
        // Fixed 22 px row. The 14 px field is centred in it, with 4 px above and below.
        return 22f;
    }

    @Override
    public void render(class_332 context, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + getHeight());
        hover.update(delta, hovered ? 1f : 0f);

        FluxFont.draw(context, setting.getName(), x + 10f, FluxFont.centerY(y, getHeight(), FluxFont.SMALL), FluxFont.SMALL, ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // The field is half the row width, capped at 110. For example, width 180 gives 90 and
        // width 300 gives 110. mouseClicked repeats this calculation.
        float fw = Math.min(110f, width * 0.5f);
        float fx = x + width - 10f - fw;
        float fy = y + (getHeight() - FIELD_HEIGHT) * 0.5f;

        Render2D.rounded(context, fx, fy, fw, FIELD_HEIGHT, 5f, ColorUtil.withAlpha(Theme.text, value.editing ? 30 : 18));
        if (value.editing) {
            Render2D.outline(context, fx, fy, fw, FIELD_HEIGHT, 5f, 1f, ColorUtil.multAlpha(Theme.accent(), 0.8f));
        }

        String text = value.get();
        // Text is trimmed to the field's inner width, which leaves 6 px of padding on each side.
        String shown = FluxFont.trim(text, FluxFont.SMALL, fw - 12f, false);
        float textY = FluxFont.centerY(fy, FIELD_HEIGHT, FluxFont.SMALL);
        FluxFont.draw(context, shown, fx + 6f, textY, FluxFont.SMALL, text.isEmpty() ? Theme.textDim : Theme.text);

        // Blinking caret, toggles every 500 ms
        if (value.editing && (System.currentTimeMillis() / 500L % 2L == 0L)) {
            // The caret follows the trimmed text, so it marks the end of what is shown rather than
            // of the full string.
            float cx = fx + 6f + FluxFont.width(shown, FluxFont.SMALL);
            Render2D.rect(context, cx + 0.5f, textY, 1f, FluxFont.height(FluxFont.SMALL), Theme.accent());
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        float fw = Math.min(110f, width * 0.5f);
        float fx = x + width - 10f - fw;
        // The hit box spans the field's width but the full row height, not just the 14 px field.
        boolean inside = isInside(mouseX, mouseY, fx, y, fx + fw, y + getHeight());
        // A right or middle click inside returns true but still turns editing off.
        value.editing = inside && button == 0;
        return inside;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!value.editing) {
            return false;
        }

        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            String text = value.get();
            if (!text.isEmpty()) {
                // There is no cursor, so deletion always happens at the end.
                value.setValue(text.substring(0, text.length() - 1));
            }
            return true;
        }

        // Enter or Escape ends editing
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE) {
            value.editing = false;
            return true;
        }

        // While editing, every other key returns true, so callers treat it as consumed.
        return true;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!value.editing) {
            return false;
        }

        // Characters below space, and DEL, are ignored.
        if (chr >= 32 && chr != 127) {
            value.setValue(value.get() + chr);
        }
        return true;
    }

    @Override
    public void collapse() {
        value.editing = false;
    }
}
