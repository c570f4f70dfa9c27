/*
 * Gson-mapped question with its point, video URL, wrong answers and right answer. equals and
 * hashCode are overridden so the errorAnswers array compares by content rather than by reference,
 * and the two stay consistent. isSame is a looser check that looks only at question and videoUrl.
 */
package com.zenroro.movie.android.http.entity

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class QuestionInfo (
    @SerializedName("question") var question: String,
    @SerializedName("point") var point: String,
    @SerializedName("video_url") var videoUrl: String,
    @SerializedName("error_answers") var errorAnswers: Array<String>,
    @SerializedName("right_answer") var rightAnswer: String
) {
    // 数组字段按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        // This cast cannot fail, because the javaClass check above already matched.
        other as QuestionInfo

        if (question != other.question) {
            return false
        }
        if (point != other.point) {
            return false
        }
        if (videoUrl != other.videoUrl) {
            return false
        }
        if (!errorAnswers.contentEquals(other.errorAnswers)) {
            return false
        }
        if (rightAnswer != other.rightAnswer) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds each field with the multiplier 31; contentHashCode makes arrays with equal
        // elements hash alike, as equals requires.
        var result = question.hashCode()
        result = 31 * result + point.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + errorAnswers.contentHashCode()
        result = 31 * result + rightAnswer.hashCode()
        return result
    }

    // 只比较题目与视频地址
    fun isSame(value: QuestionInfo?): Boolean {
        // A null argument is never the same question.
        if (value == null) {
            return false
        }

        // TextUtils.equals also treats two null strings as equal.
        if (!TextUtils.equals(this.question, value.question)) {
            return false
        }

        if (!TextUtils.equals(this.videoUrl, value.videoUrl)) {
            return false
        }

        return true
    }
}
