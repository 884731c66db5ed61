/*
 * Tests the app's messaging service by starting it as the system would: an intent with the
 * Firebase messaging action whose string extras are the message data. Notifications are then read
 * through Robolectric's notification shadow. The tests cover the text, big text and icon, the
 * notification ID taken from articleID, the default title, dropped messages, and a tap intent that
 * works once and opens MainActivity with reload and articleID extras. SettingsTest also uses push
 * to detect whether the topic subscription is active.
 */
package kol.rega.news2.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import kol.rega.news2.MainActivity;
import kol.rega.news2.R;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void notifications()
    {
        // Fetched before each test so that each test reads its own notification manager.
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    /** Starts, as the system does, the service that the manifest gives the action; extras are key, value pairs. */
    static android.app.Service start(String action, String... extras)
    {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own manifest entries.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Extras are read in pairs, so push("title", "Storm", "articleID", "7") sets title=Storm
        // and articleID=7; an odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        // The class is taken from the manifest, so the tests follow whatever service the manifest
        // names; if no service matches, resolveService gives null and this line throws.
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        try
        {
            // startCommand runs onStartCommand at once with flags 0 and start ID 1, so the
            // notification is posted before this returns.
            return Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1).get();
        }
        catch (ClassNotFoundException ex)
        {
            // A manifest that names a missing class fails the test instead of forcing callers to
            // handle a checked exception.
            throw new AssertionError(ex);
        }
    }

    public static void push(String... extras)
    {
        start("com.google.firebase.MESSAGING_EVENT", extras);
    }

    private void assertOpensArticle(Notification n, int articleID) throws Exception
    {
        // Sending the PendingIntent starts the activity, and Robolectric records it for
        // getNextStartedActivity.
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("reload", false));
        // The default -1 tells a missing articleID apart from any ID the tests use.
        assertEquals(articleID, opened.getIntExtra("articleID", -1));
        try
        {
            // The second send must throw CanceledException, so the tap intent can be used only
            // once.
            n.contentIntent.send();
            fail("the tap intent can be sent once");
        }
        catch (PendingIntent.CanceledException expected)
        {
        }
    }

    @Test
    public void pushMessageBecomesNotificationThatOpensTheArticle() throws Exception
    {
        push("title", "Storm", "body", "Roads closed", "big_body", "All roads north of the city", "articleID", "7");

        assertEquals(1, notifications.size());
        // The notification ID is the articleID, 7 here.
        Notification n = notifications.getNotification(7);
        assertEquals("Storm", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Roads closed", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("All roads north of the city", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertOpensArticle(n, 7);
    }

    @Test
    public void plainNotificationWithoutBigBodyOpensTheArticle() throws Exception
    {
        push("title", "Storm", "body", "Roads closed", "articleID", "9");

        Notification n = notifications.getNotification(9);
        assertEquals("Roads closed", n.extras.getString(Notification.EXTRA_TEXT));
        // Without big_body, no big text is set.
        assertNull(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertOpensArticle(n, 9);
    }

    @Test
    public void eachWaitingNotificationOpensItsOwnArticle() throws Exception
    {
        push("body", "Roads closed", "articleID", "7");
        push("body", "Bridge open", "articleID", "8");

        // Opening 8 first and 7 afterwards checks that the later message did not overwrite or use
        // up the earlier one's tap intent.
        assertOpensArticle(notifications.getNotification(8), 8);
        assertOpensArticle(notifications.getNotification(7), 7);
    }

    @Test
    public void expandedNotificationBelowApi24OpensTheArticle() throws Exception
    {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to be API 23 only during the push; the finally block restores the real value so
        // that later code sees it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try
        {
            push("title", "Storm", "body", "Roads closed", "big_body", "All roads", "articleID", "7");
        }
        finally
        {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Notification n = notifications.getNotification(7);
        // Below API 24, big_body is expected to end up as the summary text.
        assertEquals("All roads", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertOpensArticle(n, 7);
    }

    @Test
    public void titleDefaultsToAppNameAndBodyIsRequired()
    {
        push("body", "Roads closed", "articleID", "1");
        push("title", "", "body", "Roads closed", "articleID", "2");
        push("title", "Storm", "big_body", "All roads", "articleID", "3");
        push("title", "Storm", "body", "", "big_body", "All roads", "articleID", "4");

        // Only messages 1 and 2 are shown: a missing or empty title falls back to the app name,
        // but a missing or empty body drops the message, as with 3 and 4.
        assertEquals(2, notifications.size());
        assertEquals("News", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void nonNumericArticleIdIsZeroAndAMessageForTheSameIdReplacesTheLast()
    {
        // "abc" is not a number, so both messages get ID 0 and the second replaces the first,
        // which leaves one notification with the text "second".
        push("body", "first", "articleID", "abc");
        push("body", "second", "articleID", "abc");

        assertEquals(1, notifications.size());
        assertEquals("second", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tokenRefreshStartsFirebaseIDServiceWhichTakesNoAction()
    {
        // The token refresh action must resolve to FirebaseIDService and must post nothing.
        assertTrue(start("com.google.firebase.INSTANCE_ID_EVENT") instanceof FirebaseIDService);
        assertEquals(0, notifications.size());
    }
}
