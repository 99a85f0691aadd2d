/*
 * Checks PdfUtils under Robolectric, where PdfDocument is replaced by the PdfBoxDocument shadow,
 * so a written PDF can be read back with PDFBox. imageToPdf's result is looked up in the Downloads
 * collection. Each page's size and the colour of its image are then compared with the source
 * pictures. The second test covers turning paths and files into FileProvider uris, and the toast
 * for a null file.
 */
package com.talvano.helper.utils

import android.graphics.*
import android.graphics.pdf.PdfDocument
import android.provider.MediaStore.Downloads
import android.widget.TextView
import java.io.*
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.*
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfUtilsTest.PdfBoxDocument::class])
class PdfUtilsTest {
    /** Robolectric has no PDF backend: each page is drawn on a bitmap and written with PDFBox. */
    @Implements(PdfDocument::class)
    class PdfBoxDocument {
        /**
         * There is one PDDocument per shadowed document. page holds the bitmap of the page being
         * drawn, so startPage must come before each finishPage.
         */
        private val pdf = PDDocument()
        private lateinit var page: Bitmap

        @Implementation
        fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
            page = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
            // The Page is built by reflection around a canvas on the bitmap, so whatever the
            // caller draws lands in page.
            return ReflectionHelpers.callConstructor(PdfDocument.Page::class.java, from(Canvas::class.java, Canvas(page)), from(PdfDocument.PageInfo::class.java, info))
        }

        @Implementation
        fun finishPage(done: PdfDocument.Page) {
            // The argument is not used. The last started bitmap is encoded as PNG and added as a
            // page of the same size in points, with the image at the origin.
            val png = ByteArrayOutputStream().also { page.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            val pdPage = PDPage(PDRectangle(page.width.toFloat(), page.height.toFloat())).also { pdf.addPage(it) }
            PDPageContentStream(pdf, pdPage).use { it.drawImage(PDImageXObject.createFromByteArray(pdf, png, "page"), 0f, 0f) }
        }

        @Implementation
        fun writeTo(out: OutputStream) = pdf.save(out)

        @Implementation
        fun close() = pdf.close()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a solid-colour PNG of w by h and returns its path.
     */
    private fun png(name: String, w: Int, h: Int, color: Int) = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun imageToPdfWritesOnePagePerDecodableImageIntoDownloads() = runBlocking {
        // A text file with an image name cannot be decoded. The call still returns true, and the
        // expected PDF has only two pages.
        val broken = File(app.filesDir, "broken.png").apply { writeText("no image") }.path
        assertTrue(PdfUtils.imageToPdf(arrayListOf(png("a.png", 40, 30, Color.RED), broken, png("b.png", 20, 50, Color.BLUE)), "two.pdf"))

        val where = "_display_name = ? AND mime_type = ? AND is_pending = ?"
        // The PDF must be on the primary external Downloads volume as application/pdf, with its
        // insert finished.
        val pdf = app.contentResolver.query(Downloads.getContentUri("external_primary"), arrayOf("_data"), where, arrayOf("two.pdf", "application/pdf", "0"), null)!!
        Loader.loadPDF(File(pdf.use { assertEquals(1, it.count); it.moveToFirst(); it.getString(0) })).use { doc ->
            val pages = doc.pages.map { page ->
                val image = page.resources.let { it.getXObject(it.xObjectNames.single()) as PDImageXObject }.image
                // Pixel (5, 5) lies inside both images, since the smallest side is 20.
                Triple(page.mediaBox.width, page.mediaBox.height, image.getRGB(5, 5))
            }
            // Each page is as large as its image in pixels, in the order the paths were given.
            assertEquals(listOf(Triple(40f, 30f, Color.RED), Triple(20f, 50f, Color.BLUE)), pages)
        }
    }

    @Test
    fun pathsAndFilesBecomeFileProviderUris() {
        // On a phone an app's process is named after its package; Robolectric leaves the name out.
        app.applicationInfo.processName = app.packageName
        val file = File(png("c.png", 2, 2, Color.RED))
        val uri = "content://com.talvano.helper.fileprovider/files/c.png"
        // A path that is already a content uri is parsed as it is. A path under /proc gives an
        // empty uri.
        assertEquals(listOf(uri, uri, "content://media/x/1", ""), listOf(PdfUtils.pathToUri(file.path), PdfUtils.fileToUri(file), PdfUtils.pathToUri("content://media/x/1"), PdfUtils.pathToUri("/proc/x.png")).map { it.toString() })

        // A null file gives an empty uri and posts a toast, so the main looper runs before the
        // toast is read.
        assertEquals("", PdfUtils.fileToUri(null).toString())
        ShadowLooper.idleMainLooper()
        assertEquals("文件不能为空", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text)
    }
}
