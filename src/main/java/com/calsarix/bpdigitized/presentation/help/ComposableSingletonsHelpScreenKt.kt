/*
 * Keeps the Help screen's title, back icon and section list as stored lambdas, so the same
 * instances are handed over on every recomposition. The title and icon lambdas read string
 * resources when they are composed. The content lambda shows HELP_SECTIONS as a scrolling list
 * with one HelpCard per entry.
 */
package com.calsarix.bpdigitized.presentation.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calsarix.bpdigitized.R

// Shared composable lambdas for the Help screen: title, back icon and section list.
internal object ComposableSingletonsHelpScreenKt {
  public val title: @Composable () -> Unit = {
      Text(
          text = stringResource(R.string.help_title))
  }

  /**
   * Only the icon's image and its accessibility label are set here; the lambda attaches no click
   * handling.
   */
  public val navigationIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = stringResource(R.string.action_back))
  }

  /**
   * innerPadding comes from the caller and is applied as outer padding. contentPadding adds 16 dp
   * and 12 dp inside the scrolling area, so the first and last cards keep their margin while
   * scrolling.
   */
  public val content: @Composable (PaddingValues) -> Unit = { innerPadding ->
      LazyColumn(
          modifier = Modifier
              .fillMaxSize()
              .padding(innerPadding),
          contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
          verticalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // No key is passed, so cards are identified by their position in HELP_SECTIONS.
        items(HELP_SECTIONS) { section ->
            HelpCard(section)
        }
      }
  }

}
