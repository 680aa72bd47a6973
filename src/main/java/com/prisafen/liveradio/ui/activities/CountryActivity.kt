/*
 * Screen that shows the countries layout and takes country picks from CountriesFragment through
 * CountrySelectionListener, where a pick is only printed. When it is destroyed it clears the app's
 * notifications before handing off to the superclass.
 */
package com.prisafen.liveradio.ui.activities

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.prisafen.liveradio.R
import com.prisafen.liveradio.services.Country
import com.prisafen.liveradio.ui.fragments.CountriesFragment

class CountryActivity : AppCompatActivity(), CountriesFragment.CountrySelectionListener {

    override fun onCountrySelected(item: Country) {
        print("Click to ${item.title}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countries)
    }

    override fun onDestroy() {
        // cancelAll removes every notification this app has posted, not only ones tied to this
        // screen.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        super.onDestroy()
    }

}
