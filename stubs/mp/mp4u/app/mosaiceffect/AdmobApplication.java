/*
 * Stand-in for the ad service: the app's Application, which the editing screen asks for a banner
 * and hands its pause, resume and destroy. It shows no ads and leaves the banner container empty.
 */
package mp.mp4u.app.mosaiceffect;

import android.app.Application;
import android.widget.RelativeLayout;

public class AdmobApplication extends Application {

    public void initializeAdsSdk() {
    }

    public void createFacebookBannerAd(RelativeLayout bannerAdContainer) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
