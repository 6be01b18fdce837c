/*
 * Holds a seed list of words, which is empty as declared.
 */
package com.selroren.app.data.database

import com.selroren.app.data.model.Word

object InitialDataSeed {
    val INITIAL_WORDS = emptyList<Word>()
}
