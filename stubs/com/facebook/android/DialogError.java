// Stand-in for the Facebook service's sign-in dialog error.
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
