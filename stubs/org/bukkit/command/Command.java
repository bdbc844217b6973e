package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's plug-in command, not the real one: a command declared in plugin.yml, handed to
 * the executor that the plug-in sets.
 */
public class Command
{
	private final String name;
	private CommandExecutor executor;

	public Command (String name)
	{
		this.name = name;
	}

	public String getName ()
	{
		return this.name;
	}

	public void setExecutor (CommandExecutor executor)
	{
		this.executor = executor;
	}

	public boolean execute (CommandSender sender, String label, String[] args)
	{
		return this.executor.onCommand (sender, this, label, args);
	}
}
