/*
 * Draws a setting's name with its current mode and a chevron. Clicking the row toggles a dropdown
 * listing every mode, whose height and clip grow with an animated open amount. Picking an option
 * stores it and closes the list. render and mouseClicked both place option i at y + 20 + 16 * i,
 * so they must change together.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.ModeSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4587;

/** Dropdown mode selector with an animated option list. */
public final class ModeComponent extends SettingComponent {

    private static final float OPTION_HEIGHT = 16f;
    private final ModeSetting value;
    private final AnimatedFloat open = new AnimatedFloat(0f, 15f);

    public ModeComponent(ModeSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() {
        // The header plus modes * 16 + 4, scaled by the animation. For example, three modes fully
        // open give 18 + 52 = 70.
        return 18f + open.get() * (value.getModes().size() * OPTION_HEIGHT + 4f);
    }

    @Override
    public void render(class_332 context, double mx, double my, float delta) {
        boolean hovered = isInside(mx, my, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        // Eases toward the open flag and stores the progress on the setting as openAnim.
        float openAmount = open.update(delta, value.open ? 1f : 0f);
        value.openAnim = openAmount;

        FluxFont.draw(context, setting.getName(), x + 10f, FluxFont.centerY(y, 18f, FluxFont.SMALL), FluxFont.SMALL,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        String current = value.get();
        float chevron = 7f;
        float chevronX = x + width - 10f - chevron;
        FluxFont.drawRight(context, current, chevronX - 3f, FluxFont.centerY(y, 18f, FluxFont.SMALL), FluxFont.SMALL, Theme.accent(), true);
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(chevronX + chevron * 0.5f, y + 9f, 0f);
        // The second factor runs from 1 when closed, through 0 halfway, to -1 when open, tracking
        // openAmount.
        matrices.method_22905(1f, 1f - 2f * openAmount, 1f);
        Render2D.icon(context, Icons.CHEVRON, -chevron * 0.5f, -chevron * 0.5f, chevron, ColorUtil.mix(Theme.textDim, Theme.accent(), openAmount));
        matrices.method_22909();

        // Below 0.01 the list is skipped. Otherwise it is clipped to listHeight times openAmount
        // so it unrolls.
        if (openAmount <= 0.01f) return;
        List<String> modes = value.getModes();
        float listY = y + 18f;
        float listHeight = modes.size() * OPTION_HEIGHT + 4f;
        Render2D.pushScissor(context, x, listY, width, listHeight * openAmount);
        Render2D.rounded(context, x + 10f, listY, width - 20f, listHeight, 6f, ColorUtil.withAlpha(Theme.panelAlt, 235));
        for (int i = 0; i < modes.size(); i++) {
            String mode = modes.get(i);
            float optionY = listY + 2f + i * OPTION_HEIGHT;
            boolean selected = mode.equals(current);
            boolean optionHovered = isInside(mx, my, x + 10f, optionY, x + width - 10f, optionY + OPTION_HEIGHT);
            // The selected option gets the stronger 0.18 accent fill and a check icon, while a
            // hovered one gets 0.09.
            if (selected || optionHovered) {
                Render2D.rounded(context, x + 10f + 2f, optionY, width - 20f - 4f, OPTION_HEIGHT, 5f,
                        ColorUtil.multAlpha(Theme.accent(), selected ? 0.18f : 0.09f));
            }
            FluxFont.draw(context, mode, x + 10f + 8f, FluxFont.centerY(optionY, OPTION_HEIGHT, FluxFont.SMALL), FluxFont.SMALL,
                    selected ? Theme.accent() : ColorUtil.mix(Theme.textDim, Theme.text, optionHovered ? 1f : 0f));
            if (selected) {
                Render2D.icon(context, Icons.CHECK, x + width - 10f - 14f, optionY + (OPTION_HEIGHT - 7f) * 0.5f, 7f, Theme.accent());
            }
        }
        Render2D.popScissor(context);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only buttons 0 and 1 are handled, and other buttons fall through unconsumed.
        if (button != 0 && button != 1) return false;
        if (isInside(mx, my, x, y, x + width, y + 18f)) {
            value.open = !value.open;
            return true;
        }
        // Options respond only while the flag is set, even if the closing animation still shows
        // them.
        if (value.open) {
            List<String> modes = value.getModes();
            for (int i = 0; i < modes.size(); i++) {
                // Rows follow the same geometry as render: 2 units of padding, then 16 per option.
                // So option 2 spans y + 52 to y + 68.
                float optionY = y + 18f + 2f + i * OPTION_HEIGHT;
                if (isInside(mx, my, x + 10f, optionY, x + width - 10f, optionY + OPTION_HEIGHT)) {
                    value.setValue(modes.get(i));
                    value.open = false;
                    return true;
                }
            }
        }
        // Clicks anywhere else are left for other components.
        return false;
    }

    @Override
    public void collapse() {
        // Only the flag is cleared, and the open animation then eases the list shut.
        value.open = false;
    }
}
