/*
 * Maps each emitted word list to the number of words marked favorite.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.Word
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<List<Word>>.favoriteCount(): Flow<Int> = map { words ->
    words.count { it.isFavorite }
}
