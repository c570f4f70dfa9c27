package sdk.arrow.base.common.storage;

import android.app.Application;

/**
 * ArrowCore.init's last step of setting up the local store. Its work beyond LocalStore.init, which
 * runs just before it, is not visible in the tree, so it has none here.
 */
public class LocalStoreInit {

    public static void init(Application app) {
    }
}
