// Stand-in for the game's resource manager (ResourceManager, intermediary class_3300): only passed to reload listeners here.
package net.minecraft;

public interface class_3300 {
}
