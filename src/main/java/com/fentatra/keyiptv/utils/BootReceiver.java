package com.fentatra.keyiptv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentatra.keyiptv.activities.SplashScreen;

/** Opens the app when the device has booted, if "Run on start-up" is set. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the "user_info" file directly, because after a boot SplashScreen has not yet set
        // up AppPreferences; starting an activity from a receiver needs NEW_TASK.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("runOnStartUp", false)) {
            context.startActivity(new Intent(context, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
