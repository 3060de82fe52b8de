/* Stand-in for okhttp3's OkHttpClient: only constructed, as the network client's call factory. */
package okhttp3

class OkHttpClient
