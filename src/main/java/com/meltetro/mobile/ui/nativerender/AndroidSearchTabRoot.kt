/*
 * The search tab: a field whose edits reach PHP debounced and whose submit sends the query, above
 * the result rows PHP answers with; pressing a row sends its press.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

@Composable
internal fun AndroidSearchTabRoot(
    placeholder: String,
    children: ArrayList<NativeUINode>,
    mode: String = "list",
    onQueryCallbackId: Int,
    onSubmitCallbackId: Int = 0,
    debounceMs: Int,
    modifier: Modifier = Modifier,
    tabId: String = "",
    minChars: Int = 0,
) {
    // Each search tab keeps its own query.
    val query = remember(tabId) { mutableStateOf("") }
    val hasInteracted = remember(tabId) { mutableStateOf(false) }
    // Each edit restarts the wait, so only the last text of a burst is sent.
    LaunchedEffect(query.value) {
        if (onQueryCallbackId != 0 && (query.value.length >= minChars || !hasInteracted.value)) {
            debounceSearchQuery(onQueryCallbackId, debounceMs, query, hasInteracted)
        }
    }
    Column(modifier) {
        BasicTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { NativeTabAction(onSubmitCallbackId, query, 0).invoke() }),
            decorationBox = { inner -> SearchTabFieldDecoration(query.value, placeholder, inner) },
        )
        HorizontalDivider()
        // "objects" results are node trees of their own; any other mode gives plain rows.
        if (mode == "objects") {
            LazyColumn { items(children, key = { it.id }) { ObjectResultRow(it) } }
        } else {
            LazyColumn(content = SearchItemsList(children))
        }
    }
}

/** One search result: its title and subtitle props; a tap sends its press. */
@Composable
internal fun SearchItemRow(item: NativeUINode) {
    Column(Modifier.fillMaxWidth().clickable { NativeTabAction(item.onPress, item, 2).invoke() }.padding(16.dp)) {
        Text(item.props.getString("title", item.props.getString("label", "")))
        val subtitle = item.props.getString("subtitle", "")
        if (subtitle.isNotEmpty()) Text(subtitle, style = MaterialTheme.typography.labelSmall)
    }
}

internal fun SearchItemRow(item: NativeUINode, composer: Composer, changed: Int) = SearchItemRow(item)

/** One result that is a node tree of its own; a tap sends its press. */
@Composable
internal fun ObjectResultRow(item: NativeUINode) {
    Column(Modifier.fillMaxWidth().clickable { NativeTabAction(item.onPress, item, 2).invoke() }) { NodeView(item) }
}

internal fun ObjectResultRow(item: NativeUINode, composer: Composer, changed: Int) = ObjectResultRow(item)
