/*
 * Inflates a three-tab bar and keeps it in step with a ViewPager. Clicking a tab only asks the
 * bound pager to change page, and the pager's onPageSelected then calls setTabSelect, which swaps
 * every tab icon and the shared background. Until setupWithViewPager is called, tab clicks change
 * nothing on screen. Icons, selected icons and backgrounds are parallel arrays indexed by tab
 * position.
 */
package com.zenroro.movie.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.util2.inflateView
import com.loveguessmovie.android.R

class MainTableLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs after init has inflated the layout; a plain initializer here would
     * run before inflation and find no views.
     */
    private val mTabIconArray by lazy {
        arrayOf(
            findViewById<ImageView>(R.id.iv_tab_caicai),
            findViewById<ImageView>(R.id.iv_tab_yule),
            findViewById<ImageView>(R.id.iv_tab_mine)
        )
    }

    private val normalIcons = arrayOf(
        R.drawable.common_tab_icon_caicai_n,
        R.drawable.common_tab_icon_yule_n,
        R.drawable.common_tab_icon_wode_n
    )
    private val selectedIcons = arrayOf(
        R.drawable.common_tab_icon_caicai_s,
        R.drawable.common_tab_icon_yule_s,
        R.drawable.common_tab_icon_wode_s
    )
    private val backgroundIcons = arrayOf(
        R.drawable.tabbar_floor_1,
        R.drawable.tabbar_floor_2,
        R.drawable.tabbar_floor_3
    )
    private val mLayout by lazy {
        findViewById<View>(R.id.layout_bg)
    }

    init {
        context.inflateView(R.layout.view_main_tablelayout, this, true)
        repeat(mTabIconArray.size) {
            // The click handler captures the tab position `it`; tab 1 and tab 2 also send an
            // analytics report, tab 0 sends none.
            mTabIconArray[it].setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    viewPager?.setCurrentItem(it)
                    if (it == 1) {
                        AnalyticsTracker.reportEntertainmentClick()
                    } else if (it == 2) {
                        AnalyticsTracker.reportHongbaoOutClick()
                    }
                }
            })
        }
        setTabSelect(0)
    }

    /**
     * Declared after init, so its null initializer runs after init; this causes no harm because
     * the click listeners read it only when clicked.
     */
    private var viewPager: ViewPager? = null

    fun setTabSelect(index: Int) {
        // Positions outside 0..2 are ignored and leave the current look unchanged.
        if (index < 0 || index >= mTabIconArray.size) {
            return
        }
        mLayout.setBackgroundResource(backgroundIcons[index])
        repeat(mTabIconArray.size) {
            if (it == index) {
                mTabIconArray[it].setImageResource(selectedIcons[it])
            } else {
                mTabIconArray[it].setImageResource(normalIcons[it])
            }
        }
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                setTabSelect(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

}
