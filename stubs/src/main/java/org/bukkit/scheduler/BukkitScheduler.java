// Stand-in for the Paper server API: runs tasks on the one thread of the stand-in server, whose
// ticks pass only when the host waits, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    /**
     * Ignores plugin; Paper throws for a null or disabled one.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, tick + Math.max(1, delay), Math.max(1, period));
        tasks.add(scheduled);
        return scheduled;
    }

    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next == tick) {
                    task.next += task.period;
                    task.task.run();
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
