/*
 * Reads a Rental flag from config.xml in BDMV/JAR/99999 under the bluray.vfs.root directory, the
 * first time isRental is called. Every exception is swallowed, which leaves rental false. loaded
 * is set only once the file has opened, so a file that cannot be opened is retried on later calls.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class RentalConfigReader {
	private boolean rental;
	private boolean loaded;
	
	public boolean isRental() {
		ensureLoaded();
		return rental;
	}
	
	private void ensureLoaded() {
		if(loaded)
			return;

		try {
			readConfig();
		} catch(Exception whosYourDaddy) {}
	}

	private void readConfig()
		throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(configPath()));

		try {
			ConfigLoader.load(in, new StatusRecord() {
			    public void sendRaw(String arg) throws Exception {
			        super.sendRaw(arg);
			        // tagName is the element currently open in StatusRecord. Only "Y", in any
			        // case, sets rental to true, so "yes" yields false.
			        if(tagName.equalsIgnoreCase("Rental"))
			            rental = isYes(arg);
			    }
			});
		} finally {
			in.close();
			
			loaded = true;
		}
	}

	private String configPath() {
		StringBuffer path = new StringBuffer();
		path.append(System.getProperty("bluray.vfs.root"));
		path.append(File.separator);
		path.append("BDMV");
		path.append(File.separator);
		path.append("JAR");
		path.append(File.separator);
		path.append("99999");
		path.append(File.separator);
		path.append("config.xml");
		return path.toString();
	}
	
	private boolean isYes(String arg) {
		return "Y".equalsIgnoreCase(arg);
	}
}
