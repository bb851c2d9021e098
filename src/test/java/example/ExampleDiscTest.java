package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test per SDK job, where the SDK runs: the example disc (example/build_disc.py, Xlet
 * example/src/example/TickerExampleXlet.java) played in libbluray by the player stand-in with a key
 * script, the BD-Live server stand-in behind the JVM's proxy. The checks read the Xlet's log, the
 * server stand-in's log and the overlay PNGs. The ticker's text is told apart in the PNGs by its
 * glyph cells: the glyph sheet shades alternate cell by cell, so each title has its own pattern.
 * Eight runs, two at a time (about 5 minutes); logs and PNGs stay in target/example-disc-test/.
 */
public class ExampleDiscTest
{
	/** Shots of the online run: 0 loaded, 1..38 ticker on (blue before 3..38), 39 off, 40 toggled on. */
	private static final String ONLINE = "wait:12 png up enter green wait:1 png wait:1 png" + times(" wait:2 blue png", 36)
			+ " yellow yellow wait:4 png enter red wait:3 png enter 1 2 3 4 5 6 7 8 9 0 right 0 wait:3 down wait:1 left wait:3";
	/**
	 * Twelve keys; the noanalytics run expects one "example: send" line per key.
	 */
	private static final String ANALYTICS_KEYS = " 1 2 3 4 5 6 7 8 9 0 right 0 wait:3";
	/** Shots: 0..15 ticker on, 16 off (on the item with widgets), 17..21 back on. */
	private static final String FEED = "wait:12 up green" + times(" wait:2 png", 16);
	private static final String OFFLINE = FEED + " yellow wait:4 png red" + times(" wait:2 png", 5) + " down" + ANALYTICS_KEYS;

	private static final Map<String, Future<DiscRun>> runs = new LinkedHashMap<String, Future<DiscRun>>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(2);
	private static final List<Item> items = new ArrayList<Item>();
	/**
	 * Loaded in playDiscs before any readFeed, because shade reads it.
	 */
	private static BufferedImage glyphs;

	/** A feed item: its feed, its place in the SDK's list (-1 once expired on the server), how its texts look. */
	static class Item
	{
		String feed;
		int index;
		boolean expired;
		List<String> looks = new ArrayList<String>();

		public String toString()
		{
			return feed + "#" + index;
		}
	}

	@BeforeClass
	public static void playDiscs() throws Exception
	{
		File work = new File(DiscRun.ROOT, "target/example-disc-test");
		// Clears PNGs and logs from earlier runs so none of them can be read as this run's output.
		DiscRun.exec(60, "rm", "-rf", work.getPath());
		final File disc = new File(work, "disc");
		DiscRun.exec(300, "python3", "example/build_disc.py", "--no-mvn", disc.getPath());
		File data = new File(disc, "BDMV/JAR/89001");
		glyphs = ImageIO.read(new File(data, "UniTicker_FuturaHvy_27pt.png"));
		readFeed("1", new File(data, "onDiscProfile1.xml"));
		readFeed("1.1", new File(data, "onDiscProfile1_1.xml"));
		readFeed("2", new File(data, "onDiscProfile2.xml"));
		readFeed("server", new File(DiscRun.ROOT, "stubs/bdlive-server/feeds/English.xml"));
		final File logOff = variant(disc, "logoff", "88888/logger.properties", "enable.logging=1", "enable.logging=0");
		final File popIn = variant(disc, "popin", "89001/widget.properties", "popIn=0\n", "popIn=1\n");
		// variant copies only when the copy is missing, so this changes the same popin disc again:
		// it has both popIn=1 and useCoords=1.
		variant(disc, "popin", "89001/widget.properties", "useCoords=0", "useCoords=1");
		final File noAnalytics = variant(disc, "noanalytics", "88888/analytics.properties", "analyticsDisabled=0", "analyticsDisabled=1");
		// one more disc item before the item with widgets, which is then the fourth
		final File fourth = variant(disc, "fourth", "89001/onDiscProfile2.xml", "<contentFeed>\n      <id>p2-3</id>",
				"<contentFeed><id>p2-x</id><title>one more</title></contentFeed>\n    <contentFeed>\n      <id>p2-3</id>");
		// two at a time, the long connectivity run first
		play("connectivity", disc, "2", true, "wait:10 up {stop} wait:62 up {start} wait:62 up left wait:1");
		play("online", disc, "2", true, ONLINE);
		play("offline", disc, "2", false, OFFLINE);
		play("p1.1", disc, "1.1", true, FEED);
		play("p1", logOff, "1", true, FEED);
		play("popin", popIn, "2", false, "wait:12 green" + times(" wait:2 png", 8));
		play("noanalytics", noAnalytics, "2", true, "wait:12 up" + ANALYTICS_KEYS);
		// the disc feed until its fourth item is pulled down, then the title again (the Xlet restarts)
		// with the server up
		play("resume", fourth, "2", false, "wait:12 green wait:44 png {start} title:1 wait:12 green" + times(" wait:2 png", 6));
	}

