/*
 * Holds config.yml as SnakeYAML nested maps, read and written by dotted paths, with the bundled
 * config.yml as defaults.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YAML configuration, not the real one: a YAML file read and written through
 * SnakeYAML, dotted paths into its sections, and the plug-in's own config.yml as its defaults.
 */
public class YamlConfiguration
{
	private final Map<String, Object> root;
	private final Map<String, Object> defaults;

	public YamlConfiguration (File file, InputStream defaults) throws IOException
	{
		Map<String, Object> root = file.exists () ? new Yaml ().load (new String (Files.readAllBytes (file.toPath ()), StandardCharsets.UTF_8)) : null;
		this.root = root == null ? new LinkedHashMap<String, Object> () : root;
		this.defaults = new Yaml ().load (defaults);
	}

	public YamlConfiguration options ()
	{
		return this;
	}

	public YamlConfiguration copyDefaults (boolean copy)
	{
		if (copy)
			merge (this.defaults, this.root);
		return this;
	}

	@SuppressWarnings ("unchecked")
	private static void merge (Map<String, Object> from, Map<String, Object> into)
	{
		for (Map.Entry<String, Object> entry : from.entrySet ())
		{
			Object value = into.get (entry.getKey ());
			if (value == null)
				into.put (entry.getKey (), entry.getValue ());
			else if (value instanceof Map && entry.getValue () instanceof Map)
				merge ((Map<String, Object>) entry.getValue (), (Map<String, Object>) value);
		}
	}

	/**
	 * Reads only the loaded file, so a path missing there gives null or false in this stub, unlike
	 * Bukkit, whose getters fall back to the defaults.
	 */
	private Object get (String path)
	{
		Object value = this.root;
		for (String key : path.split ("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get (key) : null;
		return value;
	}

	public String getString (String path)
	{
		return Objects.toString (this.get (path), null);
	}

	public boolean getBoolean (String path)
	{
		return Boolean.TRUE.equals (this.get (path));
	}

	public List<String> getStringList (String path)
	{
		List<String> list = new ArrayList<String> ();
		Object value = this.get (path);
		if (value instanceof List)
			for (Object item : (List<?>) value)
				list.add (String.valueOf (item));
		return list;
	}

	@SuppressWarnings ("unchecked")
	public void set (String path, Object value)
	{
		String[] keys = path.split ("\\.");
		Map<String, Object> section = this.root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!( section.get (keys[i]) instanceof Map ))
				section.put (keys[i], new LinkedHashMap<String, Object> ());
			section = (Map<String, Object>) section.get (keys[i]);
		}
		section.put (keys[keys.length - 1], value);
	}

	public void save (File file) throws IOException
	{
		file.getParentFile ().mkdirs ();
		DumperOptions options = new DumperOptions ();
		options.setDefaultFlowStyle (DumperOptions.FlowStyle.BLOCK);
		Files.write (file.toPath (), new Yaml (options).dump (this.root).getBytes (StandardCharsets.UTF_8));
	}
}
