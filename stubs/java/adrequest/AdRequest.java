// Stand-in for the ad SDK (not served): an ad request, made from its builder.
package adrequest;

import common.AdLoadRequest;

public final class AdRequest extends AdLoadRequest {
    /**
     * The builder is ignored here, whereas the SDK's AdRequest takes its settings from the
     * builder.
     */
    public AdRequest(Builder builder) {}

    public static final class Builder {}
}
