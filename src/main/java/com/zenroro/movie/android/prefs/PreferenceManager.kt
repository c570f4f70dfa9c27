/*
 * Stores typed values in one private SharedPreferences file: every getter runs through read and
 * every setter through edit, which opens an editor, runs the caller's block on it and saves the
 * result. One process-wide instance lives in the companion object, and it must be created with
 * ensureInitialized before getInstance returns anything but null.
 */
package com.zenroro.movie.android.prefs

import android.content.Context
import android.content.SharedPreferences

class PreferenceManager(ctx: Context) {

    val preferences: SharedPreferences = ctx.getSharedPreferences("com_zenroro_move.prefs", Context.MODE_PRIVATE)

    fun <T> read(block: SharedPreferences.() -> T): T {
        val pre = preferences
        return pre.block()
    }

    // commit = true writes with apply(), false writes synchronously with commit()
    fun edit(commit: Boolean = true, block: SharedPreferences.Editor.() -> Unit) {
        val pre = preferences
        val editor = pre.edit()
        // All changes made in the block are saved together by the single apply or commit below.
        block(editor)
        if (commit) {
            editor.apply()
        } else {
            editor.commit()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return read{ getBoolean(key,defaultValue) }
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return read { getInt(key,defaultValue) }
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return read { getLong(key,defaultValue) }
    }

    /**
     * Returns String? because the framework getter is nullable even when a default is given.
     */
    fun getString(key: String,defaultValue: String): String?{
        return read { getString(key,defaultValue) }
    }

    fun putBoolean(key: String, value: Boolean) {
        // The put helpers use the default commit = true, so reads see the value at once while the
        // disk write happens in the background.
        edit{putBoolean(key,value)}
    }

    fun putInt(key: String, value: Int) {
        edit{putInt(key,value)}
    }

    fun putLong(key: String,value: Long){
        edit{putLong(key,value)}
    }

    fun putString(key: String, value: String) {
        edit{putString(key,value)}
    }

    companion object {
        private var instance: PreferenceManager? =null

        /**
         * Null until ensureInitialized has run.
         */
        fun getInstance() = instance

        fun ensureInitialized(ctx: Context) {
            // Later calls, even with a different Context, keep the first instance.
            if (instance == null) {
                instance = PreferenceManager(ctx)
            }
        }
    }

}
