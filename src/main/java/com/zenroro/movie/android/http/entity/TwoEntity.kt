/*
 * Generic immutable pair whose equality and hash use both values.
 */
package com.zenroro.movie.android.http.entity

data class TwoEntity<out T, out V>(val v1: T, val v2: V) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        // Null or an object of another class returns false before the cast below.
        javaClass != other?.javaClass -> false
        v1 != (other as TwoEntity<*, *>).v1 -> false
        v2 != other.v2 -> false
        else -> true
    }

    override fun hashCode(): Int {
        // Null values hash as 0, so TwoEntity(null, null) hashes to 0.
        var result = v1?.hashCode() ?: 0
        result = 31 * result + (v2?.hashCode() ?: 0)
        return result
    }
}
