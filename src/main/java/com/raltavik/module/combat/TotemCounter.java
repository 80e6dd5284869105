package com.raltavik.module.combat;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.TotemPopEvent;
import com.raltavik.ui.render.Icons;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_1657;
import net.minecraft.class_332;

/**
 * Counts the totems each player has popped: the count is shown over their head and every pop
 * is announced in chat. CombatTracker keeps the counts (cleared on respawn and when a player
 * leaves the world); this module only shows them.
 */
public final class TotemCounter extends Module {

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
        if (OverheadPill.begin(ctx, player, offset.get(), Icons.TOTEM, color.getColor(),
                Integer.toString(pops), 0xFFFFFFFF) >= 0f) {
            ctx.method_51448().method_22909();
        }
    }
}