	@AfterClass
	public static void stopPool() throws Exception
	{
		pool.shutdown();
		// Waits for runs that no test asked for, so their processes finish before the JVM exits.
		pool.awaitTermination(15, TimeUnit.MINUTES);
	}

	@Test
	public void loadAndUnload() throws Exception
	{
		DiscRun r = run("online");
		assertEquals(1, r.lines("example: load(true) returned").size());
		assertEquals(1, r.lines("is BD-Live available? 1").size());
		assertEquals(1, r.lines("example: unload returned").size());
		// unloading stops the running ticker, which reports FeatureStopped (after the analytics keys)
		String afterAnalytics = r.server.substring(r.server.lastIndexOf("analyticType="));
		assertTrue(afterAnalytics.contains("-> 200 FeatureStopped feature type=Ticker"));
	}

	@Test
	public void discFeedByProfile() throws Exception
	{
		// Shots 0..15 are the ticker-on shots of FEED.
		assertEquals(set("2"), feeds(seen(run("offline"), 0, 16)));
		assertEquals(set("1.1"), feeds(seen(run("p1.1"), 0, 16)));
		assertEquals(set("1"), feeds(seen(run("p1"), 0, 16)));
		// no player here is online: nothing reaches the server stand-in
		assertFalse(run("p1.1").server.contains("Host="));
		assertFalse(run("p1").server.contains("Host="));
	}

	@Test
	public void serverFeed() throws Exception
	{
		DiscRun r = run("online");
		assertTrue(r.server.contains("resources for featureName=Ticker language='English': ['English.xml'] -> statusCode 100"));
		assertTrue(r.server.contains("GET http://www.discclub.example/bdlive/feeds/English.xml"));
		assertTrue(r.server.contains("usage for featureName=Ticker"));
		List<Item> seen = seen(r, 1, 39);
		assertEquals(set("server"), feeds(seen));
		// with the server's date the expired item is dropped: the live items show in order, and the
		// wrap from the last to the first is seen
		boolean wrapped = false;
		for (int i = 1; i < seen.size(); i++)
		{
			Item a = seen.get(i - 1), b = seen.get(i);
			// Indices count only live items and wrap: with three live items, 2 is followed by 0.
			assertEquals(a + " then " + b, (a.index + 1) % live("server"), b.index);
			wrapped |= b.index < a.index;
		}
		assertTrue("the feed wrapped", wrapped);
	}

