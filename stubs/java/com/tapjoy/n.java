// Stand-in for Tapjoy's featured-app listener.
package com.tapjoy;

public interface n {
	/** A featured app is ready to show. */
	void a();

	/** No featured app: the server's response. */
	void a(String response);
}
