package com.lormerex.callrecorder.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Shows the text in a long toast.
	 */
	public static void toastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
