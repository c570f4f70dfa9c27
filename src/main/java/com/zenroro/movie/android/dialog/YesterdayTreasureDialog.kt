/*
 * Shows a dialog listing yesterday's winning records that the back key and outside touches cannot
 * cancel. onCreate wires the close icon to dismiss, attaches the lazily built adapter to the
 * RecyclerView, then starts the lotteryYesterdayWin2 request through subscribe. A successful
 * result is handed to the adapter with setData, and a failure shows a short network-error toast.
 * initViews turns off both cancel paths.
 */
package com.zenroro.movie.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loveguessmovie.android.R
import com.zenroro.movie.android.adapter.YesterdayTreasureAdapter
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.lotteryYesterdayWin2
import com.zenroro.movie.android.http.subscribe

import com.zenroro.movie.android.http.ApiService

@SuppressLint("CheckResult")
class YesterdayTreasureDialog(context: Context, private val apiService: ApiService) :
    BaseDialog(context) {

    companion object {
        /**
         * Takes an Activity, a narrower type than the Context the constructor accepts.
         */
        fun create(context: Activity, apiService: ApiService): YesterdayTreasureDialog {
            return YesterdayTreasureDialog(context, apiService)
        }
    }

    /**
     * Built on first use, which is in onCreate, with the dialog's context.
     */
    private val adapter: YesterdayTreasureAdapter by lazy { YesterdayTreasureAdapter(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(com.zenroro.movie.android.R.id.iv_close).setOnClickListener {
            dismiss()
        }
        val view = findViewById<RecyclerView?>(R.id.rv_yesterday_records)
        // If the layout has no list view, the setup is skipped, but the request below still runs
        // and fills an adapter that is not shown.
        view?.run {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside run the RecyclerView's own adapter
            // property would shadow the dialog's field.
            adapter = this@YesterdayTreasureDialog.adapter
        }
        subscribe(lotteryYesterdayWin2(apiService), {
            adapter.setData(it)
        }, {
            Toast.makeText(context, context.resources.getString(R.string.txt_network_err), Toast.LENGTH_SHORT).show()
        })
    }

    override fun initViews() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_yesterday_treasure
    }
}
