/*
 * Shows the extracted document text in a scrollable, selectable area beneath a header row. The row
 * has A- and A+ buttons that change one remembered font size. That size sets both the font size
 * and the line height of the body text.
 */
package com.privorio.pagedeck

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DocxTextView(text: String){
// Starts at 17 and moves in steps of 2, held between 12 and 30. For example, 17→15→13→12: the last
// step clamps 11 up to 12.
var textSize by remember { mutableFloatStateOf(17f) }
Column(verticalArrangement=Arrangement.Top,horizontalAlignment=Alignment.Start){
Row(Modifier.fillMaxWidth().padding(8.dp),horizontalArrangement=Arrangement.SpaceBetween,verticalAlignment=Alignment.Top){
Text("DOCX text view")
TextButton(onClick={textSize=(textSize-2).coerceAtLeast(12f)}){Text("A-")}
TextButton(onClick={textSize=(textSize+2).coerceAtMost(30f)}){Text("A+")} }
// Line height scales with the font, so at 17sp it is 24.65sp.
SelectionContainer{ Text(text=text,modifier=Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(18.dp),fontSize=textSize.sp,lineHeight=(textSize*1.45f).sp) }
}
}
