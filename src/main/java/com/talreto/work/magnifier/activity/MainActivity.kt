/*
 * Hosts a two-tab home screen that swaps a magnifier fragment and a news fragment inside one
 * activity. initView collects each tab's layout, text and icon into parallel lists at matching
 * indices and routes tab clicks to this activity. It then restores the starting tab before
 * starting analytics. A click is mapped to a tab index and passed to selectTab, which marks that
 * tab selected, hands the old and new fragments to switchFragment with slide animations chosen by
 * direction, and records currentPos.
 */
package com.talreto.work.magnifier.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.seldato.basic.base.BaseActivity
import com.seldato.basic.base.BaseFragment
import com.seldato.basic.prefs.Prefs
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.fragment.MagnifierFragment
import com.talreto.work.magnifier.fragment.NewsFragment
import com.talreto.work.magnifier.presenter.MainPresenter
import com.umeng.commonsdk.UMConfigure

class MainActivity : BaseActivity<MainActivity, MainPresenter>(), View.OnClickListener {
    /**
     * Tab shown when the stored position is outside 0..5 or reading it throws.
     */
    private val defaultPos = 0
    private val tabLayouts = ArrayList<LinearLayout>()
    private val tabTexts = ArrayList<TextView>()
    private val tabIcons = ArrayList<ImageView>()
    /**
     * Indexed by tab position, with 0 the magnifier fragment and 1 the news fragment;
     * initFragments fills both slots before any tab is selected.
     */
    private val fragments = arrayOfNulls<BaseFragment<*, *, *>>(2)
    /**
     * The value -1 means no tab is shown yet, so selectTab switches with no outgoing fragment and
     * no animation.
     */
    private var currentPos = -1
    private val posKey = "MainSelectPos"

    private fun initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "magnifier_top", 1, "")
    }

    private fun initFragments() {
        // Reuse a fragment the manager already holds under this tag rather than creating another
        // instance.
        fragments[0] = supportFragmentManager.findFragmentByTag("MagnifierFragment") as BaseFragment<*, *, *>?
        if (fragments[0] == null) {
            fragments[0] = MagnifierFragment()
        }
        fragments[1] = supportFragmentManager.findFragmentByTag("NewsFragment") as BaseFragment<*, *, *>?
        if (fragments[1] == null) {
            fragments[1] = NewsFragment()
        }

        // Hide every fragment already attached so that only the one chosen by selectTab ends up
        // visible.
        for (i in fragments.indices) {
            if (fragments[i]!!.isAdded) {
                supportFragmentManager.beginTransaction().hide(fragments[i]!!).commitAllowingStateLoss()
            }
        }
    }

    private fun initExtra() {}

    private fun onTabClick(layout: LinearLayout) {
        var pos = 0

        // Matches the clicked view against the two tab layouts; any other view is ignored.
        when (layout) {
            findViewById<LinearLayout>(R.id.llHomeMagnifier) -> pos = 0
            findViewById<LinearLayout>(R.id.llHomeNews) -> pos = 1
            else -> return
        }

        selectTab(pos)
    }

    /**
     * Relies on tabLayouts, tabTexts and tabIcons sharing indices, so tab pos gets both its icon
     * and its text selected and every other tab is cleared.
     */
    private fun updateTabState(pos: Int) {
        tabLayouts.forEachIndexed { index, _ ->
            val icon = tabIcons[index]
            if (index == pos) {
                icon.isSelected = true
                tabTexts[index].isSelected = true
            } else {
                icon.isSelected = false
                tabTexts[index].isSelected = false
            }
        }
    }

    private fun selectTab(pos: Int) {
        // Reselecting the current tab does nothing, which also avoids a transition with the same
        // fragment on both sides.
        if (currentPos == pos) {
            return
        }

        updateTabState(pos)
        // On the first selection there is nothing to hide, so all four animation ids are 0.
        if (currentPos == -1) {
            switchFragment(null, fragments[pos]!!, false, 0, 0, 0, 0)
        } else {
            val from = if (currentPos >= 0) fragments[currentPos] else null
            var inAnim: Int
            var outAnim: Int
            // Direction follows index order: moving from 0 to 1 slides the new tab in from the
            // right and the old one out to the left, while moving from 1 to 0 uses the mirrored
            // pair.
            if (currentPos < pos) {
                inAnim = R.anim.in_from_right
                outAnim = R.anim.out_to_left
            } else {
                inAnim = R.anim.in_from_left
                outAnim = R.anim.out_to_right
            }

            switchFragment(
                from, fragments[pos]!!, false, inAnim, outAnim,
                R.anim.in_from_right, R.anim.out_to_right
            )
        }

        // Updated only after the switch, so the branches above still see the outgoing tab.
        currentPos = pos
    }

    private fun restoreTab() {
        // Fragments must exist before selectTab dereferences fragments[pos].
        initFragments()

        // Use the saved tab position, falling back to the default one when it is out of range or unreadable
        try {
            val pos = Prefs.getPref(this, posKey, 0)!!
            if (pos in 0..5) {
                selectTab(pos)
            } else {
                selectTab(defaultPos)
            }
        } catch (e: Exception) {
            selectTab(defaultPos)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        super.initView()

        // Lets the ad SDK read the device identifier and the installed app list.
        MobadsPermissionSettings.setPermissionReadDeviceID(true)
        MobadsPermissionSettings.setPermissionAppList(true)

        // Add order defines tab indices: magnifier is 0 and news is 1, matching fragments and
        // onTabClick.
        val llHomeMagnifier = findViewById<LinearLayout>(R.id.llHomeMagnifier)
        tabLayouts.add(llHomeMagnifier)
        val llHomeNews = findViewById<LinearLayout>(R.id.llHomeNews)
        tabLayouts.add(llHomeNews)

        tabTexts.add(findViewById(R.id.tvHomeMagnifier))
        tabTexts.add(findViewById(R.id.tvHomeNews))

        tabIcons.add(findViewById(R.id.ivHomeMagnifier))
        tabIcons.add(findViewById(R.id.ivHomeNews))

        llHomeMagnifier.setOnClickListener(this)
        llHomeNews.setOnClickListener(this)

        // Runs after the lists are filled, because selectTab indexes them through updateTabState.
        restoreTab()

        initUmeng()

        initExtra()
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter()
    }

    /**
     * Only the two tab layouts register this listener, so the cast to LinearLayout holds for every
     * call here.
     */
    override fun onClick(v: View?) {
        onTabClick(v as LinearLayout)
    }

    override fun getDefaultTabId(): Int {
        return R.id.flHome
    }
}
