/*
 * Records the recent positions of selected projectile types and draws each path as a colored
 * ribbon. Each tick, onTick appends the current position of every tracked entity to a deque keyed
 * by its id and capped at the length setting. It then shrinks the trails of entities that are
 * missing or not alive. onRender3D copies each trail with at least two points into a reused list
 * and hands it to Render3D.ribbon between push and pop. The map is emptied on disable and on any
 * tick where inGame() is false.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.render.Render3D;
import com.raltavik.util.ColorUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1682;
import net.minecraft.class_1684;
import net.minecraft.class_243;

public final class Trails extends Module {

    private final BooleanSetting arrows =
            add(new BooleanSetting("Стрелы", "Шлейф за стрелами", true));
    private final BooleanSetting pearls =
            add(new BooleanSetting("Жемчуг", "Шлейф за эндер-жемчугом", true));
    private final BooleanSetting others =
            add(new BooleanSetting("Прочее", "Шлейф за остальными снарядами", false));
    private final SliderSetting length =
            add(new SliderSetting("Длина", "Сколько точек хранится в шлейфе", 26.0, 4.0, 80.0, 1.0, true));
    private final SliderSetting width =
            add(new SliderSetting("Ширина", "Толщина ленты", 0.12, 0.02, 0.5, 0.01));
    private final ColorSetting headColor =
            add(new ColorSetting("Цвет у снаряда", "Цвет начала шлейфа", 0xFF2EE57A));
    private final ColorSetting tailColor =
            add(new ColorSetting("Цвет хвоста", "Цвет конца шлейфа", 0x0012B85C));

    /**
     * Keyed by method_5628 of the entity; each deque runs from the oldest point at the head to the
     * newest at the tail.
     */
    private final Map<Integer, Deque<class_243>> trails = new HashMap<>();
    /**
     * Reused across trails and frames so drawing does not build a new list for each trail; it is
     * refilled before every ribbon call.
     */
    private final List<class_243> scratch = new ArrayList<>();

    public Trails() {
        super("Trails", "Цветные шлейфы за снарядами", Category.VISUALS);
    }

    @Override
    public void onDisable() {
        trails.clear();
    }

    @Override
    public void onTick() {
        if (!inGame()) {
            trails.clear();
            return;
        }
        // Read every tick, so a changed length takes effect the next time each live trail is
        // updated.
        int limit = length.getInt();
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!tracks(entity)) {
                continue;
            }
            Deque<class_243> points = trails.computeIfAbsent(entity.method_5628(), id -> new ArrayDeque<>());
            points.addLast(entity.method_19538());
            // A loop rather than a single removal, so lowering the length shrinks an existing
            // trail at once: a 26-point trail gets a 27th point, and with a limit of 10 the loop
            // drops 17.
            while (points.size() > limit) {
                points.removeFirst();
            }
        }
        Iterator<Map.Entry<Integer, Deque<class_243>>> iterator = trails.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Deque<class_243>> entry = iterator.next();
            // Looked up by id each tick, so a projectile that has left the world shows up here as
            // null.
            class_1297 entity = mc.field_1687.method_8469(entry.getKey());
            // Trails of gone projectiles shrink one point per tick until dropped
            if (entity == null || !entity.method_5805()) {
                if (!entry.getValue().isEmpty()) {
                    entry.getValue().removeFirst();
                }
                // One point cannot form a ribbon, so the entry is dropped at one point or fewer; a
                // 5-point trail goes 4, 3, 2, 1 and is removed on the fourth tick.
                if (entry.getValue().size() <= 1) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (!inGame() || trails.isEmpty()) {
            return;
        }
        Render3D.push(event);
        int head = headColor.getColor();
        int tail = tailColor.getColor();
        for (Deque<class_243> points : trails.values()) {
            // Fading trails of gone projectiles are still drawn while they keep two or more
            // points.
            if (points.size() < 2) {
                continue;
            }
            scratch.clear();
            scratch.addAll(points);
            // Tail color is passed before head color, in the same order that the points run from
            // oldest to newest.
            Render3D.ribbon(event, scratch, width.getFloat(), tail, head, true);
        }
        Render3D.pop(event);
    }

    /**
     * The first matching type decides, so class_1684 takes priority over the later checks, and an
     * entity matching none of the types is never tracked.
     */
    private boolean tracks(class_1297 entity) {
        if (entity instanceof class_1684) {
            return pearls.get();
        }
        if (entity instanceof class_1667 || entity instanceof class_1665) {
            return arrows.get();
        }
        if (entity instanceof class_1682) {
            return others.get();
        }
        return false;
    }

    /**
     * Returns the head color with its alpha forced to 255 through ColorUtil.withAlpha, whereas the
     * ribbons use the setting's own alpha.
     */
    public int getHeadColor() {
        return ColorUtil.withAlpha(headColor.getColor(), 255);
    }
}
