/*
 * Shows a dialog that lists lottery records in a vertical RecyclerView and cannot be closed by
 * touching outside it or by the back key. Records passed to the constructor are shown as they are.
 * When that list is null or empty, lotteryRecords2 fetches the records, and the result is both
 * stored and handed to the adapter. A failed fetch shows a network error toast instead.
 */
package com.zenroro.movie.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenroro.movie.android.http.ApiService
import app.util2.showToast
import com.zenroro.movie.android.R
import com.zenroro.movie.android.adapter.LotteryRecordAdapter
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.entity.LotteryRecordItem
import com.zenroro.movie.android.http.lotteryRecords2
import com.zenroro.movie.android.http.subscribe

@SuppressLint("CheckResult")
class LotteryRecordDialog(
    context: Context,
    private var records: List<LotteryRecordItem>?,
    val apiService: ApiService
) : BaseDialog(context) {

    companion object {
        /**
         * Takes an Activity rather than a plain Context and passes it straight to the constructor.
         */
        fun create(
            context: Activity,
            records: List<LotteryRecordItem>?,
            apiService: ApiService
        ): LotteryRecordDialog {
            return LotteryRecordDialog(context, records, apiService)
        }
    }

    /**
     * The adapter is built from both the context and apiService, and it is first created when
     * onCreate attaches it to the list.
     */
    private val adapter by lazy { LotteryRecordAdapter(context, apiService) }

    override fun initViews() {
        setCanceledOnTouchOutside(false) // Disabled cancel in outside touch
        // Along with the line above, this leaves the close icon as the only way to dismiss the
        // dialog.
        setCancelable(false)
    }

    override fun getLayoutId(): Int {
        return com.loveguessmovie.android.R.layout.dialog_lottery_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { dismiss() }

        findViewById<RecyclerView>(com.loveguessmovie.android.R.id.rv_lottery_records)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }

        // Load the records from the server when none were passed in
        if (records.isNullOrEmpty()) {
            lotteryRecords2(apiService).subscribe({
                // Keeps the fetched list in the field, so the field matches what the adapter
                // shows.
                records = it
                adapter.setData(it)
            }, {
                context.showToast(context.resources.getString(com.loveguessmovie.android.R.string.txt_network_err))
            })
        } else {
            // The non-null assertion holds because the isNullOrEmpty check ruled out null in this
            // branch; a smart cast is not possible because records is a var.
            adapter.setData(records!!)
        }
    }
}
