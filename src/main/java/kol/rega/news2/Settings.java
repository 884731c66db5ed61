/*
 * Preference screen with one notification checkbox, backed by the private "kol_rega_pref" store
 * rather than the default preferences. onCreate copies the stored "agree_notifications" flag into
 * the checkbox and installs a change listener. Each change is saved to the store, and Refresh then
 * subscribes or unsubscribes the device from the "allDevices" messaging topic. Refresh finally
 * sets the checkbox again from the saved flag, so the store, the topic and the screen stay in
 * step.
 */
package kol.rega.news2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.google.firebase.messaging.FirebaseMessaging;

public class Settings extends PreferenceFragment
{
    /**
     * Host activity, set in onCreate and again in Refresh; it is finished when the checkbox key is
     * not found on the screen.
     */
    Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        addPreferencesFromResource(R.xml.preferences);
        activity = getActivity();
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();

        CheckBoxPreference pref_notificarion = (CheckBoxPreference) preferenceScreen.findPreference("pref_notification");

        if (pref_notificarion == null)
        {
            activity.finish();
        }

        final SharedPreferences sp = activity.getSharedPreferences("kol_rega_pref", Context.MODE_PRIVATE);
        // A missing flag reads as true, so a fresh install shows notifications as enabled.
        boolean isChecked = sp.getBoolean("agree_notifications",true);
        pref_notificarion.setChecked(isChecked);

        pref_notificarion.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o)
            {
                // Null or non-Boolean values are ignored and nothing is saved.
                if (o != null && o instanceof Boolean)
                {
                    sp.edit().putBoolean("agree_notifications",(boolean)o).apply();
                    Settings.this.Refresh();
                    // Returning false stops the framework from applying the value itself; Refresh
                    // has already set the checkbox from the saved flag.
                    return false;
                }
                return false;
            }
        });
    }
    /**
     * Makes the topic subscription follow the stored flag, then shows that same flag in the
     * checkbox.
     */
    private void Refresh()
    {
        SharedPreferences sp = getActivity().getSharedPreferences("kol_rega_pref", Context.MODE_PRIVATE);
        sp.edit();
        boolean agree_notifications = sp.getBoolean("agree_notifications",true);
        if (agree_notifications)
        {
            // The device stays on the "allDevices" topic while the flag is true, which is also the
            // default.
            FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
        }
        else
        {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices");
        }
        activity = getActivity();
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();

        CheckBoxPreference pref_notificarion = (CheckBoxPreference) preferenceScreen.findPreference("pref_notification");

        if (pref_notificarion == null)
        {
            activity.finish();
        }
        boolean isChecked = sp.getBoolean("agree_notifications",true);
        pref_notificarion.setChecked(isChecked);
    }
}
