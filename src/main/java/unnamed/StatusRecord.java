package unnamed;

public class StatusRecord implements EventSink {

	protected int id = 100;
	protected String tagName = "";
	protected String value = "";
	protected String type = "";


	public void send(String aTag) throws Exception {
		tagName = aTag;
	}

	public void sendRaw(String aValue) throws Exception {
		// Text counts only while the most recent start tag was statusCode.
		if (tagName.equals("statusCode")) {
			value = aValue;
		}
	}

	public void sendWithValue(String aName, String aValue) throws Exception {
		if (tagName.equals("statusCode")) {
			if (aName.equals("id")) {
				// An id that does not parse falls back to 100, the same as the initial value.
				id = DiscIdUtil.parseIntOr(aValue, 100);
			}else if (aName.equals("type")) {
				type = aValue;
			}
		}
	}

	public void log(String aName) {
	}

	public int getStatus() {
		return id;
	}

	/**
	 * Returns the element text, not the name attribute.
	 */
	public String getName() {
		return value;
	}

	/**
	 * Returns the type attribute, despite the method's name.
	 */
	public String getId() {
		return type;
	}
}
