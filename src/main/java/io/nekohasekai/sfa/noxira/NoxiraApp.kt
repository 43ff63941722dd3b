/*
 * Draws the whole Compose interface from one NoxiraUiState value and hands account, connection and
 * settings actions back through callbacks; only external links and the system VPN settings page
 * are opened directly. NoxiraApp picks one of three screens: a spinner during session restore, the
 * two-stage login card, or the signed-in screen whose body follows state.tab. One-shot messages
 * become snackbars that are cleared through onClearMessage once shown, and a pending update raises
 * a dialog over any screen. Settings edits are sent as full AppSettings copies with one field
 * changed, and the shared card, row and button helpers at the end give every screen the same dark
 * look.
 */
package io.nekohasekai.sfa.noxira

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import io.nekohasekai.sfa.BuildConfig
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Palette: the internal colours are visible to the whole module, the private ones only here; the
 * CC alpha on CardColor lets the background gradient show through the cards.
 */
internal val PrimaryText = Color(0xFFF2F8F4)
internal val SecondaryText = Color(0xFF82958B)
internal val Accent = Color(0xFF35ECA2)
internal val OnAccent = Color(0xFF002116)
private val CardColor = Color(0xCC0B1C14)
private val CardBorder = Color(0xFF17392B)
internal val SelectedCard = Color(0xFF0D2A1D)
private val StopColor = Color(0xFF3A1E24)

@Composable
fun NoxiraApp(
    state: NoxiraUiState,
    onRequestCode: (String) -> Unit,
    onVerifyCode: (String) -> Unit,
    onChangeEmail: () -> Unit,
    onRefresh: () -> Unit,
    onToggleConnect: () -> Unit,
    onSelectServer: (ServerNode) -> Unit,
    onTab: (AppTab) -> Unit,
    onUpdateSettings: (AppSettings) -> Unit,
    onLogout: () -> Unit,
    onClearMessage: () -> Unit,
    onCheckUpdate: () -> Unit,
    onInstallUpdate: () -> Unit,
    onDismissUpdate: () -> Unit
) {
    // remember keeps a single host across recompositions; a fresh host would drop a snackbar that
    // is being shown.
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the message, so new text restarts the effect and cancels one still showing;
    // showSnackbar suspends until the snackbar goes away, and only then is the message cleared,
    // which lets the same text be shown again later. The clear sets the key to null, and that run
    // returns at once.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        onClearMessage()
    }
    // Transparent container, so the gradient drawn by the Box below is what shows behind every
    // screen.
    Scaffold(
        containerColor = Color.Transparent,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        // In the bottom bar slot, so a snackbar shows above the tabs instead of covering them.
        bottomBar = { if (state.account != null) TabBar(state.tab, onTab) }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        colors = listOf(Color(0xFF071019), Color(0xFF163A31), Color(0xFF0A141E))
                    )
                )
                .padding(padding)
        ) {
            // The order matters. While the session restore runs at launch (loading, with no login
            // e-mail and no account yet), the login screen is not shown, even though account is
            // still null. A login request sets loading only after loginEmail, so it keeps the
            // login screen.
            if (state.loading && state.loginEmail.isEmpty() && state.account == null) RestoringScreen()
            else if (state.account == null) {
                LoginScreen(
                    state = state,
                    onRequestCode = onRequestCode,
                    onVerifyCode = onVerifyCode,
                    onChangeEmail = onChangeEmail
                )
            } else {
                ShieldScreen(
                    state = state,
                    onRefresh = onRefresh,
                    onToggleConnect = onToggleConnect,
                    onSelectServer = onSelectServer,
                    onTab = onTab,
                    onUpdateSettings = onUpdateSettings,
                    onLogout = onLogout,
                    onCheckUpdate = onCheckUpdate
                )
            }
        }
    }
    // Shown over any screen until the update is installed or put off.
    state.availableUpdate?.let { UpdateDialog(it, state.installingUpdate, onInstallUpdate, onDismissUpdate) }
}

