/*
 * Checks how AudioNarratorEngine tracks time and paragraphs over Robolectric's shadow
 * TextToSpeech. The test delivers init success by hand and replaces the progress listener so that
 * chunks never finish by themselves. It then moves the engine's clock by idling the main looper
 * and ends chunks explicitly. The engine's listener is kept and forwarded, so the engine sees
 * exactly the events the test chooses.
 */
package com.selroren.app.domain

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The narration clock over Robolectric's TextToSpeech, with each chunk's end reported by hand. */
@RunWith(RobolectricTestRunner::class)
class AudioNarratorEngineTest {

    @Test
    fun afterASpeedChangeThePositionFollowsTheClockAndTheChunks() {
        val engine = AudioNarratorEngine(ApplicationProvider.getApplicationContext())
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The shadow does not initialise by itself; the engine gets the success callback only
        // here.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // The engine's own listener, kept so the test can forward start events and send done
        // events at chosen times.
        val narrator = shadowOf(tts).utteranceProgressListener
        // Utterances start but do not end by themselves, as a long chunk would.
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) = narrator.onStart(utteranceId)
            override fun onDone(utteranceId: String?) {}
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {}
        })
        // Ten words, then five: 4 s and 2 s at rate 1.0, 2.67 s and 1.33 s at rate 1.5.
        engine.prepareStory("uno dos tres cuatro cinco seis siete ocho nueve diez\nonce doce trece catorce quince")
        engine.setSpeed(PlaybackSpeed.VERY_FAST)
        // The total is already scaled by the speed: 6 s at rate 1.0 divided by 1.5 gives 4 s.
        assertEquals(4f, engine.playbackState.value.totalDurationSeconds, 0.01f)

        engine.play()
        // One second of looper time moves the position by about one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, engine.playbackState.value.currentPositionSeconds, 0.05f)

        // Ending chunk 0 moves to paragraph 1 and sets the position to that paragraph's start.
        narrator.onDone("CHUNK_0")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, engine.playbackState.value.currentParagraphIndex)
        assertEquals(10 / 2.5f / 1.5f, engine.playbackState.value.currentPositionSeconds, 0.01f)
        // 0.25 of 4 s is 1 s, inside paragraph 0, which runs to about 2.67 s; 0.75 is 3 s, which
        // falls in paragraph 1.
        engine.seekToProgress(0.25f)
        assertEquals(0, engine.playbackState.value.currentParagraphIndex)
        engine.seekToProgress(0.75f)
        assertEquals(1, engine.playbackState.value.currentParagraphIndex)
    }
}
