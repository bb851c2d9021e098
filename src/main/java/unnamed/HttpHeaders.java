package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The request headers that HttpClient sends with a post, kept in the order they were added.
 */
public class HttpHeaders {

    private ArrayList names = new ArrayList();
    private ArrayList values = new ArrayList();

    public void add(String name, String value) {
        names.add(name);
        values.add(value);
    }

    void applyTo(HttpURLConnection connection) {
        for (int i = 0; i < names.size(); i++) {
            // setRequestProperty replaces an earlier value, so a name added twice sends only its
            // last value.
            connection.setRequestProperty((String) names.get(i), (String) values.get(i));
        }
    }
}