/** Dark Material 3 colours, so components read light on the gradient. */
@Composable
private fun NoxiraTheme(content: @Composable () -> Unit) = MaterialTheme(
    colorScheme = darkColorScheme(
        primary = Accent,
        onPrimary = OnAccent,
        secondaryContainer = SelectedCard,
        onSecondaryContainer = Accent,
        background = Color(0xFF071019),
        onBackground = PrimaryText,
        surface = SelectorCard,
        onSurface = PrimaryText,
        onSurfaceVariant = SecondaryText,
        surfaceContainer = Color(0xFF08140F),
        surfaceContainerHigh = Color(0xFF0F241A),
        outline = CardBorder,
    ),
    content = content
)

/**
 * Centred spinner and caption, used only while the launch-time restore runs, as the condition in
 * NoxiraApp picks it.
 */
@Composable
private fun RestoringScreen() = NoxiraTheme {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(color = Accent)
        Spacer(Modifier.height(16.dp))
        Text("Восстанавливаем сессию…", color = SecondaryText, fontSize = 15.sp)
    }
}

/**
 * Single-line field for both login stages; keyboardType selects the soft keyboard, and callers tie
 * enabled to !loading, so input freezes while a request runs.
 */
@Composable
private fun LoginField(value: String, onValueChange: (String) -> Unit, label: String, keyboardType: KeyboardType, enabled: Boolean) =
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        enabled = enabled,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(16.dp),
        modifier = Modifier.fillMaxWidth()
    )

/**
 * The stage comes from state.loginStage: CODE shows the code field, any other stage the email
 * field. Typed text lives in rememberSaveable locals, so it survives rotation, and it reaches the
 * callbacks only when the button is pressed.
 */
@Composable
private fun LoginScreen(
    state: NoxiraUiState,
    onRequestCode: (String) -> Unit,
    onVerifyCode: (String) -> Unit,
    onChangeEmail: () -> Unit
) = NoxiraTheme {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Brand()
        Spacer(Modifier.height(24.dp))
        NoxiraCard {
            if (state.loginStage == LoginStage.CODE) {
                // Declared inside the branch, so the saved code belongs to this stage: it is
                // dropped when the stage is left and starts empty each time the stage is entered
                // again.
                var code by rememberSaveable { mutableStateOf("") }
                Text("Введите код", color = PrimaryText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("Шестизначный код отправлен на", color = SecondaryText, fontSize = 14.sp)
                Text(state.loginEmail, color = Accent, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                // NumberPassword shows a digit keyboard and masks what is typed.
                LoginField(code, { code = it }, "Код из письма", KeyboardType.NumberPassword, enabled = !state.loading)
                AccentButton("Войти", loading = state.loading) { onVerifyCode(code) }
                TextButton(onClick = onChangeEmail, enabled = !state.loading) {
                    Text("Изменить email", color = Accent, fontSize = 14.sp)
                }
            } else {
                // Starts from the last address, so "Изменить email" lets it be corrected.
                var email by rememberSaveable { mutableStateOf(state.loginEmail) }
                Text("Вход в аккаунт", color = PrimaryText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("Введите email, и мы пришлём код для входа", color = SecondaryText, fontSize = 14.sp)
                LoginField(email, { email = it }, "Email", KeyboardType.Email, enabled = !state.loading)
                // The address is passed exactly as typed, without trimming.
                AccentButton("Получить код", loading = state.loading) { onRequestCode(email) }
            }
        }
    }
}

/**
 * The signed-in screen has a header row with the icon, title and badge, then the tab body filling
 * the rest. The tab bar itself belongs to NoxiraApp's Scaffold, not to this screen.
 */
@Composable
private fun ShieldScreen(
    state: NoxiraUiState,
    onRefresh: () -> Unit,
    onToggleConnect: () -> Unit,
    onSelectServer: (ServerNode) -> Unit,
    onTab: (AppTab) -> Unit,
    onUpdateSettings: (AppSettings) -> Unit,
    onLogout: () -> Unit,
    onCheckUpdate: () -> Unit
) = NoxiraTheme {
    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Lock, contentDescription = null, tint = Accent, modifier = Modifier.size(26.dp))
            Spacer(Modifier.width(10.dp))
            Text("Noxira Shield", color = PrimaryText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // A weighted spacer pushes the badge to the right edge.
            Spacer(Modifier.weight(1f))
            SecureBadge()
        }
        // weight(1f) gives the tab the height left under the header, so each tab's own scrolling
        // fits inside it.
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            when (state.tab) {
                AppTab.HOME -> HomeTab(state, onToggleConnect, onRefresh, onTab)
                AppTab.SERVERS -> ServersTab(state, onSelectServer)
                // Draws nothing if the account is null, although NoxiraApp only shows this screen
                // when an account is set.
                AppTab.ACCOUNT -> state.account?.let { AccountTab(it, onLogout) }
                AppTab.SETTINGS -> SettingsTab(state, onUpdateSettings, onCheckUpdate)
            }
        }
    }
}

