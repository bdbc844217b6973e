/*
 * Static helpers for the command handler and the plugin. They print the /sa help text, set up
 * metrics with a graph of two plotters, translate &-prefixed colour codes and fill placeholders in
 * announcement text. doReplaces is called once for each recipient and fills in the player's name,
 * the current time and server details.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Tools
{
	public static void SendHelpMessage (final CommandSender sender)
	{
		sender.sendMessage ("Commands list:");
    	sender.sendMessage ("/sa list");
    	sender.sendMessage ("/sa find [search string]");
    	sender.sendMessage ("/sa add [Announcement]");
    	sender.sendMessage ("/sa rem [Start of announcement to remove]");
    	sender.sendMessage ("/sa tag [New chat tag]");
    	sender.sendMessage ("/sa interval [Interval in minutes or sconds]");
    	sender.sendMessage ("/sa save");
    	sender.sendMessage ("/sa reload");
    	sender.sendMessage ("/sa onlywhenplayersonline [on/off]");
	}
	
	/**
	 * announcementCount is captured at this call, so the plotted count never changes afterwards.
	 */
	public static void InitializeMetrics (final Plugin plugin, final int announcementCount)
	{
		// An IOException during metrics setup is swallowed, so enabling continues without metrics.
		try
        {
        	final Metrics metrics = new Metrics (plugin);
        	final Metrics.Graph graph = metrics.createGraph ("Total number of announcements");
        	graph.addPlotter (new Metrics.Plotter ("Announcements")
        	{
        		@Override
        		public int getValue()
        		{
        			return announcementCount;
        		}
        	});
        	graph.addPlotter (new Metrics.Plotter ("Servers")
        	{
        		@Override
        		public int getValue()
        		{
        			// Plots a constant 1 from each server that runs this code.
        			return 1;
        		}
        	});
        	metrics.start();
        } catch (IOException io)
        { }
	}
	
	public static String Colorize (String msg)
    {
    	// Turns codes such as "&a" into the section-sign form the client renders, leaving an &
    	// that isn't followed by a valid code as typed.
    	return ChatColor.translateAlternateColorCodes('&', msg);
    }
	
	public static String doReplaces (String annment, Server server, Player player, Logger log)
	{
		// replace swaps every occurrence, and player is read only when --name-- appears in the
		// text.
		if (annment.contains ("--name--")) annment = annment.replace ("--name--", player.getName());
		if (annment.contains ("--time--"))
		{
			GregorianCalendar gcalendar = new GregorianCalendar();
			// 24-hour clock; minutes are zero-padded, e.g. "15:05".
			annment = annment.replace ("--time--", gcalendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format ("%02d", gcalendar.get (Calendar.MINUTE)));
		}
		// Numeric values become text by concatenation with an empty string.
		if (annment.contains ("--maxplayers--")) annment = annment.replace ("--maxplayers--", server.getMaxPlayers() + "");
		if (annment.contains ("--serverip--")) annment = annment.replace ("--serverip--", server.getIp());
		if (annment.contains ("--servername--")) annment = annment.replace ("--servername--", server.getName());
		if (annment.contains ("--serverport--")) annment = annment.replace ("--serverport--", server.getPort() + "");
		if (annment.contains ("--bukkitversion--")) annment = annment.replace ("--bukkitversion--", server.getBukkitVersion());
		return annment;
	}
}
