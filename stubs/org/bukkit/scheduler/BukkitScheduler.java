package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's scheduler, not the real one: repeating tasks counted in ticks, run by the
 * stand-in server calling tick () 20 times a second.
 */
public class BukkitScheduler
{
	private final Map<Runnable, Plugin> tasks = new LinkedHashMap<Runnable, Plugin> ();
	private long ticks = 0;

	public void scheduleSyncRepeatingTask (Plugin plugin, final Runnable task, final long delay, final long period)
	{
		final long start = this.ticks + delay;
		this.tasks.put (() ->
		{
			if (this.ticks >= start && ( this.ticks - start ) % period == 0)
				task.run ();
		}, plugin);
	}

	public void cancelTasks (Plugin plugin)
	{
		this.tasks.values ().removeIf (plugin::equals);
	}

	public void tick ()
	{
		this.ticks++;
		for (Runnable task : new ArrayList<Runnable> (this.tasks.keySet ()))
			task.run ();
	}
}