/**
 * One item per AppTab entry in declaration order, so a new enum value adds a tab, and the
 * exhaustive when in tabLabel and tabIcon will not compile until it is handled there.
 */
@Composable
private fun TabBar(current: AppTab, onTab: (AppTab) -> Unit) = NoxiraTheme {
    NavigationBar(containerColor = Color(0xF0071019)) {
        AppTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = current == tab,
                onClick = { onTab(tab) },
                icon = { Icon(tabIcon(tab), contentDescription = null) },
                label = { Text(tabLabel(tab)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Accent,
                    selectedTextColor = Accent,
                    indicatorColor = SelectedCard,
                    unselectedIconColor = SecondaryText,
                    unselectedTextColor = SecondaryText
                )
            )
        }
    }
}

private fun tabLabel(tab: AppTab) = when (tab) {
    AppTab.HOME -> "Главная"
    AppTab.SERVERS -> "Серверы"
    AppTab.ACCOUNT -> "Аккаунт"
    AppTab.SETTINGS -> "Настройки"
}

private fun tabIcon(tab: AppTab): ImageVector = when (tab) {
    AppTab.HOME -> Icons.Default.Home
    AppTab.SERVERS -> Icons.AutoMirrored.Filled.List
    AppTab.ACCOUNT -> Icons.Default.AccountCircle
    AppTab.SETTINGS -> Icons.Default.Settings
}

/**
 * connected takes precedence over connecting in the status text, the button colours and the button
 * label, so a state with both flags set reads as connected.
 */
