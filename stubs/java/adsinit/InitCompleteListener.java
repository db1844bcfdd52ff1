// Stand-in for the ad SDK (not served): told when initialization completes.
package adsinit;

public interface InitCompleteListener {
    void onInitComplete();
}
