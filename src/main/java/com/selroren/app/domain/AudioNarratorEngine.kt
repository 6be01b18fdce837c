/*
 * Narrates text aloud with Android's TextToSpeech engine and publishes progress through a
 * StateFlow of AudioPlaybackState. prepareStory cleans the content and splits it into chunks of
 * about 300 characters, and gives each chunk an estimated start time based on 2.5 words per second
 * divided by the speech rate. play speaks the chunk at currentParagraphIndex under the utterance
 * id "CHUNK_<index>". The listener's onDone then advances the index and speaks the next chunk, so
 * chapter playback runs as a chain of single-chunk utterances. Seeking and speed changes only edit
 * the state and the chunk start times, then restart the current chunk if playback is running. The
 * engine starts asynchronously, so play and speakText do nothing until onInit reports success.
 */
package com.selroren.app.domain

import android.content.Context
import android.media.AudioAttributes
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Splits on whitespace that follows '.', '!', '?', ';' or a newline, so each sentence keeps its
 * closing punctuation.
 */
private val SENTENCE_SPLIT_REGEX = "(?<=[.!?;\n])\\s+".toRegex()
private val WHITESPACE_SPLIT_REGEX = "\\s+".toRegex()
private val PAREN_DIGITS_REGEX = "\\(\\d+\\)".toRegex()
private val BRACKET_DIGITS_REGEX = "\\[\\d+]".toRegex()
/**
 * Removes guillemets and straight double quotes wherever they appear.
 */
private val QUOTES_REGEX = "[«»\"\"]".toRegex()

/**
 * Motor de narración usando Text-to-Speech nativo de Android.
 * Tempo normal: ~150 wpm → ~2.5 palabras por segundo → ~150 palabras por minuto.
 */
class AudioNarratorEngine(private val context: Context) : TextToSpeech.OnInitListener {

    // The listener's callbacks and the ticker post to this main-thread handler, so every state
    // change after init happens on the main looper.
    private val mainHandler = Handler(Looper.getMainLooper())
    private val _playbackState = MutableStateFlow(AudioPlaybackState())
    val playbackState: StateFlow<AudioPlaybackState> = _playbackState.asStateFlow()

    companion object {
        // Baseline used for every duration estimate: 100 words take 40 s at rate 1.0.
        private const val WORDS_PER_SECOND_BASE = 2.5f
        private const val MAX_CHUNK_CHARS = 300
        private const val SECONDS_PER_FORWARD_REWIND = 15f
        private const val POSITION_UPDATE_INTERVAL_MS = 200L
    }

    // Stays non-null after shutdown, so nothing prevents calls on a released engine.
    private var tts: TextToSpeech? = null
    private var isInitialized = false
    // Set by prepareStory and never below 1, so calculateTotalDuration returns 0 only before the
    // first story is prepared.
    private var totalWords = 0
    // startSeconds values are in seconds at the current speed, and setSpeed rescales them.
    private var chunks: List<SpeechChunk> = emptyList()

    // Ticker para actualizar posición durante reproducción
    private val progressTicker = object : Runnable {
        override fun run() {
            // The ticker reposts itself only while isPlaying is true, so clearing that flag ends
            // the loop even without stopTicker.
            if (_playbackState.value.isPlaying) {
                val current = _playbackState.value
                // Each tick adds 0.2 s, capped at the total duration; the durations are already
                // divided by the speech rate.
                val newPos = (current.currentPositionSeconds + POSITION_UPDATE_INTERVAL_MS / 1000f)
                    .coerceAtMost(current.totalDurationSeconds)

                _playbackState.value = current.copy(currentPositionSeconds = newPos)
                mainHandler.postDelayed(this, POSITION_UPDATE_INTERVAL_MS)
            }
        }
    }

    init {
        // Passing this as the listener means onInit runs later. Until it succeeds, isInitialized
        // stays false.
        tts = TextToSpeech(context, this)
    }

    // On failure nothing is set up, so playback stays disabled for the life of this instance.
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()

            tts?.setAudioAttributes(audioAttributes)

