package unnamed;

public class DefaultController extends ServerRequest {

	/**
	 * Replaces the inherited parameters with DiscHeaders.
	 */
	public DefaultController(ConnectionTimeoutListener listener) {
		super(listener);
		
		this.params = new DiscHeaders();
	}
}
