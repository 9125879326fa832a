/*
 * Hosts the app's Compose interface: the activity initializes Session and shows LawyerApp inside
 * the app theme, and LawyerApp keeps tab, secondary-screen and update state in remembered
 * variables. A bottom bar picks one of five tabs, while a non-null screen string ("consultation"
 * or "more") replaces the tab content and adds a back button. On first composition an update check
 * runs, and a non-null result opens UpdateDialog. The dialog downloads through UpdateManager,
 * shows percent progress, then installs the file or shows a failure message. A mandatory update
 * offers no dismiss path from the dialog.
 */
package com.jaltarel.lawyer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Session.init runs before setContent, so it has finished before any composable is first
        // composed.
        Session.init(this)
        setContent { JaltarelLawyerTheme { LawyerApp() } }
    }
}

@Composable
fun LawyerApp() {
    // Index into items, from 0 to 4; choosing a tab from the bar also clears screen.
    var tab by remember { mutableIntStateOf(0) }           // current bottom tab
    // When null, the selected tab shows; "consultation" or "more" shows that screen in its place.
    var screen by remember { mutableStateOf<String?>(null) } // secondary screen over a tab
    // Incremented each time AccountScreen invokes its callback.
    var authChanges by remember { mutableIntStateOf(0) }

    // List order fixes the indices used by tab, HomeScreen's callback and AskScreen, where 4 is
    // the account tab.
    val items = listOf(
        Tab("الرئيسية", Icons.Filled.Home),
        Tab("المكتبة", Icons.Filled.MenuBook),
        Tab("اسأل المحامي الذكي", Icons.Filled.QuestionAnswer),
        Tab("الحاسبات", Icons.Filled.Calculate),
        Tab("حسابي", Icons.Filled.AccountCircle),
    )

    // A non-null value opens UpdateDialog; null means no newer version was found, the check has
    // not finished, or the state was cleared.
    var update by remember { mutableStateOf<LatestVersion?>(null) }
    // Stays false until the launch check returns; together with a null update it shows the
    // up-to-date line.
    var updateChecked by remember { mutableStateOf(false) }
    var showAlert by remember { mutableStateOf(false) }

    // Check for an update once on launch.
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once when LawyerApp enters composition, not on each
        // recomposition.
        update = UpdateManager.check()
        updateChecked = true
    }

    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = Navy) {
                // No tab is marked selected while a secondary screen is open, and tapping any tab
                // closes that screen.
                items.forEachIndexed { i, t ->
                    NavigationBarItem(
                        selected = tab == i && screen == null,
                        onClick = { tab = i; screen = null },
                        icon = { Icon(t.icon, t.label) },
                        label = { Text(t.label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Navy,
                            selectedTextColor = Gold,
                            indicatorColor = Gold,
                            unselectedIconColor = Color(0xFFC9D2E0),
                            unselectedTextColor = Color(0xFFC9D2E0),
                        ),
                    )
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // A secondary screen replaces the current tab.
            when (screen) {
                "consultation" -> Column {
                    TextButton(onClick = { screen = null }) { Text("← عودة") }
                    ConsultationScreen()
                }
                "more" -> Column {
                    TextButton(onClick = { screen = null }) { Text("← عودة") }
                    // MoreScreen's callback clears the update state, which closes any update
                    // dialog and hides the up-to-date line.
                    MoreScreen {
                        showAlert = false
                        updateChecked = false
                        update = null
                    }
                    // Shown only when a check has completed and returned no update, e.g.
                    // updateChecked true and update null.
                    if (updateChecked && update == null) {
                        Text("أنت على أحدث إصدار (${BuildConfig.VERSION_NAME}).", modifier = Modifier.padding(horizontal = 18.dp), color = Muted)
                    }
                }
                else -> when (tab) {
                    // Indices 5 and 6 open secondary screens; any other index selects a tab.
                    0 -> HomeScreen { i ->
                        when (i) {
                            // HomeScreen reports indices, and 5 and 6 fall outside the five tabs,
                            // so they open secondary screens instead.
                            5 -> screen = "consultation"
                            6 -> screen = "more"
                            else -> tab = i
                        }
                    }
                    1 -> LibraryScreen()
                    // AskScreen's callback jumps to the account tab at index 4.
                    2 -> AskScreen { tab = 4 }
                    3 -> CalculatorsScreen()
                    else -> AccountScreen { authChanges++ }
                }
            }
        }
    }

    // Mandatory/optional update alert.
    update?.let { u ->
        UpdateDialog(u, onDismiss = { if (!u.mandatory) update = null })
    }
    // Version notice; both dismissing and confirming set showAlert back to false.
    if (showAlert) {
        AlertDialog(
            onDismissRequest = { showAlert = false },
            confirmButton = { TextButton(onClick = { showAlert = false }) { Text("حسناً") } },
            title = { Text("تنبيه") },
            text = { Text("الإصدار ${BuildConfig.VERSION_NAME}") },
        )
    }
}

@Composable
fun UpdateDialog(latest: LatestVersion, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // The download coroutine belongs to this dialog's composition and is cancelled if the dialog
    // leaves it.
    val scope = rememberCoroutineScope()
    var downloading by remember { mutableStateOf(false) }
    // Percent from 0 to 100 reported by download; the indicator divides by 100f, so 45 becomes
    // 0.45.
    var progress by remember { mutableIntStateOf(0) }
    // Set when download returns null, and cleared when the button starts a new attempt.
    var failed by remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("تحديث متاح — ${latest.versionName}") },
        text = {
            Column {
                // Blank release notes fall back to a generic message.
                Text(latest.notesAr.ifBlank { "يوجد إصدار أحدث من المستشار القانوني." })
                if (downloading) {
                    // Drawn only while a download runs, so the bar never shows a stale percentage
                    // after it ends.
                    LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth().padding(top = 12.dp), color = GoldDark)
                    Text("جارٍ التنزيل… $progress%", modifier = Modifier.padding(top = 6.dp), color = Muted)
                }
                // The message stays visible until the user retries.
                if (failed) {
                    Text("تعذر التنزيل أو التحقق من البصمة — حاول مجددًا.", modifier = Modifier.padding(top = 8.dp), color = Color(0xFFB3261E))
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    if (downloading) return@Button
                    downloading = true; failed = false; progress = 0
                    scope.launch {
                        // A null file means the download or its check failed; each progress
                        // callback updates the bar.
                        val file = UpdateManager.download(context, latest) { p -> progress = p }
                        // Reset before installing or failing, so the button accepts another press
                        // if install does not proceed.
                        downloading = false
                        // Installs only a non-null file; otherwise the failure text appears under
                        // the notes.
                        if (file != null) UpdateManager.install(context, file) else failed = true
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy),
            ) { Text(if (downloading) "جارٍ التنزيل…" else "تحديث الآن") }
        },
        dismissButton = {
            if (!latest.mandatory) TextButton(onClick = onDismiss) { Text("لاحقاً") }
        },
    )
}
