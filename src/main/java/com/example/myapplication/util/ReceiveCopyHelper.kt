package com.example.myapplication.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.net.Uri
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.OrderDetailRequest
import com.example.myapplication.api.ReceiveCopyStatusResponse
import com.example.myapplication.util.OrderInvoiceShareHelper.saveTo
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import kotlin.coroutines.resume

/**
 * The signed receive copy of an order: the invoice the customer signs and seals on delivery, scanned or picked as
 * page images (or a PDF), checked, made one PDF and uploaded; once uploaded, the server keeps and serves it.
 */
object ReceiveCopyHelper {
    /** [readNumbers]: the text lines read on the pages; [matched]: one of them holds the expected invoice number. */
    class InvoiceCheck(val matched: Boolean, val readNumbers: List<String>)

    /** A seal (a coloured stamp) and a signature (ink strokes at the foot of the last page) found on the pages. */
    class SealSignCheck(val sealFound: Boolean, val signatureFound: Boolean)

    suspend fun fetchStatus(employeeId: String, token: String, orderId: String): ReceiveCopyStatusResponse =
        withContext(Dispatchers.IO) { AuthService.api.getReceiveCopyStatus(OrderDetailRequest(employeeId, token, orderId)) }

    suspend fun downloadSignedPdf(context: Context, employeeId: String, token: String, orderId: String): File =
        withContext(Dispatchers.IO) {
            AuthService.api.downloadReceiveCopy(OrderDetailRequest(employeeId, token, orderId))
                .saveTo(File(OrderInvoiceShareHelper.invoiceDir(context), "signed_" + orderId.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".pdf"))
        }

    suspend fun copyUriToFile(context: Context, uri: Uri, target: File): File = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
        target
    }

    private fun decode(context: Context, uri: Uri): Bitmap =
        context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalStateException("Not an image: $uri")

    /** One A4 page (595 x 842 pt) per image, the image scaled to fit inside a 24 pt margin. */
    suspend fun buildPdfFromImages(context: Context, images: List<Uri>, target: File): File = withContext(Dispatchers.IO) {
        val document = PdfDocument()
        try {
            images.forEachIndexed { index, uri ->
                val bitmap = decode(context, uri)
                val page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, index + 1).create())
                val scale = minOf(547f / bitmap.width, 794f / bitmap.height)
                val w = (bitmap.width * scale).toInt()
                val h = (bitmap.height * scale).toInt()
                val left = (595 - w) / 2
                val top = (842 - h) / 2
                page.canvas.drawColor(Color.WHITE)
                page.canvas.drawBitmap(bitmap, null, Rect(left, top, left + w, top + h), null)
                document.finishPage(page)
            }
            target.outputStream().use { document.writeTo(it) }
        } finally {
            document.close()
        }
        target
    }

    /** The page images when there are any (sharper than a rendered PDF), else the pages of [localPdf]. */
    suspend fun loadScanBitmaps(context: Context, pageImages: List<Uri>, localPdf: File): List<Bitmap> =
        if (pageImages.isNotEmpty()) withContext(Dispatchers.IO) { pageImages.map { decode(context, it) } }
        else OrderInvoiceShareHelper.renderPdfPreviewBitmaps(localPdf, maxPages = Int.MAX_VALUE)

    /** Reads the text of every page with ML Kit's text recognition and looks for the invoice number in it. */
    suspend fun verifyInvoiceNumberFromBitmaps(sourceBitmaps: List<Bitmap>, expectedInvoiceNumber: String): InvoiceCheck {
        val read = runCatching {
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            try {
                sourceBitmaps.flatMap { bitmap ->
                    suspendCancellableCoroutine<List<String>> { cont ->
                        recognizer.process(InputImage.fromBitmap(bitmap, 0))
                            .addOnSuccessListener { text -> cont.resume(text.textBlocks.flatMap { b -> b.lines.map { it.text.trim() } }) }
                            .addOnFailureListener { cont.resume(emptyList()) }
                    }
                }
            } finally {
                recognizer.close()
            }
        }.getOrDefault(emptyList())
        val expected = expectedInvoiceNumber.filterNot { it.isWhitespace() }
        return InvoiceCheck(
            expected.isNotEmpty() && read.any { it.filterNot { c -> c.isWhitespace() }.contains(expected, ignoreCase = true) },
            read.distinct(),
        )
    }

    /**
     * Seal: at least 0.5 % of a page's pixels in a saturated ink colour (a rubber stamp; the printed invoice is black
     * on white). Signature: at least 0.2 % of the bottom fifth of the last page (left blank below the signature line)
     * in ink, dark or coloured. Pixels are sampled every 2nd row and column.
     */
    suspend fun verifySealAndSignature(sourceBitmaps: List<Bitmap>): SealSignCheck = withContext(Dispatchers.Default) {
        fun saturated(c: Int): Boolean {
            val max = maxOf(Color.red(c), Color.green(c), Color.blue(c))
            val min = minOf(Color.red(c), Color.green(c), Color.blue(c))
            return max > 60 && (max - min) * 100 > 40 * max
        }
        fun ink(c: Int) = saturated(c) || maxOf(Color.red(c), Color.green(c), Color.blue(c)) < 90
        fun share(bitmap: Bitmap, fromY: Int, test: (Int) -> Boolean): Double {
            var hits = 0
            var all = 0
            val row = IntArray(bitmap.width)
            for (y in fromY until bitmap.height step 2) {
                bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
                for (x in row.indices step 2) {
                    all++
                    if (test(row[x])) hits++
                }
            }
            return if (all == 0) 0.0 else hits.toDouble() / all
        }
        val last = sourceBitmaps.lastOrNull()
        SealSignCheck(
            sealFound = sourceBitmaps.any { share(it, 0, ::saturated) >= 0.005 },
            signatureFound = last != null && share(last, last.height * 4 / 5, ::ink) >= 0.002,
        )
    }

    suspend fun uploadSignedPdf(pdfFile: File, employeeId: String, token: String, orderId: String, fileName: String): ReceiveCopyStatusResponse =
        withContext(Dispatchers.IO) {
            val text = "text/plain".toMediaType()
            val response = AuthService.api.uploadReceiveCopy(
                MultipartBody.Part.createFormData("pdf", "$fileName.pdf", pdfFile.asRequestBody("application/pdf".toMediaType())),
                employeeId.toRequestBody(text),
                token.toRequestBody(text),
                orderId.toRequestBody(text)
            )
            if (!response.success) throw IllegalStateException(response.message ?: "Upload failed")
            response
        }
}
