package app.event.upload;

import ad.entity.AdEventActionEntity;
import ad.manager.AdManager;

/**
 * Queues one ad event row in the database, then has the uploader send what is queued. Runs on a
 * worker thread, as Room refuses the main thread.
 */
public class EventSaveTask implements Runnable {
    public final EventUploader uploader;
    public final AdEventActionEntity action;

    public EventSaveTask(EventUploader uploader, AdEventActionEntity action) {
        this.uploader = uploader;
        this.action = action;
    }

    @Override
    public void run() {
        AdManager.getInstance().getAdDao2().insertEventAction(action);
        uploader.upload();
    }
}
