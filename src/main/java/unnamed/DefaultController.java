package unnamed;

public class DefaultController extends ServerRequest {

	/**
	 * Replaces the inherited headers with DiscHeaders.
	 */
	public DefaultController(ConnectionTimeoutListener listener) {
		super(listener);
		
		this.headers = new DiscHeaders();
	}
}
