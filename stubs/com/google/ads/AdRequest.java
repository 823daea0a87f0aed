// Stand-in for the ad service's request: it only keeps whether it is a test request.
package com.google.ads;

public class AdRequest {

	private boolean testing;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
