/*
 * Lists the two kinds of work; WorkItem defaults to SHORT_STORY.
 */
package com.selroren.app.data.model

enum class WorkType { SHORT_STORY, CLASSIC_BOOK }
