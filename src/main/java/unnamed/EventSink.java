package unnamed;

/**
 * Sends tagged or raw XML events and exposes the sender's status, name and id.
 */
public interface EventSink {
	    public void sendWithValue(String name, String value) throws Exception;
	    public void send(String tagName) throws Exception;
	    public void sendRaw(String text) throws Exception;
	    public void log(String tagName);
	    public int getStatus();
	    public String getName();
	    public String getId();
	}
