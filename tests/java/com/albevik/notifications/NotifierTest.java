/*
 * Checks Notifier's four calls against Robolectric's shadow alarm and notification managers. Each
 * test starts the stub game activity, calls Notifier, then delivers chosen alarms itself rather
 * than waiting. deliver fires one alarm and drains the main looper, so whatever receives it has
 * posted before the tray is read. Scheduling is checked through the recorded alarms, and what is
 * shown is checked through the shadow tray's notifications by id.
 */
package com.albevik.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** The four calls a game's script makes through Unity, and the alarms delivered as AlarmManager would. */
@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager tray;

    @Before
    public void launchGame() {
        // Creating the activity sets UnityPlayer.currentActivity, which Notifier needs before any
        // call; this runs before every test.
        Context game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        tray = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void deliver(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        // Runs what the fired alarm queued on the main thread, so the notification is posted
        // before the tray is checked.
        ShadowLooper.idleMainLooper();
    }

    private void deliverAll() {
        // Fires every scheduled alarm whatever its trigger time, so the delays passed to
        // sendNotification do not matter here.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            deliver(alarm);
        }
    }

    @Test
    public void scheduledNotificationShowsWhenItsAlarmFires() {
        long before = System.currentTimeMillis();
        Notifier.sendNotification(7, "Name", "Title", "Label", 90);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger must be 90 s after a moment within the call: with before at 1,000 ms and the
        // clock at 1,005 ms after it, triggerAtTime must lie between 91,000 and 91,005.
        assertTrue(alarm.triggerAtTime >= before + 90_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 90_000);

        deliver(alarm);
        Notification shown = tray.getNotification(7);
        assertEquals("Title", shown.tickerText.toString());
        assertEquals("Name", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Label", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Masks out other bits, so only auto-cancel is required; the defaults below must match
        // exactly, with no sound.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, shown.defaults);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, tap.getFlags());
    }

    @Test
    public void schedulingAnIdAgainReplacesItsAlarm() {
        Notifier.sendNotification(7, "Name", "Title", "Label", 3600);
        // Sending the same id again leaves one alarm, and the 0-second one is kept, so its trigger
        // is already due.
        Notifier.sendNotification(7, "Name", "Title", "Label", 0);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertTrue(scheduled.get(0).triggerAtTime <= System.currentTimeMillis());
    }

    @Test
    public void removePendingNotificationStopsOnlyThatIdsAlarm() {
        Notifier.sendNotification(1, "One", "One", "One", 60);
        Notifier.sendNotification(2, "Two", "Two", "Two", 60);
        // Only the id is given; the other arguments are null and 0, and id 2 must still show.
        Notifier.removePendingNotification(1, null, null, null, 0);
        deliverAll();
        assertEquals(1, tray.size());
        assertEquals("Two", tray.getNotification(2).tickerText.toString());
    }

    @Test
    public void cancelNotificationTakesOnlyThatIdFromTheTray() {
        Notifier.sendNotification(1, "One", "One", "One", 0);
        Notifier.sendNotification(2, "Two", "Two", "Two", 0);
        deliverAll();
        Notifier.cancelNotification(1);
        assertEquals(1, tray.size());
        assertEquals("Two", tray.getNotification(2).tickerText.toString());
    }

    @Test
    public void cancelAllClearsTheTrayButPendingAlarmsStillFire() {
        Notifier.sendNotification(1, "One", "One", "One", 0);
        Notifier.sendNotification(2, "Two", "Two", "Two", 3600);
        // Index 0 is id 1's alarm, scheduled first and due first; id 2's, an hour away, stays
        // pending.
        deliver(alarms.getScheduledAlarms().get(0));
        Notifier.cancelAll();
        assertEquals(0, tray.size());
        // cancelAll cleared the tray only, so id 2's alarm is still scheduled and posts when
        // fired.
        deliverAll();
        assertEquals("Two", tray.getNotification(2).tickerText.toString());
    }
}
