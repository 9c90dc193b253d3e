package com.obvovan.testutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds .lbx label files (a zip of label.xml and prop.xml) from scratch for tests, and installs
 * the app's frame pictures from its raw resources. Put each .lbx in a folder of its own: opening
 * one extracts its entries beside it.
 */
public final class LbxFiles {

    /**
     * The smallest prop.xml the app reads, with a title and an empty note.
     */
    public static final String PROP_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<meta:properties xmlns:meta=\"urn:meta\" xmlns:dc=\"urn:dc\"><dc:title>Test</dc:title><meta:note/></meta:properties>";

    private LbxFiles() {
    }

    /**
     * label.xml of a landscape 12 mm tape label (printer 30256, label 259) with the given object
     * elements inside pt:objects.
     *
     * @param autoLength "true" or "false"
     */
    public static String labelXml(String autoLength, String objects) {
        // The paper is 34 × 200 pt with 4 pt margins, so the background is 192 × 26 pt; 34 pt is
        // about 12 mm.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<pt:document xmlns:pt=\"urn:pt\" xmlns:style=\"urn:style\" xmlns:text=\"urn:text\" generator=\"test\">"
                + "<pt:body currentSheet=\"Sheet 1\"><style:sheet name=\"Sheet 1\">"
                + "<style:paper orientation=\"landscape\" autoLength=\"" + autoLength + "\" width=\"34pt\" height=\"200pt\""
                + " marginLeft=\"4pt\" marginTop=\"4pt\" marginRight=\"4pt\" marginBottom=\"4pt\" printerID=\"30256\" format=\"259\""
                + " paperColor=\"#FFFFFF\" paperInk=\"#000000\"/>"
                + "<style:backGround x=\"4pt\" y=\"4pt\" width=\"192pt\" height=\"26pt\" brushStyle=\"NULL\" brushId=\"0\" color=\"#FFFFFF\" userPattern=\"LEFT\"/>"
                + "<pt:objects>" + objects + "</pt:objects></style:sheet></pt:body></pt:document>";
    }

    /** label.xml of a 12 mm tape label of a fixed length (pt), laid out along its height (portrait) */
    public static String portraitLabelXml(String objects, int lengthPt) {
        // Works only by matching exact strings. objectStyle writes floats such as "192.0pt", so
        // the objects are not caught by these replacements. For 1701 pt, the background becomes 26
        // × 1693 pt.
        return labelXml("false", objects).replace("orientation=\"landscape\"", "orientation=\"portrait\"")
                .replace("height=\"200pt\"", "height=\"" + lengthPt + "pt\"")
                .replace("width=\"192pt\" height=\"26pt\"", "width=\"26pt\" height=\"" + (lengthPt - 8) + "pt\"");
    }

    /** pt:objectStyle of an object at the given place (pt) */
    public static String objectStyle(String name, float x, float y, float width, float height) {
        // Float concatenation writes values such as "4.0pt".
        return "<pt:objectStyle x=\"" + x + "pt\" y=\"" + y + "pt\" width=\"" + width + "pt\" height=\"" + height + "pt\" angle=\"0\" anchor=\"TOPLEFT\">"
                + "<pt:pen widthX=\"0.5pt\" widthY=\"0.5pt\" color=\"#000000\" style=\"NULL\"/>"
                + "<pt:brush style=\"NULL\" id=\"0\" color=\"#000000\"/>"
                + "<pt:expanded objectName=\"" + name + "\" ID=\"0\" linkStatus=\"NONE\" linkID=\"0\"/></pt:objectStyle>";
    }

    /** a text:text element with a 24 pt text */
    public static String textXml(String name, String text, float x, float width) {
        // y is 6 and the height is 22 for every text. charLen counts Java chars, not code points.
        return "<text:text>" + objectStyle(name, x, 6, width, 22)
                + "<text:ptFontInfo><text:logFont name=\"Helsinki\" italic=\"false\" weight=\"400\"/><text:fontExt effect=\"NOEFFECT\"/></text:ptFontInfo>"
                + "<text:textControl control=\"AUTOLEN\"/><text:textAlign horizontalAlignment=\"LEFT\" verticalAlignment=\"CENTER\"/>"
                + "<text:textStyle vertical=\"false\" charSpace=\"0\" lineSpace=\"0\" orgPoint=\"24pt\"/>"
                + "<pt:data>" + text + "</pt:data><text:stringItem charLen=\"" + text.length() + "\"/></text:text>";
    }

