/*
 * Checks the update server for each printer model's firm files, downloads the ones it reports as
 * needed, and persists per-model FirmInfo records. A background Checker drives the run. For every
 * model it posts a verCheck request and parses the returned Firm list. It then posts one
 * fileUpdate request per firm to fill in its path and download flag, and saves the map. Finally it
 * downloads the flagged files, unpacks them, asks PrinterController for their versions and saves
 * again. All records share one encoded store under a single key, a map from model name to a map
 * from firm id to FirmInfo, so every save reads the store, replaces one model's entry and writes
 * the whole store back.
 */
package com.obvovan.ptouch.designandprint.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Xml;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.FirmInfo;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("nls")
public class FirmUpdater {

    /**
     * Firm ids as they appear as map keys; Checker compares a key with MEDIA_FIRM to choose the
     * media version lookup over the firm one.
     */
    public static final String MAIN_FIRM     = "FP-MAIN";
    public static final String MEDIA_FIRM    = "FP-MEDI";
    /**
     * Preference key for the whole model-to-firm-map store.
     */
    private static final String FIRM_INFO_LIST = "FIRM INFO LIST";
    /**
     * XML element names read from server replies; matching is exact and case-sensitive.
     */
    private static final String VERSION_CHECK_TAG    = "VersionCheck";
    private static final String PATH_TAG    = "Path";
    private static final String CATEGORY_TAG    = "Category";
    private static final String FIRM_TAG = "Firm";
    private static final String ID_TAG = "Id";

    private final Context context;

    /**
     * Most recent Checker, shared by start and getProcessStatus. An AsyncTask can execute only
     * once, so a finished one is replaced rather than reused.
     */
    private static Checker mFirmDownLoader;

