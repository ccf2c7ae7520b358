/*
 * Renders a PDF into page images stacked in a scrolling column. A LaunchedEffect keyed on the Uri
 * decodes every page on the IO dispatcher and stores the outcome in state. Composition shows a
 * spinner while that is null, the error message on failure, and otherwise one image per page
 * described as "Page 1", "Page 2" and so on.
 */
package com.privorio.pagedeck

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every page rendered off the main thread into a white bitmap, one under the other.
 */
@Composable
fun PdfReader(uri:Uri){val context=LocalContext.current
// Keyed on the Uri, so a new document starts again from null and the spinner.
val result=remember(uri){mutableStateOf<Result<List<Bitmap>>?>(null)}
// All bitmaps stay in memory at the page's own point size, so a 612×792 page at four bytes per
// pixel takes 1,938,816 bytes. Each page closes before the next opens. White is erased first so
// unpainted areas do not stay transparent. A missing descriptor fails the !! inside runCatching
// and shows as the error text.
LaunchedEffect(uri){result.value=runCatching{withContext(Dispatchers.IO){PdfRenderer(context.contentResolver.openFileDescriptor(uri,"r")!!).use{pdf->List(pdf.pageCount){i->pdf.openPage(i).use{page->
Bitmap.createBitmap(page.width,page.height,Bitmap.Config.ARGB_8888).apply{eraseColor(Color.WHITE);page.render(this,null,null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)}}}}}}}
val pages=result.value
when{pages==null->CircularProgressIndicator()
pages.isFailure->Text(text="Could not open PDF: ${pages.exceptionOrNull()?.message}",modifier=Modifier.padding(16.dp))
else->Column(Modifier.verticalScroll(rememberScrollState())){pages.getOrThrow().forEachIndexed{i,page->Image(page.asImageBitmap(),"Page ${i+1}",Modifier.fillMaxWidth().padding(8.dp))}}}}
