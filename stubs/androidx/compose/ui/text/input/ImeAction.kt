// Stand-in for Compose's IME actions.
package androidx.compose.ui.text.input

enum class ImeAction { Default, Done, Go, Search, Send }
