package unnamed;

/**
 * The server answered with a statusCode other than 100 that is not Information or Warning.
 */
public class ServerResponseException extends Exception {

    /**
     * The message reads "Server status <status> <id>: <name>"; only this text is kept, not the
     * separate values.
     */
    public ServerResponseException(int status, String id, String name) {
        super("Server status " + status + " " + id + ": " + name);
    }
}
