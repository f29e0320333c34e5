/*
 * Shows a short toast with the given text.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.widget.Toast;

public class MessageManager {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
