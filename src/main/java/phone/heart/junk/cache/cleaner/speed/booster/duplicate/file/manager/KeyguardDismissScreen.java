/*
 * Shows a bare, full-screen activity with no title bar that asks the window to dismiss the
 * keyguard, then finishes itself. In onCreate a pre-draw listener is registered on the decor view.
 * It fires before the first frame and unregisters itself. It then posts finishRunnable on the
 * handler, with a delay chosen by KeyguardUtils.isKeyguardLocked.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import app.utils.ui.KeyguardUtils;

public class KeyguardDismissScreen extends Activity {

    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    public Runnable finishRunnable = new Runnable() {
        @Override
        public final void run() {
            finish();
        }
    };

    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content exists, so this runs right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Closes itself after the first frame, waiting a little longer when the keyguard check reports true
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                // The listener is removed at once so it acts on the first frame only; left in
                // place, each redraw would post another finish.
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                handler.postDelayed(finishRunnable, KeyguardUtils.isKeyguardLocked(KeyguardDismissScreen.this, false) ? 500L : 0L);
                return true;
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

}
