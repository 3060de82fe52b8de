package com.meltetro.mobile.bridge.functions

import org.json.JSONObject

/** JSON text of a JSONObject or a Map. */
fun jsonString(value: Any): String = if (value is JSONObject) value.toString() else JSONObject(value as Map<*, *>).toString()