	@Test
	public void tickerOnOffAndAnimation() throws Exception
	{
		DiscRun r = run("online");
		List<DiscRun.Shot> s = r.shots;
		Set<Integer> globes = new HashSet<Integer>();
		Set<String> texts = new HashSet<String>();
		int pulledDown = 0;
		// Shots 1..38 are the ticker-on shots of ONLINE; 39 is off and 40 is on again.
		for (int i = 1; i <= 38; i++)
		{
			assertTrue("globe " + i, s.get(i).opaque[DiscRun.GLOBE] > 0);
			assertTrue("bar " + i, s.get(i).opaque[DiscRun.BAR] > 0);
			globes.add(s.get(i).globe);
			texts.add(look(s.get(i).scroll));
			pulledDown += s.get(i).opaque[DiscRun.PULL] > 0 ? 1 : 0;
		}
		assertTrue("globe turns", globes.size() > 2);
		assertTrue("text scrolls", texts.size() > 12);
		// Open in some shots but not nearly all of the 38.
		assertTrue("pull-down opens and closes", pulledDown > 2 && pulledDown < 30);
		assertEquals(0, s.get(39).opaque[DiscRun.TICKER]);
		assertTrue(s.get(40).opaque[DiscRun.GLOBE] > 0);
		assertEquals(1, r.lines("example: setTickerTurnedOn(true) -> now true").size());
		// the second yellow asks for the state already in effect: nothing changes
		assertEquals(2, r.lines("example: setTickerTurnedOn(false) -> now false").size());
		assertEquals(1, r.lines("example: toggleTicker -> now true").size());
		assertEquals(1, r.lines("example: isTickerTurnedOn -> true").size());
	}

	@Test
	public void clearTickerLeavesAHoleInTheMenu() throws Exception
	{
		// the example paints an opaque backdrop, then clears the ticker's region (ticker off here)
		DiscRun.Shot loaded = run("online").shots.get(0);
		assertEquals(0, loaded.opaque[DiscRun.TICKER]);
		// 1920*540 is every pixel of the menu region, so the backdrop is opaque everywhere there.
		assertEquals(1920 * 540, loaded.opaque[DiscRun.MENU]);
	}

	@Test
	public void resumeIndexInGpr1811() throws Exception
	{
		// turned off on item N (saved in GPR 1811), the ticker comes back on with item N
		DiscRun r = run("offline");
		// Index 1 is GPR 1811.
		int resume = gprs(r, "GPRs before resetGPRs")[1];
		assertTrue(resume > 0);
		// Shot 15 is the last before yellow turns the ticker off; 17 is the first after red.
		assertTrue(seen(r, 15, 16).contains(item("2", resume)));
		assertEquals(0, r.shots.get(16).opaque[DiscRun.TICKER]);
		assertEquals(item("2", resume), seen(r, 17, 22).get(0));
	}

	@Test
	public void aResumeIndexPastTheNewFeedStartsAtItsFirstItem() throws Exception
	{
		// left on the disc feed's fourth item; the server feed has three live items
		DiscRun r = run("resume");
		// Shot 0 is taken 44 s into the disc feed, while its fourth item is pulled down.
		assertTrue(r.shots.get(0).opaque[DiscRun.PULL] > 0);
		assertEquals(item("server", 0), seen(r, 1, 7).get(0));
	}

