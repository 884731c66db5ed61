/*
 * Checks that the app's launcher entry opens MainActivity and that, with nothing yet stored, the
 * Settings checkbox starts ticked.
 */
package kol.rega.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void launcherIntentStartsMainActivityWithTheCheckboxTicked()
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest gives no launcher entry, launch is null and this line fails with an
        // exception, not an assertion.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // MainActivity put Settings in android.R.id.content, so it is looked up by that container
        // ID.
        Settings settings = (Settings) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(((CheckBoxPreference) settings.findPreference("pref_notification")).isChecked());
    }
}
