// Stand-in for Minecraft's net.minecraft.server.TickTask.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    /** getTick: the server tick count at which the task is due. */
    public int m_136254_() { return tick; }

    @Override
    public void run() { runnable.run(); }
}
