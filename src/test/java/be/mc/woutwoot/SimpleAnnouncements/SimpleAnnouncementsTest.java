/*
 * Runs the plug-in end to end on the stub Bukkit server. start writes an optional config.yml into
 * a fresh temporary plugins folder and loads the plug-in with the named players online. Tests then
 * send console commands through run or advance the scheduler through tick. Player messages and
 * command replies both land in out, and the plug-in's logger writes to log; read and logged return
 * that text for the assertions.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleAnnouncementsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder ();
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream ();
	private final ByteArrayOutputStream log = new ByteArrayOutputStream ();
	/**
	 * StreamHandler buffers what it is given, so logged flushes it before reading log.
	 */
	private final StreamHandler handler = new StreamHandler (this.log, new SimpleFormatter ());
	private Server server;
	private SimpleAnnouncements plugin;

	@Before
	public void capture () throws Exception
	{
		// Autoflush makes each println reach out at once, and UTF-8 keeps the section-sign colour
		// codes intact for the assertions.
		System.setOut (new PrintStream (this.out, true, "UTF-8"));
		// Logger.getLogger hands back one shared logger per name, so the handler is removed again
		// in release; otherwise handlers from earlier tests would pile up.
		Logger.getLogger ("SimpleAnnouncements").addHandler (this.handler);
	}

	@After
	public void release ()
	{
		System.setOut (this.console);
		Logger.getLogger ("SimpleAnnouncements").removeHandler (this.handler);
	}

	private File config ()
	{
		// The temporary root serves as the plugins folder, so this is where JavaPlugin puts
		// config.yml for a plug-in named SimpleAnnouncements.
		return new File (this.folder.getRoot (), "SimpleAnnouncements/config.yml");
	}

	private String file () throws Exception
	{
		return new String (Files.readAllBytes (this.config ().toPath ()), "UTF-8");
	}

	private void start (String config, String... players) throws Exception
	{
		// With null no file is written, so the plug-in starts from its bundled defaults; mkdirs is
		// needed because the temporary root has no plug-in folder yet.
		if (config != null)
		{
			this.config ().getParentFile ().mkdirs ();
			Files.write (this.config ().toPath (), config.getBytes ("UTF-8"));
		}
		this.server = new Server (players);
		this.plugin = (SimpleAnnouncements) this.server.load (this.folder.getRoot ());
		// Drops whatever enabling printed, so each test sees only the output of its own commands
		// and ticks.
		this.out.reset ();
	}

	private String run (String... lines) throws Exception
	{
		for (String line : lines)
			this.server.dispatch (System.out::println, line);
		return this.read ();
	}

	private String tick (int ticks) throws Exception
	{
		for (int i = 0; i < ticks; i++)
			this.server.getScheduler ().tick ();
		return this.read ();
	}

	private String read () throws Exception
	{
		String text = this.out.toString ("UTF-8");
		this.out.reset ();
		return text;
	}

	private String logged ()
	{
		this.handler.flush ();
		return this.log.toString ();
	}

	@Test
	public void enableWritesEveryKeyAndSchedulesAtTheInterval () throws Exception
	{
		this.start ("settings:\n  interval: 2s\nannouncements: [Hi]\n", "Alice");
		assertTrue (this.file ().contains ("interval: 2s\n  onlywhenplayersonline: true\n  chat_tag: '[Announcer]: '"));
		// The test expects 2s to mean 40 ticks: nothing through tick 39, then the first
		// announcement to Alice exactly on tick 40.
		assertEquals ("", this.tick (39));
		assertEquals ("[Alice] [Announcer]: Hi\n", this.tick (1));
	}

	@Test
	public void announcesInTurnAndWrapsToEveryPlayerAndLogs () throws Exception
	{
		this.start ("settings:\n  interval: 1s\nannouncements: [A --name--, B, C]\n", "Alice", "Bob");
		// At 1s, 80 ticks give four rounds, expected as B, C, A, B, each to Alice then Bob;
		// --name-- is filled per player while the log keeps the raw text.
		String sent = this.tick (80);
		assertTrue (sent.startsWith ("[Alice] [Announcer]: B\n[Bob] [Announcer]: B\n[Alice] [Announcer]: C\n"));
		assertTrue (sent.endsWith ("[Alice] [Announcer]: A Alice\n[Bob] [Announcer]: A Bob\n[Alice] [Announcer]: B\n[Bob] [Announcer]: B\n"));
		assertTrue (this.logged ().contains ("[Announcer]: A --name--"));
	}

	@Test
	public void placeholdersAreFilledPerPlayer ()
	{
		String text = Tools.doReplaces ("--name-- --time-- --maxplayers-- --serverip-- --servername-- --serverport-- --bukkitversion--", new Server (), new Player ("Eve"), null);
		// The numbers and names expected are the fixed values the Server stub returns, and
		// --time-- must read as hours and minutes.
		assertTrue (text, text.matches ("Eve \\d+:\\d\\d 20 127\\.0\\.0\\.1 Stand-in server 25565 stand-in"));
	}

	@Test
	public void listShowsEveryAnnouncement () throws Exception
	{
		this.start ("announcements: [One, Two]\n");
		assertEquals ("---===*===*===*===---\nOne\nTwo\n---===*===*===*===---\n", this.run ("sa list"));
	}

	@Test
	public void addTurnsColourCodesIntoColoursAndSaves () throws Exception
	{
		this.start (null);
		assertEquals ("Announcement succesfully added.\n", this.run ("sa add Hello &2world"));
		assertTrue (this.file ().contains ("- Hello \u00a72world"));
	}

	@Test
	public void findShowsWhatContainsTheWord () throws Exception
	{
		this.start ("announcements: [Hello world, Bye]\n");
		assertEquals ("I found this:\nHello world\n", this.run ("sa find wor"));
	}

	@Test
	public void remRemovesOnlyTheFirstThatStartsSoWithoutColours () throws Exception
	{
		// The colour code is stripped before the prefix test, so the coloured 'Hello one' goes and
		// 'Hello two' stays.
		this.start ("announcements: [Bye, '\u00a72Hello one', Hello two]\n");
		this.run ("sa rem Hello");
		assertEquals ("[Bye, Hello two]", this.plugin.announcements.toString ());
	}

	@Test
	public void tagIsSetAndSaved () throws Exception
	{
		this.start (null);
		assertEquals ("Tag was set to [News] .\n", this.run ("sa tag [News]"));
		assertTrue (this.file ().contains ("chat_tag: '[News] '"));
	}

	@Test
	public void intervalIsSavedAndUsedFromTheNextEnable () throws Exception
	{
		this.start (null);
		// The invalid "soon" must leave the saved 1h untouched; after restart 1h reads as 3600 s ×
		// 20 = 72000 ticks.
		this.run ("sa interval 1h", "sa interval soon");
		assertTrue (this.file ().contains ("interval: 1h"));
		this.plugin.onDisable ();
		// start (null) writes nothing, so the second enable reads the file that the first one
		// saved.
		this.start (null);
		assertEquals (72000, this.plugin.getInterval ());
	}

	@Test
	public void intervalIsReadAsTicks ()
	{
		SimpleAnnouncements plugin = new SimpleAnnouncements ();
		// Seconds are multiplied by 20: 30s gives 600, 5m gives 5 × 60 × 20 = 6000, and a bare 10
		// counts as seconds, giving 200.
		plugin.interval = "30s";
		assertEquals (600, plugin.getInterval ());
		plugin.interval = "5m";
		assertEquals (6000, plugin.getInterval ());
		plugin.interval = "10";
		assertEquals (200, plugin.getInterval ());
		plugin.interval = "soon";
		try
		{
			plugin.getInterval ();
			fail ();
		} catch (NumberFormatException e)
		{
		}
	}

	@Test
	public void onlyWhenPlayersOnlineKeepsQuietWithNobodyOnline () throws Exception
	{
		this.start ("settings:\n  interval: 1s\nannouncements: [A]\n");
		this.tick (20);
		assertFalse (this.logged ().contains ("[Announcer]: A"));
		this.run ("sa onlywhenplayersonline off");
		this.tick (20);
		assertTrue (this.logged ().contains ("[Announcer]: A"));
	}

	@Test
	public void saveWritesTheConfig () throws Exception
	{
		this.start (null);
		this.run ("sa onlywhenplayersonline off");
		this.run ("sa save");
		assertTrue (this.file ().contains ("onlywhenplayersonline: false"));
	}

	@Test
	public void reloadTakesAHandEdit () throws Exception
	{
		this.start (null);
		// Overwrites the file after enable; reload must read it and then write it back in block
		// style, hence "- Edited".
		Files.write (this.config ().toPath (), "announcements: [Edited]\n".getBytes ("UTF-8"));
		this.run ("sa reload");
		assertEquals ("[Edited]", this.plugin.announcements.toString ());
		assertTrue (this.file ().contains ("- Edited"));
	}

	@Test
	public void helpAnswersUnknownSubcommandsAndWrongWordCounts () throws Exception
	{
		this.start (null);
		// Each line is expected to print the help list: an unknown word, one word too many, one
		// too few, and no subcommand at all.
		for (String line : new String[] { "sa nothing", "sa list extra", "sa add", "sa" })
			assertTrue (line, this.run (line).startsWith ("Commands list:\n/sa list\n"));
	}

	@Test
	public void disableSavesTheConfig () throws Exception
	{
		this.start ("announcements: [Hello]\n");
		this.run ("sa rem Hello", "sa onlywhenplayersonline off");
		this.plugin.onDisable ();
		assertTrue (this.file ().contains ("onlywhenplayersonline: false"));
		assertTrue (this.file ().contains ("announcements: []"));
	}

	@Test
	public void metricsGetTheNumberOfAnnouncements () throws Exception
	{
		this.start ("announcements: [A, B]\n");
		// The Metrics stub logs each plotter's value when started, so enabling must report the
		// count of two announcements.
		assertTrue (this.logged ().contains ("Announcements: 2"));
	}

	@Test
	public void stopAnnouncingCancelsTheTask () throws Exception
	{
		this.start ("settings:\n  interval: 1s\nannouncements: [A]\n", "Alice");
		this.plugin.stopAnnouncing ();
		assertEquals ("", this.tick (40));
	}
}
