/*
 * Shows a dialog where the user picks which installed apps go through the VPN, and reports the
 * chosen package names back. On first composition a coroutine builds the app list off the main
 * thread and stores it in state. The search query then narrows that list whenever either of them
 * changes. Selection lives in a local state set seeded from the caller's set. Row taps, checkboxes
 * and Clear change only that set, and the caller receives it only through onConfirm when Save is
 * pressed; Cancel and outside dismissal call onDismiss instead.
 */
package io.nekohasekai.sfa.noxira

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import io.nekohasekai.sfa.compose.shared.PackageCache
import io.nekohasekai.sfa.vendor.PackageQueryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fixed palette for the dialog; the internal colours are visible to the rest of the module, the
 * private ones only in this file.
 */
internal val SelectorAccent = Color(0xFF35ECA2)
private val SelectorBackground = Color(0xFF06100B)
internal val SelectorCard = Color(0xFF0B1C14)
private val SelectorBorder = Color(0xFF17392B)
private val SelectorPrimaryText = Color(0xFFF2F8F4)
internal val SelectorSecondaryText = Color(0xFF82958B)

/**
 * The caller gets results only through onDismiss and onConfirm; nothing is written back to the
 * selected parameter.
 */
@Composable
fun NoxiraAppSelectorDialog(
    selected: Set<String>, onDismiss: () -> Unit, onConfirm: (Set<String>) -> Unit
) {
    val context = LocalContext.current
    val apps = remember { mutableStateOf<List<PackageCache>>(emptyList()) }
    // Keyed on selected, so if the caller passes a different set while the dialog is open, unsaved
    // ticks are dropped and the working selection restarts from the new set.
    val selectedState = remember(selected) { mutableStateOf(selected.toSet()) }
    val searchQuery = remember { mutableStateOf("") }
    // Starts true so the first frame shows the spinner rather than the empty-list message.
    val loading = remember { mutableStateOf(true) }
    val loadError = remember { mutableStateOf<String?>(null) }

    // The Unit key runs the load once while the dialog stays in composition; reopening it after it
    // left composition loads again. The state writes below run after withContext returns, so they
    // happen back on the effect's own context, not on the IO threads.
    LaunchedEffect(Unit) {
        runCatching {
            withContext(Dispatchers.IO) {
                val manager = context.packageManager
                // GET_PERMISSIONS is what fills requestedPermissions; without it that array is
                // null and the INTERNET filter below would drop every package.
                val flags = PackageManager.GET_PERMISSIONS
                // Only enabled, launchable apps (other than this one) that request network access
                PackageQueryManager.getInstalledPackages(flags, flags)
                    .asSequence().filter { it.packageName != context.packageName }.filter { packageInfo ->
                        packageInfo.requestedPermissions?.any {
                            // A package that requests no permissions yields null from the safe
                            // call, and null == true is false, so it is excluded.
                            it == "android.permission.INTERNET"
                        } == true
                    }.mapNotNull { packageInfo ->
                        val app = packageInfo.applicationInfo ?: return@mapNotNull null
                        // FLAG_INSTALLED is clear for packages present on the device but not
                        // installed for the current user; those and disabled apps are skipped.
                        if ((app.flags and ApplicationInfo.FLAG_INSTALLED) == 0 || !app.enabled) return@mapNotNull null
                        if (manager.getLaunchIntentForPackage(packageInfo.packageName) == null) return@mapNotNull null
                        // distinctBy after this keeps only the first entry for each package name,
                        // so the LazyColumn keys below are unique.
                        PackageCache(packageInfo, app, manager)
                    }.distinctBy { it.packageName }
                    .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.applicationLabel }).toList()
            }
        }
            .onSuccess {
                // loading is cleared only after apps is set, so the list branch never shows stale
                // empty data as "nothing found".
                apps.value = it
                loading.value = false
            }
            .onFailure {
                // Any exception thrown while building the list ends here; the message takes the
                // place of the list and also keeps Save disabled.
                loadError.value = "Не удалось загрузить список приложений"
                loading.value = false
            }
    }

    // Recomputed only when the list or the query changes. The query is trimmed and matched as a
    // case-insensitive substring of either the label or the package name, so " MAIL " matches a
    // package named com.example.mail even if its label has no "mail" in it.
    val filteredApps = remember(apps.value, searchQuery.value) {
        val q = searchQuery.value.trim()
        if (q.isEmpty()) apps.value else apps.value.filter {
            it.applicationLabel.contains(q, ignoreCase = true) || it.packageName.contains(
                q, ignoreCase = true
            )
        }
    }

    // With the platform default width turned off, the Surface's width and height fractions are
    // measured against the window rather than the standard dialog width.
    Dialog(
        onDismissRequest = onDismiss, properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // 92% of the width and 88% of the height, capped at 620dp: the cap comes first, as 88% of
        // it is 620dp. On a 900dp-tall window the height is 620dp, not 792dp.
        Surface(
            shape = RoundedCornerShape(28.dp),
            color = SelectorBackground,
            contentColor = SelectorPrimaryText,
            border = BorderStroke(1.dp, SelectorBorder),
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .heightIn(max = 620.dp / 0.88f)
                .fillMaxHeight(0.88f)
        ) {
            // The middle state area below takes weight 1f, so the title and search stay at the top
            // and the Cancel/Save row stays at the bottom whatever the list length.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp)) {
                Text(
                    "Приложения через VPN",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    "VPN будет работать только для отмеченных приложений.", fontSize = 14.sp, color = SelectorSecondaryText
                )
                Spacer(Modifier.height(14.dp))
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    singleLine = true,
                    placeholder = { Text("Поиск приложения") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp)
                )

                Spacer(Modifier.height(10.dp))
                // The count is the size of the working selection, so it includes ticked packages
                // hidden by the current search.
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Выбрано: ${selectedState.value.size}",
                        modifier = Modifier.weight(1f),
                        fontSize = 13.sp,
                        color = SelectorSecondaryText
                    )
                    // Clear empties the whole working selection, not just the rows matching the
                    // search, and is hidden when nothing is selected.
                    if (selectedState.value.isNotEmpty()) TextButton(
                        onClick = {
                            selectedState.value = emptySet()
                        }) {
                        Text("Очистить")
                    }
                }

                // Checked in order: spinner while loading, then the error, then the empty message,
                // then the list. So an error is never hidden behind "nothing found".
                if (loading.value) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(color = SelectorAccent)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "Загружаем приложения…", color = SelectorSecondaryText
                        )
                    }
                } else if (loadError.value != null) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            loadError.value ?: "", color = SelectorSecondaryText
                        )
                    }
                } else if (filteredApps.isEmpty()) {
                    // Reached both when no installed app passed the filters and when the search
                    // matches nothing; the same text covers both cases.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "Ничего не найдено", color = SelectorSecondaryText
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(7.dp)
                    ) {
                        // Package names serve as item keys, so scroll position and row state
                        // follow the app rather than its index when the search reshuffles the
                        // list.
                        items(filteredApps, key = { it.packageName }) { item ->
                            val isChecked = selectedState.value.contains(item.packageName)
                            // The whole row toggles, not just the checkbox; isChecked is the value
                            // read at this composition, so a tap removes the package if it was
                            // shown ticked and adds it otherwise.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(15.dp))
                                    .background(if (isChecked) SelectedCard else SelectorCard)
                                    .clickable {
                                        selectedState.value =
                                            if (isChecked) selectedState.value - item.packageName else selectedState.value + item.packageName
                                    }
                                    .padding(horizontal = 12.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    item.applicationIcon,
                                    contentDescription = item.applicationLabel,
                                    modifier = Modifier.size(42.dp)
                                )
                                Spacer(Modifier.width(11.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        item.applicationLabel,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Text(
                                        item.packageName,
                                        fontSize = 11.sp,
                                        color = SelectorSecondaryText,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                                Spacer(Modifier.width(8.dp))
                                // The checkbox passes the new checked state, so it adds or removes
                                // explicitly instead of flipping the captured isChecked.
                                Checkbox(
                                    checked = isChecked,
                                    onCheckedChange = {
                                        selectedState.value =
                                            if (it) selectedState.value + item.packageName else selectedState.value - item.packageName
                                    },
                                    colors = CheckboxDefaults.colors(
                                        checkedColor = SelectorAccent, uncheckedColor = Color(0xFF187D58)
                                    )
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextButton(onClick = onDismiss) {
                        Text("Отмена")
                    }
                    Spacer(Modifier.width(8.dp))
                    // Save is enabled once loading succeeded, even with nothing ticked; in that
                    // case onConfirm receives an empty set.
                    Button(
                        onClick = { onConfirm(selectedState.value) },
                        enabled = !loading.value && loadError.value == null,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = SelectorAccent, contentColor = OnAccent
                        )
                    ) {
                        Text("Сохранить")
                    }
                }
            }
        }
    }
}
