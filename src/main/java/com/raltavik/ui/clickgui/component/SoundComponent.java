/*
 * Shows a sound choice with a play button and a list of sound names that unfolds, and turns clicks
 * into a preview, a toggle or a pick. The open flag lives on the setting and is eased by the open
 * animation. The eased value drives both getHeight and the clipped list height, so the surrounding
 * layout grows as the list unfolds. Clicks are tested in a fixed order: play button, then header,
 * then list entries (only while the flag is set). Choosing an entry stores it, previews it and
 * closes the list.
 */
package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.SoundSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.FluxSounds;

import java.util.List;

import net.minecraft.class_332;

public final class SoundComponent extends SettingComponent {

    private static final float HEAD = 18f;
    private static final float OPTION = 16f;
    private static final float PLAY_SIZE = 13f;

    private final SoundSetting value;
    /**
     * Eased openness from 0 to 1, starting closed.
     */
    private final AnimatedFloat open = new AnimatedFloat(0f, 15f);

    public SoundComponent(SoundSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() {
        // Interpolates between the header alone and the header plus the list. For example, three
        // options fully open give 18 + 3*16 + 4 = 70.
        return HEAD + open.get() * (value.getOptions().size() * OPTION + 4f);
    }

    @Override
    public void render(class_332 context, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + HEAD);
        hover.update(delta, hovered ? 1f : 0f);
        float eased = open.update(delta, value.open ? 1f : 0f);
        value.openAnim = eased;

        FluxFont.draw(context, setting.getName(), x + 10f, FluxFont.centerY(y, HEAD, FluxFont.SMALL), FluxFont.SMALL, ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // The play button sits 10 px from the right edge and is centred in the header: pby = y +
        // (18-13)/2 = y + 2.5. mouseClicked repeats this geometry, so the two must change
        // together.
        float pbx = x + width - 10f - PLAY_SIZE;
        float pby = y + (HEAD - PLAY_SIZE) * 0.5f;
        boolean playHovered = isInside(mouseX, mouseY, pbx, pby, pbx + PLAY_SIZE, pby + PLAY_SIZE);
        Render2D.rounded(context, pbx, pby, PLAY_SIZE, PLAY_SIZE, 4f, ColorUtil.multAlpha(Theme.accent(), playHovered ? 0.3f : 0.16f));
        Render2D.icon(context, Icons.MUSIC, pbx + 3f, pby + 3f, 7f, Theme.accent());

        // The chosen name is right-aligned 6 px left of the play button.
        FluxFont.drawRight(context, value.getDisplayName(), pbx - 6f, FluxFont.centerY(y, HEAD, FluxFont.SMALL), FluxFont.SMALL, Theme.accent(), true);

        // An almost closed list is skipped entirely, which also skips the scissor push and pop.
        if (eased <= 0.01f) {
            return;
        }

        List<String> options = value.getOptions();
        float listY = y + HEAD;
        float listH = options.size() * OPTION + 4f;
        // Clipping to the revealed fraction makes the list unfold from the top, while the
        // background is drawn at full height. This push is matched by the pop after the loop.
        Render2D.pushScissor(context, x, listY, width, listH * eased);
        Render2D.rounded(context, x + 10f, listY, width - 20f, listH, 6f, ColorUtil.withAlpha(Theme.panelAlt, 235));

        String current = value.get();
        for (int i = 0; i < options.size(); i++) {
            String sound = options.get(i);
            // Rows start 2 px below the header, which matches the 4 px padding counted in listH.
            float oy = listY + 2f + i * OPTION;
            boolean selected = sound.equals(current);
            boolean optionHovered = isInside(mouseX, mouseY, x + 10f, oy, x + width - 10f, oy + OPTION);
            // The selected entry gets a stronger tint (0.18) than a merely hovered one (0.09).
            if (selected || optionHovered) {
                Render2D.rounded(context, x + 10f + 2f, oy, width - 20f - 4f, OPTION, 5f, ColorUtil.multAlpha(Theme.accent(), selected ? 0.18f : 0.09f));
            }
            FluxFont.draw(context, FluxSounds.getDisplayName(sound), x + 10f + 8f, FluxFont.centerY(oy, OPTION, FluxFont.SMALL), FluxFont.SMALL, selected ? Theme.accent() : Theme.textDim);
        }

        Render2D.popScissor(context);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        float pbx = x + width - 10f - PLAY_SIZE;
        float pby = y + (HEAD - PLAY_SIZE) * 0.5f;
        // The play button lies inside the header area, so it is tested first. Otherwise a click on
        // it would toggle the list.
        if (isInside(mouseX, mouseY, pbx, pby, pbx + PLAY_SIZE, pby + PLAY_SIZE)) {
            value.preview(1f, 1f);
            return true;
        }
        if (isInside(mouseX, mouseY, x, y, x + width, y + HEAD)) {
            value.open = !value.open;
            return true;
        }
        // Entries only respond while the flag is set, even though the closing animation still
        // draws them for a few frames.
        if (value.open) {
            List<String> options = value.getOptions();
            for (int i = 0; i < options.size(); i++) {
                float oy = y + HEAD + 2f + i * OPTION;
                if (isInside(mouseX, mouseY, x + 10f, oy, x + width - 10f, oy + OPTION)) {
                    value.setValue(options.get(i));
                    value.preview(1f, 1f);
                    value.open = false;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void collapse() {
        value.open = false;
    }
}
