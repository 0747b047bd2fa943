package app.utils.ui;

import android.app.KeyguardManager;
import android.content.Context;

import java.lang.reflect.Method;

public final class KeyguardUtils {

    /**
     * @return true if key guard locked otherwise false; the given value if the state cannot be read
     */
    public static boolean isKeyguardLocked(Context context, boolean lock) {
        boolean locked = lock;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        try {
            // Any failure here, including a null manager or a missing method, is caught and leaves
            // the caller's default in place.
            Method isKeyguardLockedMethod = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked");
            isKeyguardLockedMethod.setAccessible(true);
            // A null result would fail on unboxing and also fall back to the default.
            locked = (Boolean) isKeyguardLockedMethod.invoke(keyguardManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locked;
    }
}
