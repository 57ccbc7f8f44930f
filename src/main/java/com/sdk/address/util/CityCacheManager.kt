/*
 * Keeps an in-memory copy of a city list that is stored as JSON in shared preferences, and looks
 * cities up by id. queryCity first registers a preference change listener once per instance,
 * parses the stored JSON only while the cache is still null, and then scans the flattened list.
 * When the value under cityListKey changes, the listener parses it again, so later lookups see the
 * new list. The key includes the app's version name and code, so a list stored under another
 * version is not read.
 */
package com.sdk.address.util

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.util.SystemUtil
import com.google.gson.Gson
import com.sdk.address.city.model.CityModel
import com.sdk.poibase.model.city.RpcCities
import com.sdk.poibase.model.city.RpcCity

/**
 * 管理全局的缓存信息
 */
class CityCacheManager {

    private var cities: RpcCities? = null

    private fun findCity(context: Context, cityId: Int): RpcCity? {
        // This is a linear scan that returns the first city with a matching id. It returns null
        // when nothing is cached or no city matches; return@let leaves only the let block.
        val result = cities?.flattenCities(context)?.let {
            for (c in it) {
                if (cityId == c.cityId) {
                    return@let c
                }
            }
            return@let null
        }
        return result
    }

    fun queryCity(context: Context, cityId: Int): RpcCity? {
        registerListener(context)
        if (cities == null) {
            loadCities(context)
        }
        return findCity(context, cityId)
    }

    private fun getPreferences(context: Context): SharedPreferences {
        val name = CityModel::class.java.name
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun loadCities(context: Context) {
        val cityJson = getPreferences(context).getString(cityListKey, null)
        // Gson returns null for a null string, so when nothing is stored the cache stays null and
        // every query reads the preferences again.
        cities = Gson().fromJson(cityJson, RpcCities::class.java)
    }

    private fun registerListener(context: Context) {
        // The field keeps a strong reference to the listener, which shared preferences needs
        // because it does not hold registered listeners strongly.
        if (prefListener == null) {
            prefListener = RpcCitySharedPreferencesListener()
            getPreferences(context).registerOnSharedPreferenceChangeListener(prefListener)
        }
    }

    private var prefListener: RpcCitySharedPreferencesListener? = null

    inner class RpcCitySharedPreferencesListener : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            // Other keys are ignored. A removed value parses to null, so the next query reloads
            // from the preferences.
            if (cityListKey == key) {
                cities = Gson().fromJson(sharedPreferences?.getString(cityListKey, null), RpcCities::class.java)
            }
        }
    }

    private object InstanceHelper {
        val manager = CityCacheManager()
    }

    companion object {
        val cityListKey =
            "cityListKey_of_" +
                    SystemUtil.getVersionName() +
                    "_" +
                    SystemUtil.getVersionCode()

        val instance get() = InstanceHelper.manager
    }
}
