/*
 * Composes either nothing or a full-screen background Surface with a centered column: the app
 * title, a greeting and a single button. The show flag and the dismiss action belong to the
 * caller. The composable only reads the signed-in profile from the view model to choose the
 * greeting.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Full-size welcome screen drawn over the tabs while showWelcomeSplash is true; the Surface takes
 * the touches, so the tab underneath cannot be used until "Comenzar" calls onDismiss. A signed-in
 * user is greeted by display name.
 */
@Composable
fun WelcomeSplashOverlay(showWelcomeSplash: Boolean, viewModel: VocabViewModel, onDismiss: () -> Unit) {
    // While the flag is false nothing is composed, so the profile flow is not collected at all.
    if (showWelcomeSplash) {
        val currentUserProfile by viewModel.currentUserProfile.collectAsState()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // copy keeps the theme's displaySmall size and overrides only the weight and the
                // letter spacing.
                Text(
                    text = "DAR ARAM",
                    style = MaterialTheme.typography.displaySmall.copy(
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 4.sp
                    ),
                    color = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.height(16.dp))
                // A non-null profile picks the returning-user greeting with its display name; null
                // falls back to the generic welcome.
                Text(
                    text = currentUserProfile?.let { "Bienvenido de nuevo, ${it.displayName}: tus lecturas y tu vocabulario te esperan." }
                        ?: "Bienvenido: lee a los clásicos y haz tuyas las palabras del español.",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(32.dp))
                // The only dismissal this composable offers: it calls onDismiss and leaves hiding
                // the overlay to whoever owns showWelcomeSplash.
                Button(onClick = onDismiss) {
                    Text("Comenzar")
                }
            }
        }
    }
}
