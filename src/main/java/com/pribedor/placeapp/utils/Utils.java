/*
 * Static helpers for network state, the last known location and alarms. Task alarms and the daily
 * update alarm both open the dashboard activity through one PendingIntent builder, and the action
 * string alone tells them apart, which cancel relies on.
 */
package com.pribedor.placeapp.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.objects.crm.Task;

public class Utils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives false; one that exists but is not connected does too.
		return info != null && info.isConnected();
	}

	/** The newest last known location of the enabled providers; null when there is none or no permission. */
	public static Location getCurrentLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// Only a strictly newer fix replaces the current one, so on equal times the first
				// provider listed wins.
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	/**
	 * An alarm at the task's begin time that opens the dashboard.
	 */
	public static void addScheduleAlarm(Context context, Task task) {
		// RTC_WAKEUP wakes the device at the task's begin time. The action crm_task_ plus the task
		// id keeps each task's intent distinct, so setting the same task again replaces its
		// earlier alarm.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, task.getBeginDate(), dashboardIntent(context, "crm_task_" + task.getId()));
	}

	/**
	 * The user's daily CRM update alarm, which opens the dashboard.
	 */
	public static void addScheduleAlarm(Context context, String userId) {
		// First fires one day from now, then about daily; RTC does not wake the device, and
		// inexact repeating lets the system shift the time to batch alarms.
		alarmManager(context).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, dashboardIntent(context, "crm_update_" + userId));
	}

	public static void clearScheduleAlarm(Context context, String userId) {
		// Matches by the same action string, so the user id must be the one given to
		// addScheduleAlarm.
		alarmManager(context).cancel(dashboardIntent(context, "crm_update_" + userId));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent dashboardIntent(Context context, String action) {
		Intent intent = new Intent(context, DashboardFragmentActivity.class).setAction(action);
		// Request code 0 for every alarm, so the action is what separates them; FLAG_IMMUTABLE
		// keeps the intent unchanged by whoever fires it.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}
}
