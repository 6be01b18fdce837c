/*
 * Renders a card that offers a PDF "Códice" export and decides, when tapped, whether that export
 * can start. The class is itself a composable lambda that takes a LazyItemScope, so an instance
 * can be passed wherever a lazy list expects item content. The generating flag is read during
 * composition, so when it changes the button is disabled or enabled again. The click handler reads
 * the user and the favourite count at the moment of the tap. A tap either stops silently or with a
 * toast, sets the shared showNameSetup flag, or asks the view model to generate the file and then
 * opens it or reports an error.
 */
package com.selroren.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.UserProfile
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Holds State handles rather than plain values, so invoke and the click handler read current
 * values without the object being rebuilt.
 */
class CodexCardItem(
    private val currentUser: State<UserProfile?>,
    private val favoriteWordsCount: State<Int>,
    private val context: Context,
    private val viewModel: VocabViewModel,
    private val isGenerating: State<Boolean>,
    private val showNameSetup: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.3f)),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary.copy(alpha = 0.6f))
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.AutoMirrored.Filled.MenuBook, null, tint = MaterialTheme.colorScheme.secondary)
                    Spacer(Modifier.width(8.dp))
                    Text("Códice Personal (Exclusivo Mecenas)", color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                }
                Spacer(Modifier.height(6.dp))
                Text("Genera un documento editorial en PDF con todo tu vocabulario interiorizado y métricas de progreso.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(12.dp))

                // The remembered lambda is rebuilt only when one of the keyed objects changes
                // identity. Because it reads each .value at tap time, changes inside those State
                // objects do not need a rebuild.
                Button(
                    onClick = remember(currentUser, favoriteWordsCount, context, viewModel) {
                        { onCodexClick(context, viewModel, currentUser, favoriteWordsCount, showNameSetup) }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isGenerating.value,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
                ) {
                    CodexButtonLabel(isGenerating)
                }
            }
        }
    }

    /**
     * The checks run in order. With no signed-in user it returns silently, and with zero
     * favourites it shows a long toast. A placeholder name triggers name setup, and only then does
     * generation start.
     */
    private fun onCodexClick(context: Context, viewModel: VocabViewModel, currentUser: State<UserProfile?>, favoriteWordsCount: State<Int>, showNameSetup: MutableState<Boolean>) {
        val user = currentUser.value ?: return
        if (favoriteWordsCount.value == 0) {
            Toast.makeText(context, "Marca palabras como favoritas en el Diccionario para forjar tu Códice.", Toast.LENGTH_LONG).show()
            return
        }
        // A default or e-mail-derived display name means the user has to pick a real name first
        val requiresName = user.displayName.equals("Lector", ignoreCase = true) ||
            user.displayName.equals(user.email.substringBefore("@"), ignoreCase = true)
        // Example: a display name "Lector99" with an email beginning "lector99@" matches ignoring
        // case, so name setup is shown. An email without "@" makes substringBefore return the
        // whole email, which is then compared in full. On the generation path, a null file shows a
        // short error toast.
        if (requiresName) showNameSetup.value = true
        else viewModel.generatePersonalCodex(context) { file ->
            if (file != null) openCodexPdf(context, file)
            else Toast.makeText(context, "Error al generar el Códice.", Toast.LENGTH_SHORT).show()
        }
    }
}
