/*
 * Entry screen whose work is all at startup: it fills the whole content area with a new Settings
 * fragment, then subscribes to the allDevices topic on every onCreate unless the stored
 * notification flag is false.
 */
package kol.rega.news2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Shows the Settings fragment and, while the stored flag is on, subscribes to the "allDevices"
 * topic.
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new Settings()).commit();
        // The default true means a fresh install, with no stored flag, is subscribed.
        if (getSharedPreferences("kol_rega_pref", MODE_PRIVATE).getBoolean("agree_notifications", true))
        {
            FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
        }
    }
}
