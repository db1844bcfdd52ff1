// Stand-in for the ad SDK (not served): the controller of a video ad; this stand-in plays none.
package adclient;

public final class VideoController {}
