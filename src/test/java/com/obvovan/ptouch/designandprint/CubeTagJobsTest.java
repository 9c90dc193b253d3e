/*
 * Tests of the CubeTag jobs, each run through the app's own screens against local HTTP servers for
 * Dropbox, dynamic links and WeChat. Each test first calls openQrLabel, which leaves the QR label
 * open in the editor with its CubeTag menu showing, and then chooses menu items with choose. The
 * sign-in helpers drive the Dropbox SDK's AuthActivity against the local DropboxServer. Picker
 * results are handed back through receiveResult, with files served by the Picked provider.
 * Background uploads and link requests are awaited with PrintSetup.waitFor, polling the barcode
 * text or a dialog's fragment tag. The launcher, editorController and editor fields are set by
 * openQrLabel and shared by every helper, so openQrLabel must come first.
 */
package com.obvovan.ptouch.designandprint;

import static com.obvovan.ptouch.designandprint.activities.Editor.find;
import static com.obvovan.ptouch.designandprint.activities.Editor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dropbox.core.android.AuthActivity;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.ptouch.cubetag.entities.DataInDropbox;
import com.obvovan.ptouch.cubetag.fragment.ErrorDialogFragment;
import com.obvovan.ptouch.cubetag.fragment.ProgressDialogFragment;
import com.obvovan.ptouch.cubetag.logics.CubeTagServiceInfo;
import com.obvovan.ptouch.cubetag.logics.DataInDropboxParser;
import com.obvovan.ptouch.cubetag.logics.DropboxDataRepository;
import com.obvovan.ptouch.cubetag.manager.CubeTagBinder;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.Editor;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.entities.DialogEvent;
import com.obvovan.ptouch.designandprint.views.adapters.CubeTagItem;
import com.obvovan.ptouch.designandprint.views.widgets.BarcodeTapToEditView;
import com.obvovan.ptouch.designandprint.views.widgets.CubeTagView;
import com.obvovan.testutil.LbxFiles;
import com.obvovan.testutil.ReadOnlyProvider;

import org.jetbrains.anko.db.DatabaseKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.DropboxServer;
import standin.DynamicLinksServer;
import standin.WeChatServer;

