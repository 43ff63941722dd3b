package io.nekohasekai.sfa.compose.shared

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

// An installed app's name, label and icon, loaded once for the app selector.
class PackageCache(packageInfo: PackageInfo, applicationInfo: ApplicationInfo, packageManager: PackageManager) {
    val packageName: String = packageInfo.packageName
    val applicationLabel: String = applicationInfo.loadLabel(packageManager).toString()
    val applicationIcon: ImageBitmap = applicationInfo.loadIcon(packageManager).toBitmap(ICON_SIZE, ICON_SIZE).asImageBitmap()

    private companion object {
        const val ICON_SIZE = 96
    }
}
