/*
 * Renders the narration controls from one AudioPlaybackState snapshot and sends every user action
 * to VocabViewModel. The only state the bar holds is the thumb value during a drag. Position, play
 * or pause, and speed are all redrawn from whatever audioState the caller passes next. The buttons
 * call the view model directly and never touch audioState, so the screen only changes once new
 * state arrives.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selroren.app.domain.AudioPlaybackState
import com.selroren.app.domain.PlaybackSpeed
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Narration controls of the open chapter. The play button resumes a paused narration; the
 * slider seeks when the drag ends, and follows the playback position otherwise.
 */
@Composable
fun NarrationBar(audioState: AudioPlaybackState, viewModel: VocabViewModel) {
    // Progress is the fraction of the track already played. Example: 30 s into 120 s gives 0.25. A
    // position past the end is clamped to 1.
    val progress = if (audioState.totalDurationSeconds > 0f) {
        (audioState.currentPositionSeconds / audioState.totalDurationSeconds).coerceIn(0f, 1f)
    } else {
        // With a zero or unknown duration the slider sits at the start, and no division by zero
        // takes place.
        0f
    }
    // Holds the thumb position while the user drags, so playback updates do not move it.
    var draggedProgress by remember { mutableStateOf<Float?>(null) }

    // The surfaceVariant colour sets the bar apart from the chapter text it sits under.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            // The slider uses its default 0 to 1 range, so seekAudio receives a fraction, not
            // seconds. Clearing draggedProgress after the seek gives control back to the playback
            // position. If the drag ends with no value, no seek is sent.
            Slider(
                value = draggedProgress ?: progress,
                onValueChange = { draggedProgress = it },
                onValueChangeFinished = {
                    draggedProgress?.let { viewModel.seekAudio(it) }
                    draggedProgress = null
                },
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each skip button leaves the jump size to the view model, and the labels announce
                // 15 s.
                IconButton(onClick = { viewModel.rewind15s() }) {
                    Icon(imageVector = Icons.Default.FastRewind, contentDescription = "Retroceder 15 s")
                }
                // One slot switches between pause and play on isPlaying, so the icon only changes
                // after audioState changes.
                if (audioState.isPlaying) {
                    IconButton(onClick = { viewModel.pauseAudio() }) {
                        Icon(imageVector = Icons.Default.Pause, contentDescription = "Pausar")
                    }
                } else {
                    IconButton(onClick = { viewModel.playAudio() }) {
                        Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Reproducir")
                    }
                }
                IconButton(onClick = { viewModel.forward15s() }) {
                    Icon(imageVector = Icons.Default.FastForward, contentDescription = "Avanzar 15 s")
                }
                // Stop is its own action, separate from pause.
                IconButton(onClick = { viewModel.stopAudio() }) {
                    Icon(imageVector = Icons.Default.Stop, contentDescription = "Detener")
                }
                // The weighted spacer pushes the time label to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // Both times drop their fractions. For example, 75.9 s reads as 1:15.
                Text(
                    text = "${formatPlaybackTime(audioState.currentPositionSeconds)} / " +
                        formatPlaybackTime(audioState.totalDurationSeconds),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The chips scroll sideways so that any number of speeds fits on narrow screens.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // There is one chip per PlaybackSpeed constant, in declaration order. A chip is
                // marked only when it equals audioState.speed.
                PlaybackSpeed.values().forEach { speed ->
                    FilterChip(
                        selected = audioState.speed == speed,
                        onClick = { viewModel.setAudioSpeed(speed) },
                        label = { Text(speed.label) },
                    )
                }
            }
        }
    }
}
