// Stand-in for the native V2Ray core (it can't run here): only its version text.
package libv2ray;

public final class Libv2ray {
    /**
     * This returns fixed text, whereas the native library reports the version of the core it was
     * built with.
     */
    public static String checkVersionX() {
        return "stand-in core 0.1 (no native core)";
    }
}
