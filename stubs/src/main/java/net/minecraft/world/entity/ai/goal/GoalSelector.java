// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (plain: every usable goal runs; no flags).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    public static final class Entry {
        public final int priority;
        public final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public boolean isRunning() { return running; }
    }

    private final List<Entry> entries = new ArrayList<>();

    // addGoal
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public List<Entry> getEntries() { return entries; }

    /**
     * All usable goals run side by side; Minecraft lets goals sharing a control flag exclude each
     * other by priority.
     */
    public void tick() {
        for (Entry e : new ArrayList<>(entries)) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            } else if (!e.running && e.goal.m_8036_()) {
                e.running = true;
                e.goal.start();
            }
            if (e.running) e.goal.tick();
        }
    }
}
