package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, not the real one: it loads the plug-in that plugin.yml names into plugins/<name>/,
 * hands it each line of standard input as a console command, runs its scheduled tasks at 20 ticks a second on the
 * same thread, and disables it on "stop" or at the end of input. The players named on the command line are online.
 */
public class Server
{
	private final BukkitScheduler scheduler = new BukkitScheduler ();
	private final Player[] players;
	private JavaPlugin plugin;

	public Server (String... players)
	{
		this.players = new Player[players.length];
		for (int i = 0; i < players.length; i++)
			this.players[i] = new Player (players[i]);
	}

	public static void main (String[] args) throws Exception
	{
		Server server = new Server (args);
		JavaPlugin plugin = server.load (new File ("plugins"));
		BlockingQueue<String> console = new LinkedBlockingQueue<String> ();
		new Thread (() ->
		{
			Scanner in = new Scanner (System.in);
			for (String line; in.hasNextLine () && !( line = in.nextLine ().trim () ).equals ("stop"); )
				console.add (line);
			console.add ("stop");
		}).start ();
		for (String line; !"stop".equals (line = console.poll (50, TimeUnit.MILLISECONDS)); )
		{
			if (line == null)
				server.scheduler.tick ();
			else
				server.dispatch (System.out::println, line);
		}
		plugin.onDisable ();
	}

	@SuppressWarnings ("unchecked")
	public JavaPlugin load (File pluginsFolder) throws Exception
	{
		Map<String, Object> description = new Yaml ().load (Server.class.getClassLoader ().getResourceAsStream ("plugin.yml"));
		String name = (String) description.get ("name");
		this.plugin = (JavaPlugin) Class.forName ((String) description.get ("main")).newInstance ();
		this.plugin.init (name, this, new File (pluginsFolder, name), ((Map<String, Object>) description.get ("commands")).keySet ());
		this.plugin.onEnable ();
		return this.plugin;
	}

	public void dispatch (CommandSender sender, String line)
	{
		String[] words = line.trim ().replaceFirst ("^/", "").split (" +");
		Command command = this.plugin.getCommand (words[0]);
		if (command == null)
			sender.sendMessage ("Unknown command. Type \"stop\" to stop the server.");
		else
			command.execute (sender, words[0], Arrays.copyOfRange (words, 1, words.length));
	}

	public BukkitScheduler getScheduler ()
	{
		return this.scheduler;
	}

	public Player[] getOnlinePlayers ()
	{
		return this.players;
	}

	public int getMaxPlayers ()
	{
		return 20;
	}

	public String getIp ()
	{
		return "127.0.0.1";
	}

	public String getName ()
	{
		return "Stand-in server";
	}

	public int getPort ()
	{
		return 25565;
	}

	public String getBukkitVersion ()
	{
		return "stand-in";
	}
}
