/* Stand-in for coil3's OkHttpNetworkFetcherServiceLoaderTarget: the OkHttp fetcher's service-loader entry. */
package coil3.network.okhttp.internal

class OkHttpNetworkFetcherServiceLoaderTarget
