/*
 * Drives Notifier the way a game would and prints the tray so the output can be read by eye. It
 * builds the stub activity first, sends each SEND row and drops the pending alarm of one id. It
 * then fires only the alarms due within WAIT_SECONDS, running the main looper after each so the
 * delivered broadcast is handled. The tray is printed three times: after delivery, after
 * cancelling one id and after cancelAll. With the rows as given, ids 1 (0 s) and 2 (45 s) fall
 * within 60 s and id 3 is removed, so the first print should list 1 and 2, the second only 2 and
 * the last nothing.
 */
package com.albevik.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Unity's part under Robolectric and prints what the tray shows. Not a test; it asserts nothing.
 * Change the calls below and run it again.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifierExample {
    // sendNotification(id, name, title, label, seconds from now) for each row
    static final Object[][] SEND = {
        {1, "Daily bonus", "Your bonus is ready", "Come back and collect it", 0},
        {2, "Garage", "Your car is repaired", "Race again now", 45},
        {3, "Tournament", "The tournament starts", "Join before it closes", 30},
    };
    static final int REMOVE_PENDING = 3;
    static final int WAIT_SECONDS = 60;
    static final int CANCEL = 1;

    @Test
    public void run() {
        // setup() runs onCreate, which sets UnityPlayer.currentActivity, so this must come before
        // any Notifier call.
        Context game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        for (Object[] call : SEND) {
            Notifier.sendNotification((Integer) call[0], (String) call[1], (String) call[2], (String) call[3], (Integer) call[4]);
        }
        Notifier.removePendingNotification(REMOVE_PENDING, null, null, null, 0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // Long arithmetic keeps the window from overflowing int; alarms later than this are never
        // fired and so never shown.
        long until = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.triggerAtTime <= until) {
                System.out.println("alarm delivered: id " + shadowOf(alarm.operation).getRequestCode());
                alarms.fireAlarm(alarm);
                ShadowLooper.idleMainLooper();
            }
        }
        NotificationManager tray = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        print("after " + WAIT_SECONDS + " s", tray);
        Notifier.cancelNotification(CANCEL);
        print("after cancelNotification(" + CANCEL + ")", tray);
        Notifier.cancelAll();
        print("after cancelAll()", tray);
    }

    private static void print(String when, NotificationManager tray) {
        System.out.println("tray " + when + ":" + (tray.getActiveNotifications().length == 0 ? " empty" : ""));
        for (StatusBarNotification shown : tray.getActiveNotifications()) {
            Notification n = shown.getNotification();
            // Expects every shown notification to carry a contentIntent naming an explicit
            // component.
            System.out.println("  id " + shown.getId() + ": ticker \"" + n.tickerText
                    + "\", heading \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\", text \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + "\", tap opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
