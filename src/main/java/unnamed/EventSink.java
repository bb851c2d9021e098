package unnamed;

/**
 * Receives XML events (start and end tags, attributes, text) and exposes the status code's id,
 * text and type.
 */
public interface EventSink {
	    public void attribute(String name, String value) throws Exception;
	    public void startElement(String tagName) throws Exception;
	    public void sendRaw(String text) throws Exception;
	    public void endElement(String tagName);
	    public int getStatus();
	    public String getStatusText();
	    public String getStatusType();
	}
