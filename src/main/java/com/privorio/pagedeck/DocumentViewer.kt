/*
 * The detected type and display name are remembered per uri, so they are recomputed only when a
 * different document is passed in. The column stacks the title, an action row, an optional DOCX
 * hint and a preview area that takes the remaining height. The type string chooses the preview
 * branch and also gates printing. DOCX text is read off the main thread into a remembered Result,
 * which shows a spinner, an error message or the text.
 */
package com.privorio.pagedeck

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detects file type, reads PDF/DOCX, shows preview, and offers Print/Share actions.
 *
 * @param uri Document to show.
 * @param onClose Called when the user closes the viewer.
 */
@Composable
fun DocumentViewer(
    uri: Uri,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // Keying remember on uri keeps detection from rerunning on every recomposition, while a new
    // uri still triggers a fresh check.
    val type = remember(uri) { FileHandler.detectType(context, uri) }
    val name = remember(uri) { FileHandler.displayName(context, uri) }

    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = name,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = { DocumentActions.print(context, uri, type, name) },
                enabled = type == "pdf",
            ) { Text("Print") }
            Button(
                onClick = { DocumentActions.share(context, uri, type) },
            ) { Text("Share") }
            OutlinedButton(onClick = onClose) { Text("Close") }
        }

        if (type == "docx") {
            Text(
                text = "For DOCX printing, use Share → a compatible document app.",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // weight(1f) gives the preview all the height left after the title, buttons and optional
        // hint.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            when (type) {
                "pdf" -> PdfReader(uri = uri)
                "docx" -> {
                    // Null means still loading, and keying on uri resets it to null, and so back
                    // to the spinner, when the document changes.
                    val result = remember(uri) { mutableStateOf<Result<String>?>(null) }
                    LaunchedEffect(uri) {
                        // LaunchedEffect restarts for a new uri, and runCatching turns any
                        // exception from the read into a failed Result instead of letting it
                        // escape the effect.
                        result.value = runCatching { withContext(Dispatchers.IO) { DocxReader.read(context, uri) } }
                    }
                    val docx = result.value
                    when {
                        docx == null -> CircularProgressIndicator()
                        docx.isFailure ->
                            Text(
                                text = "Could not open DOCX: ${docx.exceptionOrNull()?.message}",
                                modifier = Modifier.padding(16.dp),
                            )
                        else -> DocxTextView(docx.getOrThrow())
                    }
                }
                else ->
                    Text(
                        text = "Unsupported document. Choose a PDF or DOCX.",
                        modifier = Modifier.padding(16.dp),
                    )
            }
        }
    }
}
