/*
 * Lets the player place, remove and view world markers held in WaypointStore. onPostInit loads the
 * store and subscribes to DeathEvent so a death marker is recorded at the death position. onKey
 * adds a marker at the player's position or removes the nearest one within 32.0 in the current
 * dimension. onRender2D projects each marker to the screen and draws a labelled pill, optionally
 * with the distance. The current dimension is the string dimension() builds from mc.field_1687,
 * and markers tagged with another dimension are skipped.
 */
package com.raltavik.module.utils;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.DeathEvent;
import com.raltavik.ui.Theme;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WaypointStore;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class Waypoints extends Module {
    private final BooleanSetting deathMarker = add(new BooleanSetting("Метка смерти", "Автоматически ставить метку на месте гибели", true));
    private final BooleanSetting showDistance = add(new BooleanSetting("Дистанция", "Показывать расстояние до метки", true));
    /**
     * The default is 2000, within a range of 50 to 10000 in steps of 50. It serves both as the
     * visibility cutoff and as the scale for distance fading.
     */
    private final SliderSetting maxDistance = add(new SliderSetting("Дальность", "На каком расстоянии метки ещё видны", 2000, 50, 10000, 50, true, "m"));
    private final SliderSetting scale = add(new SliderSetting("Масштаб", "Размер метки", 1.0, 0.5, 2.0, 0.05));
    private final ColorSetting markerColor = add(new ColorSetting("Цвет меток", "Цвет обычных меток", 0xFF2EE57A));
    private final ColorSetting deathColor = add(new ColorSetting("Цвет смерти", "Цвет метки смерти", 0xFFFF6B6B));
    private final KeybindSetting addKey = add(new KeybindSetting("Поставить метку", "Клавиша создания метки в текущей точке", -1));
    private final KeybindSetting removeKey = add(new KeybindSetting("Удалить ближайшую", "Клавиша удаления ближайшей метки", -1));

    /**
     * Output buffer that WorldToScreen.project fills. It is reused for every marker on every
     * frame, and only indices 0 and 1 are read, right after a successful project call.
     */
    private final float[] projection = new float[3];

    public Waypoints() {
        super("Waypoints", "Метки в мире с названием и расстоянием", Category.UTILS);
    }

    @Override
    public void onPostInit() {
        WaypointStore.load();
        // The listener stays subscribed for the module's lifetime, so the enabled and setting
        // checks run on every death.
        RaltaVik.getEventBus().subscribe(DeathEvent.class, event -> {
            if (!isEnabled() || !deathMarker.get()) return;
            WaypointStore.Waypoint waypoint = new WaypointStore.Waypoint("Смерть", event.position.field_1352, event.position.field_1351, event.position.field_1350, event.dimension, deathColor.getColor());
            // Death markers go through setDeath instead of add. During drawing, a marker's death
            // flag selects the current deathColor rather than the color stored here.
            WaypointStore.setDeath(waypoint);
            ChatUtil.info("Метка смерти поставлена: " + Math.round(event.position.field_1352) + ", " + Math.round(event.position.field_1351) + ", " + Math.round(event.position.field_1350));
        });
    }

    public void onKey(int key) {
        if (!isEnabled() || !inGame()) return;
        if (addKey.isBound() && key == addKey.getKey()) {
            class_243 position = mc.field_1724.method_19538();
            // The automatic name uses the store size plus one: with 3 markers stored, the new one
            // becomes "Метка 4".
            WaypointStore.Waypoint waypoint = new WaypointStore.Waypoint("Метка " + (WaypointStore.size() + 1), position.field_1352, position.field_1351, position.field_1350, dimension(), markerColor.getColor());
            WaypointStore.add(waypoint);
            ChatUtil.info("Метка добавлена");
        } else if (removeKey.isBound() && key == removeKey.getKey()) {
            // A null result means no marker in this dimension lay within 32.0, and that outcome is
            // reported in chat.
            WaypointStore.Waypoint removed = WaypointStore.removeNearest(mc.field_1724.method_19538(), 32.0, dimension());
            ChatUtil.info(removed == null ? "Рядом нет меток" : "Метка «" + removed.name + "» удалена");
        }
    }

    private String dimension() {
        // Returns an empty string when no world is loaded. Markers whose dimension is empty are
        // drawn in every dimension.
        return mc.field_1687 == null ? "" : mc.field_1687.method_27983().method_29177().toString();
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        if (!inGame() || !WorldToScreen.isValid() || WaypointStore.size() == 0) return;
        String dimension = dimension();
        class_243 player = mc.field_1724.method_19538();

        for (WaypointStore.Waypoint waypoint : WaypointStore.getAll()) {
            if (!waypoint.dimension.isEmpty() && !waypoint.dimension.equals(dimension)) continue;
            double distance = player.method_1022(waypoint.position());
            if (distance > maxDistance.get()) continue;
            // The anchor point is 1.2 above the stored position. If projection fails, the marker
            // is skipped for this frame.
            if (!WorldToScreen.project(waypoint.x, waypoint.y + 1.2, waypoint.z, projection)) continue;

            // Opacity falls linearly with distance down to 0.25 at the limit. With a limit of
            // 2000, a marker 1000 away gets 1 - 0.5 × 0.75 = 0.625.
            float fade = MathUtil.clamp(1f - (float) (distance / maxDistance.get()) * 0.75f, 0.25f, 1f);
            int accent = waypoint.death ? deathColor.getColor() : waypoint.color;
            int fillAlpha = Math.round(200f * fade);
            int textAlpha = Math.round(255f * fade);

            // Changes to the matrices stay between method_22903 and the closing method_22909. Each
            // marker therefore draws around a local origin at its projected point, scaled by the
            // setting, without affecting later markers.
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            matrices.method_46416(projection[0], projection[1], 0f);
            float s = scale.getFloat();
            matrices.method_22905(s, s, 1f);

            String label = waypoint.name;
            float labelWidth = FluxFont.width(label, FluxFont.SMALL, true);
            // The pill is centred horizontally on the anchor. The 22 px padding covers the 8 px
            // icon at x+5 and the gap before the label at x+16. With y at -9, the 15 px pill sits
            // just above the anchor.
            float width = labelWidth + 22f;
            float x = -width * 0.5f;
            float y = -9f;

            Render2D.rounded(context, x, y, width, 15f, 7.5f, ColorUtil.withAlpha(Theme.panel(), fillAlpha));
            Render2D.outline(context, x, y, width, 15f, 7.5f, 1f, ColorUtil.withAlpha(accent, Math.round(110f * fade)));
            Render2D.icon(context, waypoint.death ? Icons.HEART : Icons.WAYPOINT, x + 5f, y + 3.5f, 8f, ColorUtil.withAlpha(accent, textAlpha));
            FluxFont.drawMedium(context, label, x + 16f, y + 3.5f, FluxFont.SMALL, ColorUtil.withAlpha(Theme.text, textAlpha));

            if (showDistance.get()) {
                String distanceText = MathUtil.formatDistance(distance);
                // The distance text is centred under the pill at local y 8 and uses the accent
                // color.
                FluxFont.drawCentered(context, distanceText, 0f, 8f, FluxFont.SMALL, ColorUtil.withAlpha(accent, textAlpha), true);
            }
            matrices.method_22909();
        }
    }

    @Override
    public String getHudSuffix() {
        return Integer.toString(WaypointStore.size());
    }
}
