/*
 * Advances a wrapping index through the plugin's announcements on each scheduled run and announces
 * the entry at that index.
 */
package be.mc.woutwoot.SimpleAnnouncements;

class AnnouncerScheduler extends Thread
{
	private final SimpleAnnouncements plugin;
	private int lastAnnouncement = 0;

	public AnnouncerScheduler (SimpleAnnouncements plugin)
	{
		this.plugin = plugin;
	}

	public void run ()
	{
		// The index wraps before it reaches the list size, so with three entries the order is 1,
		// 2, 0, 1, and the first run shows index 1.
		if ( ( this.lastAnnouncement + 1 ) >= this.plugin.announcements.size() )
			this.lastAnnouncement = 0;
		else
			this.lastAnnouncement++;
		this.plugin.announce (lastAnnouncement);
	}
	
}
