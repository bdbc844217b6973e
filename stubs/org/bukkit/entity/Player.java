package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's Player, not the real one: an online player of the stand-in server, who prints
 * what they receive with their name.
 */
public class Player
{
	private final String name;

	public Player (String name)
	{
		this.name = name;
	}

	public String getName ()
	{
		return this.name;
	}

	public void sendMessage (String message)
	{
		System.out.println ("[" + this.name + "] " + message);
	}
}
