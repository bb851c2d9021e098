package example;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * One play of a disc folder through the player stand-in (stubs/player/player.py), with the BD-Live
 * server stand-in on a free loopback port when asked (the proxy port is a free, closed one when
 * not). In the key script every "png" is numbered (s00, s01, ...) and {stop} / {start} stop and
 * restart the server (stubs/bdlive-server/control.sh). Keeps the log lines the tests read, the
 * server log and a summary of each PNG.
 */
class DiscRun
{
	/**
	 * The Maven basedir property comes first; otherwise the working directory is used.
	 */
	static final File ROOT = new File(System.getProperty("basedir", System.getProperty("user.dir"))).getAbsoluteFile();
	/** x0, y0, x1, y1 on the 1920x1080 plane: the ticker's region, then the side layout's globe,
	 *  bar and pull-down, a strip that only the pop-in bar covers, one only the side globe covers,
	 *  and the menu below the ticker. */
	static final int[][] REGIONS = {{980, 0, 1920, 540}, {1696, 56, 1836, 194}, {1840, 122, 1920, 176},
			{1000, 200, 1740, 470}, {1400, 110, 1680, 120}, {1700, 60, 1830, 100}, {0, 540, 1920, 1080}};
	static final int TICKER = 0, GLOBE = 1, BAR = 2, PULL = 3, POPIN = 4, SIDE = 5, MENU = 6;
	/** The server stand-in's widget image colour (opaque). */
	static final int WIDGET_RGB = 0xFF2E5C8A;

	static class Shot
	{
		int[] opaque = new int[REGIONS.length];
		int globe, widgetImage;
		/** Rows through the scrolling text (y 140) and the pull-down's text widget (y 218), x 980..1690. */
		int[] scroll, widget;
	}

	final List<String> log = new ArrayList<String>();
	final List<Shot> shots = new ArrayList<Shot>();
	String server = "";

	DiscRun(String name, File disc, String profile, boolean withServer, String keys) throws Exception
	{
		File dir = new File(ROOT, "target/example-disc-test/" + name);
		dir.mkdirs();
		int port = freePort();
		String control = ROOT + "/stubs/bdlive-server/control.sh";
		StringBuilder script = new StringBuilder();
		// 60 s covers the player's start and exit; each wait: adds its seconds, e.g. "wait:12 ...
		// wait:2" gives 74 s. The total is the player's timeout.
		double seconds = 60;
		int n = 0;
		for (String word : keys.trim().split("\\s+"))
		{
			// n counts the shots; after the run, s00.png up to s(n-1).png are read back in the
			// same order.
			if (word.equals("png")) word = String.format("png:s%02d", n++);
			else if (word.equals("{stop}")) word = "sh:'sh " + control + " stop " + dir + "'";
			else if (word.equals("{start}")) word = "sh:'sh " + control + " start " + dir + " " + port + "'";
			else if (word.startsWith("wait:")) seconds += Double.parseDouble(word.substring(5));
			script.append(word).append(' ');
		}
		try
		{
			if (withServer) exec(60, "sh", control, "start", dir.getPath(), "" + port);
			exec(seconds, "python3", "stubs/player/player.py", disc.getPath(), "--out", dir.getPath(), "--profile", profile,
					"--keys", script.toString(), "-D", "http.proxyHost=127.0.0.1", "-D", "http.proxyPort=" + port);
		}
		finally
		{
			// The server is stopped whenever its pid file exists, which also covers a {start} in a
			// run without a server and a player that failed.
			if (new File(dir, "server.pid").exists()) exec(30, "sh", control, "stop", dir.getPath());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dir, "player.log")), "UTF-8"));
		for (String line; (line = in.readLine()) != null; )
		{
			// Only these lines are kept; the tests search this list, not the full log.
			if (line.matches(".*(example: |-----|executing analytics task|BD-Live available|player: key ).*")) log.add(line);
		}
		in.close();
		File serverLog = new File(dir, "server.log");
		if (serverLog.exists()) server = new String(Files.readAllBytes(serverLog.toPath()), "UTF-8");
		for (int i = 0; i < n; i++)
		{
			shots.add(shot(ImageIO.read(new File(dir, String.format("s%02d.png", i)))));
		}
	}

	private static Shot shot(BufferedImage img)
	{
		Shot s = new Shot();
		for (int r = 0; r < REGIONS.length; r++)
		{
			int[] b = REGIONS[r];
			// The scansize equals the region width, so px holds the region row by row. A pixel
			// counts as opaque if its alpha byte is anything but 0.
			int[] px = img.getRGB(b[0], b[1], b[2] - b[0], b[3] - b[1], null, 0, b[2] - b[0]);
			for (int p : px)
			{
				if ((p >>> 24) != 0) s.opaque[r]++;
				if (r == TICKER && p == WIDGET_RGB) s.widgetImage++;
			}
			// The hash of the globe's pixels tells frames apart; the tests count the distinct
			// values.
			if (r == GLOBE) s.globe = Arrays.hashCode(px);
		}
		// Both rows run from x 980 for 710 px, ending at 1690, left of the globe.
		s.scroll = img.getRGB(980, 140, 710, 1, null, 0, 710);
		s.widget = img.getRGB(980, 218, 710, 1, null, 0, 710);
		return s;
	}

	/** Log lines (in order) that contain the text. */
	List<String> lines(String text)
	{
		List<String> found = new ArrayList<String>();
		for (String line : log) if (line.contains(text)) found.add(line);
		return found;
	}

	static void exec(double seconds, String... command) throws Exception
	{
		Process p = new ProcessBuilder(command).directory(ROOT).redirectErrorStream(true)
				.redirectOutput(new File("/dev/null")).start();
		// The cast truncates the timeout: 74.5 s waits 74.
		if (!p.waitFor((long) seconds, TimeUnit.SECONDS))
		{
			p.destroy();
			throw new AssertionError("timed out: " + Arrays.asList(command));
		}
		if (p.exitValue() != 0) throw new AssertionError("exit " + p.exitValue() + ": " + Arrays.asList(command));
	}

	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static void write(File f, String text) throws Exception
	{
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
