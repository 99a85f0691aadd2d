/*
 * Swaps four fragments in one container as the user taps the matching tab views. onCreate looks up
 * the tab views in the same order as the fragments array, so tab i always drives fragment i, then
 * opens index 0. showTab builds one transaction that adds the chosen fragment on first use and
 * shows it afterwards, and hides every other fragment already added. It then marks only the chosen
 * tab as selected.
 */
package com.talvano.helper.ui.virtual

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvano.helper.R
import com.talvano.helper.ui.virtual.fragment.VirtualFlowTranslateFragment
import com.talvano.helper.ui.virtual.fragment.VirtualHomeFragment
import com.talvano.helper.ui.virtual.fragment.VirtualMyFragment
import com.talvano.helper.ui.virtual.fragment.VirtualToolFragment

/**
 * The main screen: four tabs, each showing its fragment; Home shows first.
 */
class VirtualMainActivity : Hilt_VirtualMainActivity() {

    /**
     * Index order must match the tab ids in onCreate: Home, Tool, Translate, My.
     */
    private val fragments = arrayOf<Fragment>(
        VirtualHomeFragment(), VirtualToolFragment(), VirtualFlowTranslateFragment(), VirtualMyFragment()
    )

    private lateinit var tabs: Array<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_virtual_main)
        tabs = arrayOf(R.id.tab_home, R.id.tab_tool, R.id.tab_translate, R.id.tab_my)
            .map { findViewById<View>(it)!! }.toTypedArray()
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        showTab(0)
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_container, fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // commitNow applies the transaction before returning, so isAdded is already true for the
        // next tap and a fragment is never added twice.
        transaction.commitNow()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }
}
