/* Stand-in for coil3's DecoderServiceLoaderTarget: a decoder's service-loader entry. */
package coil3.util

interface DecoderServiceLoaderTarget