            // Intentar español, fallback a idioma por defecto
            val result = tts?.setLanguage(Locale("es", "ES"))
            // Falls back to the device locale only when Spanish data is missing or unsupported.
            // Other results keep the Spanish setting.
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                result == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts?.setLanguage(Locale.getDefault())
            }

            isInitialized = true
            setupProgressListener()
        }
    }

    private fun setupProgressListener() {
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            // Only chapter chunks drive playback; speakText's single utterance leaves it alone.
            override fun onStart(utteranceId: String?) {
                // Playback only counts as started once the engine begins speaking, not when play
                // is called.
                if (utteranceId?.startsWith("CHUNK_") != true) return
                mainHandler.post {
                    _playbackState.value = _playbackState.value.copy(isPlaying = true, isPaused = false)
                    startTicker()
                }
            }

            override fun onDone(utteranceId: String?) {
                if (utteranceId?.startsWith("CHUNK_") != true) return
                mainHandler.post {
                    // Ignores a completion that arrives after pause or stop has cleared isPlaying,
                    // so the chain does not advance on its own.
                    if (!_playbackState.value.isPlaying) return@post

                    val currentIdx = _playbackState.value.currentParagraphIndex
                    val nextIdx = currentIdx + 1

                    // Example: with 3 chunks, finishing index 1 speaks index 2, and finishing
                    // index 2 marks the story completed at full duration.
                    if (nextIdx < chunks.size) {
                        // Avanzar al siguiente chunk
                        val newPos = chunks[nextIdx].startSeconds
                        _playbackState.value = _playbackState.value.copy(
                            currentParagraphIndex = nextIdx,
                            currentPositionSeconds = newPos
                        )
                        speakCurrentChunk()
                    } else {
                        // Fin del audio
                        stopTicker()
                        _playbackState.value = _playbackState.value.copy(
                            isPlaying = false,
                            isPaused = false,
                            isCompleted = true,
                            currentPositionSeconds = _playbackState.value.totalDurationSeconds
                        )
                    }
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                if (utteranceId?.startsWith("CHUNK_") != true) return
                mainHandler.post {
                    stopTicker()
                    _playbackState.value = _playbackState.value.copy(isPlaying = false, isPaused = false)
                }
            }
        })
    }

    fun prepareStory(content: String) {
        // Resets the index to 0 and silences the engine before the chunks are replaced, so no old
        // CHUNK_ id can point into the new list.
        stop()
        chunks = buildSpeechChunks(content, _playbackState.value.speed)
        // Empty content yields no chunks but totalWords of 1, so the state shows a duration of 0.4
        // s divided by the rate while play does nothing.
        totalWords = chunks.sumOf { it.wordCount }.coerceAtLeast(1)
        val totalDuration = calculateTotalDuration(_playbackState.value.speed)

        // Builds a fresh state that keeps only the speed, which clears isCompleted, isPaused and
        // the position.
        _playbackState.value = AudioPlaybackState(
            speed = _playbackState.value.speed,
            totalParagraphs = chunks.size,
            totalDurationSeconds = totalDuration,
            isPlaying = false
        )
    }

    fun play() {
        // Does not set isPlaying itself; onStart does that when speech actually begins.
        if (!isInitialized || chunks.isEmpty()) return

        // Reiniciar el estado de completado antes de volver a hablar
        _playbackState.value = _playbackState.value.copy(isCompleted = false)

        speakCurrentChunk()
    }

    fun pause() {
        stopTicker()
        tts?.stop()
        // isPaused is the only flag resume checks, so resume after stop has no effect.
        _playbackState.value = _playbackState.value.copy(isPlaying = false, isPaused = true)
    }

    fun resume() {
        if (_playbackState.value.isPaused) {
            play()
        }
    }

    fun stop() {
        stopTicker()
        tts?.stop()
        _playbackState.value = _playbackState.value.copy(
            isPlaying = false,
            isPaused = false,
            currentParagraphIndex = 0,
            currentPositionSeconds = 0f
        )
    }

    fun setSpeed(speed: PlaybackSpeed) {
        val currentState = _playbackState.value

        // The new rate takes effect on the next speak call, and speakCurrentChunk sets it again
        // anyway.
        tts?.setSpeechRate(speed.rate)

        // Recalcular posición y duración proporcionalmente
        val progress = if (currentState.totalDurationSeconds > 0) {
            (currentState.currentPositionSeconds / currentState.totalDurationSeconds).coerceIn(0f, 1f)
        } else 0f

        // Example: 300 words give 120 s at rate 1.0 and 60 s at rate 2.0. A position of 30 s is 25
        // % progress, which becomes 15 s.
        val newTotalDuration = calculateTotalDuration(speed)
        // Uses the old rate from currentState to rescale. For example, a start of 40 s at rate 1.0
        // becomes 20 s at rate 2.0.
        chunks = chunks.map { it.copy(startSeconds = it.startSeconds * currentState.speed.rate / speed.rate) }
        val newPosition = progress * newTotalDuration

        _playbackState.value = currentState.copy(
            speed = speed,
            currentPositionSeconds = newPosition,
            totalDurationSeconds = newTotalDuration
        )

        // Si está reproduciendo, reiniciar con nueva velocidad
        if (currentState.isPlaying) {
            // Restarts the current chunk from its beginning, not from the estimated position
            // inside it.
            speakCurrentChunk()
        }
    }

    fun rewind15s() {
        if (chunks.isEmpty()) return

        val currentPos = _playbackState.value.currentPositionSeconds
        val totalDur = _playbackState.value.totalDurationSeconds
        // Clamped to the story length, so rewinding at 10 s lands at 0 s.
        val newPos = (currentPos - SECONDS_PER_FORWARD_REWIND).coerceIn(0f, totalDur)
        val targetIndex = findChunkForPosition(newPos)

        tts?.stop()

        _playbackState.value = _playbackState.value.copy(
            currentPositionSeconds = newPos,
            currentParagraphIndex = targetIndex,
            isCompleted = false
        )

        // Checked after tts.stop. Pause and stop are the only calls here that clear isPlaying, so
        // a running chain resumes from the chunk containing the new position.
        if (_playbackState.value.isPlaying) {
            speakCurrentChunk()
        }
    }

    fun forward15s() {
        if (chunks.isEmpty()) return

        val currentPos = _playbackState.value.currentPositionSeconds
        val totalDur = _playbackState.value.totalDurationSeconds
        val newPos = (currentPos + SECONDS_PER_FORWARD_REWIND).coerceIn(0f, totalDur)
        val targetIndex = findChunkForPosition(newPos)

        tts?.stop()

        _playbackState.value = _playbackState.value.copy(
            currentPositionSeconds = newPos,
            currentParagraphIndex = targetIndex
        )

        if (_playbackState.value.isPlaying) {
            speakCurrentChunk()
        }
    }

    fun seekToProgress(fraction: Float) {
        if (chunks.isEmpty()) return

        val clampedFraction = fraction.coerceIn(0f, 1f)
        val totalDur = _playbackState.value.totalDurationSeconds
        // Example: fraction 1.5 is clamped to 1, which jumps to the end and sets isCompleted.
        val targetSeconds = clampedFraction * totalDur
        val targetIndex = findChunkForPosition(targetSeconds)

        tts?.stop()

        _playbackState.value = _playbackState.value.copy(
            currentPositionSeconds = targetSeconds,
            currentParagraphIndex = targetIndex,
            isCompleted = targetSeconds >= totalDur
        )

        if (_playbackState.value.isPlaying) {
            speakCurrentChunk()
        }
    }

    fun speakText(text: String) {
        if (!isInitialized) return
        // Also silences any chunk currently playing without updating playbackState, because the
        // listener ignores this utterance id.
        tts?.stop()
        val cleaned = cleanText(text)
        tts?.speak(cleaned, TextToSpeech.QUEUE_FLUSH, null, "SINGLE_UTTERANCE")
    }

    private fun speakCurrentChunk() {
        val index = _playbackState.value.currentParagraphIndex
        // Guards against an index left over from an older or empty chunk list.
        if (index < 0 || index >= chunks.size) return

        tts?.setSpeechRate(_playbackState.value.speed.rate)
        tts?.speak(chunks[index].text, TextToSpeech.QUEUE_FLUSH, null, "CHUNK_$index")
    }

    private fun startTicker() {
        // Removing first keeps a single ticker loop. Otherwise each onStart would add another
        // chain and advance the position faster.
        mainHandler.removeCallbacks(progressTicker)
        mainHandler.postDelayed(progressTicker, POSITION_UPDATE_INTERVAL_MS)
    }

    private fun stopTicker() {
        mainHandler.removeCallbacks(progressTicker)
    }

    private fun calculateTotalDuration(speed: PlaybackSpeed): Float {
        // The duration comes from the word total alone, so chunk boundaries do not change it.
        if (totalWords == 0) return 0f
        val baseSeconds = totalWords / WORDS_PER_SECOND_BASE
        return baseSeconds / speed.rate
    }

    private fun findChunkForPosition(targetSeconds: Float): Int {
        // Example: with starts 0, 4 and 10, a target of 5 returns 1, a target of exactly 4 returns
        // 0, and a target of 12 falls through and returns 2.
        if (chunks.isEmpty() || targetSeconds <= 0f) return 0

        // Devuelve el chunk anterior al primero que empieza en o después de targetSeconds
        chunks.forEachIndexed { i, chunk ->
            if (targetSeconds <= chunk.startSeconds) return (i - 1).coerceAtLeast(0)
        }
        return (chunks.size - 1).coerceAtLeast(0)
    }

    private fun buildSpeechChunks(content: String, speed: PlaybackSpeed): List<SpeechChunk> {
        // 1) Divide por párrafos naturales, soportando \n simples y dobles
        val rawParagraphs = content.split("\n\n", "\n")
            .map { cleanText(it) }
            .filter { it.isNotBlank() }

        // 2) Si el párrafo cabe (≤ 300 chars), se lee entero. Si es más largo,
        //    se divide en oraciones completas y se concatenan hasta estar cerca del límite (≤ 300),
        //    asegurando no cortar ninguna oración a la mitad.
        val sentenceChunks = rawParagraphs.flatMap { paragraph ->
            if (paragraph.length <= MAX_CHUNK_CHARS) {
                listOf(paragraph)
            } else {
                // Only paragraphs over 300 characters reach this point. A single sentence longer
                // than the limit becomes one chunk on its own.
                val sentences = paragraph.split(SENTENCE_SPLIT_REGEX).filter { it.isNotBlank() }
                val grouped = mutableListOf<String>()
                var current = StringBuilder()
                
                // Sentences are joined with single spaces and flushed when adding the next one
                // would pass the limit, so no sentence is ever cut.
                sentences.forEach { sentence ->
                    if (current.length + sentence.length > MAX_CHUNK_CHARS && current.isNotEmpty()) {
                        grouped.add(current.toString().trim())
                        current = StringBuilder(sentence)
                    } else {
                        if (current.isNotEmpty()) current.append(" ")
                        current.append(sentence)
                    }
                }
                if (current.isNotEmpty()) {
                    grouped.add(current.toString().trim())
                }
                grouped
            }
        }

        // 3) Asigna tiempos acumulados sobre los chunks finales que se dan a Android TTS.
        var accumulatedSeconds = 0f
        // Runs after cleaning and grouping, so the word counts match the text actually sent to the
        // engine.
        return sentenceChunks.map { text ->
            val wordCount = text.split(WHITESPACE_SPLIT_REGEX)
                .filter { it.isNotBlank() }
                .size
                .coerceAtLeast(1)
            // wordCount is at least 1, so every chunk moves the next start time forward.
            val chunk = SpeechChunk(
                text = text,
                wordCount = wordCount,
                startSeconds = accumulatedSeconds
            )
            // Start times are cumulative at the current speed; setSpeed rescales them. For
            // example, 10 words at rate 1.0 move the next chunk's start 4 s later.
            accumulatedSeconds += wordCount / WORDS_PER_SECOND_BASE / speed.rate
            chunk
        }
    }

    // Applied to every paragraph before chunking and to speakText input. For example, "dijo (12)
    // que [3]" becomes "dijo  que" with a double space, which the engine reads normally.
    private fun cleanText(text: String): String {
        return text
            .replace(PAREN_DIGITS_REGEX, "")       // referencias tipo (1)
            .replace(BRACKET_DIGITS_REGEX, "")     // referencias tipo [1]
            .replace(QUOTES_REGEX, "")             // limpia comillas
            .trim()
    }

    // Releases the engine. This should be the last call made on the instance.
    fun shutdown() {
        stopTicker()
        tts?.stop()
        tts?.shutdown()
    }
}
