// Stand-in for an Android phone: Robolectric starts MainActivity, the screen is read as the texts Compose shows,
// taps go to them and the system picker answers with a document. Phone opens the file -Ddoc names, prints the screen.
package stubs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import com.privorio.pagedeck.MainActivity
import java.io.File
import java.time.Duration.ofSeconds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
abstract class Device{lateinit var root:ViewRootForTest;lateinit var activity:MainActivity
fun start(){ViewRootForTest.onViewCreatedCallback={root=it};activity=Robolectric.buildActivity(MainActivity::class.java).setup().get()}
// Runs what is due and lays the screen out, till nothing is loading.
fun idle(){val looper=shadowOf(getMainLooper());do{looper.idleFor(ofSeconds(1));root.measureAndLayoutForTest();looper.idleFor(ofSeconds(1))}while(nodes().any{SemanticsProperties.ProgressBarRangeInfo in it.config})}
fun nodes(n:SemanticsNode=root.semanticsOwner.rootSemanticsNode):List<SemanticsNode> =listOf(n)+n.children.flatMap{nodes(it)}
fun texts(n:SemanticsNode)=n.config.getOrNull(SemanticsProperties.Text).orEmpty().map{it.text}+n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
fun screen()=nodes().flatMap{texts(it)}
fun node(text:String)=nodes().first{text in texts(it)}
fun tap(text:String){node(text).config[SemanticsActions.OnClick].action!!();idle()}
fun pick(uri:Uri){tap("Open document");shadowOf(activity).run{receiveResult(nextStartedActivityForResult.intent,Activity.RESULT_OK,Intent().setData(uri))};idle()}
}

class Phone:Device(){@Test fun run(){start();System.getProperty("doc")?.let{pick(Uri.fromFile(File(it)))};println(screen().joinToString("\n"))}}
