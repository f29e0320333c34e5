package com.pribedor.placeapp.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.objects.crm.Task;

public class Utils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * An alarm at the task's begin time that opens the dashboard.
	 */
	public static void addScheduleAlarm(Context context, Task task) {
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, task.getBeginDate(), dashboardIntent(context, "crm_task_" + task.getId()));
	}

	/**
	 * The user's daily CRM update alarm, which opens the dashboard.
	 */
	public static void addScheduleAlarm(Context context, String userId) {
		alarmManager(context).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, dashboardIntent(context, "crm_update_" + userId));
	}

	public static void clearScheduleAlarm(Context context, String userId) {
		alarmManager(context).cancel(dashboardIntent(context, "crm_update_" + userId));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent dashboardIntent(Context context, String action) {
		Intent intent = new Intent(context, DashboardFragmentActivity.class).setAction(action);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}
}
