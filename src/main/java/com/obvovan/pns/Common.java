package com.obvovan.pns;

import android.content.Context;

import com.obvovan.pns.lbxlibrarymanager.FontFile;
import com.obvovan.pns.lbxlibrarymanager.FontFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
    public static String FONTPATH = "";
    
	/**
	 * Copy font files from raw resource to file
	 * @param context context used to open the raw resources
	 * @param path destination directory
	 * @param override override if target file exists
	 * @return true if all files were copied successfully
	 */
	public static boolean saveFontFiles(Context context, String path ,boolean override){
		// The destination path is stored globally before any copy, even if copying fails.
		Common.FONTPATH = path;
		boolean isOK = true;
		for (FontFile fileCondition : FontFile.values()){
			for(FontFileInfo fileInfo : fileCondition.getFontFileList()){
				// After the first failure, isOK stays false and remaining fonts are skipped,
				// because the short-circuit stops further raw2file calls.
				if(isOK && raw2file(context, fileInfo.getFileName(), fileInfo.getResId(), path, override)){
					isOK = true;
				} else {
					isOK = false;
				}
			}
		}
		return isOK;
	}
	
    private static final int BUFFER_SIZE = 4 * 1024;
    
	/**
     * Extract font files to specified directory
	 * @param context context used to open the raw resource
	 * @param fileName name of the target file
     * @param rawId id of raw file
     * @param desPath path of destination directory
	 * @param override override if target file exists
     * @return true if successful
     */
    @SuppressWarnings("resource")
	private static boolean raw2file(Context context, String fileName, int rawId, String desPath, boolean override){
        File file;
        File desFile;

        /* Make the specified directory if necessary */
        file = new File(desPath);
        if( !file.exists() ){
                // mkdir creates only the last directory level; a missing parent makes this return
                // false.
                if( !file.mkdir() ){
                        return false;
                }
        }

        /* Delete the target file if needed */
        desFile = new File(desPath + fileName);
        // Without override an existing file is kept as is and counts as success.
        if( desFile.exists() && override ){
                if( !desFile.delete() ){
                        return false;
                }
        }

        /* Copy the file from resource */
        if( !desFile.exists() ){
                try{
                        OutputStream out = new FileOutputStream(desFile);
                        byte buffer[] = new byte[BUFFER_SIZE];
                        InputStream in = null;
                        int size;
                        in = context.getResources().openRawResource(rawId);
                        // The resource is copied in 4 KB chunks until read returns -1 at end of
                        // stream.
                        while( true ){
                                size = in.read(buffer);
                                if( -1 == size ){
                                        break;
                                }
                                out.write(buffer, 0, size);
                        }
                        // Streams are closed only on success; on an IOException they stay open and
                        // the method returns false.
                        in.close();
                        out.close();
                } catch( IOException e ){
                        e.printStackTrace();
                        return false;
                }
        }

        return true;
    }
    
    public class TextAlignValue {
        public static final String EQUALLEN = "EQUALLEN";
        public static final String RIGHT = "RIGHT";
        public static final String CENTER = "CENTER";
        public static final String LEFT = "LEFT";
    }
  
    public class LabelAlignValue {
        public static final String RIGHT = "RIGHT";
        public static final String BOTTOM = "BOTTOM";
        public static final String LEFT = "LEFT";
        public static final String TOP = "TOP";
        public static final String CENTER_VERTICAL = "CENTER_VERTICAL";
        public static final String CENTER_HORIZONTAL = "CENTER_HORIZONTAL";
    }    
}
