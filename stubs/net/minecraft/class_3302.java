// Stand-in for the game's resource reloader (ResourceReloader, intermediary class_3302): a marker here.
package net.minecraft;

public interface class_3302 {
}
