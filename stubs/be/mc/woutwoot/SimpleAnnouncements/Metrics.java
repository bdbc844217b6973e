package be.mc.woutwoot.SimpleAnnouncements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the usage-statistics client, not the real one: its server can't be reached, so start () only logs
 * each graph's plotters and their values once through the plug-in's logger, and sends nothing.
 */
public class Metrics
{
	private final Plugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph> ();

	public Metrics (Plugin plugin) throws IOException
	{
		this.plugin = plugin;
	}

	public Graph createGraph (String name)
	{
		Graph graph = new Graph (name);
		this.graphs.add (graph);
		return graph;
	}

	public void start ()
	{
		for (Graph graph : this.graphs)
			for (Plotter plotter : graph.plotters)
				this.plugin.getLogger ().info ("Metrics (not sent): " + graph.name + ", " + plotter.name + ": " + plotter.getValue ());
	}

	public static class Graph
	{
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter> ();

		private Graph (String name)
		{
			this.name = name;
		}

		public void addPlotter (Plotter plotter)
		{
			this.plotters.add (plotter);
		}
	}

	public abstract static class Plotter
	{
		private final String name;

		public Plotter (String name)
		{
			this.name = name;
		}

		public abstract int getValue ();
	}
}
