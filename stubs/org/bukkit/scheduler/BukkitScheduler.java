// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
// Runs each task once, on the server's main thread, when its tick comes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private record Task(long tick, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		this.tasks.add(new Task(this.currentTick + delay, task));
	}

	public void tick() {
		this.currentTick++;
		for (Task task : List.copyOf(this.tasks)) {
			if (task.tick() <= this.currentTick) {
				this.tasks.remove(task);
				task.runnable().run();
			}
		}
	}
}
