/*
 * Logs each attribute and each element start through ErrorLog, without calling the base
 * StatusRecord methods.
 */
package unnamed;

public class ResponseReporter extends StatusRecord {

    public void attribute (String aName, String aValue) throws Exception
  {
    ErrorLog.log("Reporting response attribute: "+aName+" "+aValue, 400);
  }


  public void startElement (String aName) throws Exception
  {
    ErrorLog.log("Reporting response elementFound: "+aName, 400);
  }

}
