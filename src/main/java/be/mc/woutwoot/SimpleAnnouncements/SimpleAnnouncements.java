/*
 * Plugin entry point that holds the settings and announcement list used by the command handler and
 * the scheduler, and mirrors them to the config file through reloadMyConfig and saveMyConfig. On
 * enable it loads the config, starts metrics, registers the /sa executor and schedules
 * AnnouncerScheduler as a repeating synchronous task. The task's delay and period come from
 * getInterval in ticks. Each run calls announce with an index, and matching text is sent to every
 * online player after placeholder replacement. The interval is read only at enable time.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class SimpleAnnouncements extends JavaPlugin
{    
	int version = 103;
	
	Logger log;
	
    public String interval = "5m";
    public boolean onlywhenplayersonline = true;
    List <String> announcements;
    public String chat_tag = "[Announcer]: ";
    private AnnouncerScheduler announcerScheduler = new AnnouncerScheduler (this);
    private CommandExecutor myExecutor;
    
    public void onEnable()
    {
    	this.log = this.getLogger();
    	// This must run before the metrics call and the scheduling, since both use the
    	// announcements and the interval loaded here.
    	this.reloadMyConfig();
    	Tools.InitializeMetrics (this, this.announcements.size());
    	this.myExecutor = new CommandExecutor (this);
    	this.getCommand("sa").setExecutor(myExecutor);
    	BukkitScheduler scheduler = this.getServer().getScheduler();
        scheduler.scheduleSyncRepeatingTask(this, this.announcerScheduler, this.getInterval(), this.getInterval());
    }
    
    public void onDisable()
    {
    	this.saveMyConfig();
    }
    
    public void reloadMyConfig()
	{
		this.reloadConfig();
		// With copyDefaults on, values from the plugin's default configuration fill keys missing
		// from the loaded file.
		this.getConfig().options().copyDefaults(true);
        this.interval = this.getConfig().getString("settings.interval");
        this.onlywhenplayersonline = this.getConfig().getBoolean("settings.onlywhenplayersonline");
        this.chat_tag = this.getConfig().getString("settings.chat_tag");
        this.announcements = this.getConfig().getStringList("announcements");
        // Writes the loaded values straight back, so the file on disk holds every key after a
        // load.
        this.saveMyConfig();
	}
    
    public void saveMyConfig()
	{
		getConfig().set("settings.interval", this.interval);
		getConfig().set("settings.onlywhenplayersonline", this.onlywhenplayersonline);
		getConfig().set("settings.chat_tag", this.chat_tag);
        getConfig().set("announcements", this.announcements);
        this.saveConfig();
	}
    
    public void stopAnnouncing()
    {
    	this.getServer().getScheduler().cancelTasks (this);
    }
    
    public void announce (final int line)
    {	
    	// Sends every entry equal to the one at index line, so a duplicated text is sent once per
    	// copy; the loop stops at once when the online-only flag is set and nobody is online.
    	for (String ann : this.announcements)
    	{
    		if (this.onlywhenplayersonline && this.getServer().getOnlinePlayers().length == 0)
    			break;
	    	if (this.announcements.get (line).equals(ann))
	    		this.sendAnnounce (ann);
    	}

    }
    
    public void sendAnnounce (String announce)
    {
    	for (Player p : this.getServer().getOnlinePlayers())
    	{
    		// Placeholders are filled separately for each player, so --name-- differs per
    		// recipient, while the console log gets the unreplaced text.
    		p.sendMessage(this.chat_tag + Tools.doReplaces (announce, this.getServer(), p, this.log));
    	}
    	this.log.info (this.chat_tag + announce);
    }
    
    public long getInterval ()
    {
    	// Converts to server ticks at 20 per second: "5m" gives 5*60*20 = 6000, "30s" gives 600,
    	// and a bare number counts as seconds. Any other leftover text throws
    	// NumberFormatException, which the interval command relies on to reject input.
    	if (this.interval.contains ("s"))
    	{
    		return (long) Integer.parseInt (this.interval.replace ("s", "")) * 20;
    	} else if (this.interval.contains ("m"))
    	{
    		return (long) Integer.parseInt (this.interval.replace ("m", "")) * 60 * 20;
    	} else if (this.interval.contains ("h"))
    	{
    		return (long) Integer.parseInt (this.interval.replace ("h", "")) * 3600 * 20;
    	} else {
    		return (long) Integer.parseInt (this.interval) * 20;
    	}
    }
    
	public void removeAnnouncement (String announcement)
	{
		try {
        // Stops after the first match, and entries are compared without colour codes, so the
        // prefix must be typed without them.
        for (int b=0; b<this.announcements.size(); b++)
        {
        	String work =  ChatColor.stripColor (this.announcements.get (b));
        	if (work.startsWith(announcement))
        	{
        		this.announcements.remove(b);
        		return;
        	}
        }
		} catch (Exception ex)
		{
			return;
		}
	}
}
