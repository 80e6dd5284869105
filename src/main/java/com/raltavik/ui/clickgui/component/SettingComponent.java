package com.raltavik.ui.clickgui.component;

import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.Setting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.core.setting.SoundSetting;
import com.raltavik.core.setting.StringSetting;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.util.MathUtil;

import net.minecraft.class_332;

/**
 * One setting row inside an expanded module card. The card lays rows out top to bottom while it
 * draws them, then routes input to them.
 *
 * <p>Subclasses draw inside the box set by {@link #setBounds} and report their own height, which
 * may animate (a dropdown opening).</p>
 */
public abstract class SettingComponent {

    protected final Setting<?> setting;
    /** Layout box from the last frame: left edge, top edge and width. */
    protected float x;
    protected float y;
    protected float width;
    /** 0..1 hover highlight; each row drives it toward 1 while the cursor is over it. */
    protected final AnimatedFloat hover = new AnimatedFloat(0f, 15f);

    protected SettingComponent(Setting<?> setting) {
        this.setting = setting;
    }

    /**
     * The row for a setting, or null when no row type exists for it, in which case the card
     * leaves the setting out. Each setting type has its own row. (An instanceof chain rather than
     * a pattern switch, which needs a newer Java.)
     */
    public static SettingComponent create(Setting<?> setting) {
        if (setting instanceof BooleanSetting) {
            return new BooleanComponent((BooleanSetting) setting);
        }
        if (setting instanceof SliderSetting) {
            return new SliderComponent((SliderSetting) setting);
        }
        if (setting instanceof ModeSetting) {
            return new ModeComponent((ModeSetting) setting);
        }
        if (setting instanceof ColorSetting) {
            return new ColorComponent((ColorSetting) setting);
        }
        if (setting instanceof KeybindSetting) {
            return new KeybindComponent((KeybindSetting) setting);
        }
        if (setting instanceof StringSetting) {
            return new StringComponent((StringSetting) setting);
        }
        if (setting instanceof SoundSetting) {
            return new SoundComponent((SoundSetting) setting);
        }
        return null;
    }

    public Setting<?> getSetting() {
        return setting;
    }

    /**
     * Places the row. The card calls this right before render each frame, so hit tests between
     * frames use where the row was last drawn.
     */
    public void setBounds(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /** The top edge from the last setBounds call. */
    public float getY() {
        return y;
    }

    /** The current height of the row; the card stacks rows by it. */
    public abstract float getHeight();

    /** @param delta frame time in seconds, for the animations */
    public abstract void render(class_332 context, double mouseX, double mouseY, float delta);

    // Input handlers: each returns true when the row used the event. The defaults ignore it.

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        return false;
    }

    /** Closes any open sub-state (dropdown, picker, key capture) when the card collapses. */
    public void collapse() {
    }

    /**
     * Whether the point lies in the box given by its two corners (not a size). Edges count as
     * inside, as in the card's own hit test.
     */
    protected static boolean isInside(double mx, double my, float x1, float y1, float x2, float y2) {
        return MathUtil.inside(mx, my, x1, y1, x2, y2);
    }
}
