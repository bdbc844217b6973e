package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API's ChatColor, not the real one: the two calls the plug-in makes, on Minecraft's
 * colour codes (a section sign and a code character).
 */
public final class ChatColor
{
	public static String translateAlternateColorCodes (char altColorChar, String textToTranslate)
	{
		return textToTranslate.replaceAll (Pattern.quote (String.valueOf (altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor (String input)
	{
		return input.replaceAll ("(?i)\u00a7[0-9a-fk-or]", "");
	}
}
