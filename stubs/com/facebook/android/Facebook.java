// Stand-in for the Facebook sign-in and wall post service: it holds one signed-in user and that
// user's feed in memory and reaches no server.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	private static final String USER_ID = "1";

	private final String appId;
	private boolean sessionValid;
	private final List<String> feed = new ArrayList<String>();

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	/** Signs in at once, as if the user accepted the dialog, and reports it to the listener. */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		sessionValid = true;
		Bundle values = new Bundle();
		values.putString("access_token", appId + "|" + USER_ID);
		listener.onComplete(values);
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * Answers "me" with the user, "me/feed" with the messages posted so far, and a POST to
	 * "me/feed" by keeping the message and answering with the new post's id. Without a session,
	 * or for any other path, the answer is "false".
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (!sessionValid) {
			return "false";
		}
		if ("me".equals(graphPath)) {
			return "{\"id\":\"" + USER_ID + "\"}";
		}
		if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
			feed.add(parameters.getString("message"));
			return "{\"id\":\"" + USER_ID + "_" + feed.size() + "\"}";
		}
		if ("me/feed".equals(graphPath)) {
			return feed.toString();
		}
		return "false";
	}

	public String logout(Context context) {
		sessionValid = false;
		return "true";
	}

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