@Composable
private fun HomeTab(state: NoxiraUiState, onToggleConnect: () -> Unit, onRefresh: () -> Unit, onTab: (AppTab) -> Unit) {
    TabColumn {
        NoxiraCard {
            Text("Статус", color = SecondaryText, fontSize = 13.sp)
            Text(
                when {
                    state.connected -> "Подключено"
                    state.connecting -> "Подключение…"
                    else -> "Не подключено"
                },
                color = if (state.connected) Accent else PrimaryText,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            // The timer and rates appear only once connected, and the timer also needs
            // connectedAt, so a null start time shows the rates without a timer.
            if (state.connected) {
                state.connectedAt?.let { ElapsedTime(it) }
                Row(Modifier.fillMaxWidth()) {
                    LabeledValue("Отдача", formatRate(state.uploadBytesPerSecond), Modifier.weight(1f))
                    LabeledValue("Загрузка", formatRate(state.downloadBytesPerSecond), Modifier.weight(1f))
                }
            }
        }
        // Tapping the server card only switches to the Servers tab; the choice itself is made
        // there.
        NoxiraCard(onClick = { onTab(AppTab.SERVERS) }) {
            Text("Сервер", color = SecondaryText, fontSize = 13.sp)
            val server = state.selectedServer
            if (server == null) {
                Text("Сервер не выбран", color = PrimaryText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            } else {
                ServerSummary(server)
            }
        }
        // One button for three states: it keeps the stop colours while connecting and its label
        // then offers to cancel, but what a tap does is left to onToggleConnect.
        Button(
            onClick = onToggleConnect,
            shape = RoundedCornerShape(18.dp),
            colors = if (state.connected || state.connecting) {
                ButtonDefaults.buttonColors(containerColor = StopColor, contentColor = PrimaryText)
            } else {
                ButtonDefaults.buttonColors(containerColor = Accent, contentColor = OnAccent)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            Text(
                when {
                    state.connected -> "Отключить"
                    state.connecting -> "Отменить подключение"
                    else -> "Подключить"
                },
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Disabled while refreshing, so repeated taps cannot start another refresh from here, and
        // the icon becomes a small spinner in the meantime.
        OutlinedButton(
            onClick = onRefresh,
            enabled = !state.refreshing,
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(1.dp, CardBorder),
            modifier = Modifier.fillMaxWidth()
        ) {
            if (state.refreshing) {
                CircularProgressIndicator(color = Accent, strokeWidth = 2.dp, modifier = Modifier.size(18.dp))
            } else {
                Icon(Icons.Default.Refresh, contentDescription = null, tint = PrimaryText, modifier = Modifier.size(20.dp))
            }
            Spacer(Modifier.width(8.dp))
            Text("Обновить подписку", color = PrimaryText)
        }
    }
}

/** Time since [since] as HH:MM:SS, redrawn once a second while shown. */
@Composable
private fun ElapsedTime(since: Long) {
    // Local clock state: the effect below writes it every second, which redraws only this text.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on since, so a new connection start restarts the loop; the loop is cancelled when the
    // timer leaves the composition.
    LaunchedEffect(since) {
        while (true) {
            now = System.currentTimeMillis()
            delay(1000)
        }
    }
    // Clamped at zero, so a start time later than the clock shows 00:00:00. For example, 3725 s
    // gives 01:02:05, and hours do not wrap, so 100 h prints as 100:00:00.
    val seconds = ((now - since) / 1000).coerceAtLeast(0)
    Text(
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60),
        color = PrimaryText,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/** For example 512 gives "512 B/s" and 1229 gives "1.2 KB/s". */
private fun formatRate(bytesPerSecond: Long): String {
    val units = listOf("B/s", "KB/s", "MB/s", "GB/s")
    // Negative rates are clamped and print as 0 B/s.
    var value = bytesPerSecond.coerceAtLeast(0).toDouble()
    var unit = 0
    // Divides by 1024 until the value is under 1024 or the unit is GB/s, so very large rates stay
    // in GB/s, e.g. 5 × 1024⁴ B/s prints as 5120.0 GB/s.
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    // Plain bytes print as whole numbers, and larger units get one decimal with a dot whatever the
    // device locale, e.g. 1048576 gives "1.0 MB/s".
    return if (unit == 0) "${value.toLong()} B/s" else String.format(Locale.US, "%.1f %s", value, units[unit])
}

/**
 * Has no container of its own, so the name and the badge row stack inside whatever Column calls
 * it.
 */
@Composable
private fun ServerSummary(server: ServerNode) {
    Text(server.publicName, color = PrimaryText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Row(verticalAlignment = Alignment.CenterVertically) {
        CountryBadge(server.countryCode)
        Spacer(Modifier.width(8.dp))
        Text(server.protocol, color = SecondaryText, fontSize = 13.sp)
    }
}

/**
 * The code is shown as given; clip comes before background so the fill takes the rounded shape,
 * and the padding after them lies inside the fill.
 */
@Composable
private fun CountryBadge(code: String) {
    Text(
        code,
        color = Accent,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(SelectedCard)
            .padding(horizontal = 8.dp, vertical = 3.dp)
    )
}

/**
 * An empty list shows a centred placeholder and returns early; otherwise a lazy list marks the row
 * whose id matches the selected server.
 */
@Composable
private fun ServersTab(state: NoxiraUiState, onSelectServer: (ServerNode) -> Unit) {
    if (state.servers.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Серверы пока не загружены", color = SecondaryText, fontSize = 16.sp, textAlign = TextAlign.Center)
        }
        return
    }
    // Matching by id means the check mark does not depend on the selected server being the same
    // object as the list entry.
    val selectedId = state.selectedServer?.id
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        // Keys are server ids, so ids must be unique, since LazyColumn throws on duplicate keys;
        // stable keys also keep each row's state when the list reorders.
        items(state.servers, key = { it.id }) { node ->
            val selected = node.id == selectedId
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (selected) SelectedCard else CardColor)
                    .clickable { onSelectServer(node) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) { ServerSummary(node) }
                if (selected) Icon(Icons.Default.Check, contentDescription = "Выбран", tint = Accent)
            }
        }
    }
}

/**
 * Read-only summary: each missing optional field shows a dash, and the plan line shows planTitle,
 * falling back to plan and then to a dash.
 */
@Composable
private fun AccountTab(account: Account, onLogout: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    TabColumn {
        NoxiraCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.AccountCircle, contentDescription = null, tint = Accent, modifier = Modifier.size(32.dp))
                Spacer(Modifier.width(10.dp))
                Text(
                    account.email,
                    color = PrimaryText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            InfoRow("Тариф", account.planTitle ?: account.plan ?: "—")
            InfoRow("Статус", account.status ?: "—")
            InfoRow("Осталось дней", account.daysLeft.toString())
            InfoRow("Доступ выдан", account.accessIssuedAt ?: "—")
            InfoRow("Действует до", account.expiresAt ?: "—")
            InfoRow("Пробный период", if (account.isTrial) "Да" else "Нет")
            InfoRow("Telegram", account.telegram ?: "—")
        }
        NoxiraCard {
            Text("Реферальная программа", color = PrimaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            InfoRow("Реферальный код", account.referralCode ?: "—")
            InfoRow("Переходы", account.referralStats.clicks.toString())
            InfoRow("Покупки", account.referralStats.purchases.toString())
            InfoRow("Бонусные дни", account.referralStats.bonusDays.toString())
        }
        // The renewal button exists only when the server sent upgradeUrl; runCatching swallows
        // anything openUri throws, such as when no app can open the link, so the tap then does
        // nothing.
        account.upgradeUrl?.let { url ->
            AccentButton("Продлить подписку") { runCatching { uriHandler.openUri(url) } }
        }
        // The card's own padding is zeroed and the row pads itself, so the icon and label can be
        // centred across the full width of the tappable card.
        NoxiraCard(onClick = onLogout, padding = 0.dp) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = null, tint = SecondaryText)
                Spacer(Modifier.width(9.dp))
                Text("Выйти из аккаунта", color = PrimaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * Sections: four switches, the DNS choice, the routing mode with its rule list, per-app routing, a
 * hint for the combined mode, a link to the system VPN settings, and the version with an update
 * check.
 */
@Composable
private fun SettingsTab(state: NoxiraUiState, onUpdateSettings: (AppSettings) -> Unit, onCheckUpdate: () -> Unit) {
    val settings = state.settings
    val context = LocalContext.current
    // Plain remember, so the app picker closes after rotation or when this tab leaves the
    // composition.
    var showAppSelector by remember { mutableStateOf(false) }
    TabColumn {
        NoxiraCard {
            SwitchRow("Автоподключение", "Подключаться при запуске и после перезагрузки", settings.autoConnect) {
                onUpdateSettings(settings.copy(autoConnect = it))
            }
            SwitchRow("Обновлять при запуске", "Загружать подписку при каждом запуске", settings.refreshOnLaunch) {
                onUpdateSettings(settings.copy(refreshOnLaunch = it))
            }
            SwitchRow("Уведомления", "Показывать скорость в уведомлении", settings.notifications) {
                onUpdateSettings(settings.copy(notifications = it))
            }
            SwitchRow("Мобильная сеть", "Разрешить VPN через мобильный интернет", settings.cellular) {
                onUpdateSettings(settings.copy(cellular = it))
            }
        }
        NoxiraCard {
            SectionTitle("DNS")
            // Radio rows follow DnsProvider.entries order, and the exhaustive when needs a title
            // for any new provider.
            DnsProvider.entries.forEach { provider ->
                ChoiceRow(
                    title = when (provider) {
                        DnsProvider.CLOUDFLARE -> "Cloudflare"
                        DnsProvider.GOOGLE -> "Google"
                        DnsProvider.SYSTEM -> "Системный DNS"
                    },
                    selected = settings.dnsProvider == provider
                ) { onUpdateSettings(settings.copy(dnsProvider = provider)) }
            }
        }
        NoxiraCard {
            SectionTitle("Маршрутизация")
            RoutingMode.entries.forEach { mode ->
                ChoiceRow(
                    title = when (mode) {
                        RoutingMode.ALL -> "Весь трафик через VPN"
                        RoutingMode.SELECTED -> "Только выбранные адреса"
                    },
                    selected = settings.routingMode == mode
                ) { onUpdateSettings(settings.copy(routingMode = mode)) }
            }
            // ALL sends all traffic through the VPN and edits bypassRules, the addresses that skip
            // it; SELECTED edits tunnelRules, the only addresses sent through it. Each mode keeps
            // its own list.
            val bypass = settings.routingMode == RoutingMode.ALL
            // Local text, so typing is not redrawn from the state; every change is saved.
            var rules by remember(settings.routingMode) {
                // Keyed on routingMode, so switching modes reloads the text from the other list;
                // while the mode stays the same, the saved list is read only once.
                mutableStateOf(if (bypass) settings.bypassRules else settings.tunnelRules)
            }
            OutlinedTextField(
                value = rules,
                onValueChange = {
                    rules = it
                    onUpdateSettings(if (bypass) settings.copy(bypassRules = it) else settings.copy(tunnelRules = it))
                },
                label = { Text(if (bypass) "Исключения (напрямую, мимо VPN)" else "Адреса через VPN") },
                supportingText = { Text("Один домен или IP на строку") },
                minLines = 3,
                shape = RoundedCornerShape(16.dp),
                modifier = Modifier.fillMaxWidth()
            )
        }
        NoxiraCard {
            SwitchRow("Выбор приложений", "VPN только для отмеченных приложений", settings.appRoutingEnabled) {
                onUpdateSettings(settings.copy(appRoutingEnabled = it))
            }
            // The picker row appears only while per-app routing is on, and the count reads the
            // saved package set, which is kept while the switch is off.
            if (settings.appRoutingEnabled) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .clickable { showAppSelector = true }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("Выбрать приложения", color = PrimaryText, fontSize = 16.sp)
                        Text("Выбрано приложений: ${settings.vpnAppPackages.size}", color = SecondaryText, fontSize = 13.sp)
                    }
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = SecondaryText)
                }
            }
        }
        // Shown only for per-app routing together with SELECTED; under ALL the rule list holds
        // exceptions, so this hint does not apply.
        if (settings.appRoutingEnabled && settings.routingMode == RoutingMode.SELECTED) {
            NoxiraCard(padding = 14.dp) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Outlined.Info, contentDescription = null, tint = Accent)
                    Spacer(Modifier.width(11.dp))
                    Column {
                        Text("Совместный режим включён", color = PrimaryText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Text(
                            "Через VPN пойдут выбранные приложения ИЛИ адреса из списка выше. Остальные подключения будут прямыми.",
                            color = SecondaryText,
                            fontSize = 13.sp,
                            lineHeight = 18.sp
                        )
                    }
                }
            }
        }
        NoxiraCard(
            padding = 15.dp,
            onClick = {
                try {
                    // Opens the system VPN settings page where always-on is configured; the empty
                    // catch makes the tap do nothing on devices that lack that screen.
                    context.startActivity(Intent(android.provider.Settings.ACTION_VPN_SETTINGS))
                } catch (_: ActivityNotFoundException) {
                }
            }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Info, contentDescription = null, tint = Accent)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text("Always-on VPN", color = PrimaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    Text("Открыть системные настройки Android", color = SecondaryText, fontSize = 13.sp)
                }
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = SecondaryText)
            }
        }
        NoxiraCard {
            InfoRow("Версия приложения", BuildConfig.VERSION_NAME)
            // Disabled with a spinner while checkingUpdate; this card shows no result itself,
            // since NoxiraApp raises the update dialog whenever state.availableUpdate is set.
            AccentButton("Проверить обновления", loading = state.checkingUpdate, onClick = onCheckUpdate)
        }
    }
    // On confirm, the returned set replaces vpnAppPackages and the picker closes; dismissing only
    // closes it.
    if (showAppSelector) {
        NoxiraAppSelectorDialog(
            selected = settings.vpnAppPackages,
            onDismiss = { showAppSelector = false },
            onConfirm = {
                onUpdateSettings(settings.copy(vpnAppPackages = it))
                showAppSelector = false
            }
        )
    }
}

