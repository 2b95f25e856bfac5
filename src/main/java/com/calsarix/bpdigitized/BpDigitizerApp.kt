package com.calsarix.bpdigitized

import com.calsarix.bpdigitized.domain.billing.BillingManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class BpDigitizerApp : Hilt_BpDigitizerApp() {

    @Inject lateinit var billingManager: BillingManager
}
