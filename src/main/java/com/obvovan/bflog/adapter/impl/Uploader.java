/*
 * Sends the log files in a directory to the server as one gzip file. upload first pings the
 * server, then moves the directory's files into a temporary subfolder and concatenates them line
 * by line into a gzip file, replacing the IP placeholder with the address the ping returned. The
 * gzip is posted together with the client id as a multipart request. A failed post moves the files
 * back so a later call can retry, and the temporary folder is removed at the end. The ping and
 * upload addresses are derived from a property file when the single instance is created.
 */
package com.obvovan.bflog.adapter.impl;

import android.util.Log;

import com.obvovan.bflog.adapter.interfaces.IUploader;
import com.obvovan.bflog.adapter.utils.AdaptedResourceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Uploader implements IUploader {
    
    private static final Uploader instance = new Uploader();

    /**
     * ClientController writes this into log values as the terminal IP; createGzip replaces every
     * occurrence with the address from the ping response.
     */
    public static final String IP_ADDRESS_REPLACEMENT_STR = "____IP_ADDRESS_FOR_REPLACEMENT____";

    private String baseUrl;
    private String uploadUrl;
    private String pingUrl;
    /**
     * Body of the first successful ping, kept for the life of the instance and not refreshed once
     * set.
     */
    private String ipAddress;

    private static final String CHARSET = "UTF-8";
    private static final String LOGTAG = "com.obvovan.bflog.adpater.impl.Uploader";

    /**
     * If the properties cannot be read, the URLs stay null, so pings fail and nothing uploads.
     */
    private Uploader() {
        try {
            baseUrl = AdaptedResourceUtils.getStringProperty("BfLogger.properties", "branalytics.baseUrl");
            // Plain concatenation, so the base value must carry its own trailing separator.
            uploadUrl = baseUrl + "file/";
            pingUrl = baseUrl + "ping/";
        } catch (IOException e) {
            Log.w(LOGTAG, "Couldn't read property file to get URL");
        }
    }

    public static Uploader getInstance() {
        return instance;
    }

    @Override
    public void upload(File targetDir) {
        // Without a good ping nothing is moved, so the files stay in place for the next call.
        if (!isServerConnective())
            return;

        try {
            // Move log files to temporary
            File tempFolder = moveTargetFilesToTemporary(targetDir);
            // Only files moved in this run are uploaded; after a failed upload they are moved
            // back to the target directory before the temporary folder is deleted.
            File[] files = tempFolder.listFiles();

            // Send log files to server
            File gzipFile = createGzip(files);
            // The gzip is created inside the temporary folder next to the first file, after the
            // file list was taken, so it is not packed into itself; after a successful post,
            // deleting the temporary folder removes both the sent files and the gzip.
            if (gzipFile != null && gzipFile.exists()) {
                try {
                    uploadToServer(gzipFile);
                }
                catch (RuntimeException re) {
                    // uploadToServer reports every failure as IllegalStateException, so this is
                    // the failure path: the gzip is dropped and each source file returns to the
                    // target directory.
                    FileUtils.deleteQuietly(gzipFile);
                    for (final File file : files) {
                        FileUtils.moveFileToDirectory(file, targetDir, false);
                    }
                }
            }
            // Delete temporary files
            FileUtils.deleteDirectory(tempFolder);
        }
        catch (Exception e) {
            Log.w(LOGTAG, "Failure in uploading target log files");
        }
    }

    private boolean isServerConnective() {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet pingGet = new HttpGet(pingUrl);
            HttpResponse response = null;

            // The ping is sent only when Android reports a network; otherwise the response stays
            // null and the result is false.
            if (BfloggerBridge.isNetworkAvailable()) {
                response = httpClient.execute(pingGet);
            }

            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                // Only the first 200 response sets the address; later pings reuse it.
                if (ipAddress == null || ipAddress.isEmpty()) {
                    HttpEntity responseEntity = response.getEntity();
                    ipAddress = EntityUtils.toString(responseEntity);
                }
                return true;
            }
            Log.d(LOGTAG, "Connection is not available");
            return false;
        }
        catch (Exception e) {
            Log.w(LOGTAG, "Exception in pinging to server"); 
            return false;
        }
    }

    private File moveTargetFilesToTemporary(File targetDir) throws IOException {
        File[] files = targetDir.listFiles();
        // The folder is named after the current thread id, e.g. thread 12 uses targetDir/12, so
        // uploads on different threads use separate folders.
        File tempFolder = new File(targetDir.getPath() , String.valueOf(Thread.currentThread().getId()));
        for (final File file : files) {
            // Skips this thread's own folder if it is left over from an earlier run, so it is
            // neither deleted nor moved into itself.
            if (tempFolder.equals(file)) {
                continue;
            }
            if (file.isDirectory()) {
                // Any other subdirectory is deleted, not uploaded.
                FileUtils.deleteDirectory(file);
            }
            else {
                // createDestDir is true, so the temporary folder is created by the first move.
                FileUtils.moveFileToDirectory(file, tempFolder, true);
            }
        }

        return tempFolder;
    }

    private File createGzip(final File[] files) throws IOException {
        // Named after the first file, e.g. 12/app.log gives 12/app.log.gz.
        File gzipFile = new File(files[0].getPath() + ".gz");
        // Falls back to "Unknown" when no ping has supplied an address.
        if (ipAddress == null ) {
            ipAddress = "Unknown";
        }
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(gzipFile));
        try {
            for (final File file : files) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is decoded and re-encoded as UTF-8 and ended with CRLF, whatever
                    // its original line ending.
                    String revisedLine = line.replace(IP_ADDRESS_REPLACEMENT_STR, ipAddress);
                    gzipOutputStream.write(revisedLine.getBytes(CHARSET));
                    gzipOutputStream.write("\r\n".getBytes());
                }
                reader.close();

            }
        }
        finally {
            IOUtils.closeQuietly((InputStream) null);
            // Closing the gzip stream writes its trailer; the file is not a complete gzip until
            // then.
            IOUtils.closeQuietly(gzipOutputStream);
        }
        return gzipFile;
    }

    private void uploadToServer(File gzipFile) throws UnsupportedEncodingException {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost uploadRequest = new HttpPost(uploadUrl);

        HttpEntity postEntity = createMultipartEntity(gzipFile);
        uploadRequest.setEntity(postEntity);

        try {
            HttpResponse response = httpClient.execute(uploadRequest);
            // Any 2xx code counts as success: 204 / 100 is 2 and passes, while 404 gives 4 and
            // throws.
            if (response.getStatusLine().getStatusCode() / 100 != 2) {
                Log.w(LOGTAG, "upload is failed");
                throw new IllegalStateException("upload is failed");
            }
        }
        catch (ClientProtocolException cpe) {
            // Transport errors are rethrown as IllegalStateException as well, so upload can treat
            // every failure alike.
            Log.w(LOGTAG, "upload is failed");
            throw new IllegalStateException("upload is failed", cpe);
        }
        catch (IOException ie) {
            Log.w(LOGTAG, "upload file is not available");
            throw new IllegalStateException("upload file is not available", ie);
        }
    }

    private HttpEntity createMultipartEntity(File gzipFile) throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // getInstance here may build the common values first if nothing else has done so.
        entity.addPart("clientId", new StringBody(ClientController.getInstance().getClientId()));
        entity.addPart("file", new FileBody(gzipFile));

        return entity;
    }
}
