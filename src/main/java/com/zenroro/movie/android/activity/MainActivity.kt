/*
 * Hosts the three main tabs in a ViewPager and relays page visibility and timer values to their
 * fragments. The page-change listener, onPause and onResume call onPagePause or onPageResume only
 * on fragments that report isAvailable. lastPos records the page that was last resumed. The
 * activity is registered with TimeOnLine only while resumed, and it forwards each value it
 * receives to the fragments on the injected handler. A back press goes to the current fragment
 * first.
 */
package com.zenroro.movie.android.activity

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenroro.movie.android.R
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.base.BaseFragment
import com.zenroro.movie.android.fragment.FunFragment
import com.zenroro.movie.android.fragment.GuessFragment
import com.zenroro.movie.android.fragment.MineFragment
import com.zenroro.movie.android.utils.TimeOnLine
import com.zenroro.movie.android.widget.MainTableLayout
import dagger.hilt.android.AndroidEntryPoint
import app.callback.ResultCallback
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import com.zenroro.movie.android.http.ApiService
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ResultCallback<Long> {

    @Inject
    lateinit var handler: Handler

    @Inject
    lateinit var apiService: ApiService

    private var lastPos = 0

    /**
     * Creates its three fragments once in init and returns those same instances from getItem.
     * Index 0 is GuessFragment, 1 is FunFragment and 2 is MineFragment, and mTitle uses the same
     * indices.
     */
    class MainViewPagerAdapter(fm: FragmentManager, behavior: Int) :
        FragmentPagerAdapter(fm, behavior) {
        private val mTitle = arrayOf("猜猜", "娱乐", "我的")
        val mFragments = ArrayList<BaseFragment>()
        init {
            mFragments.add(GuessFragment())
            mFragments.add(FunFragment())
            mFragments.add(MineFragment())
        }
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitle[position]
        }
    }

    /**
     * Behavior 0 is FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT. The adapter is built
     * lazily on its first use in onCreate.
     */
    private val mainViewPagerAdapter by lazy {
        MainViewPagerAdapter(supportFragmentManager, 0)
    }

    /**
     * Without an argument this returns the visible tab. The cast holds because every entry in
     * mFragments is a BaseFragment.
     */
    private fun getFragment(pos: Int = findViewById<ViewPager>(R.id.viewpager).currentItem) =
        mainViewPagerAdapter.getItem(pos) as BaseFragment

    fun goFunFragment(){
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1,true)
    }
    fun goMinFragment(){
        // Selects the last page, count - 1, which is index 2 with the three tabs the adapter
        // creates.
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(mainViewPagerAdapter.count - 1,true)
    }

    override fun onBackPressed() {
        // The fragment returns true when it has handled the back press itself. Only on false does
        // the activity run its default back handling.
        if (!getFragment().onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.loveguessmovie.android.R.layout.activity_main)

        findViewById<ViewPager>(R.id.viewpager).adapter = mainViewPagerAdapter
        findViewById<MainTableLayout>(R.id.main_tablayout).setupWithViewPager(
            findViewById(
                R.id.viewpager
            )
        )

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The old page is paused before lastPos changes and the new page is resumed after it.
            // For example, moving from tab 0 to tab 2 pauses fragment 0, stores 2, then resumes
            // fragment 2. Selecting the page already in lastPos does nothing.
            override fun onPageSelected(position: Int) {
                if (lastPos != position) {
                    // 需要手动触发fragment的可用性变化
                    getFragment(lastPos).apply {
                        if (isAvailable) {
                            onPagePause()
                        }
                    }

                    lastPos = position

                    getFragment(position).apply {
                        if (isAvailable) {
                            onPageResume()
                        }
                    }
                }
            }

        })
        AnalyticsTracker.reportLoadingPhone()

        //可用广告数量不足1个时
        if (ArrowBridge.instance.getAvailableCount(this) <= 0) {
            AnalyticsTracker.reportLoadingPic()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the visible page is paused here, which matches onResume resuming only that page.
        getFragment().apply {
            if (isAvailable)
                onPagePause()
        }
        // Removing the listener while paused means ticks reach fragments only between onResume and
        // onPause.
        TimeOnLine.getInstanceLazy().removeListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AnalyticsTracker.reportLoadingPic()
    }

    override fun onResume() {
        super.onResume()
        getFragment().apply {
            if (isAvailable)
                onPageResume()
        }
        TimeOnLine.getInstanceLazy().addListener(this)
    }

    /**
     * Values from TimeOnLine are re-posted on the injected handler. Every available fragment gets
     * the same value, including fragments on pages that are not visible.
     */
    override fun onCall(p: Long) {
        handler.post {
            mainViewPagerAdapter.mFragments.forEach {
                if (it.isAvailable) {
                    it.onTick(p)
                }
            }
        }
    }

}
