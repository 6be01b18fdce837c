package com.selroren.app.testing

import androidx.lifecycle.ViewModelProvider

/**
 * Drops the AndroidViewModelFactory singleton: it keeps the Application it was first built with,
 * so from the second Robolectric test in a JVM on, VocabViewModel would get the first test's
 * application (and that application's SharedPreferences, which are then never reset).
 */
fun resetViewModelFactory() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }
        .set(null, null)
}
