/*
 * Handles a tap on a banner in two steps. It first logs a banner_click analytics event, then acts
 * on the banner's content type. Type U opens the banner's link in an outside viewer. Type C
 * queries the banner's race id, and BannerChallengeCallback opens the result. Any other type is
 * only logged.
 */
package com.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import challenge.ChallengeQueryHandler
import app.model2.SportsBank
import app.util2.AnalyticsLogger

class BannerClickHandler(private val fragment: PersonFileFragment) {
    fun handleBannerClick(banner: SportsBank.BannerInfo, position: Int) {
        val bundle = Bundle()
        bundle.putString("banner_id", banner.bannerId)
        bundle.putString("slot_code", "AP-M")
        bundle.putString("content_type", banner.bannerContent)
        bundle.putString("target", banner.bannerId)
        AnalyticsLogger.getInstance().logBundleEvent(fragment.requireContext(), "banner_click", bundle)

        val contentType = banner.bannerContent
        if (contentType == "U") {
            val link = banner.link
            if (link != null && link.startsWith("https://", true)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.link))
                val resolvedActivity = intent.resolveActivity(fragment.requireContext().packageManager)
                // With no activity able to handle the URL, startActivity would throw, so the tap
                // is dropped instead.
                if (resolvedActivity == null) {
                    return
                }
                fragment.startActivity(intent)
            }
            return
        }
        if (contentType == "C") {
            ChallengeQueryHandler(fragment.requireContext(), BannerChallengeCallback(fragment)).queryChallenges(banner.raceId)
        }
    }
}
