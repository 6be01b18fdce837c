/*
 * Lists five navigation tabs, and their declaration order sets each ordinal.
 */
package com.selroren.app.ui.screens

enum class NavTab { STORIES, DICTIONARY, CULTURE, PROGRESS, FIRST_CIRCLE }
