/*
 * Stands in for PdfDocument in Robolectric tests. startPage builds a real Page through reflection
 * around a RecordingCanvas, finishPage stores that page's recorded text, and writeTo turns the
 * stored pages into a file. Only finished pages are written, in the order they were finished; a
 * page that is started but never finished is left out.
 */
package com.selroren.app.testing

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for android.graphics.pdf.PdfDocument, whose Skia PDF back end Robolectric lacks: its
 * nativeCreateDocument() returns 0 there, so the real startPage throws "document is closed!".
 * Each page's canvas records the text drawn on it, where its matrix puts it; writeTo writes a
 * plain PDF 1.4 file holding that text in Helvetica, one page per finished page.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * One drawn string, with its position in page coordinates and the paint's text size.
     */
    private class Run(val text: String, val x: Float, val y: Float, val size: Float)

    private class RecordingCanvas : Canvas() {
        val runs = mutableListOf<Run>()

        // Nothing is drawn: the clip is reported as the whole plane so that layouts draw, and so
        // record, every line.
        override fun getClipBounds(bounds: Rect): Boolean {
            // Bounds far larger than any page, so no line is culled as off-screen.
            bounds.set(-100_000, -100_000, 100_000, 100_000)
            return true
        }

        private fun record(text: CharSequence, x: Float, y: Float, paint: Paint) {
            val point = floatArrayOf(x, y)
            // Mapping through the current matrix turns layout translations into page positions:
            // text drawn at (5, 10) on a canvas translated by (20, 30) is recorded at (25, 40).
            @Suppress("DEPRECATION")
            Matrix().also { getMatrix(it) }.mapPoints(point)
            runs += Run(text.toString(), point[0], point[1], paint.textSize)
        }

        /**
         * Every drawText and drawTextRun overload passes only the drawn range to record; direction
         * and context arguments are ignored.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) = record(text, x, y, paint)
        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) = record(text.substring(start, end), x, y, paint)
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) = record(text.subSequence(start, end), x, y, paint)
        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) = record(String(text, index, count), x, y, paint)
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) =
            record(text.subSequence(start, end), x, y, paint)
        override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) =
            record(String(text, index, count), x, y, paint)
    }

    /**
     * Pages in finish order, each with the runs recorded on its canvas.
     */
    private val finished = mutableListOf<Pair<PdfDocument.PageInfo, List<Run>>>()

    @Implementation
    protected fun __constructor__() {
    }

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        // Page's constructor is not public, so reflection calls it with the recording canvas.
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(RecordingCanvas(), pageInfo)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // The cast holds only for pages made by startPage above.
        finished += page.info to (page.canvas as RecordingCanvas).runs
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        // Each character below 256 becomes one byte; any other becomes '?'.
        fun bytes(text: String) = text.toByteArray(Charsets.ISO_8859_1)
        // Object numbers are fixed: 1 is the catalog, 2 the page tree, 3 the font, and page i gets
        // 4 + 2i with its content at 5 + 2i, so two pages give kids 4 and 6 and contents 5 and 7.
        val bodies = mutableListOf(
            bytes("<< /Type /Catalog /Pages 2 0 R >>"),
            bytes("<< /Type /Pages /Kids [${finished.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${finished.size} >>"),
            bytes("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        )
        finished.forEachIndexed { index, (info, runs) ->
            val content = bytes(runs.joinToString("\n") { run ->
                val escaped = run.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                "BT /F1 ${run.size} Tf 1 0 0 1 ${run.x} ${info.pageHeight - run.y} Tm ($escaped) Tj ET"
            })
            bodies += bytes("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${info.pageWidth} ${info.pageHeight}] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * index} 0 R >>")
            // The length counts only the content bytes between the stream markers.
            bodies += bytes("<< /Length ${content.size} >>\nstream\n") + content + bytes("\nendstream")
        }
        val pdf = ByteArrayOutputStream()
        pdf.write(bytes("%PDF-1.4\n"))
        // Each object's start offset is taken before its header is written, because the
        // cross-reference table points at the header.
        val offsets = bodies.mapIndexed { index, body ->
            pdf.size().also {
                pdf.write(bytes("${index + 1} 0 obj\n"))
                pdf.write(body)
                pdf.write(bytes("\nendobj\n"))
            }
        }
        val xref = pdf.size()
        // Entry 0 is the free-list head, and each entry is exactly 20 bytes, as the table layout
        // requires.
        pdf.write(bytes("xref\n0 ${bodies.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) }))
        pdf.write(bytes("trailer\n<< /Size ${bodies.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n"))
        // The file is built in memory, so its size gives every offset before anything reaches out.
        out.write(pdf.toByteArray())
    }

    @Implementation
    fun close() {
    }
}
