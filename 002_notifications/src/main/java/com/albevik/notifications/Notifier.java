/*
 * Schedules local notifications for a Unity app through AlarmManager and shows them when the alarm
 * fires. Unity calls the static methods, which work on the current activity. sendNotification arms
 * a broadcast aimed back at this receiver, carrying the ID, name, title and label as extras, and
 * onReceive later builds and posts the notification from those extras. removePendingNotification
 * disarms a scheduled alarm, while cancelAll and cancelNotification clear notifications already
 * shown. The notification ID ties these together, serving both as the PendingIntent request code
 * and as the NotificationManager ID.
 */
package com.albevik.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.Calendar;

public class Notifier extends BroadcastReceiver
{
	// This is called from Unity
	public static void sendNotification(int notificationID, String name, String title, String label, int secondsFromNow)
	{
		Calendar when = Calendar.getInstance();
		// A value of 60 sets the trigger one minute after the call, while zero or a negative value
		// gives a time already reached.
		when.add(Calendar.SECOND, secondsFromNow);
		
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(activity, Notifier.class);
		
		notificationIntent.putExtra("notificationID", notificationID);
		notificationIntent.putExtra("name", name);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("label", label);
		
		// The request code is notificationID, so calling again with the same ID yields a matching
		// PendingIntent, and set then replaces the earlier alarm.
		PendingIntent broadcast = PendingIntent.getBroadcast(activity, notificationID, notificationIntent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), broadcast);
	}
	
	// This is called from Unity
	public static void removePendingNotification(int notificationID, String name, String title, String label, int secondsFromNow)
	{
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(activity, Notifier.class);
		
		notificationIntent.putExtra("notificationID", notificationID);
		notificationIntent.putExtra("name", name);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("label", label);
		
		// Cancelling works because this intent matches the scheduled one by component and request
		// code, and extras play no part in that match.
		PendingIntent broadcast = PendingIntent.getBroadcast(activity, notificationID, notificationIntent, 0);
		alarmManager.cancel(broadcast);
	}

    public static void cancelAll()
    {
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void cancelNotification(int notificationID)
    {
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationID);
    }
	
	@Override
	public void onReceive(Context context, Intent intent) // Alarm manager calls this method after scheduled time we set
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The title becomes the ticker text, while name and label fill the content title and text
		// below.
		Notification notification = new Notification(R.drawable.ic_launcher, intent.getStringExtra("title"), System.currentTimeMillis());
		
		Intent notificationIntent = new Intent(context, UnityPlayerNativeActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Reusing the notification ID as the request code gives each notification its own tap
		// intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, intent.getExtras().getInt("notificationID"), notificationIntent, 0);
		
		notification.setLatestEventInfo(context, intent.getStringExtra("name"), intent.getStringExtra("label"), contentIntent);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		
		// Posting with an ID already shown replaces that notification, and cancelNotification with
		// the same ID removes it.
		notificationManager.notify(intent.getExtras().getInt("notificationID"), notification);
	}
}
