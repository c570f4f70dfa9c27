package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the binder of a bound service to the thread waiting in takeBinder. Used once per bind.
 */
public class BinderConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Blocks until the service is connected.
     */
    public IBinder takeBinder() throws InterruptedException {
        return binders.take();
    }
}