/**
 * The confirm button becomes a disabled spinner while installing, and the optional dismiss button
 * is disabled then too.
 */
@Composable
private fun UpdateDialog(
    update: ClientUpdate,
    installing: Boolean,
    onInstallUpdate: () -> Unit,
    onDismissUpdate: () -> Unit
) = NoxiraTheme {
    // A mandatory update cannot be put off: no dismiss button, and back or outside taps do nothing.
    AlertDialog(
        onDismissRequest = { if (!update.mandatory) onDismissUpdate() },
        properties = DialogProperties(dismissOnBackPress = !update.mandatory, dismissOnClickOutside = !update.mandatory),
        title = { Text("Доступно обновление") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                InfoRow("Новая версия", update.latestVersion)
                if (update.mandatory) Text("Это обязательное обновление", color = Accent, fontSize = 14.sp)
                // Release notes appear only when present and not blank.
                update.releaseNotes?.takeIf { it.isNotBlank() }?.let { Text(it, color = SecondaryText, fontSize = 14.sp) }
            }
        },
        confirmButton = { AccentButton("Установить", loading = installing, fillWidth = false, onClick = onInstallUpdate) },
        dismissButton = if (update.mandatory) null else {
            {
                TextButton(onClick = onDismissUpdate, enabled = !installing) {
                    Text("Напомнить позже", color = SecondaryText)
                }
            }
        }
    )
}

