/*
 * Gson-mapped pair of QuestionInfo values: the current question and the next one.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class QuestionData (
    @SerializedName("current_question_info") var currentQuestionInfo: QuestionInfo,
    @SerializedName("next_question_info") var nextQuestionInfo: QuestionInfo
)
