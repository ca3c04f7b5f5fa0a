// Stand-in for the Google Mobile Ads SDK (an ad service, served by no registry here). Its test
// ads are still images, so they have no video content.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    // With no video content no video event follows, so the callbacks are never called.
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /**
     * Has only onVideoEnd, unlike the SDK's fuller class.
     */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