    /** a text:datetime element showing a fixed date, format index 15 ("yyyy-MM-dd") */
    public static String datetimeXml(String name, String date, float x, float width) {
        // The time is fixed at 9:30 and only the date varies.
        return "<text:datetime>" + objectStyle(name, x, 6, width, 22)
                + "<text:ptFontInfo><text:logFont name=\"Helsinki\" italic=\"false\" weight=\"400\"/><text:fontExt effect=\"NOEFFECT\" size=\"18pt\" orgSize=\"18pt\"/></text:ptFontInfo>"
                + "<text:dateAndTime date=\"" + date + "\" hour=\"9\" minute=\"30\"/>"
                + "<text:dateTimeStyle mode=\"DATE\" format=\"15\" atPrint=\"false\" addtion=\"false\" units=\"DAYS\" addPeriod=\"0\""
                + " horizontalAlignment=\"LEFT\" verticalAlignment=\"CENTER\"/></text:datetime>";
    }

    /** writes folder/name as a zip holding label.xml, prop.xml and the given files */
    public static File write(File folder, String name, String labelXml, String propXml, File... files) throws IOException {
        // An existing file of the same name is overwritten.
        File lbx = new File(folder, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(lbx))) {
            put(zip, "label.xml", labelXml.getBytes(StandardCharsets.UTF_8));
            put(zip, "prop.xml", propXml.getBytes(StandardCharsets.UTF_8));
            // Extra files are added under their bare names. Two with the same name, or one called
            // label.xml or prop.xml, make ZipOutputStream throw.
            for (File file : files) {
                put(zip, file.getName(), Files.readAllBytes(file.toPath()));
            }
        }
        return lbx;
    }

    private static void put(ZipOutputStream zip, String entry, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(data);
        zip.closeEntry();
    }

    /** opens a label file as the app does: simple label, fonts and frames from the given folders */
    public static LBXFileWrapper open(Context context, File lbx, File fonts, File frames) {
        LBXFileWrapper wrapper = new LBXFileWrapper(context.getResources().getDisplayMetrics(),
                LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
        // Fails at once, so a broken label shows up here and not in a later assertion.
        if (!wrapper.open(lbx.getPath())) {
            throw new AssertionError("cannot open " + lbx);
        }
        // The slash is added here, so pass folders without a trailing one.
        wrapper.setFontPath(fonts.getPath() + "/");
        wrapper.setFramePath(frames.getPath() + "/");
        return wrapper;
    }

    /** number of pixels darker than mid grey inside area (clipped to the bitmap) */
    public static int darkPixels(Bitmap bitmap, RectF area) {
        int count = 0;
        // The top and left are truncated and the bottom and right rounded up, so partly covered
        // pixels count. The loops are clipped to the bitmap.
        for (int y = Math.max(0, (int) area.top); y < Math.min(bitmap.getHeight(), (int) Math.ceil(area.bottom)); y++) {
            for (int x = Math.max(0, (int) area.left); x < Math.min(bitmap.getWidth(), (int) Math.ceil(area.right)); x++) {
                int c = bitmap.getPixel(x, y);
                // Sum below 384: mid grey (128,128,128) gives exactly 384 and is not counted.
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 128) {
                    count++;
                }
            }
        }
        return count;
    }

    /** copies the app's raw resources of the given names to folder/name.extension */
    public static void installRaw(Context context, File folder, String extension, String... names) throws IOException {
        for (String name : names) {
            // An unknown name gives id 0, and openRawResource then throws
            // Resources.NotFoundException.
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            try (InputStream in = context.getResources().openRawResource(id);
                 OutputStream out = new FileOutputStream(new File(folder, name + extension))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }
}
