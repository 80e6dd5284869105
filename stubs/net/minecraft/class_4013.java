// Stand-in for the game's synchronous resource reloader (SynchronousResourceReloader, intermediary class_4013).
package net.minecraft;

public interface class_4013 extends class_3302 {
    /** reload */
    void method_14491(class_3300 manager);
}
