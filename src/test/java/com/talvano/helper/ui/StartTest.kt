/*
 * Launches the app through StartApp.launch and checks the main screen and the splash's daily user
 * query. The first test clicks every tab, ending on Home. Each time it checks the shown fragment's
 * class, that the tab is selected, and that Hilt injected the fragment through a fragment context
 * wrapper and AppFragmentComponent. The second test launches once with no server, so the query
 * fails and no user is stored, then again with StubServer running. After that second launch,
 * userInfo is set and the day's query is marked done.
 */
package com.talvano.helper.ui

import android.os.Looper
import com.talvano.helper.AppFragmentComponent
import com.talvano.helper.BuildConfig
import com.talvano.helper.R
import com.talvano.helper.StartApp
import com.talvano.helper.manager.UserManager
import com.talvano.helper.ui.virtual.VirtualMainActivity
import com.talvano.helper.ui.virtual.fragment.Hilt_VirtualHomeFragment
import com.talvano.helper.ui.virtual.fragment.VirtualFlowTranslateFragment
import com.talvano.helper.ui.virtual.fragment.VirtualHomeFragment
import com.talvano.helper.ui.virtual.fragment.VirtualMyFragment
import com.talvano.helper.ui.virtual.fragment.VirtualToolFragment
import com.talvano.helper.utils.DateUtils
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashOpensVirtualMainWhoseTabsShowTheirInjectedFragments() {
        val main = StartApp.launch()
        // launch leaves Home shown without any click.
        assertEquals(VirtualHomeFragment::class.java, StartApp.shownFragment(main)!!.javaClass)

        // mapOf keeps insertion order, so Home is clicked last. Home has been hidden by then,
        // which exercises showTab's show branch instead of add.
        val tabs = mapOf(
            R.id.tab_tool to VirtualToolFragment::class.java,
            R.id.tab_translate to VirtualFlowTranslateFragment::class.java,
            R.id.tab_my to VirtualMyFragment::class.java,
            R.id.tab_home to VirtualHomeFragment::class.java
        )
        for ((tab, fragmentClass) in tabs) {
            main.findViewById<android.view.View>(tab)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = StartApp.shownFragment(main)!!
            assertEquals(fragmentClass, shown.javaClass)
            assertTrue(main.findViewById<android.view.View>(tab)!!.isSelected)
            // A Hilt fragment's context is its FragmentContextWrapper, which confirms the fragment
            // went through Hilt's attach path.
            assertTrue(shown.context is ViewComponentManager.FragmentContextWrapper)
            val component = (shown as GeneratedComponentManager<*>).generatedComponent()
            assertTrue(component is AppFragmentComponent)
        }
        // Home, shown again after being hidden, still reports it was injected.
        assertTrue((StartApp.shownFragment(main) as Hilt_VirtualHomeFragment<*>).injected)
    }

    @Test
    fun aFailedDailyUserQueryIsAskedAgainOnTheNextLaunchThatDay() {
        // No server: the query fails, the splash goes on, and the day stays open.
        StartApp.launch()
        assertEquals(null, UserManager.userInfo)
        // The check still answers true, so the day's query counts as not done and will be asked
        // again.
        assertTrue(DateUtils.checkEveryNaturalDaySubscript(DateUtils.NATURAL_DAY_QUERY_USER_CODE))

        // Started on BASE_URL's port, so the second launch's query reaches this server.
        val server = StubServer.start(URI(BuildConfig.BASE_URL).port)
        try {
            StartApp.launch()
        } finally {
            server.stop()
        }
        assertEquals("100001", UserManager.userInfo!!.userId)
        // The successful query closed the day, so the check now answers false.
        assertFalse(DateUtils.checkEveryNaturalDaySubscript(DateUtils.NATURAL_DAY_QUERY_USER_CODE))
    }
}
