/*
 * Builds a PDF of a user's favorite words on the IO dispatcher, saves it to app storage and, on
 * Android 10 and later, copies it to public Downloads. generatePersonalCodex draws a title and
 * prologue, then lays out each favorite's term, definition and optional etymology. A single
 * vertical cursor, yPos, places every line, and a new page starts when yPos passes a threshold.
 * drawParchmentBackground paints each page before any text goes on it. Every page is finished
 * before writeTo, and the document is closed whatever the outcome.
 */
package com.selroren.app.domain

import android.content.ContentValues
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.selroren.app.data.model.Word

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CodexPdfGenerator {

    /**
     * These are the page size in PDF points; the prologue offset, page-break threshold and borders
     * are all derived from them and MARGIN.
     */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 50f
    private const val PARCHMENT_BG_COLOR = 0xFFF7F0DF.toInt()
    private const val ACCENT_COLOR = 0xFF9E3F24.toInt()
    private const val INK_COLOR = 0xFF29231F.toInt()

    /**
     * Returns the saved file, or null when no word is a favorite or writing fails; no document is
     * created in the empty case.
     */
    suspend fun generatePersonalCodex(
        context: Context,
        userName: String,
        words: List<Word>
    ): File? = withContext(Dispatchers.IO) {
        val favorites = words.filter { it.isFavorite }
        if (favorites.isEmpty()) return@withContext null

        val pdfDocument = PdfDocument()
        
        // Load the title font, falling back to the system serif
        val serifTypeface = try {
            Typeface.createFromAsset(context.assets, "fonts/quill_font.ttf")
        } catch (e: Exception) {
            Typeface.SERIF
        }

        val titlePaint = TextPaint().apply {
            typeface = serifTypeface
            textSize = 26f
            color = ACCENT_COLOR
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }

        val termPaint = TextPaint().apply {
            typeface = serifTypeface
            textSize = 16f
            color = INK_COLOR
            isAntiAlias = true
            isFakeBoldText = true
        }

        val bodyPaint = TextPaint().apply {
            typeface = Typeface.SERIF
            textSize = 10.5f
            color = INK_COLOR
            isAntiAlias = true
        }

        // page, pageInfo and canvas are vars because the loop replaces them at each page break.
        var pageNumber = 1
        var pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
        var page = pdfDocument.startPage(pageInfo)
        var canvas = page.canvas

        // Draw first page background
        drawParchmentBackground(canvas)

        // Write Title Header
        var yPos = 90f
        // apply changes bodyPaint itself, so it stays centered until it is reset further down; x
        // is the page midpoint, 297.5.
        canvas.drawText("CÓDICE PERSONAL DE", PAGE_WIDTH / 2f, yPos, bodyPaint.apply { textAlign = Paint.Align.CENTER })
        yPos += 35f
        canvas.drawText(userName.uppercase(), PAGE_WIDTH / 2f, yPos, titlePaint)
        
        yPos += 40f
        val prologueText = "El presente códice atestigua la loable erudición y la inquebrantable perseverancia de su titular. Los vocablos aquí custodiados han trascendido la mera grafía para erigirse como un acervo intelectual de suprema elocuencia. Que estas páginas perduren como testimonio inmarcesible de su dominio sobre el verbo."
        
        // The copy constructor gives the prologue its own paint, so these settings leave bodyPaint
        // untouched.
        val prologuePaint = TextPaint(bodyPaint).apply {
            textSize = 12f
            color = ACCENT_COLOR
            isFakeBoldText = true
            textAlign = Paint.Align.LEFT
        }
        val prologueWidth = 445
        val prologueLayout = StaticLayout.Builder.obtain(prologueText, 0, prologueText.length, prologuePaint, prologueWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(1.0f, 1.3f)
            .build()
        canvas.save()
        // StaticLayout draws from the canvas origin, so this translation centers the 445-wide
        // block at (595 - 445) / 2 = 75; save and restore undo the shift.
        canvas.translate((PAGE_WIDTH - prologueWidth) / 2f, yPos)
        prologueLayout.draw(canvas)
        canvas.restore()
        
        // Advances past the whole wrapped prologue, whatever its line count, plus a 40-point gap.
        yPos += prologueLayout.height + 40f
        // Undoes the centering from the title line, because the definition and etymology layouts
        // use this paint and must start at the left margin.
        bodyPaint.textAlign = Paint.Align.LEFT

        for (word in favorites) {
            // The check runs only before an entry and uses yPos alone. Past 842 - 110 = 732, the
            // page is finished and a fresh page begins at yPos 70.
            if (yPos > PAGE_HEIGHT - 110f) {
                pdfDocument.finishPage(page)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                page = pdfDocument.startPage(pageInfo)
                canvas = page.canvas
                drawParchmentBackground(canvas)
                yPos = MARGIN + 20f
            }

            // Word Term
            canvas.drawText(word.term, MARGIN, yPos, termPaint)
            yPos += 18f

            // Definition
            val defText = "Significado: ${word.definition}"
            // Wraps to the width inside both margins, 595 - 2 * 50 = 495, and the cursor then
            // moves down by the wrapped height.
            val defLayout = StaticLayout.Builder.obtain(defText, 0, defText.length, bodyPaint, (PAGE_WIDTH - 2 * MARGIN).toInt())
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(1.0f, 1.15f)
                .build()
            canvas.save()
            canvas.translate(MARGIN, yPos)
            defLayout.draw(canvas)
            canvas.restore()
            yPos += defLayout.height + 6f

            // Etymology
            if (word.etymology.isNotBlank()) {
                val etymText = "Etimología: ${word.etymology}"
                val etymLayout = StaticLayout.Builder.obtain(etymText, 0, etymText.length, bodyPaint, (PAGE_WIDTH - 2 * MARGIN).toInt())
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(1.0f, 1.15f)
                    .build()
                canvas.save()
                canvas.translate(MARGIN, yPos)
                etymLayout.draw(canvas)
                canvas.restore()
                yPos += etymLayout.height + 16f
            } else {
                yPos += 10f
            }
        }

        // The loop finishes only the pages it replaces, so the last page is finished here; writeTo
        // needs every page finished.
        pdfDocument.finishPage(page)

        // Save to file
        val fileName = "Codice_DAR_ARAM_${System.currentTimeMillis()}.pdf"
        // When getExternalFilesDir returns null, the file goes to the cache directory.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        val file = File(dir, fileName)
        
        // A write failure returns null and a failed copy still returns the private file, while
        // finally always closes the document.
        try {
            // use closes the stream even if writeTo throws, and the catch then turns that failure
            // into null.
            FileOutputStream(file).use { out ->
                pdfDocument.writeTo(out)
            }
            
            // Try to copy to public Downloads on Android 10+ (Q)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) runCatching {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                val resolver = context.contentResolver
                // insert can return null; in that case the copy is skipped and the private file is
                // still returned.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                uri?.let { targetUri ->
                    resolver.openOutputStream(targetUri)?.use { outputStream ->
                        file.inputStream().use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                }
            }
            file
        } catch (e: Exception) {
            null
        } finally {
            pdfDocument.close()
        }
    }

    /**
     * Fills the whole page, then strokes two nested frames: a 2-point frame from 40 to 555 across
     * and 40 to 802 down, and a 0.5-point frame 4 points further out.
     */
    private fun drawParchmentBackground(canvas: Canvas) {
        val bgPaint = Paint().apply {
            color = PARCHMENT_BG_COLOR
            style = Paint.Style.FILL
        }
        // The fill must come first, because each later draw paints over what is already on the
        // canvas.
        canvas.drawRect(0f, 0f, PAGE_WIDTH.toFloat(), PAGE_HEIGHT.toFloat(), bgPaint)

        // Draw double border
        val borderPaint = Paint().apply {
            color = ACCENT_COLOR
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        canvas.drawRect(
            MARGIN - 10f, MARGIN - 10f,
            PAGE_WIDTH - MARGIN + 10f, PAGE_HEIGHT - MARGIN + 10f,
            borderPaint
        )
        borderPaint.strokeWidth = 0.5f
        canvas.drawRect(
            MARGIN - 14f, MARGIN - 14f,
            PAGE_WIDTH - MARGIN + 14f, PAGE_HEIGHT - MARGIN + 14f,
            borderPaint
        )
    }
}
