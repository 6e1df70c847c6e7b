/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Counts in ticks; the server gives 20 a second.
 */
public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(plugin, runnable, currentTick + delay, period));
        return ++lastId;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /**
     * Runs the tasks due at the next tick; an exception from one leaves it scheduled.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick <= currentTick) {
                task.nextTick += task.period;
                task.runnable.run();
            }
        }
    }

    private static class Task {

        private final JavaPlugin plugin;
        private final Runnable runnable;
        private long nextTick;
        private final long period;

        Task(JavaPlugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }
}
