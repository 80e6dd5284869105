// Stand-in for the game's item stack (ItemStack, intermediary class_1799): item, count, damage, glint and an optional custom name.
package net.minecraft;

/**
 * Item stack state kept in plain fields here rather than in data components.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    /** A name shown instead of the item's name when set. */
    public String customName;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? class_1802.field_8162 : item;
        this.count = count;
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_31574(b.method_7909());
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public boolean method_7963() {
        return !method_7960() && item.maxDamage() > 0;
    }

    public int method_7936() {
        return item.maxDamage();
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = Math.max(0, damage);
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.customName = customName;
        return copy;
    }

    /** getName: the custom name, else the item id in words ("diamond_axe" -> "Diamond Axe"). */
    public class_2561 method_7964() {
        // Without a custom name, the name is built from the item id in this stub, where the game
        // shows the item's translated name.
        if (customName != null) return class_2561.method_43470(customName);
        StringBuilder name = new StringBuilder();
        for (String word : item.toString().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
