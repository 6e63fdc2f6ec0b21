package coupons.slon.com.myapplication.libs

import android.content.Context
import org.json.JSONArray

/**
 * Small key-value store in the app's SharedPreferences. A list is kept as a JSON array,
 * so its strings come back whole, commas and newlines included.
 */
class TinyDB(context: Context) {

    private val preferences = context.getSharedPreferences("TinyDB", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getListString(key: String): ArrayList<String> {
        val array = JSONArray(preferences.getString(key, "[]"))
        return ArrayList((0 until array.length()).map { array.getString(it) })
    }

    fun putListString(key: String, list: ArrayList<String>) {
        preferences.edit().putString(key, JSONArray(list).toString()).apply()
    }
}
