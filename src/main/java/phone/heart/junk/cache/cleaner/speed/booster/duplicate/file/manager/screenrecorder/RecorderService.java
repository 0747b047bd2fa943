package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Records the screen into the chosen folder while started.
 */
public class RecorderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
