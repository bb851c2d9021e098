package unnamed;

/**
 * Sends BdLiveXlet's analytics to the analytics service at the given host: page views, actions
 * and events. Each call is one AnalyticsTask run through the xlet's
 * handle(...). Nothing is sent when analytics.properties (in BDMV/JAR/88888) sets
 * analyticsDisabled=1.
 */
public class LoggerWrapper
{
	private String serviceUrl;
	private String code;
	private BdLiveXlet xlet;
	private AnalyticsConfig config;

	public LoggerWrapper(String host, String code, BdLiveXlet xlet)
	{
		this.serviceUrl = "http://" + host + "/analytics";
		this.code = code;
		this.xlet = xlet;
		this.config = new AnalyticsConfig("88888");
	}

	public void sendPageView(String section, String detail, String title, int customVar)
	{
		send("PageView", section, detail, title, customVar);
	}

	public void sendAction(String section, String detail, String title, int customVar)
	{
		send("Action", section, detail, title, customVar);
	}

	public void sendEvent(String section, String detail, String title, int customVar)
	{
		send("Event", section, detail, title, customVar);
	}

	/**
	 * The data reads "code=...;section=...;detail=...", then ";title=..." when a title is given and
	 * ";customVar=n" when customVar is not -1.
	 */
	private void send(String type, String section, String detail, String title, int customVar)
	{
		if (config.isAnalyticsDisabled())
		{
			return;
		}

		// Values are joined as given; a ';' or '=' inside one is not escaped.
		String data = "code=" + code + ";section=" + section + ";detail=" + detail;
		if (title != null)
		{
			data = data + ";title=" + title;
		}
		// -1 means no custom variable; 0 is sent. Section "Menu", detail "Play", no title and
		// customVar 2 give "code=...;section=Menu;detail=Play;customVar=2".
		if (customVar != -1)
		{
			data = data + ";customVar=" + customVar;
		}

		// The xlet is the timeout listener, so a request that times out marks the player offline.
		xlet.handle(new AnalyticsTask(new AnalyticsFeature(serviceUrl, xlet), type, data));
	}
}
