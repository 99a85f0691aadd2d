package com.talvano.helper.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfUtilsTest.PdfBoxDocument::class])
class PdfUtilsTest {
    /** Robolectric has no PDF backend: pages are drawn on bitmaps and written with PDFBox. */
    @Implements(PdfDocument::class)
    class PdfBoxDocument {
        private val pdf = PDDocument()
        private lateinit var bitmap: Bitmap

        @Implementation
        fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
            bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
            return ReflectionHelpers.callConstructor(PdfDocument.Page::class.java, from(Canvas::class.java, Canvas(bitmap)), from(PdfDocument.PageInfo::class.java, info))
        }

        @Implementation
        fun finishPage(page: PdfDocument.Page) {
            val w = bitmap.width; val h = bitmap.height
            val image = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
            image.setRGB(0, 0, w, h, IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }, 0, w)
            val pdPage = PDPage(PDRectangle(w.toFloat(), h.toFloat())).also { pdf.addPage(it) }
            PDPageContentStream(pdf, pdPage).use { it.drawImage(LosslessFactory.createFromImage(pdf, image), 0f, 0f) }
        }

        @Implementation
        fun writeTo(out: OutputStream) = pdf.save(out)

        @Implementation
        fun close() = pdf.close()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun png(name: String, w: Int, h: Int, color: Int) = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun imageToPdfWritesOnePagePerDecodableImageIntoDownloads() = runBlocking {
        val resolver = shadowOf(app.contentResolver)
        val downloads = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val pdf = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("$downloads/1"), pdf)
        val broken = File(app.filesDir, "broken.png").apply { writeText("no image") }.path
        val images = arrayListOf(png("a.png", 40, 30, Color.RED), broken, png("b.png", 20, 50, Color.BLUE))
        assertEquals(true, PdfUtils.imageToPdf(images, "two.pdf"))

        val insert = resolver.insertStatements.single()
        assertEquals(downloads, insert.uri)
        assertEquals("two.pdf", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("application/pdf", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        Loader.loadPDF(pdf.toByteArray()).use { doc ->
            val pages = doc.pages.map { page ->
                val image = page.resources.let { it.getXObject(it.xObjectNames.single()) as PDImageXObject }.image
                Triple(page.mediaBox.width, page.mediaBox.height, image.getRGB(5, 5))
            }
            assertEquals(listOf(Triple(40f, 30f, Color.RED), Triple(20f, 50f, Color.BLUE)), pages)
        }
    }

    @Test
    fun pathAndFileBecomeFileProviderUris() {
        // On a phone an app's process is named after its package; Robolectric leaves the name out.
        app.applicationInfo.processName = app.packageName
        val file = File(png("c.png", 2, 2, Color.RED))
        val expected = "content://com.talvano.helper.fileprovider/files/c.png"
        assertEquals(expected, PdfUtils.pathToUri(file.path).toString())
        assertEquals(expected, PdfUtils.fileToUri(file).toString())
        assertEquals("content://media/x/1", PdfUtils.pathToUri("content://media/x/1").toString())
        assertEquals("", PdfUtils.pathToUri("/proc/outside.png").toString())

        assertEquals("", PdfUtils.fileToUri(null).toString())
        ShadowLooper.idleMainLooper()
        assertEquals("文件不能为空", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
    }
}
