/*
 * Shows the user's withdrawal records in a vertical list. onCreate inflates the layout, wires the
 * back button and attaches the lazily created adapter to the RecyclerView. It then requests the
 * records through the injected ApiService, hands the returned items to the adapter on success and
 * logs the error message on failure.
 */
package com.zenroro.movie.android.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenroro.movie.android.R
import com.zenroro.movie.android.adapter.WithdrawalRecordAdapter
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.http.withdrawRecords
import com.zenroro.movie.android.utils.Logger
import com.zenroro.movie.android.widget.MagicClickButton
import com.zenroro.movie.android.http.ApiService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.recyclerview.widget.RecyclerView

/**
 * 提现记录
 */
@AndroidEntryPoint
@SuppressLint("CheckResult")
class WithdrawalRecordActivity : Hilt_WithdrawalRecordActivity() {

    /**
     * Hilt fills this during super.onCreate, so it may only be read after that call, as the
     * request below does.
     */
    @Inject
    lateinit var apiService: ApiService

    private val adapter: WithdrawalRecordAdapter by lazy {
        WithdrawalRecordAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout comes from the com.loveguessmovie.android R class, while the back button id
        // below comes from the imported com.zenroro.movie.android R class.
        setContentView(com.loveguessmovie.android.R.layout.activity_withdrawal_record)
        findViewById<MagicClickButton>(R.id.mcb_back).setOnClickListener {
            onBackPressed()
        }
        val recyclerView = findViewById<RecyclerView>(com.loveguessmovie.android.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The success callback assigns mData directly, which does not notify the RecyclerView by
        // itself, so notifyDataSetChanged must follow to redraw the whole list with the new items.
        subscribe(withdrawRecords(apiService), {
            adapter.mData = it.items
            adapter.notifyDataSetChanged()
        }, {
            Logger.error("获取提现记录失败:" + it.message)
        })
    }
}
