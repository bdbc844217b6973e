/*
 * Gets name, server, data folder and commands through init, and loads config.yml on the first
 * getConfig.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's JavaPlugin, not the real one: what the stand-in server gives the plug-in (name,
 * server, data folder, commands) and its config.yml in that folder.
 */
public abstract class JavaPlugin implements Plugin
{
	private String name;
	private Server server;
	private File configFile;
	private final Map<String, Command> commands = new HashMap<String, Command> ();
	private YamlConfiguration config;

	/**
	 * Called by the stand-in server before onEnable.
	 */
	public final void init (String name, Server server, File dataFolder, Iterable<String> commandNames)
	{
		this.name = name;
		this.server = server;
		this.configFile = new File (dataFolder, "config.yml");
		for (String command : commandNames)
			this.commands.put (command, new Command (command));
	}

	public abstract void onEnable ();

	public abstract void onDisable ();

	public Logger getLogger ()
	{
		return Logger.getLogger (this.name);
	}

	public Server getServer ()
	{
		return this.server;
	}

	public Command getCommand (String name)
	{
		return this.commands.get (name);
	}

	public YamlConfiguration getConfig ()
	{
		if (this.config == null)
			this.reloadConfig ();
		return this.config;
	}

	public void reloadConfig ()
	{
		try
		{
			this.config = new YamlConfiguration (this.configFile, this.getClass ().getClassLoader ().getResourceAsStream ("config.yml"));
		} catch (IOException e)
		{
			throw new UncheckedIOException (e);
		}
	}

	/**
	 * A failed write throws UncheckedIOException here, unlike Bukkit, which logs it.
	 */
	public void saveConfig ()
	{
		try
		{
			this.getConfig ().save (this.configFile);
		} catch (IOException e)
		{
			throw new UncheckedIOException (e);
		}
	}
}
