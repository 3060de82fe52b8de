package com.meltetro.mobile.utils

import org.json.JSONArray
import org.json.JSONObject

/** The events LaravelEventBridge fires into the page, as (name, detail) pairs. */
class WebEvents {
    val sent = ArrayList<Pair<String, JSONObject>>()

    init {
        LaravelEventBridge.evaluator = { js ->
            val m = Regex("""CustomEvent\((".*?"), \{detail: (.*)\}\)\);""").find(js)!!
            sent.add(JSONArray("[${m.groupValues[1]}]").getString(0) to JSONObject(m.groupValues[2]))
        }
    }
}
