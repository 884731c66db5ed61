/*
 * Drives the Settings checkbox as a user would and checks that the stored agree_notifications
 * flag, the checkbox and the allDevices subscription stay in step, including across a new
 * MainActivity. The subscription is seen only indirectly: a topic message is pushed through the
 * app's messaging service, and the test counts whether a notification appears.
 */
package kol.rega.news2;

import static kol.rega.news2.services.MessagingServiceTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("kol_rega_pref", Context.MODE_PRIVATE);
    private Settings settings;

    @Before
    public void freshInstall()
    {
        // The topic set lives in a static singleton, so it is cleared before each test;
        // MainActivity then subscribes again or not from the stored flag.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices");
    }

    private CheckBoxPreference start()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = (Settings) activity.getFragmentManager().findFragmentById(android.R.id.content);
        return (CheckBoxPreference) settings.findPreference("pref_notification");
    }

    /** Taps the checkbox's row, as a user does. */
    private void tap()
    {
        // Clicks row 0 of the preference list, so the checkbox must stay the first row of the
        // Settings screen.
        shadowOf((ListView) settings.getView().findViewById(android.R.id.list)).performItemClick(0);
    }

    /** Whether a message to the "allDevices" topic is posted now. */
    private boolean topicMessagePosted()
    {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes the count below reflect only this push.
        nm.cancelAll();
        push("from", "/topics/allDevices", "body", "news");
        // One notification means the topic message got through; none means it was dropped because
        // the app is not subscribed.
        return shadowOf(nm).size() == 1;
    }

    @Test
    public void tappingTheCheckboxKeepsFlagCheckboxAndTopicInStep()
    {
        CheckBoxPreference box = start();
        assertTrue(box.isChecked());
        assertTrue(topicMessagePosted());

        tap();
        // The default true makes this assertion pass only if false was actually written.
        assertFalse(sp.getBoolean("agree_notifications", true));
        assertFalse(box.isChecked());
        assertFalse(topicMessagePosted());

        // A new activity reads the stored false, so the box starts unticked and nothing is
        // subscribed.
        box = start();
        assertFalse(box.isChecked());
        assertFalse(topicMessagePosted());

        tap();
        // Here the default is false, so true proves the flag was written back.
        assertTrue(sp.getBoolean("agree_notifications", false));
        assertTrue(box.isChecked());
        assertTrue(topicMessagePosted());
    }

    @Test
    public void aChangeThatIsNotABooleanChangesNothing()
    {
        CheckBoxPreference box = start();
        // Called directly rather than through a tap, so the assertions check that the listener
        // itself refuses a String, even "false", and neither writes the flag nor unticks the box.
        assertFalse(box.getOnPreferenceChangeListener().onPreferenceChange(box, "false"));
        assertFalse(sp.contains("agree_notifications"));
        assertTrue(box.isChecked());
    }
}
