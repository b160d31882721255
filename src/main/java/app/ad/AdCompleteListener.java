package app.ad;

public interface AdCompleteListener {

    /**
     * Called when the ad has finished loading.
     */
    void onComplete();
}