/**
 * Large title row for the login screen with the badge under it; it has no container of its own, so
 * the row, spacer and badge stack inside the calling Column.
 */
@Composable
private fun Brand() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Lock, contentDescription = null, tint = Accent, modifier = Modifier.size(36.dp))
        Spacer(Modifier.width(12.dp))
        Text("Noxira Shield", color = PrimaryText, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
    Spacer(Modifier.height(8.dp))
    SecureBadge()
}

/** An accent dot followed by the "SECURE" caption. */
@Composable
private fun SecureBadge() {
    // Clipping to CircleShape before the background gives a pill shape at this height.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(SelectedCard)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(7.dp)
                .background(Accent, CircleShape)
        )
        Spacer(Modifier.width(7.dp))
        Text("SECURE", color = SecondaryText, fontSize = 9.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.5.sp)
    }
}

/**
 * Shared scrolling column for the Home, Account and Settings tabs; padding comes after
 * verticalScroll, so it scrolls with the content, and cards sit 14 dp apart.
 */
@Composable
private fun TabColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        content = content
    )
}

/** A rounded card like the app selector's rows; clickable when [onClick] is given. */
@Composable
private fun NoxiraCard(
    onClick: (() -> Unit)? = null,
    padding: Dp = 18.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // The same shape serves for clip and Surface, so the click ripple matches the drawn rounded
    // outline.
    val shape = RoundedCornerShape(22.dp)
    Surface(
        shape = shape,
        color = CardColor,
        contentColor = PrimaryText,
        border = BorderStroke(1.dp, CardBorder),
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
    ) {
        // Content is padded by the padding argument (18 dp by default), and children sit 8 dp
        // apart.
        Column(Modifier.padding(padding), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, color = PrimaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}

/** Label on the left, value on the right, as separate texts. */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label takes the width left over and can wrap, while the value is measured first at
        // its own width, so a long value squeezes the label.
        Text(label, color = SecondaryText, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(12.dp))
        Text(value, color = PrimaryText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End)
    }
}

