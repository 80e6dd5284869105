/*
 * Draws a one-line HUD strip made of a server icon, a leading text, a thin divider, a middle text
 * and a trailing text in the accent color. The texts come from three string settings. When
 * showServer is on, the leading text is replaced by the server address or a single-player label.
 * Width is remeasured every frame from the three texts; height stays fixed at 21.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.StringSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_332;
import net.minecraft.class_642;

/**
 * Wide strip: a caption, the current event and a trailing status
 * ({@code Текущий  AirDrop  Мифический}). Texts are configurable.
 */
public final class ServerInfoWidget extends HudWidget {

    private final StringSetting caption = add(new StringSetting(
            "Заголовок", "Левая подпись виджета", "Текущий", 20));
    private final StringSetting event = add(new StringSetting(
            "Ивент", "Название ближайшего ивента", "AirDrop", 24));
    private final StringSetting rank = add(new StringSetting(
            "Статус", "Правая подпись, например ранг", "Мифический", 24));
    /**
     * When on, the caption is replaced as resolved in render; otherwise the caption setting is
     * shown as is.
     */
    private final BooleanSetting showServer = add(new BooleanSetting(
            "Адрес сервера", "Показывать адрес вместо заголовка", false));

    public ServerInfoWidget() {
        super("Server Info", "Информация о сервере и ближайшем ивенте",
                Category.UTILS, Icons.SERVER, 0.50f, 0.045f);
    }

    @Override protected float getDefaultRelativeX() { return 0.42f; }
    @Override protected float getDefaultRelativeY() { return 0.045f; }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        // Preview is drawn fully opaque; otherwise colors fade with fade(delta).
        float fade = preview ? 1f : fade(delta);

        String head = caption.get();
        if (showServer.get()) {
            class_642 info = mc.method_1558();
            // If method_1558 gives an entry, its field_3761 is shown. If it gives null and
            // method_1542 is true, the single-player label is shown. Otherwise the caption stays.
            head = info == null ? (mc.method_1542() ? "Одиночная игра" : head) : info.field_3761;
        }
        String mid = event.get();
        String tail = rank.get();

        final float icon = 9f;
        final float gap = 6f;
        float headW = FluxFont.width(head, FluxFont.SMALL, true);
        float midW = FluxFont.width(mid, FluxFont.SMALL, true);
        float tailW = FluxFont.width(tail, FluxFont.SMALL, true);
        float midLead = 9f, tailLead = 14f, iconBlock = icon + gap;
        // midLead is counted twice because the divider has that gap on both sides. Texts of 40, 30
        // and 50 give 2p + 15 + 40 + 18 + 30 + 14 + 50 = 2p + 167 for padding p.
        width = PADDING + iconBlock + headW + midLead * 2f + midW + tailLead + tailW + PADDING;
        height = 21f;

        float x = getX();
        float y = getY();
        panel(context, x, y, width, height);

        // One shared baseline, so all three texts sit vertically centered in the strip.
        float midY = FluxFont.centerY(y, height, FluxFont.SMALL);
        float cx = x + PADDING;
        // The icon is centered vertically: (21 - 9) / 2 puts it 6 below the top.
        Render2D.icon(context, Icons.SERVER, cx, y + (height - icon) * 0.5f, icon,
                ColorUtil.multAlpha(Theme.accent(), fade));
        cx += icon + gap;
        // drawMedium returns the x just past the drawn text, and the layout chains on from there.
        cx = FluxFont.drawMedium(context, head, cx, midY, FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, fade));

        // Divider.
        cx += midLead;
        // A 1-wide line inset 6 from the top and bottom, so 9 tall at height 21, drawn at alpha 30
        // so it stays faint.
        Render2D.rect(context, cx, y + 6f, 1f, height - 12f,
                ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 30), fade));
        cx += midLead;

        cx = FluxFont.drawMedium(context, mid, cx, midY, FluxFont.SMALL, ColorUtil.multAlpha(Theme.text, fade));
        cx += tailLead;
        // The return value is unused because nothing is placed after the trailing text.
        FluxFont.drawMedium(context, tail, cx, midY, FluxFont.SMALL, ColorUtil.multAlpha(Theme.accent(), fade));
    }
}
