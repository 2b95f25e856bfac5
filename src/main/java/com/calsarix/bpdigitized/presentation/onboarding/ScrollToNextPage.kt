/*
 * Suspends while animating the pager to the page after its current one.
 */
package com.calsarix.bpdigitized.presentation.onboarding

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
