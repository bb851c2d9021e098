/*
 * Builds flat XML fragments for feature started, stopped and executed events, as a sequence of
 * child elements with no root. Values are appended exactly as given. A null argument drops its
 * element through xmlElement, and a negative count or duration leaves out the optional last
 * element.
 */
package unnamed;

public class FeatureEventXml {
	public static String featureStartedXml(String featureName, String contentName, String type, int timesUsed) {
		StringBuffer xml = new StringBuffer();
		xml.append(xmlElement("eventName", "FeatureStarted"));
		xml.append(xmlElement("featureName", featureName));
		xml.append(xmlElement("contentName", contentName));
		xml.append(xmlElement("type", type));
		// A negative timesUsed, such as -1, leaves out the timesUsed element.
		if(timesUsed >= 0)
			xml.append(xmlElement("timesUsed", Integer.toString(timesUsed)));
		return xml.toString();
	}
	
	public static String featureStoppedXml(String featureName, String contentName, String type, int durationInMinutes) {
		StringBuffer xml = new StringBuffer();
		xml.append(xmlElement("eventName", "FeatureStopped"));
		xml.append(xmlElement("featureName", featureName));
		xml.append(xmlElement("contentName", contentName));
		xml.append(xmlElement("type", type));
		if(durationInMinutes >= 0) {
			// The element name says seconds, but the attribute marks the value as minutes and the
			// minutes are written unchanged. For example, 5 gives <durationInSeconds
			// reportInMinutes="true">5</durationInSeconds>.
			xml.append("<durationInSeconds reportInMinutes=\"true\">");
			xml.append(durationInMinutes);
			xml.append("</durationInSeconds>");
		}
		return xml.toString();
	}
	
	public static String featureExecutedXml(String featureName, String contentName, String type, int timesUsed) {
		StringBuffer xml = new StringBuffer();
		xml.append(xmlElement("eventName", "FeatureExecuted"));
		xml.append(xmlElement("featureName", featureName));
		xml.append(xmlElement("contentName", contentName));
		xml.append(xmlElement("type", type));
		if(timesUsed >= 0)
			xml.append(xmlElement("timesUsed", Integer.toString(timesUsed)));
		return xml.toString();
	}
	
	/**
	 * For example, ("type", "A") gives "<type>A</type>". A null value gives "", so optional fields
	 * disappear.
	 */
	private static String xmlElement(String name, String value) {
		if(value == null)
			return "";

		return new StringBuffer().append("<").append(name).append(">").append(value).append("</").append(name).append(">").toString();
	}
}
