/* Stand-in for coil3's CallFactoryNetworkClient: a network client over an OkHttp call factory. */
package coil3.network.okhttp.internal

import okhttp3.OkHttpClient

class CallFactoryNetworkClient(val callFactory: OkHttpClient)
