package com.raltavik.module.combat;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.TotemPopEvent;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_1657;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Counts the totems each player has popped: the count is shown over their head and every pop
 * is announced in chat. CombatTracker keeps the counts (cleared on respawn and when a player
 * leaves the world); this module only shows them.
 */
public final class TotemCounter extends com.raltavik.core.Module {

    private static final float ICON_SIZE = 8f;
    private static final float PAD = 4f;
    private static final float HEIGHT = 13f;
    private static final float TEXT_SIZE = 10f;

    private final BooleanSetting overhead = add(new BooleanSetting("Над головой",
            "Показывать число тотемов над игроком", true));
    private final BooleanSetting chat = add(new BooleanSetting("Сообщения в чат",
            "Писать в чат о каждом потерянном тотеме", true));
    private final ColorSetting color = add(new ColorSetting("Цвет",
            "Цвет значка тотема", 0xFFFFD166));
    private final SliderSetting distance = add(new SliderSetting("Дистанция",
            "Максимальная дальность отрисовки", 64, 8, 256, 1, true, "m"));
    private final SliderSetting offset = add(new SliderSetting("Смещение",
            "Высота значка над головой", 1.3, -1.0, 2.5, 0.05));

    /** Reused for every player; [0] and [1] hold the screen point after a successful project. */
    private final float[] projection = new float[3];

    public TotemCounter() {
        super("Totem Counter", "Сколько тотемов потерял каждый игрок", Category.COMBAT);
    }

    @Override
    public void onPostInit() {
        RaltaVik.getEventBus().subscribe(TotemPopEvent.class, this::onPop);
    }

    private void onPop(TotemPopEvent event) {
        // The subscription stays registered while the module is off, so pops are ignored here.
        if (!isEnabled() || !chat.get() || event.entity == null) return;
        // The player's own pops are left to the Cooldowns widget.
        if (event.entity == mc.field_1724) return;
        // The tracker counts the pop before posting, so this already includes it.
        int pops = CombatTracker.getTotemPops(event.entity);
        ChatUtil.info(event.entity.method_5477().getString() + " потерял тотем (" + pops + ")");
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        if (!overhead.get() || !inGame() || !WorldToScreen.isValid()) return;
        double maxDist = distance.get();

        for (class_1657 player : mc.field_1687.method_18456()) {
            // Skips the local player, dead players and invisible players, as the health bars do.
            if (player == mc.field_1724 || !player.method_5805() || player.method_5767()) continue;
            int pops = CombatTracker.getTotemPops(player);
            if (pops <= 0) continue;
            if (mc.field_1724.method_5739(player) > maxDist) continue;
            renderLabel(context, player, pops);
        }
    }

    private void renderLabel(class_332 ctx, class_1657 player, int pops) {
        float partial = mc.method_61966().method_60637(true);
        // Interpolated like the health bars, so the label follows the player between ticks. The
        // anchor is the top of the hitbox plus the offset.
        double x = MathUtil.lerp(player.field_6038, player.method_23317(), partial);
        double y = MathUtil.lerp(player.field_5971, player.method_23318(), partial)
                + player.method_17682() + offset.get();
        double z = MathUtil.lerp(player.field_5989, player.method_23321(), partial);
        if (!WorldToScreen.project(x, y, z, projection)) return;

        String text = Integer.toString(pops);
        float width = PAD + ICON_SIZE + 3f + FluxFont.width(text, TEXT_SIZE) + PAD;

        class_4587 matrices = ctx.method_51448();
        // Coordinates below are relative to the anchor; this push is matched by the pop at the end.
        matrices.method_22903();
        matrices.method_46416(projection[0], projection[1], 0f);

        // The pill is centred on the anchor with its bottom edge on it.
        float x0 = -width * 0.5f;
        float y0 = -HEIGHT;
        Render2D.rounded(ctx, x0, y0, width, HEIGHT, 3f, 0xB0101014);
        Render2D.icon(ctx, Icons.TOTEM, x0 + PAD, y0 + (HEIGHT - ICON_SIZE) * 0.5f, ICON_SIZE, color.getColor());
        FluxFont.draw(ctx, text, x0 + PAD + ICON_SIZE + 3f, FluxFont.centerY(y0, HEIGHT, TEXT_SIZE),
                TEXT_SIZE, 0xFFFFFFFF);

        matrices.method_22909();
    }
}
