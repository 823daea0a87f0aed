// Stand-in for the Facebook service's background request runner; it only holds the session.
package com.facebook.android;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