/**
 * The caller's modifier, e.g. weight(1f), lets two values split a row evenly.
 */
@Composable
private fun LabeledValue(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(label, color = SecondaryText, fontSize = 13.sp)
        Text(value, color = PrimaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The row toggles as a whole (a tap on its title switches it) and carries the on/off state. */
@Composable
private fun SwitchRow(title: String, subtitle: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .toggleable(value = checked, role = Role.Switch, onValueChange = onChange)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = PrimaryText, fontSize = 16.sp)
            Text(subtitle, color = SecondaryText, fontSize = 13.sp)
        }
        Spacer(Modifier.width(12.dp))
        // A null onCheckedChange makes the switch display-only, so a tap is handled once, by the
        // row's toggleable.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(
                uncheckedThumbColor = SecondaryText,
                uncheckedTrackColor = SelectedCard,
                uncheckedBorderColor = SecondaryText
            )
        )
    }
}

/**
 * The whole row is selectable and the radio button's own onClick is null; tapping a row that is
 * already selected calls onSelect again.
 */
@Composable
private fun ChoiceRow(title: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .selectable(selected = selected, role = Role.RadioButton, onClick = onSelect)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Spacer(Modifier.width(10.dp))
        Text(title, color = PrimaryText, fontSize = 15.sp)
    }
}

/** The label stays visible while [loading], so the button is found by its text in either state. */
@Composable
private fun AccentButton(text: String, loading: Boolean = false, fillWidth: Boolean = true, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = !loading,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Accent, contentColor = OnAccent),
        modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier
    ) {
        if (loading) {
            CircularProgressIndicator(color = Accent, strokeWidth = 2.dp, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(text, fontWeight = FontWeight.SemiBold)
    }
}
