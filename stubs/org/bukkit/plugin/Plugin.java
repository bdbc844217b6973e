package org.bukkit.plugin;

import java.util.logging.Logger;

/**
 * Stand-in for the Bukkit API's Plugin, not the real one.
 */
public interface Plugin
{
	Logger getLogger ();
}