    public FirmUpdater(Context context){
        this.context = context;
    }
    // Singleton Pattern
    public static synchronized void start(Context context, Handler handler){
        // Blocked until mFirmDownLoader is recreated or Running is Finished.
        while(mFirmDownLoader != null && mFirmDownLoader.isRunning) {
            // Polls every 300 ms while a previous run is still inside doInBackground; the class
            // lock is held throughout, so other callers of start wait as well.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A new Checker is built only when none exists or the last one finished. A PENDING one is
        // kept and executed below with the new context, but it keeps the handler it was created
        // with.
        if(mFirmDownLoader == null || mFirmDownLoader.getStatus() == AsyncTask.Status.FINISHED){
            mFirmDownLoader = new Checker(handler);
        }
        // Skips executing a task that is already running, which AsyncTask would reject with an
        // exception.
        if( mFirmDownLoader.getStatus() != AsyncTask.Status.RUNNING ) {
            mFirmDownLoader.execute(context);
        }
    }

    /**
     * Reports FINISHED when no Checker has ever been created, so callers see the idle state before
     * the first run.
     */
    public static AsyncTask.Status getProcessStatus() {
        Checker downloader = FirmUpdater.mFirmDownLoader;
        return (downloader == null) ? AsyncTask.Status.FINISHED : downloader.getStatus();
    }

    /**
     * Keys the list by firm id, skipping records without an id; if two records share an id, the
     * later one wins. The result replaces the model's whole entry in the store.
     */
    private boolean saveFirmInfoList(List<FirmInfo> firmInfoIdList, String model){
        ConcurrentHashMap<String,FirmInfo> firmInfoMap = new ConcurrentHashMap<String,FirmInfo>();
        for ( FirmInfo firmInfo : firmInfoIdList ) {
            if (firmInfo.getId() == null){
                continue;
            }
            firmInfoMap.put(firmInfo.getId(), firmInfo);
        }
        return saveFirmInfoList(firmInfoMap, model);
    }

    /**
     * Writes the given store back as it is; returns false only when encoding throws IOException.
     */
    private boolean saveAllFirmInfoList(ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>> firmInfoList){
        try {
            Preference.saveEncodeData(context, firmInfoList, FIRM_INFO_LIST);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Read-modify-write of the shared store. It loads the store and replaces the model's map, or
     * creates a new store holding just that model when none could be read. It then writes
     * everything back and returns false only on IOException.
     */
    private boolean saveFirmInfoList(ConcurrentHashMap<String,FirmInfo> firmInfoIdList, String model){
        try {
            ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>> allFirmInfoList = getAllFirmInfoMap();
            if(null == allFirmInfoList) {
                ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>> list = new ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>>();
                list.put(model, firmInfoIdList);
                Preference.saveEncodeData(context, list, FIRM_INFO_LIST);
            } else {
                if(allFirmInfoList.get(model) != null){
                    allFirmInfoList.remove(model);
                }
                allFirmInfoList.put(model, firmInfoIdList);
                Preference.saveEncodeData(context, allFirmInfoList, FIRM_INFO_LIST);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes from the model's map every record whose model name equals the model, then saves the
     * store; other models stay. Returns true without writing when no store exists. Removing while
     * iterating is allowed because the map is a ConcurrentHashMap with weakly consistent
     * iterators.
     */
    private boolean resetFirmInfoList(String model){
        ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>> firmInfoList = getAllFirmInfoMap();
        if(null != firmInfoList) {
            ConcurrentHashMap<String,FirmInfo> firmInfoIdList = firmInfoList.get(model);
            if(null != firmInfoIdList){
                for ( Map.Entry<String, FirmInfo> entry : firmInfoIdList.entrySet() ) {
                    String targetModelName = entry.getValue().getModelName();
                    if(model.equals(targetModelName)){
                        firmInfoIdList.remove(entry.getKey());
                    }
                }
            }
            return saveAllFirmInfoList(firmInfoList);
        }
        return true;
    }

    /**
     * Returns a new map holding only the model's records whose own model name matches, so edits to
     * it are not stored until it is passed back to saveFirmInfoList. Returns null when there is no
     * store, no entry for the model, or stored data of the wrong type.
     */
    public ConcurrentHashMap<String,FirmInfo> getFirmInfoMap(String model){
        try {
            ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>> firmInfoList = getAllFirmInfoMap();
            if(null != firmInfoList) {
                ConcurrentHashMap<String,FirmInfo> firmInfoIdList = firmInfoList.get(model);
                if(null != firmInfoIdList){
                    ConcurrentHashMap<String, FirmInfo> checkedFirmInfoIdList = new ConcurrentHashMap<String,FirmInfo>();
                    for ( Map.Entry<String, FirmInfo> entry : firmInfoIdList.entrySet() ) {
                        String targetModelName = entry.getValue().getModelName();
                        if(model.equals(targetModelName)){
                            checkedFirmInfoIdList.put(entry.getKey(), entry.getValue());
                        }
                    }
                    return checkedFirmInfoIdList;
                }
            }
        } catch(ClassCastException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the decoded data is not the expected nested-map type; the exception is
     * logged and swallowed.
     */
    @SuppressWarnings("unchecked")
    private ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>> getAllFirmInfoMap(){
        ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>> firmInfoList = null;
        try{
            firmInfoList = (ConcurrentHashMap<String,ConcurrentHashMap<String,FirmInfo>>) Preference.getDecodeData(context, FIRM_INFO_LIST);
        } catch(ClassCastException e){
            e.printStackTrace();
        }
        return firmInfoList;
    }

    // Sync with Server about Firm information and Save Damain and Media Path
    private boolean getFirmPathList(List<FirmInfo> firmInfoList, String model){
        // Any firm whose path request fails clears the model's saved records and aborts, so a
        // model is never left with a partial list. On success, every returned record, with path
        // and download flag set, replaces the model's entry.
        List<FirmInfo> firmPathList = new ArrayList<FirmInfo>();
        for(FirmInfo info : firmInfoList){
            FirmInfo firmPath = getFirmPathFromServer(info, model);
            if( null == firmPath ){
                resetFirmInfoList(model);
                return false;
            } else {
                firmPathList.add(firmPath);
            }
        }
        return saveFirmInfoList(firmPathList, model);
    }

    /**
     * Builds the fileUpdate request for one firm. If a stored record has the same id and category,
     * it is used instead of the fresh one. Its saved version and path are then carried forward,
     * and the version sent is the one saved after the last download.
     */
    private FirmInfo getFirmPathFromServer(FirmInfo info, String model){
        ConcurrentHashMap<String,FirmInfo> firmInfoMap =  getFirmInfoMap(model);
        if(null != firmInfoMap){
            FirmInfo existinfo = firmInfoMap.get(info.getId());
            if(null != existinfo){
                if(existinfo.getCategory().equals(info.getCategory())){
                    info = existinfo;
                }
            }
        }

        // A record with no version, such as one freshly parsed from verCheck, is sent as V000; a
        // stored version such as 1.05 goes out as V1.05.
        String version = (info.getVersion() == null)? "000" : info.getVersion();
        String url = context.getString(R.string.firm_update_server_url) + "fileUpdate";

        // Only the model, category, id and version vary; the model name appears twice after a
        // fixed prefix, and the rest of the request is constant.
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><RequestInfo>" +
                "<FirmUpdateToolInfo> <FirmCategory/><OS>Android</OS><Area>ALL</Area>" +
                "<InspectMode>" + getInspectMode() + "</InspectMode></FirmUpdateToolInfo> <FirmUpdateInfo><Model><SerialNo/>" +
                "<Name>Brother "+ model +"</Name><Spec>ALL_USA</Spec>" +
                "<Driver>Brother "+ model +"</Driver>" +
                "<Firm><Category>"+ info.getCategory() +"</Category>" +
                "<Id>"+ info.getId() +"</Id>" +
                "<Version>V"+version+"</Version></Firm></Model>" +
                "<DriverCnt/><LogNo>2</LogNo><NeedResponse>1</NeedResponse></FirmUpdateInfo></RequestInfo>";

        String data = doPost(request, url);
        // The record is returned, updated in place with its path and download flag, only when the
        // post succeeded and the reply parsed.
        if(null == data || !getFilePathFromXML(info, data)){
            return  null;
        }
        return info;
    }

    // Checks Firm information with server.
    private boolean checkFirmware(String model) {
        // A failed version check clears the model's records before returning false, which makes
        // Checker stop the whole run.
        List<FirmInfo> firmInfoList = getFirmListFromServer(model);
        if(null == firmInfoList){
            resetFirmInfoList(model);
            return false;
        }
        return getFirmPathList(firmInfoList, model);
    }

    // Download XML and Parse
    private List<FirmInfo> getFirmListFromServer(String model){
        // Asks the server which firms exist for the model; each Firm element in the reply becomes
        // one FirmInfo record.
        String url = context.getString(R.string.firm_update_server_url) + "verCheck";
        String requestData = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><RequestInfo>" +
                "<FirmUpdateToolInfo> <FirmCategory>ES_TOOL</FirmCategory> <OS>Android</OS><Area>ALL</Area>" +
                "<InspectMode>" + getInspectMode() + "</InspectMode>" +
                "</FirmUpdateToolInfo> <ModelInfo><Model> <Name>Brother "+ model + "</Name><Spec>ALL_USA</Spec>" +
                "</Model></ModelInfo></RequestInfo>";

        String data = doPost(requestData, url);
        // Both a failed post (null) and an empty body count as failure.
        if( data != null && ! data.equals("")) {
            return getFirmInfoFromXML(data, model);
        }
        return null;
    }

    /**
     * Posts the XML body as UTF-8 and returns the reply with its line breaks removed, since lines
     * are joined without separators. Returns null on any connection or read error, including an
     * HTTP error status, because getInputStream throws in that case.
     */
    private String doPost( String requestData, String url ){
        String data = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL(url).openConnection());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type","text/xml;charset=utf-8");
            connection.connect();

            PrintWriter osw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8")));
            osw.print(requestData);
            // Closing the writer sends the body; the response can be read only after that.
            osw.close();

            BufferedReader reader;
            try{
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            } catch (Exception e) {
                connection.disconnect();
                return null;
            }
            String buf;
            while ((buf = reader.readLine()) != null) {
                data += buf;
            }
            reader.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Always 0; sent as the InspectMode element in both request types.
     */
    private String getInspectMode(){
        return "0";
    }

    /**
     * Fetches the file for a record into the temp directory as the id plus .PDZ and returns the
     * unpacked path. Returns an empty string when the record lacks a path or id, the status is not
     * 200 OK, or any error occurs.
     */
    private String downloadFirmware(FirmInfo info) {
            if( info == null || info.getPath() == null || info.getId() == null) return "";

            String outputfile = Storage.getTempPath(context)  + info.getId() + ".PDZ";

            try {
                // The .PRV in the server path is swapped for .PDZ before fetching.
                String url = info.getPath().replaceAll(".PRV",".PDZ");
                HttpURLConnection connection = (HttpURLConnection) (new URL(url).openConnection());
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("GET");
                connection.connect();
                int HttpResult = connection.getResponseCode();
                if(HttpResult != HttpURLConnection.HTTP_OK){
                    throw new Exception();
                }

                DataInputStream input = new DataInputStream(connection.getInputStream());
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputfile)));
                byte[] buffer = new byte[4096];
                int response = 0;
                while (-1 != (response = input.read(buffer))){
                    output.write(buffer, 0, response);
                }
                input.close();
                output.close();
            } catch (Exception e){
                // A failed download yields an empty string, which unzipFile returns unchanged as
                // the failure marker.
                outputfile = "";
            }
            return unzipFile(outputfile);
    }

    // Check firm info list that is needed to be downloaded.
    private List<FirmInfo> getFirmInfoFromXML(String data, String model) {
        // Builds one record per Firm element, tagged with the model, from the text of its Category
        // and Id children.
        XmlPullParser xmlParser = Xml.newPullParser();
        List<FirmInfo> list = new ArrayList<FirmInfo>();
        try {
            xmlParser.setInput(new StringReader(data));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }

        int eventType;
        // Name of the element whose text is being read; it is cleared at every end tag so
        // whitespace between elements is never taken as a value.
        String targetElement="";
        FirmInfo firmInfo = null;
        try {
            for ( eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next() ) {
                if ( eventType == XmlPullParser.START_TAG ) {
                    targetElement = xmlParser.getName();

                    if (FIRM_TAG.equals(targetElement)) {
                        firmInfo = new FirmInfo();
                        firmInfo.setModelName(model);
                    }
                }
                else if ( eventType == XmlPullParser.END_TAG ){
                    targetElement="";
                    if (FIRM_TAG.equals(xmlParser.getName())) {
                        // A Firm missing its id or category rejects the whole reply with null,
                        // which checkFirmware treats as a failed check.
                        if(firmInfo == null || firmInfo.getId() == null || firmInfo.getCategory() == null ){
                            return null;
                        }
                        list.add(firmInfo);
                        firmInfo = null;
                    }
                }
                else if( eventType == XmlPullParser.TEXT && firmInfo != null) {
                    String text = xmlParser.getText();
                    if ( CATEGORY_TAG.equals(targetElement)) {
                        firmInfo.setCategory(text);
                    }
                    else if ( ID_TAG.equals(targetElement)) {
                        firmInfo.setId(text);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error part way through keeps the records completed so far and returns them
            // as a success.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills the path and download flag of info from the fileUpdate reply. Returns false only for
     * null data or parser errors; a reply without these elements still returns true and leaves
     * info as it was.
     */
    private boolean getFilePathFromXML(FirmInfo info, String data) {

        if( data ==null){
            return false;
        }

        XmlPullParser xmlParser = Xml.newPullParser();
        String targetElement="";
        try {
            xmlParser.setInput(new StringReader(data));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        }

        try {
            for ( int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next() ) {
                if ( eventType == XmlPullParser.START_TAG ) {
                    targetElement = xmlParser.getName();
                }
                else if ( eventType == XmlPullParser.END_TAG ){
                    targetElement="";
                }
                else if( eventType == XmlPullParser.TEXT && info != null) {
                    String text = xmlParser.getText();
                    if ( VERSION_CHECK_TAG.equals(targetElement)) {
                        // Only the exact text 0 marks the firm for download; any other value, for
                        // example 1, clears the flag.
                        if( text.equals("0")){
                            info.setNeededDownload(true);
                        } else {
                            info.setNeededDownload(false);
                        }
                    } else if ( PATH_TAG.equals(targetElement)) {
                        info.setPath(text);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Extracts only the first entry of a .pdz archive into the temp directory and returns its
     * path. Inputs not ending in pdz, in any case, are returned as they are. An empty string comes
     * back on empty input, an archive with no entries, or an I/O error.
     */
    private String unzipFile(String inputfile) {
        if(inputfile.isEmpty()) return "";

        // The empty input is handled above, and downloadFirmware passes only names ending in .PDZ.
        final String extension = inputfile.substring(inputfile.length()-3);
        if(!extension.equalsIgnoreCase("pdz")) return inputfile;

        final String outputfile;
        try {
            ZipInputStream is = new ZipInputStream(new BufferedInputStream(new FileInputStream(inputfile)));
            ZipEntry ze = is.getNextEntry();
            if(ze != null) {
                outputfile = Storage.getTempPath(context) + ze.getName();
                // Rejects an entry whose resolved path lies outside the temp directory, such as a
                // name beginning with ../, and returns an empty string without writing anything.
                if (!new File(outputfile).getCanonicalPath().startsWith(new File(Storage.getTempPath(context)).getCanonicalPath() + File.separator)) {
                    is.close();
                    return "";
                }
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outputfile));
                int b;
                // Copies one byte per read; the stream reports -1 at the end of the current entry.
                while ((b = is.read()) != -1) {
                    os.write(b);
                }
                is.closeEntry();
                os.close();
            } else {
                outputfile = "";
            }
            is.close();
        } catch (IOException e) {
            return "";
        }
        return outputfile;
    }

    /**
     * Background run launched by start. isRunning is true for the length of doInBackground so
     * start can wait on it; the handler is given to the PrinterController it creates.
     */
    private static class Checker extends AsyncTask<Context, Void, Void> {

        private boolean isRunning = false;
        final Handler handler;

        private Checker(Handler handler) {
            this.handler = handler;
        }

        @Override
        synchronized protected Void doInBackground(Context... params) {
            this.isRunning = true;

            // A fresh FirmUpdater over the passed context does all the server and storage work for
            // this run.
            final FirmUpdater firmUpdater = new FirmUpdater(params[0]);
            final PrinterController printCtrl = new PrinterController(handler);

            final SelectedPrinter printer = PrinterController.getSelectedPrinter(params[0], "SELECT PRINTER");
            // Models are handled in enum order; the first failure ends the run, leaving later
            // models unchecked and earlier ones already saved.
            for (SelectedPrinter.PrinterModel model : SelectedPrinter.PrinterModel.values()){
                final String modelname = model.getModelNameForFirm();
                boolean result = firmUpdater.checkFirmware(modelname);
                if(!result) {
                    this.isRunning = false;
                    return null;
                }
                //Get firm information which are needed to be downloaded
                final ConcurrentHashMap<String,FirmInfo> firmPathList = firmUpdater.getFirmInfoMap(modelname);
                // Null here means the store could not be read back after the check saved it.
                if(null == firmPathList){
                    this.isRunning = false;
                    return null;
                }
                for ( Map.Entry<String, FirmInfo> entry : firmPathList.entrySet() ) {
                    FirmInfo info = entry.getValue();
                    // Only firms the server flagged with VersionCheck 0 are downloaded.
                    if(!info.isNeededDownload()){
                        continue;
                    }

                    String downloadFile = firmUpdater.downloadFirmware(info);
                    final String version;

                    // The key is the firm id; only the media id uses the media version lookup.
                    if(entry.getKey().equals(FirmUpdater.MEDIA_FIRM)){
                        version = printCtrl.getMediaFileVersion(printer, downloadFile);
                    } else {
                        version = printCtrl.getFirmFileVersion(printer, downloadFile);
                    }
                    // An empty version aborts the run before this model's map is saved, so
                    // downloads already finished for this model are not recorded.
                    if(version.equals("")){
                        this.isRunning = false;
                        return null;
                    }
                    info.setVersion(version);
                    // The stored path now names the local unpacked file rather than the server
                    // URL, and the version is the one read from that file.
                    info.setPath(downloadFile);

                    // Writes the record back under its id, the same key that is being iterated.
                    firmPathList.put(info.getId(), info);
                }
                // Saves the model's map, including the records that needed no download.
                firmUpdater.saveFirmInfoList(firmPathList,modelname);
            }
            this.isRunning = false;
            return null;
        }
    }
}
