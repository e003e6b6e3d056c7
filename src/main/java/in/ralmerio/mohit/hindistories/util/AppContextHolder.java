/*
 * Holds one process-wide context, fixed by the first non-null setContext call.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;

public class AppContextHolder {

    private static final Object lock = new Object();
    private static Context context;

    /**
     * Returns null until setContext has run.
     */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        synchronized (lock) {
            // Later contexts are ignored; a null argument leaves the slot open.
            if (context == null) {
                context = appContext;
            }
        }
    }
}
