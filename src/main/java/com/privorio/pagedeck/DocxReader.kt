/*
 * Extracts plain text from a DOCX by streaming the ZIP archive until it reaches word/document.xml,
 * then pull-parsing that XML in one pass. Flags for body, paragraph, text run and tab-stop list
 * gate what gets appended. Paragraphs end with a blank line, tabs become '\t' and breaks become
 * '\n'.
 */
package com.privorio.pagedeck

import android.content.Context
import android.net.Uri

import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object DocxReader{
@Throws(IOException::class,XmlPullParserException::class)
fun read(context:Context,uri:Uri):String{context.contentResolver.openInputStream(uri)?.use{stream->ZipInputStream(stream).use{zip->
var entry:ZipEntry?
while(zip.nextEntry.also{entry=it}!=null){if(entry!!.name=="word/document.xml"){val factory=XmlPullParserFactory.newInstance();factory.isNamespaceAware=true
val parser=factory.newPullParser();parser.setInput(zip,"UTF-8");val output=StringBuilder();var inText=false;var inParagraph=false;var inBody=false;var inTabs=false
// The parser is namespace-aware, so name is the local name and a prefixed element such as w:t
// matches "t".
var event=parser.next();while(event!=XmlPullParser.END_DOCUMENT){val name=parser.name
when{event==XmlPullParser.START_TAG&&name=="body"->inBody=true
event==XmlPullParser.START_TAG&&name=="p"&&inBody->inParagraph=true
event==XmlPullParser.START_TAG&&name=="t"&&inParagraph->inText=true
event==XmlPullParser.START_TAG&&name=="tabs"->inTabs=true
event==XmlPullParser.END_TAG&&name=="tabs"->inTabs=false
event==XmlPullParser.START_TAG&&name=="tab"&&inParagraph&&!inTabs->output.append('\t')
event==XmlPullParser.START_TAG&&name=="br"&&inParagraph->output.append('\n')
// Only character data inside a t element is kept; text elsewhere in the paragraph is ignored.
event==XmlPullParser.TEXT&&inText->output.append(parser.text)
event==XmlPullParser.END_TAG&&name=="t"->inText=false
event==XmlPullParser.END_TAG&&name=="p"&&inParagraph->{output.append("\n\n");inParagraph=false}
event==XmlPullParser.END_TAG&&name=="body"->inBody=false}
// trim drops the trailing "\n\n" left by the last paragraph; a document with only whitespace
// returns the placeholder message.
event=parser.next()};return output.toString().trim().ifEmpty{"(Document contains no extractable text)"}}
zip.closeEntry()}}}
// Reached when openInputStream returns null or the archive has no word/document.xml entry.
throw IllegalStateException("Invalid DOCX or missing document content")}}
