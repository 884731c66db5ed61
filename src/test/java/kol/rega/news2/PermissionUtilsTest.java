/*
 * Tests the PermissionUtils helpers against permissions granted and denied through Robolectric's
 * application shadow. checkPermissions must need every listed permission, each named helper must
 * follow exactly one permission, and requestPermissions must hand the system the given request
 * code and list unchanged.
 */
package kol.rega.news2;

import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest
{
    /**
     * JUnit builds a new instance for each test method, so every test gets its own fully set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Grants and denials made on this shadow are what the activity's permission checks see.
     */
    private final ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void checkPermissionsIsTrueOnlyWhenAllAreGranted()
    {
        system.grantPermissions(READ_PHONE_STATE, ACCESS_WIFI_STATE);
        assertTrue(PermissionUtils.checkPermissions(activity, READ_PHONE_STATE, ACCESS_WIFI_STATE));
        system.denyPermissions(ACCESS_WIFI_STATE);
        // Denying one of the two is enough to make the combined check false.
        assertFalse(PermissionUtils.checkPermissions(activity, READ_PHONE_STATE, ACCESS_WIFI_STATE));
        // With no permissions listed there is nothing to fail, so the result is true.
        assertTrue(PermissionUtils.checkPermissions(activity));
    }

    @Test
    public void eachHelperFollowsItsOwnPermissionOnly()
    {
        String[] all = {READ_PHONE_STATE, ACCESS_WIFI_STATE, READ_EXTERNAL_STORAGE};
        for (String granted : all)
        {
            // Everything is denied again each round; otherwise grants from earlier rounds would
            // carry over and more than one helper would report true.
            system.denyPermissions(all);
            system.grantPermissions(granted);
            assertTrue(PermissionUtils.checkPermission(activity, granted));
            // isDeviceInfoGranted is expected to follow READ_PHONE_STATE, isContactsInfoGranted
            // ACCESS_WIFI_STATE and isStorageInfoGranted READ_EXTERNAL_STORAGE, each true only in
            // its own round.
            assertEquals(READ_PHONE_STATE.equals(granted), PermissionUtils.isDeviceInfoGranted(activity));
            assertEquals(ACCESS_WIFI_STATE.equals(granted), PermissionUtils.isContactsInfoGranted(activity));
            assertEquals(READ_EXTERNAL_STORAGE.equals(granted), PermissionUtils.isStorageInfoGranted(activity));
        }
    }

    @Test
    public void requestPermissionsAsksTheSystemWithTheRequestId()
    {
        PermissionUtils.requestPermissions(activity, 12, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // Robolectric records the request instead of showing a dialog, so the last request can be
        // read back.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        // The order of the permissions must be kept as passed.
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, READ_PHONE_STATE}, request.requestedPermissions);
    }
}
