package com.obvovan.ptouch.cubetag.manager

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dropbox.core.android.AuthActivity
import com.obvovan.ptouch.cubetag.R
import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.obvovan.ptouch.cubetag.fragment.ProgressDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.DropboxServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** Stands for the CubeTag host activity: a container R.id.fragment and the binder's listener. */
class CubeTagHost : FragmentActivity(), CubeTagBinderEventListener {
    val events = CopyOnWriteArrayList<String>()
    lateinit var binder: CubeTagBinder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment })
        binder = CubeTagBinder(this, this)
    }

    override fun onAuthenticationComplete() { events += "signed in" }
    override fun onSelectedURL(data: String) { events += "selected $data" }
    override fun onFinishedBinding(data: String) { events += "bound $data" }
    override fun onLoadFinished(canGoBack: Boolean) {}
    override fun notifyProgress(count: Int, max: Int) {}
    override fun onCancel() { events += "cancel" }
    override fun onInputURL(isBlank: Boolean) {}
    override fun onError(error: CubeTagError) { events += "error $error" }
}

@RunWith(RobolectricTestRunner::class)
class DropboxSignInTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: DropboxServer

    @Before
    fun start() {
        server = DropboxServer(tmp.newFolder(), "user@example.com").apply { start() }
    }

    @After
    fun stop() {
        server.stop()
        CubeTagBinder.clearStoredServiceInfo(RuntimeEnvironment.getApplication())
    }

    @Test
    fun signInShowsProgressThenStoresTheAccount() {
        val host = Robolectric.buildActivity(CubeTagHost::class.java).setup()
        host.get().binder.displayAuthentication(host.get())
        shadowOf(getMainLooper()).idle()

        host.get().findViewById<Button>(R.id.sign_in).performClick()
        // the SDK's sign-in screen opens the web page, which is the stand-in's; the reply returns to it
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(getMainLooper()).idle()
        val page = shadowOf(auth.get()).nextStartedActivity.data!!.buildUpon()
            .scheme("http").encodedAuthority("127.0.0.1:${DropboxServer.PORT}").build()
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location"))))
        host.pause().resume()

        assertNotNull(host.get().supportFragmentManager.findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG))
        for (i in 0 until 500) {
            if (host.get().events.isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
        assertEquals(listOf("signed in"), host.get().events)
        assertEquals("user@example.com", CubeTagBinder.getServiceInfo(host.get())?.mail)
    }
}
