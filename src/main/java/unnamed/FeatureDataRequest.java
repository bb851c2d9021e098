package unnamed;

/**
 * A feature post to the BD-Live server. The subclass writes its opening feature element and its
 * data in appendFeature(); this class wraps it in the request envelope and closes the feature.
 */
public abstract class FeatureDataRequest extends DefaultController {

    static final String REQUEST_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><featureRequest>";
    static final String REQUEST_END = "</featureRequest>";

    protected StringBuffer requestBody = new StringBuffer();
    private String serviceUrl;

    public FeatureDataRequest(String serviceUrl, ConnectionTimeoutListener listener) {
        super(listener);
        this.serviceUrl = serviceUrl;
    }

    public void sendRequest(EventSink sink) throws Exception {
        // The buffer is emptied first so a repeated send does not carry the previous body.
        requestBody.setLength(0);
        requestBody.append(REQUEST_START);
        appendFeature();
        // The feature is closed here, so appendFeature must leave its element open and write no
        // closing tag.
        requestBody.append("</feature>");
        requestBody.append(REQUEST_END);
        execute(requestBody.toString(), serviceUrl, sink);
    }

    /**
     * Appends the subclass's feature element (left open) to requestBody.
     */
    public abstract void appendFeature();
}
