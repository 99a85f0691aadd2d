/*
 * Runs ConversionToolUtils' converters against StubServer and reads their output back with PDFBox
 * and ImageIO. Before each test, start opens the server on the port from BuildConfig.BASE_URL and
 * registers Media under the "media" authority. stop closes the server after each test. Inputs are
 * written into the cache dir with POI, PDFBox or ImageIO. Answers are checked either by decoding
 * their base64 result or through the rows and bytes Media records for saved files.
 */
package com.talvano.helper.net

import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore.MediaColumns
import com.talvano.helper.BuildConfig
import com.talvano.helper.MyApplication
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.text.PDFTextStripper
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ConversionToolUtilsTest {
    /**
     * MediaStore's provider, which Robolectric leaves out: rows in memory, each row's bytes in a buffer that
     * Robolectric's resolver hands to openOutputStream (its ParcelFileDescriptors can't close on JDK 17 unopened).
     */
    class Media : ContentProvider() {
        /**
         * A linked map keeps rows in insertion order, so single() and size count exactly the
         * inserts a test made.
         */
        val rows = linkedMapOf<Uri, ContentValues>()
        val bytes = mutableMapOf<Uri, ByteArrayOutputStream>()
        override fun onCreate() = true
        /**
         * Each insert appends the next number to the uri, starting at 1. Rows are never removed,
         * so every uri is unique within a test.
         */
        override fun insert(uri: Uri, values: ContentValues?) = Uri.withAppendedPath(uri, "${rows.size + 1}").also {
            rows[it] = ContentValues(values)
            // Registering the buffer for this uri makes openOutputStream on the app's resolver
            // write into it, and the test reads those bytes back.
            bytes[it] = ByteArrayOutputStream().apply { shadowOf(context!!.contentResolver).registerOutputStream(it, this) }
        }
        /**
         * Values are merged into the stored row, so later writes win, including the IS_PENDING
         * value the tests check. The !! throws for a uri that was never inserted.
         */
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) =
            1.also { rows[uri]!!.putAll(values) }
        /**
         * delete reports no rows removed and query gives no cursor. The tests only rely on insert,
         * update and output streams.
         */
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
    }

    private lateinit var server: StubServer
    private lateinit var media: Media
    /**
     * A getter, so each test uses the cache dir of its own application instance.
     */
    private val dir get() = MyApplication.instance.cacheDir

    @Before
    fun start() {
        // The app sends requests to BuildConfig.BASE_URL, so the server must listen on that URL's
        // port.
        server = StubServer.start(URI(BuildConfig.BASE_URL).port)
        // "media" is MediaStore's authority, so the app's MediaStore uris resolve to this
        // provider.
        media = Robolectric.setupContentProvider(Media::class.java, "media")
    }

    @After
    fun stop() = server.stop()

    /**
     * Extracts all page text from PDF bytes so the tests can look for content they wrote.
     */
    private fun text(pdf: ByteArray) = Loader.loadPDF(pdf).use { PDFTextStripper().getText(it) }
    /**
     * Converter answers are JSON whose "result" string holds the base64 file.
     */
    private fun result(answer: String) = Base64.getDecoder().decode(JSONObject(answer).getString("result"))

    @Test
    fun wordToPdfThenGetResultToPdfSavesItInDownloads() = runBlocking {
        val docx = File(dir, "a.docx")
        XWPFDocument().use { it.createParagraph().createRun().setText("Quarterly report"); docx.outputStream().use(it::write) }
        val answer = ConversionToolUtils.wordToPdf(docx.path)

        // getResultToPdf returns the saved file's name, or null when the answer has no result.
        val name = ConversionToolUtils.getResultToPdf(answer)!!
        // The name is the save time with a four-digit year and two-digit fields, with 点, 分 and 秒
        // after hour, minute and second, and .pdf at the end.
        assertTrue(name, name.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d点\\d\\d分\\d\\d秒\\.pdf")))
        // single() fails unless exactly one file was saved.
        val (uri, row) = media.rows.entries.single()
        assertEquals(name, row.getAsString(MediaColumns.DISPLAY_NAME))
        assertEquals("application/pdf", row.getAsString(MediaColumns.MIME_TYPE))
        // An IS_PENDING of 0 means the saved download is complete and visible.
        assertEquals(0, row.getAsInteger(MediaColumns.IS_PENDING))
        assertTrue(text(media.bytes.getValue(uri).toByteArray()).contains("Quarterly report"))

        // No result in the answer: the server's error for a file it cannot read, or no answer at all.
        val bad = File(dir, "b.docx").apply { writeText("not a document") }
        // The server cannot read this text file as a document and answers with code 400 and no
        // result.
        val error = ConversionToolUtils.wordToPdf(bad.path)
        assertEquals(400, JSONObject(error).getInt("code"))
        assertNull(ConversionToolUtils.getResultToPdf(error))
        // An empty answer cannot be parsed, and it yields null just as the error answer does.
        assertNull(ConversionToolUtils.getResultToPdf(""))
        // Neither failure inserted a row, so only the first save remains.
        assertEquals(1, media.rows.size)
    }

    @Test
    fun excelToPdfThenBase64ToPdfWritesTheFile() = runBlocking {
        val xlsx = File(dir, "a.xlsx")
        XSSFWorkbook().use { book ->
            book.createSheet().createRow(0).apply { createCell(0).setCellValue("Item"); createCell(1).setCellValue(42.0) }
            xlsx.outputStream().use(book::write)
        }
        val answer = JSONObject(ConversionToolUtils.excelToPdf(xlsx.path))
        // The returned path points into filesDir, not the cache dir the input came from.
        val path = ConversionToolUtils.base64ToPdf(answer.getString("result"))
        assertEquals(MyApplication.instance.filesDir.path, File(path).parent)
        // The number cell, set as 42.0, appears as 42 beside the text cell in the extracted text.
        assertTrue(text(File(path).readBytes()).contains("Item    42"))
    }

    @Test
    fun imageToPdfMakesOnePagePerImage() = runBlocking {
        // Two plain RGB images, 30x20 and 40x50 px, written as 0.png and 1.png.
        val paths = listOf(30 to 20, 40 to 50).mapIndexed { i, (w, h) ->
            File(dir, "$i.png").apply { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", this) }.path
        }
        // Each page's size in points equals its image's size in pixels, with one page per image in
        // the input order.
        Loader.loadPDF(result(ConversionToolUtils.imageToPdf(paths))).use { pdf ->
            assertEquals(listOf(30f to 20f, 40f to 50f), pdf.pages.map { it.mediaBox.width to it.mediaBox.height })
        }
    }

    @Test
    fun pdfToImageAnswersOnePngPerPage() = runBlocking {
        val pdf = File(dir, "a.pdf")
        PDDocument().use { doc ->
            doc.addPage(PDPage(PDRectangle(100f, 60f)))
            // Pages of 100x60 and 80x90 points.
            doc.addPage(PDPage(PDRectangle(80f, 90f)))
            doc.save(pdf)
        }
        // The result is a JSON array with one base64 PNG per page, in page order.
        val pages = JSONObject(ConversionToolUtils.pdfToImage(pdf.path)).getJSONArray("result")
        val sizes = (0 until pages.length()).map {
            ImageIO.read(Base64.getDecoder().decode(pages.getString(it)).inputStream()).run { width to height }
        }
        // Each PNG's pixel size equals its page size in points, so the pages are rendered at 72
        // dpi.
        assertEquals(listOf(100 to 60, 80 to 90), sizes)
    }

    @Test
    fun saveImageToDownloadsWritesThePng() {
        // This call is not suspending, so the test runs without runBlocking; the 12x7 red bitmap
        // is saved directly.
        val bitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val uri = ConversionToolUtils.saveImageToDownloads(MyApplication.instance, bitmap, "page1.png")!!
        val row = media.rows.getValue(uri)
        assertEquals("page1.png", row.getAsString(MediaColumns.DISPLAY_NAME))
        assertEquals("image/png", row.getAsString(MediaColumns.MIME_TYPE))
        assertEquals(0, row.getAsInteger(MediaColumns.IS_PENDING))
        // The bytes written through the resolver decode back into a bitmap of the original size.
        val saved = media.bytes.getValue(uri).toByteArray().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(12 to 7, saved.width to saved.height)
    }
}
