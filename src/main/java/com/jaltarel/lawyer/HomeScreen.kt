package com.jaltarel.lawyer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The start screen. onOpen gets 1-4 for the library, ask, calculators and account tabs, 5 for the
 * consultation screen and 6 for the more screen.
 */
@Composable
fun HomeScreen(onOpen: (Int) -> Unit) {
    ScreenColumn {
        Text("المستشار القانوني", color = Navy, style = MaterialTheme.typography.headlineMedium)
        Text("ابحث في النصوص القانونية، واسأل المحامي الذكي، واحسب المواعيد والفوائد.", color = Muted, style = MaterialTheme.typography.bodyMedium)
        listOf(
            searchLibraryButtonLabel, askSmartLawyerButtonLabel, openCalculatorsButtonLabel,
            accountButtonLabel, consultationButtonLabel, moreButtonLabel,
        ).forEachIndexed { i, label ->
            Button(
                onClick = { onOpen(i + 1) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Navy, contentColor = Color.White),
                content = label
            )
        }
    }
}

/** The app's name and version, and the button that checks for an update. */
@Composable
fun MoreScreen(onCheckUpdate: () -> Unit) {
    ScreenColumn {
        Text("المستشار القانوني", color = Navy, style = MaterialTheme.typography.headlineMedium)
        Text("الإصدار ${BuildConfig.VERSION_NAME}", color = Muted, style = MaterialTheme.typography.bodyMedium)
        Button(
            onClick = onCheckUpdate,
            colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy),
            content = checkUpdateButtonLabel
        )
    }
}
