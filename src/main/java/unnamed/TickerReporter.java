package unnamed;

import org.bluray.system.RegisterAccess;

/**
 * The ticker's conversation with the BD-Live server: the disc's resources (where the feed is),
 * the content usage the server has counted, and the FeatureStarted / FeatureStopped reports.
 * Reports run as FeedLoadTasks through the controller's task runner.
 */
public class TickerReporter extends DefaultController {

    private static final String SERVICE_URL = "http://www.discclub.example/bdlive/";
    private static final String RESOURCE_URL = SERVICE_URL + "resources";
    private static final String USAGE_URL = SERVICE_URL + "usage";
    private static final String FEATURE_URL = SERVICE_URL + "feature";
    private static final String FEATURE_NAME = "Ticker";

    // Codes handed back through handleEvent, one per kind of report.
    private static final int FEATURE_STARTED = 1;
    private static final int FEATURE_STOPPED = 2;

    private TickerController context;
    private String report;

    /**
     * The container is not needed by the requests.
     */
    public TickerReporter(Container root, TickerController controller) {
        super(controller);
        this.context = controller;
    }

    /**
     * Later requests and reports use this controller. A task already submitted keeps the one it
     * was built with.
     */
    public void setContext(TickerController controller) {
        this.context = controller;
    }

    /**
     * Asks for the files the server holds for this disc in the ticker's language. The handler
     * writes the resourceFile attributes into the feed list; the uri is the feed's URL.
     */
    public String fetchDiscResources(ResourceAttributeHandler handler) throws Exception {
        // The feed id goes into the attribute unescaped, so it must contain no quote or '<'.
        execute(FeatureDataRequest.REQUEST_START + "<resourceRequest featureName=\"" + FEATURE_NAME
                + "\" language=\"" + context.getFeedId() + "\"/>" + FeatureDataRequest.REQUEST_END,
                RESOURCE_URL, handler);
        // Read after execute returns, from the resource the handler collected.
        return handler.resource.getResourceUri();
    }

    public void sendUsageInformation(UsageRequest usage) throws Exception {
        execute(FeatureDataRequest.REQUEST_START + "<usageRequest featureName=\"" + FEATURE_NAME + "\"/>"
                + FeatureDataRequest.REQUEST_END, USAGE_URL, usage);
    }

    /**
     * The server's date from the last answer.
     */
    public String getResult() {
        return getResponse();
    }

    /**
     * The ticker started: reports FeatureStarted for the current item, with the start count the
     * controller keeps in GPR 1812.
     */
    public void reportFeatureStarted() {
        // GPR 1812 is read when the report is built, not when it is posted.
        submitReport(FeatureEventXml.featureStartedXml(FEATURE_NAME, getContentName(), context.getScrollMode(),
                RegisterAccess.getInstance().getGPR(1812)), FEATURE_STARTED);
    }

    /**
     * The ticker stopped: reports FeatureStopped with the time it ran, in whole minutes as the
     * event's reportInMinutes flag says.
     */
    public void reportFeatureStopped() {
        submitReport(FeatureEventXml.featureStoppedXml(FEATURE_NAME, getContentName(), context.getScrollMode(),
                (int) (context.getDurationSeconds() / 60)), FEATURE_STOPPED);
    }

    private String getContentName() {
        // The report names the item at the current index, so the feed list must still hold that
        // index.
        return context.getFeedList().getItem(context.getCurrentIndex()).getId();
    }

    private void submitReport(String eventXml, int code) {
        // report keeps only the latest XML; reportSafely posts whatever it holds at the moment it
        // is called.
        report = FeatureDataRequest.REQUEST_START + "<feature type=\"" + FEATURE_NAME + "\" action=\"ReportEvent\"><dataXml>"
                + eventXml + "</dataXml></feature>" + FeatureDataRequest.REQUEST_END;
        FeedLoadTask task = new FeedLoadTask(context);
        task.configure(this, FEATURE_URL, new ResponseReporter(), code);
        context.submitTask(task);
    }

    /**
     * Posts the pending report; a failure is logged and does not reach the caller.
     */
    public void reportSafely(String url, EventSink sink) {
        try {
            execute(report, url, sink);
        } catch (Exception e) {
            // The failure is only logged; nothing here retries the report.
            ErrorLog.log("Report to " + url + " failed: " + e, 300);
        }
    }

    public void handleEvent(int code) {
        // Any code other than FEATURE_STARTED is logged as FeatureStopped.
        ErrorLog.log("Report " + (code == FEATURE_STARTED ? "FeatureStarted" : "FeatureStopped") + " done", 300);
    }
}
