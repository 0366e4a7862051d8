/*
 * Stores the signed-in driver's profile, login token, mobile number, identity, free-form info and
 * one-time flags in SharedPreferences, with its own private preference file for nearly every
 * group. Each getter opens its file and returns a default when the key is absent (empty string, 0
 * or true), so callers cannot tell a missing value from a stored default. Writers use apply, so
 * later reads in the same process see a value at once while the disk write finishes in the
 * background. Callers obtain the single instance from getInstance.
 */
package com.dordeno.base_library.util

import android.content.Context
import android.content.SharedPreferences

import com.dordeno.base_library.entity.DriverUserEntity

/**
 * The private constructor leaves getInstance as the only way to get an instance; the class keeps
 * no per-instance state.
 */
class UserPrefs private constructor() {
    fun clearDriverUser(context: Context) {
        val sharedPreferences = context.getSharedPreferences(driverUserKey, Context.MODE_PRIVATE)
        // Clears every key in the driver_user file, after which getDriverUser returns an entity
        // with zero numbers and empty strings.
        sharedPreferences.edit().clear().apply()
    }

    fun clearInfo(context: Context) {
        // putInfo and getInfo share the info file, so this removes every name stored through
        // putInfo.
        val sharedPreferences = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
    }

    fun getIdentity(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(identityKey, Context.MODE_PRIVATE)
        return sharedPreferences.getString("identity", "")
    }

    fun getInfo(context: Context, name: String): String {
        val sharedPreferences = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        return sharedPreferences.getString(name, "")
    }

    fun getMobile(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(mobileKey, Context.MODE_PRIVATE)
        return sharedPreferences.getString("mobile", "")
    }

    fun getDriverUser(context: Context): DriverUserEntity? {
        val sharedPreferences = context.getSharedPreferences(driverUserKey, Context.MODE_PRIVATE)
        val user = DriverUserEntity()
        // Always builds a new entity, so the result is never null; fields never saved read as 0 or
        // an empty string, and a driver_id of 0 cannot be told apart from no saved user.
        user.driver_id = sharedPreferences.getInt("driver_id", 0)
        user.driver_name = sharedPreferences.getString("driver_name", "")
        user.headimgurl = sharedPreferences.getString("headimgurl", "")
        user.is_sign_up = sharedPreferences.getInt("is_sign_up", 0)
        user.total_passenger = sharedPreferences.getInt("total_passenger", 0)
        user.technology_is_effective = sharedPreferences.getInt("technology_is_effective", 0)
        // Logs the whole entity through its toString on every read.
        LogUtil.log("Prefernces", "user=$user")
        return user
    }

    fun getToken(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(tokenKey, Context.MODE_PRIVATE)
        return sharedPreferences.getString("token", "")
    }

    fun isFirst(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(isFirstKey, Context.MODE_PRIVATE)
        // The flag reads true until markFirstShown writes false; the file name and the key are the
        // same string.
        return sharedPreferences.getBoolean(isFirstKey, true)
    }

    fun isFirstIndex(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(isFirstIndexKey, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(isFirstIndexKey, true)
    }

    fun isFirstTanKuang(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(isFirstTanKuangKey, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(isFirstTanKuangKey, true)
    }

    /**
     * Like the other first flags, this stays true until its mark call; it lives in its own file,
     * so clearing any other file leaves it unchanged.
     */
    fun isFirstPrivacyPolicy(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(privacyPolicyKey, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(privacyPolicyKey, true)
    }

    fun saveDriverUser(user: DriverUserEntity, context: Context) {
        val sharedPreferences = context.getSharedPreferences(driverUserKey, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Writes the same six keys that getDriverUser reads; a field added to one side needs the
        // same key and default on the other.
        editor.putInt("driver_id", user.driver_id)
        editor.putString("driver_name", user.driver_name)
        editor.putString("headimgurl", user.headimgurl)
        editor.putInt("is_sign_up", user.is_sign_up)
        editor.putInt("total_passenger", user.total_passenger)
        editor.putInt("technology_is_effective", user.technology_is_effective)
        editor.apply()
    }

    fun saveIdentity(context: Context, identity: String) {
        val sharedPreferences = context.getSharedPreferences(identityKey, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("identity", identity).apply()
    }

    /**
     * Returns this so several putInfo calls can be chained; each call commits through its own
     * apply.
     */
    fun putInfo(context: Context, name: String, value: String): UserPrefs {
        val sharedPreferences = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(name, value).apply()
        return this
    }

    fun markFirstShown(context: Context) {
        val sharedPreferences = context.getSharedPreferences(isFirstKey, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Nothing in this class sets the flag back to true, so the first-time state returns only
        // when this preference file is cleared.
        editor.putBoolean(isFirstKey, false)
        editor.apply()
    }

    fun markFirstIndexShown(context: Context) {
        val sharedPreferences = context.getSharedPreferences(isFirstIndexKey, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(isFirstIndexKey, false)
        editor.apply()
    }

    fun markFirstTanKuangShown(context: Context) {
        val sharedPreferences = context.getSharedPreferences(isFirstTanKuangKey, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(isFirstTanKuangKey, false)
        editor.apply()
    }

    fun markPrivacyPolicyShown(context: Context) {
        val sharedPreferences = context.getSharedPreferences(privacyPolicyKey, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(privacyPolicyKey, false)
        editor.apply()
    }

    fun saveMobile(mobile: String, context: Context) {
        val sharedPreferences = context.getSharedPreferences(mobileKey, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("mobile", mobile)
        editor.apply()
    }

    fun saveToken(context: Context, token: String) {
        val sharedPreferences = context.getSharedPreferences(tokenKey, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("token", token).apply()
    }

    fun saveShareFrom(context: Context, from: String) {
        // share_config is a separate file, so clearInfo and clearDriverUser leave this value
        // unchanged.
        val sp = context.getSharedPreferences("share_config", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("from", from)
        editor.apply()
    }

    companion object {
        /**
         * Set once by getInstance and kept for the life of the process.
         */
        private var instance: UserPrefs? = null
        /**
         * These strings name the preference files, and for the flag files also the key inside
         * them; renaming one makes previously saved values unreadable.
         */
        private val tokenKey = "token"
        private val identityKey = "identity"

        private val isFirstKey = "isFirst"
        private val isFirstTanKuangKey = "isFirstTanKuang"
        private val isFirstIndexKey = "isFirstIndex"

        private val driverUserKey = "driver_user"
        private val mobileKey = "mobile"

        /**
         * Used exactly as stored; changing its spelling would reset the privacy policy flag for
         * existing installs.
         */
        private val privacyPolicyKey = "is_first_privacy_olicy"

        /**
         * The accessor itself is synchronized, so the instance is created once; after the first call
         * it never returns null.
         */
        @Synchronized
        fun getInstance(): UserPrefs? {
                if (instance == null) {
                    synchronized(UserPrefs::class.java) {
                        if (instance == null) {
                            instance = UserPrefs()
                        }
                    }
                }
                return instance
            }
    }
}
