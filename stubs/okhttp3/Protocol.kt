/* Stand-in for okhttp3's Protocol: the HTTP versions a status line names. */
package okhttp3

enum class Protocol {
    HTTP_1_0,
    HTTP_1_1,
}
