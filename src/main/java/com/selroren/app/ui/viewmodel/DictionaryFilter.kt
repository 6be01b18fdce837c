/*
 * Defines three fixed filter choices, with ordinals 0 to 2 in declaration order.
 */
package com.selroren.app.ui.viewmodel

enum class DictionaryFilter { ALL, LEARNED, FAVORITES }
