/*
 * Gets a readable file name for a content Uri and classifies the file as "pdf" or "docx". The
 * reported MIME type is checked first and the name's extension is the fallback.
 */
package com.privorio.pagedeck

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object FileHandler{
/**
 * A failed query or an empty cursor falls back to the Uri's last path segment, then to "Document".
 */
fun displayName(context:Context,uri:Uri):String{val fromProvider=runCatching{context.contentResolver.query(uri,arrayOf(OpenableColumns.DISPLAY_NAME),null,null,null)?.use{cursor->if(cursor.moveToFirst())cursor.getString(0)else null}}.getOrNull();return fromProvider?:uri.lastPathSegment?:"Document"}
/**
 * A null MIME type becomes empty and falls through to the extension check; anything unmatched
 * returns "".
 */
fun detectType(context:Context,uri:Uri):String{val mime=context.contentResolver.getType(uri).orEmpty().lowercase();if(mime=="application/pdf")return "pdf";if(mime=="application/vnd.openxmlformats-officedocument.wordprocessingml.document")return "docx";val name=displayName(context,uri).lowercase();return if(name.endsWith(".pdf"))"pdf" else if(name.endsWith(".docx"))"docx" else ""}
}
