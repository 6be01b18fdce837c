/*
 * Pulls editorial content from Supabase through the repository extension below and merges it into
 * local storage and the shared editorial objects. Seven independent sections run in a fixed order:
 * works, roots, words, quotes, precision entries, orthography exercises and First Circle
 * pedestals. Each section has its own try/catch, so a failing table is only logged and the later
 * sections still run. Local user state, such as downloads, favourites, learned flags and review
 * times, is read before writing so remote rows do not overwrite it. The only value counted for the
 * result is the number of words written.
 */
package com.selroren.app.data.remote

import android.util.Log

import com.selroren.app.data.model.EditorialSeedData
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.FirstCircleDirectory
import com.selroren.app.data.model.FirstCirclePedestal
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.OrthographyExerciseItem
import com.selroren.app.data.model.PrecisionEntry
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.model.VoiceQuote
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkItem
import com.selroren.app.data.model.WorkType
import com.selroren.app.data.repository.VocabRepository

/**
 * Returns Error only when the Postgrest client itself cannot be obtained. Once the client exists,
 * the result is always Success, even if every section below failed.
 */
internal suspend fun VocabRepository.syncContentFromSupabase(currentUser: UserProfile?): SyncResult {
    val supabase = try {
        SupabaseClientProvider.postgrest
    } catch (e: Exception) {
        return SyncResult.Error(e.localizedMessage ?: "Error de conexión con Supabase.")
    }

    // Stays 0 when the word section throws or the remote word list is empty.
    var syncedWordsCount = 0

    // 1. SINCRONIZAR CATÁLOGO DE OBRAS
    try {
        // Only rows with published = true are fetched. Access filtering then happens on the
        // client.
        val worksDto = supabase.from("works_catalog").select { filter { eq("published", true) } }.decodeList<WorkItemDto>()
        
        // Filtrado Editorial por Nivel de Acceso y Calidad del Usuario (Premium / B2B / Creator)
        val filteredWorks = worksDto.filter { w ->
            val isCreator = currentUser?.membershipType == MembershipType.CREATOR
            // A CREATOR sees every published work, whatever its access level.
            if (isCreator) return@filter true
            // Unknown access levels are excluded. With a null user, every membership and
            // institution check is false, so only FREE works pass. A user with any non-null
            // circleNumber gets every B2B work, not just those for their institution.
            when (w.accessLevel) {
                "FREE" -> true
                "PRO" -> currentUser?.membershipType in listOf(MembershipType.PRO_MEMBER, MembershipType.MECENAS, MembershipType.FIRST_CIRCLE)
                "SENATE" -> currentUser?.membershipType in listOf(MembershipType.MECENAS, MembershipType.FIRST_CIRCLE)
                "B2B" -> currentUser?.circleNumber != null || (currentUser?.institutionCode != null && currentUser.institutionCode == w.targetInstitution) // Acceso B2B por número de círculo o institución
                else -> false
            }
        }

        // Limpiar del acervo local las obras que no estén en el catálogo remoto filtrado
        val activeRemoteIds = filteredWorks.map { it.id }
        // When the filtered list is empty, deleteStaleWorks is not called, so an empty or fully
        // filtered catalog leaves the local works as they are.
        if (activeRemoteIds.isNotEmpty()) {
            deleteStaleWorks(activeRemoteIds)
        }

        // Mapear y guardar obras ligeras
        val catalogItems = filteredWorks.map { w ->
            WorkItem(
                id = w.id, title = w.title, author = w.author, epochOrCategory = w.epochOrCategory, synopsis = w.synopsis,
                moral = w.moral ?: "", wordCount = w.wordCount, estimatedSizeKb = w.estimatedSizeKb, totalChapters = w.totalChapters,
                workType = if (w.workType == "CLASSIC_BOOK") WorkType.CLASSIC_BOOK else WorkType.SHORT_STORY,
                isDownloaded = false
            )
        }
        
        // Las obras se guardan sin capítulos ni palabras
        for (item in catalogItems) {
            // Writing one item at a time lets each work be checked against its stored row. The
            // chapter and word lists are passed empty, so only the catalog fields are written
            // here.
            val existingWork = getWorkById(item.id)
            if (existingWork == null) {
                insertWorkWithChapters(item, emptyList(), emptyList())
            } else {
                // Preservar los estados locales de descarga y favorito
                insertWorkWithChapters(
                    item.copy(isDownloaded = existingWork.isDownloaded, isFavoriteWork = existingWork.isFavoriteWork),
                    emptyList(), 
                    emptyList()
                )
            }
        }
    } catch (e: Exception) {
        // The catch covers the whole works section, so works inserted before the failure stay
        // written.
        Log.w("SelroRenSync", "Aviso en sincronización de obras: ${e.localizedMessage}")
    }

    // 2. SINCRONIZAR RAÍCES
    try {
        // All roots are fetched without a filter. They are only inserted, and no local roots are
        // removed.
        val rootsDto = supabase.from("etymological_roots").select().decodeList<EtymologicalRootDto>()
        if (rootsDto.isNotEmpty()) {
            val mappedRoots = rootsDto.map { r -> EtymologicalRoot(r.id, r.root, r.languageOrigin, r.coreMeaning) }
            insertRoots(mappedRoots)
        }
    } catch (e: Exception) {
        Log.w("SelroRenSync", "Aviso en raíces: ${e.localizedMessage}")
    }

    // 3. SINCRONIZAR PALABRAS, preservando el progreso local del usuario
    try {
        // Obtenemos progreso local para preservar aprendizaje, favoritos y tiempos de repaso
        val localWordsMap = getAllWordsSnapshot().associateBy { it.id }

        // All words are fetched at once. The snapshot above maps each id to its local row, so
        // progress carries over by id. Example: local word 7 is learned with nextReviewAt 500 and
        // comes back remotely as id 7, so it is written as learned with nextReviewAt 500. A new id
        // 8 starts unlearned with 0 for both times.
        val wordsDto = supabase.from("words").select().decodeList<WordDto>()
        val mappedWords = wordsDto.map { w ->
            val localWord = localWordsMap[w.id]
            // A missing workId falls back to 1. Missing text and list fields become "" or an empty
            // list.
            Word(
                id = w.id, wordNumber = w.wordNumber, term = w.term, definition = w.definition,
                etymology = w.etymology ?: "", usageNuance = w.usageNuance ?: "", contextSentence = w.contextSentence ?: "",
                workId = w.workId ?: 1L, length = w.length, synonyms = w.synonyms ?: emptyList(),
                antonyms = w.antonyms ?: emptyList(), examples = w.examples ?: emptyList(),
                isLearned = localWord?.isLearned ?: false, // Preservar si la palabra local ya está aprendida
                isFavorite = localWord?.isFavorite ?: false,
                lemma = w.lemma ?: "", variants = w.variants ?: emptyList(),
                contextualMeaning = w.contextualMeaning ?: "", contextualNuance = w.contextualNuance ?: "",
                contextualExample = w.contextualExample ?: "", workTitleContext = w.workTitleContext ?: "",
                lastShownAt = localWord?.lastShownAt ?: 0L, // Conservar la última vez que se mostró
                nextReviewAt = localWord?.nextReviewAt ?: 0L, // Preservar el próximo repaso programado
                rootId = w.rootId, semanticTags = w.semanticTags ?: emptyList(),
                recognitionBadge = w.recognitionBadge ?: ""
            )
        }
        // An empty remote list writes nothing and leaves the count at 0. It does not clear the
        // local words.
        if (mappedWords.isNotEmpty()) {
            insertWordsDirectly(mappedWords)
            syncedWordsCount = mappedWords.size
        }
    } catch (e: Exception) {
        // Only this section logs at error level, yet the function still reports Success.
        Log.e("SelroRenSync", "Error en palabras maestras: ${e.localizedMessage}")
    }

    // 4. SINCRONIZAR CITAS
    try {
        val quotesDto = supabase.from("quotes").select().decodeList<QuoteDto>()
        if (quotesDto.isNotEmpty()) {
            // Replaces the shared list only when the table returned rows. An empty result keeps
            // the previous list, and the same pattern holds for the precision and orthography
            // lists below.
            EditorialSeedData.INITIAL_QUOTES = quotesDto.map { q ->
                VoiceQuote(q.id, q.quote, q.author, q.work ?: "", q.year ?: "", q.category, q.relatedTerms ?: emptyList())
            }
        }
    } catch (e: Exception) {
        Log.w("SelroRenSync", "Aviso en citas: ${e.localizedMessage}")
    }

    // 5. SINCRONIZAR PRECISIONES & DUDAS
    try {
        val precisionDto = supabase.from("precision_entries").select().decodeList<PrecisionDto>()
        if (precisionDto.isNotEmpty()) {
            // A missing source is filled with the fixed label shown.
            EditorialSeedData.INITIAL_PRECISION_ENTRIES = precisionDto.map { p ->
                PrecisionEntry(p.id, p.title, p.recommended, p.notRecommended, p.explanation, p.category, p.examples ?: emptyList(), p.source ?: "RAE / ASALE")
            }
        }
    } catch (e: Exception) {
        Log.w("SelroRenSync", "Aviso en precisión: ${e.localizedMessage}")
    }

    // 6. SINCRONIZAR ORTOGRAFÍA
    try {
        val orthoDto = supabase.from("orthography_exercises").select().decodeList<OrthographyDto>()
        if (orthoDto.isNotEmpty()) {
            EditorialSeedData.INITIAL_ORTHOGRAPHY_EXERCISES = orthoDto.map { o ->
                OrthographyExerciseItem(o.id, o.prompt, o.correctOption, o.incorrectOption, o.ruleExplanation, o.category)
            }
        }
    } catch (e: Exception) {
        Log.w("SelroRenSync", "Aviso en ortografía: ${e.localizedMessage}")
    }

    // 7. SINCRONIZAR PEDESTALES DEL PRIMER CÍRCULO (33 PUESTOS)
    try {
        // Obtenemos los perfiles de Supabase que estén registrados con un número de PRIMER CÍRCULO asignado
        val foundingProfilesDto = supabase.from("profiles")
            .select { filter { gt("circle_number", 0) } }
            .decodeList<ProfileDto>()
            
        // Seats 1 through 33 are always built. Example: profiles with circle numbers 3 and 10 fill
        // seats 3 and 10, and the other 31 seats are marked unoccupied. Numbers above 33 are
        // ignored, and if two profiles share a number, find keeps the first one.
        val updatedPedestals = (1..33).map { num ->
            val occupier = foundingProfilesDto.find { it.circleNumber == num }
            if (occupier != null) {
                FirstCirclePedestal(num, occupier.displayName, occupier.joinedYear, true)
            } else {
                FirstCirclePedestal(num, "Lugar disponible", "2026", false)
            }
        }
        // The whole directory is replaced even when no profiles were returned, which leaves all 33
        // seats unoccupied.
        FirstCircleDirectory.PEDESTALS = updatedPedestals
    } catch (e: Exception) {
        Log.w("SelroRenSync", "Aviso en pedestales: ${e.localizedMessage}")
    }

    // The message text is fixed, and the count reflects only the words written.
    return SyncResult.Success("Acervo Editorial Sincronizado", syncedWordsCount)
}
