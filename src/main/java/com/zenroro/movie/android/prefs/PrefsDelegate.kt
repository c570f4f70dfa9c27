/*
 * Backs a Kotlin property with one preference key. It picks the matching PreferenceManager getter
 * or putter from the runtime type of the default (for reads) or of the assigned value (for
 * writes). Both paths reach the shared instance with !!, so PreferenceManager.ensureInitialized
 * must run first.
 */
package com.zenroro.movie.android.prefs

import kotlin.reflect.KProperty

class PrefsDelegate<T>(val key:String, val defaultValue: T) {

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
       return withManager {
           // The type comes from defaultValue, not from T: a default of 0 reads with getInt, and
           // 0L reads with getLong. Other types return the default without reading storage.
           when(defaultValue){
               is String ->{
                   getString(key,defaultValue) as T
               }
               is Boolean ->{
                   getBoolean(key,defaultValue) as T
               }
               is Long ->{
                   getLong(key,defaultValue) as T
               }
               is Int ->{
                   getInt(key,defaultValue) as T
               }
               else ->defaultValue
           }
       }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        useManager {
            // A value of any other type, including null, is ignored without being stored.
            when(value){
                is String ->{
                    putString(key, value)
                }
                is Boolean ->{
                    putBoolean(key, value)
                }
                is Long ->{
                    putLong(key, value)
                }
                is Int ->{
                    putInt(key, value)
                }
            }
        }
    }

    fun useManager(block: PreferenceManager.() -> Unit) {
        // Throws NullPointerException if no instance has been initialized.
        PreferenceManager.getInstance()!!.block()
    }


   fun <R : Any?> withManager(block: PreferenceManager.() -> R): R {
        return PreferenceManager.getInstance()!!.block()


    }
}
