package unnamed;

/**
 * Sends tagged or raw XML events and exposes the sender's status, name and id.
 */
public interface EventSink {
	    public void sendWithValue(String tagName, String value) throws Exception;
	    public void send(String tagName) throws Exception;
	    public void sendRaw(String xml) throws Exception;
	    public void log(String message);
	    public int getStatus();
	    public String getName();
	    public String getId();
	}
