/*
 * Click handler that starts AdsManager's purchase flow with the settings fragment's context; the
 * cast throws unless that context is a SettingsActivity.
 */
package com.prisafen.liveradio.ui.fragments

import android.view.View
import com.prisafen.liveradio.services.AdsManager
import com.prisafen.liveradio.ui.activities.SettingsActivity

class SettingsClickListener(private val settingsFragment: SettingsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        AdsManager.launchPurchase((settingsFragment.context as SettingsActivity))
    }
}
