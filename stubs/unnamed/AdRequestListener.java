// Stand-in for the Stark ad SDK's native request listener.
package unnamed;

public interface AdRequestListener {
    void onAdLoaded(TabPreview ad);

    void onAdError(AdError error);
}
