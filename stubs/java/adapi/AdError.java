// Stand-in for the ad SDK (not served): why an ad failed to load.
package adapi;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
