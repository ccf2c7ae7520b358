/*
 * Drives MainActivity through the Device harness: each test writes a document into the cache
 * directory, returns its file Uri from the system picker, then reads and taps the texts on screen.
 * PDFs are built with PDFBox and DOCX files as minimal zips in memory, and printing is checked
 * through PrintSpooler's last job.
 */
package com.privorio.pagedeck

import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.TextLayoutResult
import java.io.*
import java.util.zip.*
import org.apache.pdfbox.pdmodel.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.setupContentProvider
import org.robolectric.Shadows.shadowOf
import stubs.*

class Provider:ContentProvider(){override fun onCreate()=true
// The MIME type says PDF while the display name says DOCX, so a test can see which of the two each
// part of the screen follows.
override fun getType(uri:Uri)="application/pdf"
override fun query(uri:Uri,p:Array<String>?,s:String?,a:Array<String>?,o:String?)=MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply{addRow(arrayOf("Report.docx"))}
override fun insert(uri:Uri,v:ContentValues?)=null
override fun update(uri:Uri,v:ContentValues?,s:String?,a:Array<String>?)=0
override fun delete(uri:Uri,s:String?,a:Array<String>?)=0}

class MainActivityTest:Device(){var reader:Thread?=null
/**
 * Every call starts a new activity. The stream supplier records the thread that opens the
 * document, so a test can check that reading happens off the main thread.
 */
fun open(name:String,bytes:ByteArray=ByteArray(0)):Uri{start();return Uri.fromFile(File(activity.cacheDir,name).apply{writeBytes(bytes)}).also{shadowOf(activity.contentResolver).registerInputStreamSupplier(it){reader=Thread.currentThread();null};pick(it)}}
fun pdf(pages:Int)=ByteArrayOutputStream().also{out->PDDocument().use{repeat(pages){_->it.addPage(PDPage())};it.save(out)}}.toByteArray()
fun zip(entry:String,xml:String)=ByteArrayOutputStream().also{out->ZipOutputStream(out).use{it.putNextEntry(ZipEntry(entry));it.write(xml.toByteArray())}}.toByteArray()
/**
 * The "Outside" paragraph lies outside w:body, so text without it shows that only the body is
 * read.
 */
fun docx(body:String)=zip("word/document.xml","<w:document xmlns:w='w'><w:p><w:t>Outside</w:t></w:p><w:body>$body</w:body></w:document>")
fun enabled(text:String)=!node(text).config.contains(SemanticsProperties.Disabled)

@Test fun opensAndClosesADocument(){open("notes.pdf");node("notes.pdf");tap("Close");node("Open document")}

@Test fun printHandsThePdfToThePrintService(){val bytes=pdf(1);open("scan.pdf",bytes);tap("Print")
assertEquals("scan.pdf",PrintSpooler.jobName);assertArrayEquals(bytes,PrintSpooler.jobFile!!.readBytes())}

@Test fun shareOffersTheDocxThroughAChooser(){val uri=open("letter.docx",docx(""));tap("Share")
val chooser=shadowOf(activity).nextStartedActivity;val send=chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
assertEquals(listOf(Intent.ACTION_CHOOSER,Intent.ACTION_SEND,"application/vnd.openxmlformats-officedocument.wordprocessingml.document",uri),listOf(chooser.action,send.action,send.type,send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)))}

@Test fun pdfShowsEveryPageOrWhyNot(){open("two.pdf",pdf(2));assertEquals(listOf("Page 1","Page 2"),screen().filter{it.startsWith("Page")})
open("fake.pdf","no pdf".toByteArray());assertTrue(screen().any{it.startsWith("Could not open PDF: ")})}

@Test fun docxShowsTheBodyTextSizedFrom12To30(){open("a.docx",docx("<w:p><w:t>One</w:t><w:tab/><w:t>two</w:t><w:br/><w:t>three</w:t></w:p><w:p><w:t>Four</w:t></w:p>"))
node("For DOCX printing, use Share → a compatible document app.");assertNotSame(Thread.currentThread(),reader!!)
// The expected node text shows w:tab becoming a tab, w:br a line break and each paragraph end a
// blank line; size reads the font size the layout actually used through the GetTextLayoutResult
// action.
fun size()=mutableListOf<TextLayoutResult>().also{node("One\ttwo\nthree\n\nFour").config[SemanticsActions.GetTextLayoutResult].action!!(it)}[0].layoutInput.style.fontSize.value
// The size starts at 17. Seven A+ taps are enough to reach 30 and ten A- taps to reach 12, so both
// ends are checked as limits the size stops at.
assertEquals(17f,size());repeat(7){tap("A+")};assertEquals(30f,size());repeat(10){tap("A-")};assertEquals(12f,size())}

@Test fun docxWithoutDocumentOrTextSaysSo(){open("b.docx",zip("word/other.xml","<x/>"));node("Could not open DOCX: Invalid DOCX or missing document content")
open("c.docx",docx("<w:p/>"));node("(Document contains no extractable text)")}

/**
 * The shown name comes from the provider's display-name row while its PDF type keeps Print
 * enabled. The later .txt file is judged by its name alone and counts as unsupported, which leaves
 * Share enabled but not Print.
 */
@Test fun providerTypeAndNameWinElseThePathTells(){setupContentProvider(Provider::class.java,"docs");start();pick(Uri.parse("content://docs/1"));node("Report.docx");assertTrue(enabled("Print"))
open("notes.txt");node("Unsupported document. Choose a PDF or DOCX.");assertTrue(enabled("Share")&&!enabled("Print"))}
}
