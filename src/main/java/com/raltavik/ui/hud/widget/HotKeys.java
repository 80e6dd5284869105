/*
 * Lists modules with a key bind, one row per module, with the name on the left and the key name
 * right-aligned. render fetches the bound list, filters it by onlyEnabled, and measures every row
 * to size the panel. It then draws the header and the rows. In the editor an empty list still
 * shows a one-row panel with the "нет биндов" placeholder.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.KeyNames;

import java.util.List;

import net.minecraft.class_332;

/** Список биндов — таблица «модуль ... клавиша». */
public final class HotKeys extends HudWidget {

    /**
     * Vertical step per row, used both by the height formula and by the drawing loop.
     */
    private static final float ROW_HEIGHT = 17f;

    private final BooleanSetting onlyEnabled = add(new BooleanSetting(
            "\u0422\u043e\u043b\u044c\u043a\u043e \u0432\u043a\u043b\u044e\u0447\u0451\u043d\u043d\u044b\u0435",
            "\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0431\u0438\u043d\u0434\u044b \u043b\u0438\u0448\u044c \u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0445 \u043c\u043e\u0434\u0443\u043b\u0435\u0439",
            false));
    private final BooleanSetting highlightActive = add(new BooleanSetting(
            "\u041f\u043e\u0434\u0441\u0432\u0435\u0442\u043a\u0430",
            "\u0412\u044b\u0434\u0435\u043b\u044f\u0442\u044c \u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u043c\u043e\u0434\u0443\u043b\u0438 \u0430\u043a\u0446\u0435\u043d\u0442\u043e\u043c",
            true));

    public HotKeys() {
        super("Hot Keys",
                "\u0421\u043f\u0438\u0441\u043e\u043a \u043d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u043d\u044b\u0445 \u043a\u043b\u0430\u0432\u0438\u0448",
                Category.UTILS, Icons.HOTKEYS, 0.11f, 0.53f);
    }

    @Override
    protected float getDefaultRelativeX() {
        return 0.11f;
    }

    @Override
    protected float getDefaultRelativeY() {
        return 0.53f;
    }

    @Override
    public void render(class_332 context, float delta, boolean editing) {
        float alpha = editing ? 1f : fade(delta);

        List<Module> bound = RaltaVik.getModuleManager().getBound();
        // The list returned by getBound is filtered in place; with onlyEnabled off, nothing is
        // removed.
        bound.removeIf(m -> onlyEnabled.get() && !m.isEnabled());

        if (bound.isEmpty() && !editing) {
            width = 0;
            height = 0;
            return;
        }

        // 80 px floor. Each row needs the name width, plus the key width, plus 40 px of padding
        // and gap, and the widest row wins.
        float maxWidth = 80;
        for (Module module : bound) {
            String key = KeyNames.getName(module.getKey());
            maxWidth = Math.max(maxWidth, FluxFont.width(module.getName(), FluxFont.SMALL, false)
                    + FluxFont.width(key, FluxFont.SMALL, true) + 40f);
        }
        // The header text plus 20 px is a second minimum against the widest row.
        width = Math.max(headerWidth("Hot Keys") + 20, maxWidth);
        // The count is clamped to 1 so the editor placeholder gets a row; four binds give 15 + 68
        // + 5 = 88.
        height = 15 + Math.max(1, bound.size()) * ROW_HEIGHT + 7 - 2;

        float x = getX();
        float y = getY();
        panel(context, x, y, width, height);

        float cy = header(context, x, y, "Hot Keys");
        // Reached only in the editor, because an empty list outside it returned earlier.
        if (bound.isEmpty()) {
            FluxFont.draw(context, "нет биндов", x + 7, cy + 1, FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, alpha));
            return;
        }
        for (Module module : bound) {
            // Enabled modules use the accent color only when highlightActive is on; otherwise
            // every name uses Theme.text.
            boolean active = highlightActive.get() && module.isEnabled();
            FluxFont.draw(context, module.getName(), x + 7, cy + 1, FluxFont.SMALL,
                    ColorUtil.multAlpha(active ? Theme.accent() : Theme.text, alpha));
            FluxFont.drawRight(context, KeyNames.getName(module.getKey()), x + width - 7, cy + 1, FluxFont.SMALL,
                    ColorUtil.multAlpha(Theme.textDim, alpha), true);
            cy += ROW_HEIGHT;
        }
    }
}
