/*
 * Sends a document out of the app: printing hands the spooler an adapter whose write step copies
 * the Uri's raw bytes into the print file, and sharing wraps an ACTION_SEND intent in a system
 * chooser. Both read the document only through the content resolver and keep no state between
 * calls.
 */
package com.privorio.pagedeck

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import java.io.FileOutputStream

object DocumentActions{
/**
 * Hands a PDF to the system print service as one document named [name]; other types are not printed.
 */
fun print(context:Context,uri:Uri,type:String,name:String){if(type!="pdf")return
(context.getSystemService(Context.PRINT_SERVICE) as PrintManager).print(name,object:PrintDocumentAdapter(){
override fun onLayout(oldAttributes:PrintAttributes?,newAttributes:PrintAttributes,cancel:CancellationSignal?,callback:LayoutResultCallback,extras:Bundle?){
callback.onLayoutFinished(PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(),true)}
override fun onWrite(pages:Array<PageRange>,destination:ParcelFileDescriptor,cancel:CancellationSignal?,callback:WriteResultCallback){
// The bytes are copied unchanged whatever pages were asked for, which is why success reports
// ALL_PAGES; a null stream fails the !! and, like any I/O error, ends in onWriteFailed with the
// exception's message.
runCatching{context.contentResolver.openInputStream(uri)!!.use{input->FileOutputStream(destination.fileDescriptor).use{input.copyTo(it)}}}
.onSuccess{callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))}.onFailure{callback.onWriteFailed(it.message)}}},null)}
/**
 * Offers the document to other apps through the system chooser, with read access to [uri].
 */
fun share(context:Context,uri:Uri,type:String){val mime=when(type){"pdf"->"application/pdf";"docx"->"application/vnd.openxmlformats-officedocument.wordprocessingml.document";else->context.contentResolver.getType(uri)?:"*/*"}
context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM,uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),null))}
}
