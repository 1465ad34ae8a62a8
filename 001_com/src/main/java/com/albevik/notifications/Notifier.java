/*
 * Schedules local notifications for a Unity game and posts them when due. sendNotification sets an
 * AlarmManager alarm whose PendingIntent broadcasts back to this receiver with the id, name, title
 * and label as extras, and onReceive builds the notification from those extras.
 * removePendingNotification cancels such an alarm before it fires, while cancelAll and
 * cancelNotification remove notifications already posted. The static methods read
 * UnityPlayer.currentActivity, so a Unity activity must be running.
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

public class Notifier extends BroadcastReceiver {

	public Notifier() {

	}

	/**
	 * The alarm time is now plus timeInSeconds in wall-clock time; for example, 60 fires about a
	 * minute later and wakes the device if it is asleep.
	 */
	public static void sendNotification(int id, String name, String title, String label, int timeInSeconds) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, timeInSeconds);

		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);

		Intent notificationIntent = new Intent(activity, Notifier.class);
		notificationIntent.putExtra("notificationID", id);
		notificationIntent.putExtra("name", name);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("label", label);

		// The id is the request code, so each id gets its own alarm. Calling again with an id that
		// is still pending reuses that PendingIntent and keeps its first extras, while set
		// replaces its time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

	}

	public static void removePendingNotification(int id, String name, String title, String label, int timeInSeconds) {

		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);

		Intent notificationIntent = new Intent(activity, Notifier.class);
		notificationIntent.putExtra("notificationID", id);
		notificationIntent.putExtra("name", name);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("label", label);

		// Extras take no part in PendingIntent matching, so this finds the alarm by id and target
		// class alone.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, 0);
		alarmManager.cancel(pendingIntent);

	}

	/**
	 * This clears notifications this app has already posted, but pending alarms will still fire.
	 */
	public static void cancelAll() {
		Activity activity = UnityPlayer.currentActivity;
		NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	public static void cancelNotification(int id) {
		Activity activity = UnityPlayer.currentActivity;
		NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, intent.getStringExtra("title"), System.currentTimeMillis());
		
		Intent unityIntent = new Intent(context, UnityPlayerNativeActivity.class);
		unityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		// Tapping the notification opens the Unity activity, and CLEAR_TOP brings an existing
		// instance to the front.
		PendingIntent contentIntent = PendingIntent.getActivity(context, intent.getExtras().getInt("notificationID"), unityIntent,  0);
		
		notification.setLatestEventInfo(context, intent.getStringExtra("name"), intent.getStringExtra("label"), contentIntent);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		
		// Posting under an id already in use replaces the earlier notification, and
		// cancelNotification removes it by the same id.
		notificationManager.notify(intent.getExtras().getInt("notificationID"), notification);
		
	}
	
}
