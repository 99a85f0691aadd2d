/*
 * On each launch it sets the splash layout and records page properties. Depending on the day flag
 * DateUtils holds, it then either waits for the user-info query or opens VirtualMainActivity at
 * once. openMain finishes this activity, so pressing back on the main screen does not return here.
 */
package com.talvano.helper.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.talvano.helper.MyApplication
import com.talvano.helper.R
import com.talvano.helper.net.base.Result
import com.talvano.helper.ui.virtual.VirtualMainActivity
import com.talvano.helper.utils.DateUtils
import com.talvano.helper.utils.DeviceUtils
import com.talvano.helper.utils.bury.PageBuryUtils
import com.talvano.helper.viewmodel.SplashViewModel

/**
 * The launcher: reports the common properties, asks for the user's info once a natural day, then
 * opens the main screen.
 */
class SplashActivity : Hilt_SplashActivity() {

    /**
     * Lazy, so the view model is created only on the branch that queries. It comes from
     * Hilt_SplashActivity's Hilt factory.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SplashViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        PageBuryUtils.setPublicProperties(this, "splash")
        if (DateUtils.checkEveryNaturalDaySubscript(DateUtils.NATURAL_DAY_QUERY_USER_CODE)) {
            // The main screen opens on any answer, a network error included; only a success uses up the day.
            viewModel.userInfoResult.observe(this) {
                if (it is Result.Success) DateUtils.setEveryNaturalDaySubscript(DateUtils.NATURAL_DAY_QUERY_USER_CODE)
                openMain()
            }
            viewModel.queryUserInfo()
        } else {
            openMain()
        }
    }

    private fun openMain() {
        startActivity(Intent(this, VirtualMainActivity::class.java))
        finish()
    }

    /**
     * prdId reads through MyApplication.getInstance(), so it needs MyApplication.onCreate to have
     * run.
     */
    companion object {
        /** The product id, the manifest's PRD_ID meta-data. */
        fun prdId(): String = DeviceUtils.getAppMetaData(MyApplication.getInstance(), "PRD_ID")
    }
}
