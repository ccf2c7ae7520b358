// Stand-in for pdfium, PdfRenderer's native part, absent under Robolectric: a shadow of the hidden
// android.graphics.pdf.PdfProcessor that hands the page count, the page sizes and the pixels on to Apache PDFBox.
package stubs

import android.graphics.*
import android.graphics.pdf.*
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.*

@Implements(className="android.graphics.pdf.PdfProcessor",isInAndroidSdk=false)
class Pdfium{private var document:PDDocument?=null
@Implementation fun create(input:ParcelFileDescriptor,params:LoadParams?){document=Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())}
@Implementation fun getNumPages()=document!!.numberOfPages
@Implementation fun getPageWidth(page:Int)=document!!.getPage(page).mediaBox.width.toInt()
@Implementation fun getPageHeight(page:Int)=document!!.getPage(page).mediaBox.height.toInt()
@Implementation fun renderPage(page:Int,bitmap:Bitmap,clip:Rect?,transform:Matrix?,params:RenderParams,flag:Boolean){
val image=PDFRenderer(document).renderImage(page,bitmap.width.toFloat()/getPageWidth(page))
val width=minOf(bitmap.width,image.width);val height=minOf(bitmap.height,image.height)
bitmap.setPixels(image.getRGB(0,0,width,height,null,0,width),0,width,0,0,width,height)}
@Implementation fun retainPage(page:Int){}
@Implementation fun releasePage(page:Int){}
@Implementation fun ensurePdfDestroyed(){document?.close()}}
