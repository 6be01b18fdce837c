package com.selroren.app.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Daily reading reminder: the switch turns it on or off, and the −/+ buttons move the hour by one
 * and the minutes by five, wrapping around; every change goes to setDailyReminder with the other
 * two values unchanged.
 */
@Composable
fun progressReminderItem(viewModel: VocabViewModel, hour: Int, minute: Int, enabled: Boolean) {
    val context = LocalContext.current
    // Android 13 and later drop the reminder's notification unless the user allows it.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Recordatorio diario",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Una notificación cada día para volver a la lectura.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Switch(
                    checked = enabled,
                    onCheckedChange = { checked ->
                        if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        viewModel.setDailyReminder(checked, hour, minute)
                    }
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Adding 23 instead of subtracting 1 keeps the remainder non-negative: 0 goes
                    // to 23, whereas (0 − 1) % 24 would give −1.
                    IconButton(onClick = { viewModel.setDailyReminder(enabled, (hour + 23) % 24, minute) }) {
                        Icon(Icons.Default.Remove, contentDescription = "Una hora antes")
                    }
                    Text("h", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // 23 wraps to 0. The minutes are kept as they are.
                    IconButton(onClick = { viewModel.setDailyReminder(enabled, (hour + 1) % 24, minute) }) {
                        Icon(Icons.Default.Add, contentDescription = "Una hora después")
                    }
                }
                // Both parts are padded to two digits, so 7 and 5 show as "07:05".
                Text(
                    text = "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Adding 55 modulo 60 subtracts five without going negative. The hour does not
                    // change, so 08:00 goes to 08:55.
                    IconButton(onClick = { viewModel.setDailyReminder(enabled, hour, (minute + 55) % 60) }) {
                        Icon(Icons.Default.Remove, contentDescription = "Cinco minutos antes")
                    }
                    Text("min", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // 55 wraps to 0 and the hour stays the same. Minutes off the five-minute grid
                    // stay off it: 7 goes to 12.
                    IconButton(onClick = { viewModel.setDailyReminder(enabled, hour, (minute + 5) % 60) }) {
                        Icon(Icons.Default.Add, contentDescription = "Cinco minutos después")
                    }
                }
            }
        }
    }
}
