/*
 * Collects a status from parse events: the text of statusCode elements and their id and type
 * attributes, with the last one seen kept.
 */
package unnamed;

public class StatusRecord implements EventSink {

	/**
	 * 100 is both the default and the fallback passed to parseIntOr.
	 */
	protected int id = 100;
	protected String tagName = "";
	protected String value = "";
	protected String type = "";


	public void startElement(String aTag) throws Exception {
		// endElement does not clear this, so text after a closing statusCode tag, before the next
		// start tag, also replaces value.
		tagName = aTag;
	}

	public void sendRaw(String aValue) throws Exception {
		if (tagName.equals("statusCode")) {
			value = aValue;
		}
	}

	public void attribute(String aName, String aValue) throws Exception {
		if (tagName.equals("statusCode")) {
			if (aName.equals("id")) {
				id = DiscIdUtil.parseIntOr(aValue, 100);
			}else if (aName.equals("type")) {
				type = aValue;
			}
		}
	}

	public void endElement(String aName) {
	}

	public int getStatus() {
		return id;
	}

	/**
	 * Returns the element text.
	 */
	public String getStatusText() {
		return value;
	}

	/**
	 * Returns the type attribute.
	 */
	public String getStatusType() {
		return type;
	}
}
