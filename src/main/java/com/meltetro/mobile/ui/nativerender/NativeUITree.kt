/*
 * Parses a native route's JSON answer into a NativeUINode tree. parse takes the root from "tree"
 * or from the object itself, and node then recurses through children. The helpers turn the layout,
 * style, props and variant objects into their types, and any absent field takes a default. Props
 * keep their keys but map JSON null to Kotlin null.
 */
package com.meltetro.mobile.ui.nativerender

import org.json.JSONArray
import org.json.JSONObject

/**
 * A native UI tree as the PHP side's native route answers it: a node object
 * `{id, type, layout{<NodeLayout field>: number}, style{bgColor, borderColor (int or "#hex"), borderRadius,
 * borderWidth, opacity, elevation}, props{}, callbacks{onPress, onLongPress}, variants[{minWidth, layout, style,
 * props}], children[]}`, at the top or under "tree". Unset position insets are absent (NaN).
 */
class NativeUITree(val root: NativeUINode) {
    companion object {
        fun parse(json: String): NativeUITree {
            // A top-level object without a "tree" object is itself the root node.
            val o = JSONObject(json)
            return NativeUITree(node(o.optJSONObject("tree") ?: o))
        }

        /**
         * Absent fields give id 0, type "column", no layout or style, and callback ids of 0.
         */
        private fun node(o: JSONObject): NativeUINode = NativeUINode(
            id = o.optInt("id"),
            type = o.optString("type", "column"),
            layout = o.optJSONObject("layout")?.let(::layout),
            style = o.optJSONObject("style")?.let(::style),
            props = props(o.optJSONObject("props")),
            onPress = o.optJSONObject("callbacks")?.optInt("onPress") ?: 0,
            onLongPress = o.optJSONObject("callbacks")?.optInt("onLongPress") ?: 0,
            children = list(o.optJSONArray("children"), ::node),
            variants = list(o.optJSONArray("variants")) {
                // A variant without minWidth gets 0.
                NodeVariant(it.optDouble("minWidth", 0.0).toFloat(), it.optJSONObject("layout")?.let(::layout),
                    it.optJSONObject("style")?.let(::style), props(it.optJSONObject("props")))
            },
        )

        /**
         * A null array gives an empty list, and getJSONObject throws if an element is not an
         * object.
         */
        private fun <T> list(a: JSONArray?, f: (JSONObject) -> T): List<T> =
            if (a == null) emptyList() else (0 until a.length()).map { f(a.getJSONObject(it)) }

        /**
         * A null object gives empty props, and a key holding JSON null stays present with a null
         * value.
         */
        private fun props(o: JSONObject?): GenericProps =
            GenericProps(o?.keys()?.asSequence()?.associateWith { k -> o.get(k).takeIf { it != JSONObject.NULL } } ?: emptyMap())

        /**
         * A one-entry map lets style colors go through the same GenericProps.getColor parsing as
         * prop colors.
         */
        private fun color(o: JSONObject, k: String): Int = GenericProps(mapOf(k to o.opt(k))).getColor(k)

        private fun style(o: JSONObject) = NodeStyle(o.f("borderRadius", 0f), o.f("borderWidth", 0f), o.f("opacity", 1f),
            o.f("elevation", 0f), color(o, "bgColor"), color(o, "borderColor"))

        private fun JSONObject.f(k: String, d: Float) = optDouble(k, d.toDouble()).toFloat()
        private fun JSONObject.i(k: String, d: Int = 0) = optInt(k, d)

        private fun layout(o: JSONObject) = with(o) {
            // Position insets default to NaN for unset, flexShrink to 1, alignItems to 3, and
            // other fields to 0.
            val n = Float.NaN
            // The arguments are positional, so their order must match NodeLayout's constructor.
            NodeLayout(f("width", 0f), i("widthMode"), f("height", 0f), i("heightMode"), f("paddingTop", 0f),
                f("paddingRight", 0f), f("paddingBottom", 0f), f("paddingLeft", 0f), f("marginTop", 0f),
                f("marginRight", 0f), f("marginBottom", 0f), f("marginLeft", 0f), f("flexGrow", 0f),
                f("flexShrink", 1f), i("alignSelf"), i("alignItems", 3), i("justifyContent"), f("gap", 0f),
                i("safeArea"), f("minWidth", 0f), f("minHeight", 0f), f("maxWidth", 0f), f("maxHeight", 0f),
                f("flexBasis", 0f), i("flexBasisMode"), i("flexWrap"), i("flexDirection"), i("positionType"),
                f("positionTop", n), f("positionRight", n), f("positionBottom", n), f("positionLeft", n),
                i("display"), i("overflow"), i("alignContent"), i("direction"), f("aspectRatio", 0f), f("rowGap", 0f))
        }
    }
}
