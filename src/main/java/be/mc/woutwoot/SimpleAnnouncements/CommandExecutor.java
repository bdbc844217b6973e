/*
 * Handles the /sa command by logging the full command line, then choosing a subcommand by the
 * first argument and the argument count. Subcommands work on the plugin's shared announcement list
 * and settings. Subcommands with a parameter need at least two arguments, while list, save and
 * reload need exactly one. Only add, tag and interval save the config at once; rem and
 * onlywhenplayersonline change memory until a later save. Unmatched input and any other command
 * name get the help text, and every path returns true, so the server never prints its own usage
 * line.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CommandExecutor implements org.bukkit.command.CommandExecutor
{
	private SimpleAnnouncements plugin; 
	
	public CommandExecutor (SimpleAnnouncements plugin)
	{
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		// Builds a space-prefixed copy of the arguments for the log line; for example, args [add,
		// Hi] give " add Hi".
		String argumenten = "";
		for (String arg : args) 
		{
			argumenten = argumenten + " " + arg;
		}
		plugin.log.info("[PLAYER_COMMAND] /" + cmd.getName() + argumenten);
		if (cmd.getName().equalsIgnoreCase("sa")) // If the player typed /sa then do the following...
		{
			// Commands that take a subcommand plus at least one parameter
			if (args.length >= 2) 
			{					
				if (args[0].equals ("add"))
				{
					String fullann = "";
					// Joins args[1..] with single spaces, adding the last word outside the loop so
					// no trailing space is left; for example, [add, Hello, &aworld] becomes "Hello
					// &aworld" before colour codes are translated.
					for (int a=1; a<(args.length)-1;a++)
					{
						fullann = fullann +  args[a] + " ";
					}
					fullann = fullann + args[args.length -1];
					plugin.announcements.add (Tools.Colorize(fullann));
					plugin.saveMyConfig();
					sender.sendMessage ("Announcement succesfully added.");
					return true;
				} else if (args[0].equals ("find")){
					sender.sendMessage ("I found this:");
					for (String ann : plugin.announcements)
					{
						// This is a case-sensitive substring match against the stored text, which
						// already has its colour codes translated.
						if (ann.contains (args[1]))
							sender.sendMessage (ann);
					}
					return true;
				} else if (args[0].equals ("rem") )
				{
					String fullrem = "";
					for (int a=1; a<(args.length)-1;a++)
					{
						fullrem = fullrem +  args[a] + " ";
					}
					fullrem = fullrem + args[args.length -1];
					// Success is judged by whether the list shrank, because removeAnnouncement
					// reports nothing and removes at most the first entry whose colour-stripped
					// text starts with the prefix.
					int before = plugin.announcements.size();
					plugin.removeAnnouncement (fullrem);
					sender.sendMessage (Tools.Colorize (plugin.announcements.size() < before ? "&2Announcement removed!" : "&cNo announcement starts with " + fullrem + "."));	
		    		return true;
				} else if (args[0].equals("tag"))
				{
		    		String fulltag = "";
		    		for (String word : args)
		    			fulltag = fulltag + word + " ";
		    		// Drops the leading "tag ". The trailing space from the loop is kept, so
		    		// "[News]" becomes "[News] " and sits apart from the message.
		    		fulltag = fulltag.substring (4);
		    		plugin.chat_tag = Tools.Colorize(fulltag);
		    		sender.sendMessage ("Tag was set to " + plugin.chat_tag + ".");
		    		plugin.saveMyConfig();
		    		return true;
				} else if (args[0].equals("interval"))
				{
		    		// Stored as typed once getInterval can read it. It is only turned into ticks
		    		// when the plugin is enabled.
		    		String old = plugin.interval;
		    		plugin.interval = args[1];
		    		try
		    		{
		    			plugin.getInterval();
		    		} catch (NumberFormatException ex)
		    		{
		    			plugin.interval = old;
		    			sender.sendMessage (Tools.Colorize ("&cInterval must be a number, ending in s, m or h."));
		    			return true;
		    		}
		    		sender.sendMessage ("Interval was set to " + plugin.interval + ". Do a /reload for changes to take effect.");
		    		plugin.saveMyConfig();
		    		return true;
				} else if (args[0].equals("onlywhenplayersonline"))
		    	{
		    		// Any value other than exactly "on", including "ON", turns the flag off.
		    		if (args[1].equals ("on"))
		    		{
		    			plugin.onlywhenplayersonline = true;
		    			sender.sendMessage ("Onlywhenplayersonline was turned on.");
		    		} else {
		    			plugin.onlywhenplayersonline = false;
		    			sender.sendMessage ("Onlywhenplayersonline was turned off.");
		    		}
		    		return true;
		    	}
			} else if (args.length == 1)
			{
				if (args[0].equals ("list"))
				{
					sender.sendMessage ("---===*===*===*===---");
					for (String an : plugin.announcements) 
						sender.sendMessage (an);
					sender.sendMessage ("---===*===*===*===---");
					return true;
				} else if (args[0].equals ("save"))
				{
					plugin.saveMyConfig();
		    		return true;
				} else if (args[0].equals ("reload"))
				{
					plugin.reloadMyConfig();
		    		return true;
				}
			}
			// Reached when a subcommand is unknown or has the wrong argument count; for example,
			// "/sa list extra" has two arguments, so no branch matches.
			Tools.SendHelpMessage(sender);
			return true;
	
		} else {
			Tools.SendHelpMessage (sender);
			return true;
		}
	}

}