/**
 * The CubeTag jobs as a user reaches them: a saved label with a QR code opened from Created labels,
 * the QR code tapped, its CubeTag menu; the Dropbox account row in Settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CubeTagJobsTest {
    /**
     * Gives each test its own empty dropbox and picked folders, which are removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The folder where DropboxServer keeps uploads; tests list it to check which files arrived.
     */
    private File dropboxRoot;
    private DropboxServer dropbox;
    private DynamicLinksServer dynamicLinks;
    private WeChatServer weChat;
    private LauncherActivity launcher;
    private ActivityController<EditActivity> editorController;
    private EditActivity editor;
    /**
     * JUnit builds a new instance for each test method, so this captures the locale before any
     * test changes it, and stop restores it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void start() throws IOException {
        dropboxRoot = tmp.newFolder("dropbox");
        // The second argument is the account mail the server reports once signed in; sign-in and
        // settings tests compare against it.
        dropbox = new DropboxServer(dropboxRoot, "someone.long@example.net");
        dynamicLinks = new DynamicLinksServer();
        weChat = new WeChatServer();
        // The servers start before any activity exists, so the first network call the app makes
        // finds them listening.
        dropbox.start();
        dynamicLinks.start();
        weChat.start();
        // Picked.folder is static, so each test points it at its own new folder before writing
        // picked files.
        Picked.folder = tmp.newFolder("picked");
        Robolectric.setupContentProvider(Picked.class, Picked.AUTHORITY);
    }

    @After
    public void stop() {
        dropbox.stop();
        dynamicLinks.stop();
        weChat.stop();
        // Removes the account stored by signIn, so the next test starts signed out; the sign-in
        // test asserts there is no account before it signs in.
        CubeTagBinder.clearStoredServiceInfo(RuntimeEnvironment.getApplication());
        Locale.setDefault(locale);
    }

    @Test
    public void linkImagesUploadsThemIntoADatedFolderAndPutsTheShortLinkInTheQrCode() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_IMAGE);
        signIn();
        // The picker must ask for images and allow several at once.
        Intent picker = picker();
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent picked = new Intent();
        // Two picked files are returned as ClipData items, the way a multi-select picker returns
        // them.
        picked.setClipData(ClipData.newRawUri("", Picked.file("one.png", "first")));
        picked.getClipData().addItem(new ClipData.Item(Picked.file("two.png", "second")));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, picked);
        // The progress dialog is awaited first, then the barcode change, so the later assertNull
        // shows the dialog was dismissed and not merely never shown.
        PrintSetup.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG) != null);
        PrintSetup.waitFor(() -> !"ABC".equals(barcodeText()));

        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG));
        File[] folders = dropboxRoot.listFiles();
        assertEquals(1, folders.length);
        // Eight digits, a dash, then six digits: the dated folder name the upload creates.
        assertTrue(folders[0].getName().matches("\\d{8}-\\d{6}"));
        // File.list has no fixed order, so names are sorted before they are compared.
        assertEquals(Arrays.asList("one.png", "two.png"), sorted(folders[0].list()));
        // the short link leads to the shared folder
        String shared = redirect(barcodeText());
        assertTrue(shared, barcodeText().startsWith("http://127.0.0.1:" + DynamicLinksServer.PORT + "/"));
        // Fetching the shared folder URL returns its file names one per line; they are sorted for
        // the same reason as above.
        assertEquals("one.png\ntwo.png", String.join("\n", sorted(fetch(shared).split("\n"))));
    }

    @Test
    public void anUnreadablePickShowsTheImageErrorAndKeepsTheQrCode() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_IMAGE);
        signIn();
        // gone.png was never written to Picked.folder, so Picked.openFile throws
        // FileNotFoundException when the app reads it.
        shadowOf(editor).receiveResult(picker(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + Picked.AUTHORITY + "/gone.png")));
        PrintSetup.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.Companion.getERROR_DIALOG()) != null);

        assertEquals(editor.getString(R.string.error_cube_tag_image), dialogMessage(ErrorDialogFragment.Companion.getERROR_DIALOG()));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG));
        // On failure the QR code keeps its original data.
        assertEquals("ABC", barcodeText());
    }

    @Test
    public void aPickedWebPageIsLinkedThenSeenAndChangedByHand() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_URL);
        assertTrue(editor.findViewById(R.id.fragment).isShown());
        assertNull(editor.findViewById(R.id.menu_edit_cube_tag_link));
        WebView web = editor.findViewById(R.id.urlWebView);
        assertEquals(editor.getString(R.string.edit_cube_tag_start_url), shadowOf(web).getLastLoadedUrl());
        // The page load is simulated by calling the WebViewClient callbacks directly, which makes
        // the page URL the one to link.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.org/page", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.org/page");
        // The Link action appears only after a page has finished loading; before that, the test
        // asserts it is absent.
        link();
        PrintSetup.waitFor(() -> !"ABC".equals(barcodeText()));
        assertFalse(editor.findViewById(R.id.fragment).isShown());
        assertEquals("https://example.org/page", redirect(barcodeText()));

        String first = barcodeText();
        // Once the code holds a link, the menu offers only viewing and changing it.
        assertEquals(Arrays.asList(CubeTagItem.SEE_CONTENTS, CubeTagItem.CHANGE_CONTENTS), openMenu());
        choose(CubeTagItem.SEE_CONTENTS);
        // Viewing starts ACTION_VIEW on the short link itself, not on the page it leads to.
        Intent seen = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, seen.getAction());
        assertEquals(first, seen.getDataString());

        openMenu();
        choose(CubeTagItem.CHANGE_CONTENTS);
        // Changing the contents brings back the link choices; a typed URL is used this time.
        choose(CubeTagItem.LINK_MANUAL_URL);
        type("https://example.com/new");
        link();
        PrintSetup.waitFor(() -> !first.equals(barcodeText()));
        assertEquals("https://example.com/new", redirect(barcodeText()));
    }

    @Test
    public void aBlankTypedUrlOffersNoLinkAndAnInvalidOneShowsTheUrlError() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_MANUAL_URL);
        // Typing "x" and then a single space shows that the Link action goes away again for
        // whitespace-only text, not just for empty text.
        type("x");
        type(" ");
        assertNull(editor.findViewById(R.id.menu_edit_cube_tag_link));
        // Non-blank text that is not an address still offers Link; the error comes only after Link
        // is tapped.
        type("not an address");
        link();
        PrintSetup.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.Companion.getERROR_DIALOG()) != null);
        assertEquals(editor.getString(R.string.error_cube_tag_url), dialogMessage(ErrorDialogFragment.Companion.getERROR_DIALOG()));
        assertEquals("ABC", barcodeText());
    }

    @Test
    public void inChinaTheMenuOffersWebAddressesOnlyAndWeChatShortensThem() throws Exception {
        // Set before the label opens, so the menu is built under the China locale; stop restores
        // the default.
        Locale.setDefault(Locale.CHINA);
        openQrLabel("ABC");
        // openQrLabel has already opened the menu, so its items are read without another tap.
        assertEquals(Arrays.asList(CubeTagItem.LINK_URL, CubeTagItem.LINK_MANUAL_URL), menuItems());
        choose(CubeTagItem.LINK_MANUAL_URL);
        type("https://example.cn/");
        link();
        PrintSetup.waitFor(() -> !"ABC".equals(barcodeText()));
        // In this locale the short link comes from WeChatServer under its /s/ path, not from the
        // dynamic-links server.
        assertTrue(barcodeText().startsWith("http://127.0.0.1:" + WeChatServer.PORT + "/s/"));
        assertEquals("https://example.cn/", redirect(barcodeText()));
    }

    @Test
    public void signInFromTheDescriptionPageStoresTheAccountThenPicksTheMovie() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_MOVIE);
        assertTrue(editor.findViewById(R.id.fragment).isShown());
        // Choosing a Dropbox job while signed out shows the description page with sign-in and
        // cancel buttons.
        assertTrue(editor.findViewById(R.id.sign_in).isShown() && editor.findViewById(R.id.cancel).isShown());
        assertNull(CubeTagBinder.getServiceInfo(editor));

        signIn();

        CubeTagServiceInfo info = CubeTagBinder.getServiceInfo(editor);
        assertEquals("someone.long@example.net", info.getMail());
        assertEquals(editor.getString(R.string.dropbox), info.getServiceName());
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG));
        assertFalse(editor.findViewById(R.id.fragment).isShown());
        // After sign-in the document picker is started for the chosen job, here for videos.
        assertEquals("video/*", picker().getType());
    }

    @Test
    public void cancelledOrFailedSignInStoresNoAccount() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_IMAGE);
        // Cancel closes the description page without storing an account.
        editor.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(editor.findViewById(R.id.fragment).isShown());

        // The menu is opened again because cancelling closed it.
        openMenu();
        choose(CubeTagItem.LINK_IMAGE);
        // the sign-in page answers, then the service goes away before the account is read
        startSignIn();
        // The server stops between the browser reply and the editor's return, so reading the
        // account fails.
        dropbox.stop();
        finishSignIn();
        PrintSetup.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.Companion.getERROR_DIALOG()) != null);

        assertEquals(editor.getString(R.string.error_cube_tag_image), dialogMessage(ErrorDialogFragment.Companion.getERROR_DIALOG()));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.PROGRESS_DIALOG));
        assertNull(CubeTagBinder.getServiceInfo(editor));
        // picker() is null here because no document picker was started after the failure.
        assertNull(picker());
    }

    @Test
    public void settingsShowTheDropboxAccountAndQuitSignsOut() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_IMAGE);
        signIn();
        // The access token the app saved in its shared preferences.
        String token = storedToken();
        // A status of 200 shows the server accepts the token before quitting.
        assertEquals(200, accountStatus(token));

        View row = openSettingsAccountRow();
        assertTrue(row.isShown());
        TextView account = launcher.findViewById(R.id.app_setting_cube_tag);
        assertEquals("Signed in as someone.long@example.net (Dropbox)", account.getText().toString());
        // the long name leaves the row's title its line
        assertEquals(1, ((TextView) ((ViewGroup) row).getChildAt(0)).getLineCount());
        quit(account);
        // The row hides once sign-out completes.
        PrintSetup.waitFor(() -> !row.isShown());

        assertNull(CubeTagBinder.getServiceInfo(launcher));
        assertNull(storedToken());
        // A status of 401 shows the token was revoked on the server, not only deleted on the
        // device.
        assertEquals(401, accountStatus(token));
    }

    @Test
    public void quitWhileOfflineShowsTheNetworkDialogAndKeepsTheAccount() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_IMAGE);
        signIn();
        View row = openSettingsAccountRow();
        // The server stops after the row is shown, so the quit request fails.
        dropbox.stop();
        quit(launcher.findViewById(R.id.app_setting_cube_tag));
        PrintSetup.waitFor(() -> launcher.getSupportFragmentManager()
                .findFragmentByTag(DialogEvent.QUIT_CUBETAG_ERROR.name()) != null);

        assertTrue(row.isShown());
        assertEquals("someone.long@example.net", CubeTagBinder.getServiceInfo(launcher).getMail());
        assertNotNull(storedToken());
    }

    /**
     * Checks the upload record the app stores in its database for a linked file.
     */
    @Test
    public void uploadRecordsOutlastARestart() throws Exception {
        openQrLabel("ABC");
        choose(CubeTagItem.LINK_MOVIE);
        signIn();
        // The file name contains a space, to check that the name reaches Dropbox unchanged.
        shadowOf(editor).receiveResult(picker(), Activity.RESULT_OK, new Intent().setData(Picked.file("my clip.mp4", "frames")));
        PrintSetup.waitFor(() -> !"ABC".equals(barcodeText()));
        // Unlike images, a movie lands directly in the Dropbox root, with no dated folder.
        assertTrue(new File(dropboxRoot, "my clip.mp4").isFile());

        // a new repository opens the database again, as the next start of the app does
        List<DataInDropbox> rows = new DropboxDataRepository(RuntimeEnvironment.getApplication()).getDatabaseHelper()
                .use(db -> DatabaseKt.parseList(DatabaseKt.select(db, "uploadData"), new DataInDropboxParser()));
        assertEquals(1, rows.size());
        DataInDropbox row = rows.get(0);
        // The stored original URL is where the short link leads, and the stored short URL is the
        // QR code's text.
        assertEquals(redirect(barcodeText()), row.getOriginalUrl());
        assertEquals(barcodeText(), row.getShortUrl());
        assertEquals(storedToken(), row.getToken());
        assertFalse(row.getLinkedFileId().isEmpty());
    }

    /** Starts the app, passes the licence and guidance, opens a saved QR label from Created labels. */
    private void openQrLabel(String data) throws Exception {
        // Writes a saved label whose content is the QR barcode built by qrXml, so Created labels
        // shows exactly one label.
        AtLauncher.label("save", "template", "qr.lbx", qrXml(data), 200);
        launcher = AtLauncher.start();
        // Waits for the one label row to show, then taps it to open it in the editor.
        PrintSetup.tap(PrintSetup.createdLabels(launcher, 1), 0);
        // The editor is built from the intent the launcher started; the controller is kept so
        // sign-in can pause and resume it and Settings can stop it.
        editorController = Robolectric.buildActivity(EditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        editor = editorController.get();
        idle();
        // Every test starts with the CubeTag menu showing.
        openMenu();
    }

    private static String qrXml(String data) {
        // The data is inserted into pt:data unescaped, so it must not contain XML special
        // characters.
        return "<barcode:barcode>" + LbxFiles.objectStyle("Barcode1", 8, 4, 26, 26)
                + "<barcode:barcodeStyle protocol=\"QRCODE\" lengths=\"0\" zeroFill=\"false\" barWidth=\"0.8pt\" barRatio=\"1:3\""
                + " humanReadable=\"false\" humanReadableAlignment=\"LEFT\" checkDigit=\"false\" autoLengths=\"true\""
                + " margin=\"false\" sameLengthBar=\"false\" bearerBar=\"false\"/>"
                + "<barcode:qrcodeStyle model=\"2\" eccLevel=\"15%\" cellSize=\"1.6pt\" mbcs=\"auto\" joint=\"1\" version=\"auto\"/>"
                + "<pt:data>" + data + "</pt:data></barcode:barcode>";
    }

    private static String barcodeText() {
        // EditActivity.getLbx() is static, so this reads the current data of the label's first
        // object, the QR code, as the app changes it.
        return LBXObjectExtendMethod.getBarcodeText(EditActivity.getLbx().getObjectList()[0]);
    }

    /** Taps the QR code (and its "tap to edit" hint after a first selection); returns the menu's items. */
    private List<CubeTagItem> openMenu() {
        Editor.tap(editor, EditActivity.getLbx().getObjectList()[0]);
        View hint = find(editor.getWindow().getDecorView(), BarcodeTapToEditView.class);
        // The first tap only selects the code; when the tap-to-edit hint shows, clicking it opens
        // the CubeTag menu.
        if (hint.isShown()) {
            hint.performClick();
            idle();
        }
        return menuItems();
    }

    private List<CubeTagItem> menuItems() {
        CubeTagView menu = find(editor.getWindow().getDecorView(), CubeTagView.class);
        // Returns null, not an empty list, when no menu is shown, so comparing it with an expected
        // list fails.
        if (menu == null || !menu.isShown()) {
            return null;
        }
        ListView list = menu.findViewById(R.id.cubetag_item_list);
        CubeTagItem[] items = new CubeTagItem[list.getCount()];
        for (int i = 0; i < items.length; i++) {
            // Items come from the list's adapter, so rows not yet laid out are included too.
            items[i] = (CubeTagItem) list.getItemAtPosition(i);
        }
        return Arrays.asList(items);
    }

    private void choose(CubeTagItem item) {
        ListView list = find(editor.getWindow().getDecorView(), CubeTagView.class).findViewById(R.id.cubetag_item_list);
        int position = menuItems().indexOf(item);
        // The assertion names the missing item, rather than failing later on position -1.
        assertTrue(item + " not offered", position >= 0);
        // The position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private void type(String text) {
        ((EditText) editor.findViewById(R.id.url_edit_text)).setText(text);
        idle();
    }

    /** The Link action in the editor's bar. */
    private void link() {
        // Lets any pending action-bar update finish, so a Link action just enabled is present.
        idle();
        View link = editor.findViewById(R.id.menu_edit_cube_tag_link);
        assertTrue(link != null && link.isShown());
        link.performClick();
        idle();
    }

    private void signIn() throws Exception {
        startSignIn();
        finishSignIn();
        // Sign-in is complete once an account is stored and the description page is hidden.
        PrintSetup.waitFor(() -> CubeTagBinder.getServiceInfo(editor) != null && !editor.findViewById(R.id.fragment).isShown());
    }

    private Uri signInReply;

    /** Sign in on the description page; the web page the SDK opens is the stand-in's. */
    private void startSignIn() throws IOException {
        // The sign-in button starts the SDK's AuthActivity, which is then built from that intent.
        editor.findViewById(R.id.sign_in).performClick();
        ActivityController<AuthActivity> auth =
                Robolectric.buildActivity(AuthActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        idle();
        // AuthActivity starts a browser intent; its URL is kept but switched to http on the local
        // DropboxServer's port.
        Uri page = shadowOf(auth.get()).getNextStartedActivity().getData().buildUpon()
                .scheme("http").encodedAuthority("127.0.0.1:" + DropboxServer.PORT).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
        // Redirects are not followed, so the Location header holds the reply URI with the sign-in
        // result.
        connection.setInstanceFollowRedirects(false);
        signInReply = Uri.parse(connection.getHeaderField("Location"));
        // Delivers the reply to AuthActivity as the browser would on returning to the app.
        auth.newIntent(new Intent(Intent.ACTION_VIEW, signInReply));
    }

    /** Back in the editor after the browser. */
    private void finishSignIn() {
        // Pauses and resumes the editor, as happens when the user comes back from the browser;
        // signIn then waits for the stored account.
        editorController.pause().resume();
        idle();
    }

    /** The document picker the editor started, if it did. */
    private Intent picker() {
        // Each call takes the next started-for-result intent off the queue and drops the ones that
        // are not document pickers, so a second call returns null unless another picker was
        // started.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(editor).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_OPEN_DOCUMENT.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    private String storedToken() {
        // The token from the app's Dropbox preferences, or null once signed out.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Dropbox_Manager_PRE", Context.MODE_PRIVATE)
                .getString("access-token", null);
    }

    private static int accountStatus(String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://127.0.0.1:" + DropboxServer.PORT + "/2/users/get_current_account").openConnection();
        connection.setRequestMethod("POST");
        // Sends the token as a Bearer header; only the status code is used: 200 while valid, 401
        // after revocation.
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return connection.getResponseCode();
    }

    /** Leaves the editor and opens the Settings tab; returns the Dropbox account row. */
    private View openSettingsAccountRow() {
        // The editor is paused and stopped as if left, then the launcher's tab at index 2,
        // Settings, is shown.
        editorController.pause().stop();
        AtLauncher.tab(launcher, 2);
        return launcher.findViewById(R.id.cube_tag_quit_dropbox_button);
    }

    /** The account's menu, its quit item, then OK in the confirmation. */
    private void quit(View account) {
        // Tapping the account opens a popup menu; its first item is quit, clicked with no row
        // view.
        account.performClick();
        idle();
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        idle();
        // The confirmation dialog is found by the QUIT_CUBETAG tag, and its positive button
        // confirms.
        DialogFragment confirm = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(DialogEvent.QUIT_CUBETAG.name());
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String dialogMessage(String tag) {
        return PrintSetup.dialogMessage(((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)).getDialog());
    }

    /** Where a short link leads. */
    private static String redirect(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setInstanceFollowRedirects(false);
        // Null when the response has no Location header.
        return connection.getHeaderField("Location");
    }

    private static String fetch(String link) throws IOException {
        try (InputStream in = new URL(link).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> sorted(String[] names) {
        // Sorts in place and returns a list backed by the same array.
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /** Stands for the system's document picker: the files of a folder, by name. */
    public static class Picked extends ReadOnlyProvider {
        static final String AUTHORITY = "picked";
        /**
         * Static, so the provider instance Robolectric creates sees the folder that start set.
         */
        static File folder;

        static Uri file(String name, String content) throws IOException {
            // Overwrites any file of the same name, then returns the URI that query and openFile
            // resolve by its last segment.
            Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return Uri.parse("content://" + AUTHORITY + "/" + name);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            // Whatever the projection or selection, only the display name is returned, taken from
            // the URI's last segment; this holds even for files that do not exist.
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A missing file throws FileNotFoundException here, which is how the unreadable-pick
            // test fails its read.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
