// Stand-in for the system print service, absent under Robolectric: PrintManager.print runs the adapter as a
// spooler would (layout, then write into a file) and keeps the last job's name and file.
package stubs

import android.os.ParcelFileDescriptor
import android.print.*
import java.io.File
import org.robolectric.annotation.*

@Implements(PrintManager::class)
class PrintSpooler{companion object{var jobName:String?=null;var jobFile:File?=null}
@Implementation fun print(name:String,adapter:PrintDocumentAdapter,attributes:PrintAttributes?):PrintJob?{
adapter.onLayout(null,attributes?:PrintAttributes.Builder().build(),null,object:PrintDocumentAdapter.LayoutResultCallback(){override fun onLayoutFinished(info:PrintDocumentInfo,changed:Boolean){val file=File.createTempFile("print",".pdf")
ParcelFileDescriptor.open(file,ParcelFileDescriptor.MODE_READ_WRITE).use{adapter.onWrite(arrayOf(PageRange.ALL_PAGES),it,null,object:PrintDocumentAdapter.WriteResultCallback(){override fun onWriteFinished(pages:Array<PageRange>){jobName=name;jobFile=file}})}}},null)
return null}}
