/*
 * Shows an open button until a document is picked, then the viewer for it. The picked Uri sits in
 * remembered Compose state, which the system picker sets and the viewer's close callback clears
 * back to null.
 */
package com.privorio.pagedeck

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class MainActivity:ComponentActivity(){
override fun onCreate(savedInstanceState:Bundle?){super.onCreate(savedInstanceState)
setContent{MaterialTheme{val uri=remember{mutableStateOf<Uri?>(null)}
// A cancelled pick yields null and leaves whatever is shown in place.
val picker=rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()){if(it!=null)uri.value=it}
val open=uri.value
// Any MIME type may be picked here.
if(open==null)Box(Modifier.fillMaxSize(),contentAlignment=Alignment.Center){Button(onClick={picker.launch(arrayOf("*/*"))}){Text("Open document")}}
else DocumentViewer(uri=open,onClose={uri.value=null})}}}
}
