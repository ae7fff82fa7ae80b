/*
 * Asks the fragment's view model to fetch banners for the AP-M slot.
 */
package com.view

class LoadBannersCoroutine(private val fragment: PersonFileFragment) {
    suspend operator fun invoke() = fragment.mSystemViewModel.fetchBanners("AP-M")
}