	@Test
	public void expandedItemWidgetsAndImageCache() throws Exception
	{
		DiscRun r = run("online");
		// Width and height of the first Graphic widget in the server feed. The count below
		// requires that whole image to be visible in the ticker region in exactly WIDGET_RGB.
		Matcher m = Pattern.compile("width=\"(\\d+)\" height=\"(\\d+)\"[^>]*>\\s*<type>Graphic").matcher(read(new File(DiscRun.ROOT,
				"stubs/bdlive-server/feeds/English.xml")));
		assertTrue(m.find());
		int open = 0;
		for (DiscRun.Shot shot : r.shots)
		{
			// the text widget shows the item's widget text, the graphic widget the server's image
			List<String> text = segments(look(shot.widget));
			if (shot.opaque[DiscRun.PULL] > 0 && text.size() == 1 && identify(text.get(0)) != null
					&& identify(text.get(0)).feed.equals("server")
					&& shot.widgetImage == Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2))) open++;
		}
		assertTrue("pull-down with its widgets in " + open + " shots", open > 1);
		// drawn in every frame of the pull-down, fetched once: from the image cache
		assertEquals(1, count(r.server, "GET http://cdn.www.discclub.example/u/ticker/serverWidget.png"));
	}

	@Test
	public void blueKeyOnBlueItem() throws Exception
	{
		DiscRun r = run("online");
		assertFalse(r.lines("example: blue key taken by the ticker (blue item)").isEmpty());
		assertFalse(r.lines("example: blue key not taken by the ticker").isEmpty());
	}

	@Test
	public void connectivityGainedAndLost() throws Exception
	{
		DiscRun r = run("connectivity");
		String[] expected = {"connection gained", "isConnected -> true", "connection lost", "isConnected -> false",
				"connection gained", "isConnected -> true"};
		List<String> said = r.lines("example: ");
		int at = 0;
		for (String e : expected)
		{
			while (at < said.size() && !said.get(at).endsWith("example: " + e)) at++;
			assertTrue("missing in order: " + e, at++ < said.size());
		}
		// the server stand-in was asked before and after
		assertTrue(count(r.server, "-> 200 connection test") >= 2);
	}

	@Test
	public void analyticsReachTheServerOnlyWhenOnlineAndEnabled() throws Exception
	{
		String[] sent = {"Action", "Menu Selection;detail=Play Movie",
				"PageView", "Movie Playback;detail=Movie - Example Movie",
				"Event", "Movie Playback;detail=Movie - Example Movie",
				"Action", "Movie Audio;detail=Movie - Example Movie;title=English - Standard",
				"Action", "Movie Audio;detail=Movie - Example Movie;title=English - Commentary - Director",
				"Action", "Movie Subtitle;detail=Movie - Example Movie;title=French - Narrative - Standard",
				"PageView", "Standalone VAM Playback;detail=Making Of -  with Director",
				"Event", "Standalone VAM Playback;detail=Making Of",
				"Action", "Standalone VAM Audio;detail=Making Of;title=Stereo - Standard",
				"Action", "Standalone VAM Audio;detail=Making Of;title=Stereo - PiP",
				"Action", "Standalone VAM Subtitle;detail=Making Of;title=Spanish - Full - Descriptive",
				"Action", "Menu Selection;detail=Movie - English;title=Movie Audio - Dolby 5.1 - Standard",
				"Action", "Menu Selection;detail=Movie - French;title=Movie Subtitle - Narrative - Full - Commentary - Director",
				"Action", "U-Control Selection;detail=Scene Stream",
				"Action", "U-Control On;detail=U-Control On",
				"Action", "U-Control Off;detail=U-Control Off"};
		String server = run("online").server;
		for (int i = 0; i < sent.length; i += 2)
		{
			String line = "analyticType=" + sent[i] + " analyticData=code=YOUR_ANALYTICS_CODE;section=" + sent[i + 1] + " -> statusCode 100";
			// the stopped-playback calls each send the playback event too: twice for feature and VAM
			assertEquals(line, sent[i].equals("Event") ? 2 : 1, count(server, line));
		}
		// eighteen posts: 3 and 4 send two and three, 6 and 7 too
		assertEquals(18, count(server, "-> 200 Analytics action=CreateAnalytics"));
		DiscRun r = run("noanalytics");
		assertEquals(12, r.lines("example: send").size());
		assertTrue(r.lines("executing analytics task").isEmpty());
		assertEquals(0, count(r.server, "analyticType="));
		// run returns the same finished run each time; nothing is played twice.
		assertEquals(1, run("noanalytics").lines("example: isConnected -> true").size());
		assertEquals(1, run("offline").lines("example: isConnected -> false").size());
	}

	@Test
	public void resetGPRs() throws Exception
	{
		DiscRun r = run("online");
		int[] before = gprs(r, "GPRs before resetGPRs");
		// 1812 counts the online ticker starts
		assertEquals(2, before[2]);
		assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(gprs(r, "resetGPRs -> GPRs")));
	}

	@Test
	public void loggingFromLoggerProperties() throws Exception
	{
		DiscRun on = run("online");
		assertEquals(1, on.lines("-----Logging on true").size());
		assertEquals(1, on.lines("-----Core Logging on true").size());
		DiscRun off = run("p1");
		assertEquals(1, off.lines("-----Logging on false").size());
		assertTrue(off.lines("-----Core Logging").isEmpty());
	}

	@Test
	public void layoutFromWidgetProperties() throws Exception
	{
		int[] side = drawn(run("online").shots), popIn = drawn(run("popin").shots);
		assertTrue(side[DiscRun.SIDE] > 0);
		assertEquals(0, side[DiscRun.POPIN]);
		assertTrue(popIn[DiscRun.POPIN] > 0);
		assertEquals(0, popIn[DiscRun.SIDE]);
	}

	// ---- runs, feeds and glyph patterns

	private static void play(final String name, final File disc, final String profile, final boolean server, final String keys)
	{
		runs.put(name, pool.submit(new Callable<DiscRun>() {
			public DiscRun call() throws Exception
			{
				return new DiscRun(name, disc, profile, server, keys);
			}
		}));
	}

	private static DiscRun run(String name) throws Exception
	{
		// Blocks until that run has finished. A failed run throws here, an ExecutionException, in
		// every test that reads it.
		return runs.get(name).get();
	}

	/** The disc copied once per variant, with one data file changed. */
	private static File variant(File disc, String name, String file, String from, String to) throws Exception
	{
		File copy = new File(disc.getParentFile(), name + "-disc");
		if (!copy.exists()) DiscRun.exec(60, "cp", "-r", disc.getPath(), copy.getPath());
		File f = new File(copy, "BDMV/JAR/" + file);
		String text = read(f);
		// Fails here if the text is missing, since replace would otherwise leave the file
		// unchanged without any error.
		assertTrue(file + " holds " + from, text.contains(from));
		DiscRun.write(f, text.replace(from, to));
		return copy;
	}

	private static void readFeed(String feed, File xml) throws Exception
	{
		// Compared as strings, so this works only if expirationDate uses the same "yyyy-MM-dd
		// HH:mm:ss" layout.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Matcher m = Pattern.compile("<contentFeed>(.*?)</contentFeed>", Pattern.DOTALL).matcher(read(xml));
		for (int index = 0; m.find(); )
		{
			Item item = new Item();
			item.feed = feed;
			Matcher e = Pattern.compile("<expirationDate>(.*?)<").matcher(m.group(1));
			// Only server items can expire; disc items are never dropped.
			item.expired = feed.equals("server") && e.find() && e.group(1).compareTo(now) < 0;
			// index counts live items only, matching the order in which they appear in the list.
			item.index = item.expired ? -1 : index++;
			Matcher t = Pattern.compile("<title>(.*?)</title>|<type>Text</type>\\s*<data>(.*?)</data>").matcher(m.group(1));
			while (t.find())
			{
				// "#blue#" in titles becomes the club-suit cell; widget text is used as it is.
				String text = t.group(1) != null ? t.group(1).replace("#blue#", "\u2663") : t.group(2);
				StringBuilder look = new StringBuilder();
				for (char c : text.toCharArray())
				{
					// glyph cells follow printable ASCII from '!', then the club suit
					int cell = c == '\u2663' ? 94 : c - 33;
					char k = cell < 0 || cell > 94 ? '.' : kind(shade(cell));
					// 16 characters per glyph, one per pixel of its 16 px cell, the same scale
					// look() uses for a screen row.
					for (int i = 0; i < 16; i++) look.append(k);
				}
				item.looks.add(look.toString());
			}
			items.add(item);
		}
	}

	/** A glyph cell's grey (the sheet's own sample: getRGB would convert the grey colour space). */
	private static int shade(int cell)
	{
		// Sampled at the cell's centre column (x cell*16+8) and y 18, then the grey is spread to
		// R, G and B: 0x40 gives 0xFF404040.
		return 0xFF000000 | glyphs.getRaster().getSample(cell * 16 + 8, 18, 0) * 0x010101;
	}

	private static char kind(int argb)
	{
		// Only the first two cells' shades are compared; because the shades alternate cell by
		// cell, every cell is 'A' or 'B' if the pixel matches.
		return argb == shade(0) ? 'A' : argb == shade(1) ? 'B' : '.';
	}

	private static String look(int[] row)
	{
		StringBuilder b = new StringBuilder();
		for (int p : row) b.append(kind(p));
		return b.toString();
	}

	/** Runs of glyph cells at least three cells long, split at gaps wider than a space. */
	private static List<String> segments(String look)
	{
		List<String> found = new ArrayList<String>();
		// 17 or more '.' (wider than a 16 px space) end a segment; a single space stays inside it.
		for (String s : look.split("\\.{17,}"))
		{
			s = s.replaceAll("^\\.+|\\.+$", "");
			// 48 characters make three cells; anything shorter is too likely to match several
			// items.
			if (s.length() >= 48) found.add(s);
		}
		return found;
	}

	/** The one item whose text holds this piece, or null. */
	private static Item identify(String segment)
	{
		Item found = null;
		for (Item item : items)
		{
			for (String look : item.looks)
			{
				if (look.contains(segment))
				{
					// A piece that fits more than one item identifies none.
					if (found != null && found != item) return null;
					found = item;
				}
			}
		}
		return found;
	}

	/** Items told apart in shots from..to-1, in the order they came into view (left to right in a shot). */
	private static List<Item> seen(DiscRun r, int from, int to)
	{
		List<Item> seen = new ArrayList<Item>(), before = new ArrayList<Item>();
		for (int i = from; i < to && i < r.shots.size(); i++)
		{
			List<String> parts = segments(look(r.shots.get(i).scroll));
			parts.addAll(segments(look(r.shots.get(i).widget)));
			List<Item> now = new ArrayList<Item>();
			for (String part : parts)
			{
				Item item = identify(part);
				if (item != null && !now.contains(item)) now.add(item);
			}
			for (Item item : now)
			{
				// An item still in view from the previous shot is not added again, and the same
				// item is never added twice in a row.
				if (!before.contains(item) && (seen.isEmpty() || seen.get(seen.size() - 1) != item)) seen.add(item);
			}
			before = now;
		}
		assertFalse("no ticker text told apart in " + r.shots.size() + " shots", seen.isEmpty());
		return seen;
	}

	private static Set<String> feeds(List<Item> seen)
	{
		Set<String> feeds = new HashSet<String>();
		for (Item item : seen)
		{
			assertFalse("expired item shown: " + item, item.expired);
			feeds.add(item.feed);
		}
		return feeds;
	}

	private static int live(String feed)
	{
		int n = 0;
		for (Item item : items) n += item.feed.equals(feed) && !item.expired ? 1 : 0;
		return n;
	}

	private static Item item(String feed, int index)
	{
		for (Item item : items) if (item.feed.equals(feed) && item.index == index) return item;
		throw new AssertionError(feed + "#" + index);
	}

	/** Opaque pixels per region, summed over the shots. */
	private static int[] drawn(List<DiscRun.Shot> shots)
	{
		int[] sum = new int[DiscRun.REGIONS.length];
		for (DiscRun.Shot s : shots) for (int i = 0; i < sum.length; i++) sum[i] += s.opaque[i];
		return sum;
	}

	/** GPRs 1810, 1811, 1812, 2000 as the example printed them after the text. */
	private static int[] gprs(DiscRun r, String text)
	{
		List<String> lines = r.lines(text);
		assertEquals(1, lines.size());
		Matcher m = Pattern.compile("1810=(\\d+) 1811=(\\d+) 1812=(\\d+) 2000=(\\d+)").matcher(lines.get(0));
		assertTrue(lines.get(0), m.find());
		return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
	}

	private static int count(String text, String part)
	{
		int n = 0;
		// Searching from at+1 also counts matches that overlap.
		for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) n++;
		return n;
	}

	private static Set<String> set(String... values)
	{
		return new HashSet<String>(java.util.Arrays.asList(values));
	}

	private static String times(String s, int n)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(s);
		return b.toString();
	}

	private static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
