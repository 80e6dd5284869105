/*
 * Draws a HUD panel of the player's equipped stacks, one slot per entry, each with the item, a
 * durability bar and a percent or count label. Each render call rebuilds the stacks list from
 * PlayerUtil.ARMOR_SLOTS and, if enabled, from method_6047. It then sizes the panel from that list
 * and draws it, so width and height always match the current frame's entries. The settings are
 * read on every frame, so changing one alters the layout on the next render without any reset.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.PlayerUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_332;

/** Прочность брони и предмета в руке: иконка предмета + % прочности. */
public final class ArmorStatus extends HudWidget {

    /**
     * Side length of one slot cell in pixels. The horizontal layout steps by SLOT, the vertical
     * layout by SLOT + 2.
     */
    private static final float SLOT = 20f;

    private final ModeSetting direction = add(new ModeSetting(
            "\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435",
            "\u041a\u0430\u043a \u0432\u044b\u0441\u0442\u0440\u043e\u0435\u043d\u044b \u0441\u043b\u043e\u0442\u044b",
            "Horizontal", "Horizontal", "Vertical"));
    private final BooleanSetting showHand = add(new BooleanSetting(
            "\u041f\u0440\u0435\u0434\u043c\u0435\u0442 \u0432 \u0440\u0443\u043a\u0435",
            "\u0414\u043e\u0431\u0430\u0432\u043b\u044f\u0442\u044c \u043f\u0440\u0435\u0434\u043c\u0435\u0442 \u0438\u0437 \u043f\u0440\u0430\u0432\u043e\u0439 \u0440\u0443\u043a\u0438",
            true));
    private final BooleanSetting showPercent = add(new BooleanSetting(
            "\u041f\u0440\u043e\u0446\u0435\u043d\u0442\u044b",
            "\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u043f\u0440\u043e\u0446\u0435\u043d\u0442 \u043f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u0438",
            true));
    private final BooleanSetting hideEmpty = add(new BooleanSetting(
            "\u0421\u043a\u0440\u044b\u0432\u0430\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u0435",
            "\u041d\u0435 \u0440\u0438\u0441\u043e\u0432\u0430\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u0435 \u0441\u043b\u043e\u0442\u044b",
            true));

    /**
     * Cleared at the start of each render and refilled there, so it only holds the current frame's
     * entries.
     */
    private final List<class_1799> stacks = new ArrayList<>();

    public ArmorStatus() {
        super("Armor Status",
                "\u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c \u0431\u0440\u043e\u043d\u0438 \u0438 \u043f\u0440\u0435\u0434\u043c\u0435\u0442 \u0432 \u0440\u0443\u043a\u0435",
                Category.VISUALS, Icons.ARMOR, 0.40f, 0.78f);
    }

    @Override
    protected float getDefaultRelativeX() {
        return 0.40f;
    }

    @Override
    protected float getDefaultRelativeY() {
        return 0.78f;
    }

    @Override
    public void render(class_332 context, float delta, boolean editing) {
        // With no player there is nothing to read; width and height keep their previous values.
        if (mc.field_1724 == null) return;
        // The editor draws fully opaque; otherwise alpha comes from fade.
        float alpha = editing ? 1f : fade(delta);

        stacks.clear();
        for (class_1304 slot : PlayerUtil.ARMOR_SLOTS) {
            class_1799 stack = mc.field_1724.method_6118(slot);
            // Stacks for which method_7960 is true are dropped only when hideEmpty is on.
            // Otherwise they are kept and drawn as placeholder squares.
            if (stack.method_7960() && hideEmpty.get()) continue;
            stacks.add(stack);
        }
        if (showHand.get()) {
            class_1799 hand = mc.field_1724.method_6047();
            // Same rule as the armor loop, written as its negation: keep the stack unless
            // method_7960 is true and hideEmpty is on.
            if (!hand.method_7960() || !hideEmpty.get()) stacks.add(hand);
        }
        // Outside the editor, an empty list collapses the size to zero. In the editor it falls
        // through so the panel stays visible.
        if (stacks.isEmpty() && !editing) {
            width = 0;
            height = 0;
            return;
        }

        boolean horizontal = direction.is("Horizontal");
        // Clamped to 1 so an empty editor list still gives one slot, e.g. a horizontal width of 14
        // + 20 = 34.
        int count = Math.max(1, stacks.size());
        // Used only by the horizontal height, because vertical labels sit beside the slot, not
        // under it.
        float labelRow = showPercent.get() ? 11f : 0f;

        // Панель
        width = horizontal ? 14f + count * SLOT : 68;
        // Horizontal with five entries and labels gives width 14 + 5 * 20 = 114 and height 14 + 20
        // + 11 = 45. Vertical keeps width 68, and five rows of 22 give height 124.
        height = horizontal ? 14f + SLOT + labelRow : 14f + count * (SLOT + 2);

        float bx = getX();
        float by = getY();
        panel(context, bx, by, width, height);

        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            // 7 px of panel padding, then i steps along the chosen axis; horizontally, index 2
            // lands at bx + 47.
            float sx = horizontal ? bx + 7 + i * SLOT : bx + 7;
            float sy = horizontal ? by + 7 : by + 7 + i * (SLOT + 2);

            // Kept empty entries get a faint square inset by 2 px, and no bar or label.
            if (stack.method_7960()) {
                Render2D.rounded(context, sx + 2, sy + 2, SLOT - 4, SLOT - 4, 4,
                        ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 14), alpha));
                continue;
            }

            // Предмет
            context.method_51427(stack, Math.round(sx + 2), Math.round(sy + 2));

            // Мини-бар прочности + процент
            float dur = PlayerUtil.durability(stack);
            // One color for both the bar and the label, taken from the durability fraction.
            int durColor = ColorUtil.healthGradient(dur);
            // Only stacks where method_7963 is true get a bar; the label logic below branches on
            // the same test.
            if (stack.method_7963()) {
                float barW = SLOT - 6;
                float barY = sy + SLOT - 3;
                Render2D.rounded(context, sx + 3, barY, barW, 1.5f, 0.75f,
                        ColorUtil.multAlpha(0xFF101014, alpha));
                // The fill is barW * dur, drawn over the dark track, so dur of 0.5 with barW 14
                // fills 7 px.
                Render2D.rounded(context, sx + 3, barY, barW * dur, 1.5f, 0.75f,
                        ColorUtil.multAlpha(durColor, alpha));
            }
            if (showPercent.get()) {
                // For a 0.876 fraction the label is "88%". Otherwise method_7947 is printed as an
                // integer.
                String text = stack.method_7963()
                        ? Math.round(dur * 100) + "%"
                        : Integer.toString(stack.method_7947());
                // Horizontal labels are centered under each slot in the labelRow band; vertical
                // labels sit to the right, centered on the slot.
                if (horizontal) {
                    FluxFont.drawCentered(context, text, sx + SLOT / 2f,
                            by + 7 + SLOT + 1, FluxFont.SMALL, ColorUtil.multAlpha(durColor, alpha), true);
                } else {
                    FluxFont.draw(context, text, sx + SLOT + 6, FluxFont.centerY(sy, SLOT, FluxFont.SMALL),
                            FluxFont.SMALL, ColorUtil.multAlpha(durColor, alpha));
                }
            }
        }
    }
}
