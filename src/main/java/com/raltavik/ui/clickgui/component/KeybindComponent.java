/*
 * Shows a setting's name and a chip with its key name. A click on the row toggles listening, and
 * while listening the next key press becomes the binding.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/** Keybind capture: click to listen, press a key to bind, right-click to clear. */
public final class KeybindComponent extends SettingComponent {

    private final KeybindSetting value;

    public KeybindComponent(KeybindSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() {
        return 18f;
    }

    @Override
    public void render(class_332 context, double mx, double my, float delta) {
        boolean hovered = isInside(mx, my, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);

        FluxFont.draw(context, setting.getName(), x + 10f, FluxFont.centerY(y, 18f, FluxFont.SMALL), FluxFont.SMALL,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        String label = value.listening ? "..." : value.getKeyName();
        // The chip shows "..." while listening. Its width is the label's width plus 12 but never
        // under 26 units, and it is right-aligned 10 units from the edge.
        float chipWidth = Math.max(26f, FluxFont.width(label, FluxFont.SMALL, true) + 12f);
        float chipX = x + width - 10f - chipWidth;
        float chipY = y + 2.5f;
        int bg = value.listening ? ColorUtil.multAlpha(Theme.accent(), 0.25f)
                : ColorUtil.withAlpha(Theme.text, hovered ? 26 : 16);
        Render2D.rounded(context, chipX, chipY, chipWidth, 13f, 5f, bg);
        FluxFont.drawCentered(context, label, chipX + chipWidth * 0.5f, FluxFont.centerY(chipY, 13f, FluxFont.SMALL),
                FluxFont.SMALL, value.listening ? Theme.accent() : Theme.text, true);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (!isInside(mx, my, x, y, x + width, y + 18f)) return false;
        // Right-click stores -1 and cancels listening, while any other button toggles listening.
        // Clicks outside the 18-unit row are not consumed.
        if (button == 1) {
            value.setValue(-1);
            value.listening = false;
        } else {
            value.listening = !value.listening;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Key events pass through unless listening. Any key, Escape included, ends listening and
        // is consumed.
        if (!value.listening) return false;
        value.setValue(keyCode == GLFW.GLFW_KEY_ESCAPE ? -1 : keyCode); // Escape clears
        value.listening = false;
        return true;
    }

    @Override
    public void collapse() {
        // Stops listening so a later key press is not captured after the panel closes.
        value.listening = false;
    }
}
