package unnamed;

/**
 * Sends a single analytics record. The XML body is written in the appendFeature callback, which
 * the base class is expected to invoke while building the request.
 */
public class AnalyticsFeature extends FeatureDataRequest {
  private String analyticType, analyticData;

  public AnalyticsFeature(String serviceUrl,
      ConnectionTimeoutListener listener) {
    super(serviceUrl, listener);
  }
  
  public void sendRequest(String analyticType, String analyticData) throws Exception {
    this.analyticType = analyticType;
    this.analyticData = analyticData;
    
    // The values must be stored before sending, because the body is built later from these fields.
    sendRequest(new StatusRecord());
  }
  
  public void appendFeature() {
    requestBody.append("<feature type=\"Analytics\" " +
                                  "typeId=\"27\" " +
                                  "action=\"CreateAnalytics\">");
    requestBody.append("<dataXml>");
    requestBody.append("<analyticType>");
    // Values are appended without XML escaping.
    requestBody.append(analyticType);
    requestBody.append("</analyticType>");
    requestBody.append("<analyticData>");
    requestBody.append(analyticData);
    requestBody.append("</analyticData>");
    requestBody.append("</dataXml>");
  }
}
