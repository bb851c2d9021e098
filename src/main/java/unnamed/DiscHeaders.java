package unnamed;

/**
 * The headers that identify the disc and the player to the BD-Live server. The values are read
 * once, when the request is created.
 */
public class DiscHeaders extends HttpHeaders {

    public DiscHeaders() {
        // Each value is read here, once, so a later change on the player is not sent by this
        // instance.
        add("X-Disc-Id", DiscIdUtil.getFormattedDiscId());
        add("X-Certificate-Id", DiscIdUtil.getCertificateId());
        add("X-Device-Binding-Id", BdLiveDeviceInfo.getDeviceBindingIdUuid());
        add("X-Volume-Id", BdLiveDeviceInfo.getVolumeIdUuid());
        add("X-PMSN", BdLiveDeviceInfo.getPmsnHex());
    }
}
