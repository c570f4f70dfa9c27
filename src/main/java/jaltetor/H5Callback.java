/*
 * Passed to ArrowADH5Activity.open by launchH5; its constructor and onClose do nothing.
 */
package jaltetor;

import com.zalnezo.ad.common.ArrowADH5Activity;

public class H5Callback extends ArrowADH5Activity.AdListener {
    public H5Callback(JalteTorAd aThis) {
    }
    @Override
    public void onClose() {
    }
}
