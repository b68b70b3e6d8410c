/*
 * Stand-in for android.net.http.AndroidHttpClient, which left the Android SDK with API 23.
 * The ad SDK only declares a field of this type and closes it, so this holds just close().
 */
package android.net.http;

public final class AndroidHttpClient {

	public void close() {
	}
}
