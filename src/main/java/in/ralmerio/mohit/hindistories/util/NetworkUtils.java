/*
 * Reports whether the active network is connected or connecting, using the held application
 * context.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isOnline() {
        Context context = AppContextHolder.getContext();
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting counts as online.
        return (info != null && info.isConnectedOrConnecting());
    }
}
