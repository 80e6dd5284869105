// Stand-in for the game's item type (Item, intermediary class_1792): an id and a max damage (0 = not damageable).
package net.minecraft;

public class class_1792 {
    private final String id;
    private final int maxDamage;

    public class_1792(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    int maxDamage() {
        return maxDamage;
    }

    /** The registry path, e.g. "diamond_axe", as the game prints an item. */
    @Override
    public String toString() {
        return id;
    }
}
