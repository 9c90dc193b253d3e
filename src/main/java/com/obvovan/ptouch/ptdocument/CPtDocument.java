/*
 * Holds one label document: readLbx unzips an archive into the archive's own folder, parses
 * label.xml into a CLabel and prop.xml into a CProp, and saveLbx writes both back and zips them
 * with the image files the current objects use. Most public methods forward to the CLabel, while
 * printer and label names are turned into IDs through a fresh CPrinterAndLabelID table. mFileList
 * holds the extracted paths and is shared by reading, saving, getFilePath and fileClear, so
 * saveLbx needs an earlier successful readLbx. Text objects with empty text are written to the
 * files as a single space and held in memory as "".
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CPtDocument {

	/**
	 * Replaced on every readLbx, so any reference fetched earlier keeps pointing at the previous
	 * document.
	 */
	private CLabel  mLabel = new CLabel();
	private CProp   mProp = new CProp();
	/**
	 * Stays null until the first unzipFile; fileClear checks for that, getFilePath does not.
	 */
	private ArrayList<String> mFileList;

	private CDeviceInfo mDi = new CDeviceInfo();

	public CPtDocument(DisplayMetrics metrics) {
		mDi.setDisplayMetrics(metrics);
	}

	/**
	 * Stores the path only when a file or folder exists there; otherwise returns false and keeps
	 * the earlier path.
	 */
	public boolean setFontpath(String path) {
		File fontFile = new File(path);
		if (fontFile.exists()) {
			mDi.setFontPath(path);
			return true;
		}
		return false;
	}

	/**
	 * Same rule as setFontpath: a path that does not exist is refused and the earlier path stays.
	 */
	public boolean setFramepath(String path){
		File frameFile = new File(path);
		if (frameFile.exists()) {
			mDi.setFramePath(path);
			return true;
		}
		return false;
	}

	public void setDisplayDpi(PointF displayDpi) {
		mDi.setDisplayDpi(displayDpi);
	}

	public void setPrintDpi(float printDpi) {
		mDi.setPrintDpi(printDpi);
	}

	/**
	 * DisplayMetrics情報の保存.
	 * @param dm DisplayMetrics
	 */
	public void setDeviceDpi(DisplayMetrics dm) {
		mDi.setDisplayMetrics(dm);
	}


	/**
	 * Each step stops at the first failure and returns false; since mLabel and mProp are replaced
	 * first, a failed read leaves an empty or partly read document rather than the old one. The
	 * library version is read only after label.xml is parsed.
	 */
	public Boolean readLbx(String path) {
		mLabel = new CLabel();
		mProp = new CProp();
		if (!unzipFile(path)) {
			return false;
		}
		if (!mLabel.readDocument(getFilePath("label.xml"))) {
			return false;
		}
		if (!mProp.readDocument(getFilePath("prop.xml"))) {
			return false;
		}
		mDi.setLibraryVersion(mLabel.getLibraryVersion());
		// Turns the single-space placeholders written by addSpaceInText back into "" before the
		// draw rects are recorded.
		deleteSpaceInText();

		mLabel.setOriginalDrawRect();
		return true;
	}

	/**
	 * Overwrites the extracted label.xml and prop.xml in place and then rebuilds the archive; on
	 * zip failure any partial archive at path is deleted. Empty texts are written as " " and
	 * restored to "" only after a successful save.
	 */
	public Boolean saveLbx(String path) {
		addSpaceInText();
		mLabel.setLibraryVersion("BrotherLbxLibrary For Android Ver.1.0.1");
		if (!mLabel.saveDocument(getFilePath("label.xml"))) {
			return false;
		}
		if(!mProp.saveDocument( getFilePath("prop.xml"))) {
			return false;
		}
		if (!zipFile(path)) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			return false;
		}
		deleteSpaceInText();
		return true;
	}

	/**
	 * Get the object list.
	 */
	public CObject[] getObjectList() {
		return mLabel.getObjectList();
	}

	/**
	 * Divides the point by mCurrentRatio to get document coordinates, e.g. ratio 2 and point (100,
	 * 40) test (50, 20). Objects are tried from last to first so the one added last wins, and
	 * edges count as inside. Returns null when no object contains the point; a zero ratio gives
	 * infinite or NaN coordinates that no finite rect contains.
	 */
	public CObject getObject(PointF pt, float mCurrentRatio) {


		for (int idx = getObjectList().length - 1; idx >= 0; idx--) {

			RectF objRect = getObjectList()[idx].getRect();
			// A table claims the click only when its own rect contains the point. If no cell
			// contains the point, the table itself is returned.
			if (getObjectList()[idx].mObjectType == CObject.ObjectType.Table &&
					objRect.left <= pt.x / mCurrentRatio && pt.x / mCurrentRatio <= objRect.right &&
					objRect.top <= pt.y / mCurrentRatio && pt.y / mCurrentRatio <= objRect.bottom) {
				CTable cTable = ((CTable) getObjectList()[idx]);
				int objnum = cTable.mObjectList.size();
				// Cells are tried in list order and the first containing one is returned; a table
				// with no cells is returned itself.
				if (objnum > 0) {
					for (int id = 0; id < objnum; id++) {
						RectF cRect = cTable.mObjectList.get(id).getRect();

						if (cRect.left <= pt.x / mCurrentRatio && pt.x / mCurrentRatio <= cRect.right &&
								cRect.top <= pt.y / mCurrentRatio && pt.y / mCurrentRatio <= cRect.bottom) {
							return cTable.mObjectList.get(id);
						}
					}
					return cTable;
				}
				return getObjectList()[idx];
			}

			if (objRect.left <= pt.x / mCurrentRatio && pt.x / mCurrentRatio <= objRect.right &&
				        objRect.top <= pt.y / mCurrentRatio && pt.y / mCurrentRatio <= objRect.bottom) {
				return getObjectList()[idx];
			}
		}

		return null;
	}

	public PointF getLabelSize() {
		return mLabel.getLabelSize();
	}


	public PointF getLabelSizePt() {
		return mLabel.getLabelSizePt();
	}


	public RectF getPrintRect() {
		return mLabel.getPrintRect();
	}


	public RectF getPrintRectPt() {
		return mLabel.getPrintRectPt();
	}


	public boolean getAutoLength() {
		return mLabel.getAutoLength();
	}

	public void setAutoLength(boolean autolen) {
		mLabel.setAutoLength(autolen);
	}


	public void setPrintRect(RectF printRect) {
		mLabel.setPrintRect(printRect);
	}

	public void setPrintRectPt(RectF printRectPt) {
		mLabel.setPrintRectPt(printRectPt);
	}

	public String getOrientation() {
		return mLabel.getOrientation();
	}

	public void setOrientation(String orientation) {
		mLabel.setOrientation(orientation);
	}

	public void setOrientationForSimpleLabel(String orientation) {
		mLabel.setOrientationForSimpleLabel(orientation);
	}

	public void setLabelSizeMM(float width, float height ) {
		mLabel.setLabelSizeMM(width, height);
	}

	public void updateObjectRect(){
		mLabel.updateObjectRect();
	}

	public void updatePrintRect(){
		mLabel.updatePrintRect();
	}

	public void setLabelSizeInch(float width, float height){
		mLabel.setLabelSizeInch(width, height);
	}

	public void setMarginPt(Float horizontalMargin, Float verticalMargin) {
		mLabel.setMarginPt(horizontalMargin,verticalMargin);
	}

	public PointF getMarginPt() {
		return mLabel.getMarginPt();
	}

	public PointF getMarginPixel() {
		PointF rtn = new PointF();
		rtn.x = mDi.toPixY(mLabel.getMarginPt().x);
		rtn.y = mDi.toPixX(mLabel.getMarginPt().y);
		return rtn;
	}

	public void setUserPattern(String pattern){
		mLabel.setUserPattern(pattern);
	}

	public String getUserPattern(){
		return mLabel.getUserPattern();
	}

	/**
	 * Returns "" when the stored printer ID is not in the table.
	 */
	public String getPrinterModelName() {
		String sPrinterID = mLabel.getPrinterID();
		CPrinterAndLabelID PrinterAndLable = new CPrinterAndLabelID();
		return PrinterAndLable.getPrinterNameByID(sPrinterID);
	}

	public String getPrinterID() {
		return mLabel.getPrinterID();
	}

	/**
	 * An unknown name stores "" as the printer ID and sets the barcode DPI to the 360 default. The
	 * DPI goes through a static call on CBarcode, not through this document, and every object's
	 * maximum width is then recomputed for the new ID.
	 */
	public void setPrinterModelName(String printerModelName) {
		CPrinterAndLabelID PrinterAndLable = new CPrinterAndLabelID();
		String PrinterID = PrinterAndLable.getPrinterIDByName(printerModelName);
		mLabel.setPrinterID(PrinterID);
		CBarcode.setBarDpi(PrinterAndLable.getPrinterDpi(printerModelName));
		//再計算する
		for ( CObject obj : getObjectList()){
			obj.updateMaxWidth(PrinterID);
		}
	}

	public String getLabelName() {
		String sLabelID = mLabel.getLabelID();
		String sPrinterID = mLabel.getPrinterID();
		CPrinterAndLabelID PrinterAndLable = new CPrinterAndLabelID();
		return PrinterAndLable.getLabelNameByID(sPrinterID,sLabelID);
	}

	public String getLabelID() {
		return mLabel.getLabelID();
	}

	/**
	 * The label is looked up under the printer name passed in, not the printer stored in the
	 * document; "" is stored when either name is unknown.
	 */
	public void setLabelName(String printerModelName, String LabelName) {
		CPrinterAndLabelID PrinterAndLable = new CPrinterAndLabelID();
		String LabelID = PrinterAndLable.getLabelIDByName(printerModelName, LabelName);
		mLabel.setLabelID(LabelID);
	}

	/**
	 * tagParse stores a text node as its own entry after the start tag, so the entry right after
	 * the first "dc:title" tag holds the title text; returns null when no such tag exists.
	 */
	public String getTitleProp() {
		int nTagmax = mProp.mTagList.size();
		for (int i = 0; i < nTagmax; i++) {
			if ("dc:title".equals(mProp.mTagList.get(i).mTagName)) {
				return mProp.mTagList.get(++i).mText;
			}
		}
		return null;
	}


	/**
	 * Deletes the files on disk but leaves their paths in mFileList, so getFilePath still returns
	 * them afterwards.
	 */
	public void fileClear() {
		if(mFileList == null){
			return;
		}
		for (int i = 0; i < mFileList.size(); i++) {
			File temp = new File(mFileList.get(i));
			if (temp.exists()) {
				temp.delete();
			}
		}
	}


	public float  getMaxLabelWidth() {
		return CLabel.getMaxLabelWidth(getPrinterID());
	}

	public float  getMinLabelWidth() {
		return mLabel.getMinLabelWidth();
	}

	public boolean addObject(CObject obj) {
		return mLabel.addObject(obj);
	}

	public boolean addObject(CObject obj, String objectName) {
		return mLabel.addObject(obj, objectName);
	}

	public boolean deleteObject(CObject obj) {
		return mLabel.deleteObject(obj);
	}


	public void stretchPrintRectInLandscape(){
		mLabel.stretchPrintRectInLandscape();
	}


	public void stretchPrintRectInPortrait(){
		mLabel.stretchPrintRectInPortrait();
	}


	/**
	 * Keeps only Text objects whose link ID equals linkID, in object-list order; returns an empty
	 * array when none match.
	 */
	public CObject[] getLinkObjectList(String linkID){
		ArrayList<CObject> linkedObjects = new ArrayList<CObject>();
		CObject[] objects =  mLabel.getObjectList();
		for (CObject obj : objects) {
			if(obj.getObjectType() == CObject.ObjectType.Text &&
					obj.getlinkID().equals(linkID)){
				linkedObjects.add(obj);
			}
		}
		return linkedObjects.toArray(new CObject[0]);
	}


	public int getObjectNum(){
		return mLabel.getObjectNum();
	}


	public float getMaxLabelWidthPt(){
		return mLabel.getMaxLabelWidthPt();
	}

	public float getMinLabelWidthPt(){
		return mLabel.getMinLabelWidthPt();
	}


	public void addObjectNum(){
		mLabel.addObjectNum();
	}


	public void updateLabel(){
		mLabel.updateLabel();
	}

	public boolean isVerticalLayout() {
		return mLabel.isVerticalLayout();
	}


	public boolean isSpecialLabel(){
		return mLabel.isSpecialLabel();
	}


	public void setLabelColor(String labelColor){
		mLabel.setLabelColor(labelColor);
	}


	public String getLabelColor(){
		return mLabel.getLabelColor();
	}


	public void setInkColor(String inkColor){
		mLabel.setInkColor(inkColor);
	}


	public String getInkColor(){
		return mLabel.getInkColor();
	}


	public int getBackgroundBrushId(){
		return mLabel.getBackgroundBrushId();
	}


	public String getBackgroundStyle(){
		return mLabel.getBackgroundStyle();
	}


	public String getBackgroundColor(){
		return mLabel.getBackgroundFillColor();
	}


	/**
	 * Only CImage objects are touched; every other object type is skipped.
	 */
	public void updateImageBitmap(){
        for (CObject object: getObjectList()) {
            if (object instanceof CImage) {
                ((CImage)object).updateImage();
            }
        }
	}


	/**
	 * Unzip ZIP file.
	 * @param file Original file name
	 * @return Decompression result
	 */
	private boolean unzipFile(String file) {
		// parentPath keeps everything up to and including the last '/', e.g. "/data/a/b.lbx" gives
		// "/data/a/"; a path with no '/' gives "", so entries go to the current folder.
		boolean ret = false;
		// Reset before anything is read, so after a failure it lists only the entries written
		// before the error.
		mFileList = new ArrayList<String>();
		try {
				ZipInputStream zipInputStream = new ZipInputStream(
					new BufferedInputStream(new FileInputStream(file)));
				String parentPath = file.substring(0,file.lastIndexOf("/", file.length()) + 1);

			  new CDeviceInfo().setFolderPath(parentPath);//lbxがある場所をワークフォルダにする
			  // Canonical form so that isInsideFolder compares against a path with no "..", "." or
			  // links left in it.
			  File baseDir = new File(parentPath).getCanonicalFile();

			  //ZipEntryオブジェクトのnullチェック
			  ZipEntry zipEntry;
			  while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				  String unzipfileName = parentPath + zipEntry.getName();
				  // 展開先の外を指すエントリは除く
				  if (!isInsideFolder(baseDir, new File(unzipfileName))) {
					  continue;
				  }

				  File isFile = new File(unzipfileName);
				  if (isFile.exists()){
					  isFile.delete();
				  }

				  //Lbxファイル名と同ディレクトリ内に展開する
				  BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
						  new FileOutputStream(unzipfileName));// 書き込み先

				  // byte[] 1024個バイトを
				  // 上記で作成したファイルへ書き出し
				  byte[] buf = new byte[1024];
				  int read;
				  // read returns -1 at the end of the current entry, not of the archive, so each
				  // pass copies exactly one entry.
				  while ((read = zipInputStream.read(buf)) != -1) {
					  bufferedOutputStream.write(buf, 0, read);
				  }

				  zipInputStream.closeEntry();
				  bufferedOutputStream.close();
				  // Only entries that were written out completely are recorded.
				  mFileList.add(unzipfileName);
			  }

			zipInputStream.close();

			// Reached only when every entry was processed; any exception skips this and false is
			// returned.
			ret = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return ret;
	}

	/**
	 * Adds a trailing separator so that a base of "/data/a" accepts "/data/a/x" but not
	 * "/data/ab/x". baseDir is not made canonical here, so callers pass a canonical one.
	 */
	private static boolean isInsideFolder(File baseDir, File target) throws IOException {
		String base = baseDir.getPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	// ファイル圧縮
	private boolean zipFile(String file) {
		// Prunes and extends mFileList first, so the archive holds the label and prop files plus
		// the images of the current CImage objects.
		updateFileList();
		File temp = new File(file);
		if (temp.exists()) {
			temp.delete();
		}


		final int BUFFER = 1024;
		byte[] buf = new byte[BUFFER];
		int bufferLength;

		try {
			ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file));

			for (int i = 0; i < mFileList.size(); i++) {
				InputStream inputStream = new FileInputStream(mFileList.get(i));

				// Entry names are the part after the last '/', so every file is stored at the
				// archive root.
				String zipName = mFileList.get(i).substring(
						mFileList.get(i).lastIndexOf("/", mFileList.get(i).length())+1);
				zipOutputStream.putNextEntry(new ZipEntry(zipName));

				while ((bufferLength = inputStream.read(buf)) != -1) {
					zipOutputStream.write(buf, 0, bufferLength);
				}

				inputStream.close();
				zipOutputStream.closeEntry();
				new File(mFileList.get(i));

			}
			zipOutputStream.close();

		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Matches by substring on the whole path and returns the first entry that contains the name,
	 * e.g. "label.xml" matches "/data/a/label.xml"; returns null when no entry contains it.
	 */
	private String getFilePath(String File) {
		for (int i = 0; i < mFileList.size(); i++) {
			int index = mFileList.get(i).indexOf(File);
			if (index != -1) {
				return mFileList.get(i);
			}
		}

		return null;
	}


	/**
	 * Keeps only entries whose file name contains "label" or "prop", then for each CImage compares
	 * its base name, e.g. "photo" from "photo.bmp", by substring against those kept names. On a
	 * match the entry at that index is replaced by the image path when the image file exists;
	 * images with no match are appended.
	 */
	private void updateFileList() {

		ArrayList<String> objectsFile = new ArrayList<String>(mFileList);
		//label、prop以外のファイルをリストから除く
		for (String iFile : objectsFile) {
			String fileName = iFile.substring(iFile.lastIndexOf("/", iFile.length()) + 1);
			if (!fileName.contains("label") && !fileName.contains("prop")) {
				mFileList.remove(iFile);
			}
		}

		//削除していないObject
		objectsFile = new ArrayList<String>(mFileList);

		for (CObject obj : getObjectList()) {
			if (obj instanceof CImage) {
				String imagePath = ((CImage)obj).getFileName();
				// getFileName() must contain a '.'; without one lastIndexOf gives -1 and substring
				// throws StringIndexOutOfBoundsException.
				String imgFileName = imagePath.substring(0, imagePath.lastIndexOf("."));

				boolean isNewImage = true;
				int i = 0;

				for (String iFile : objectsFile) {
					String imgNameLbx = iFile.substring(iFile.lastIndexOf("/", iFile.length()) + 1);

					String pathName = iFile.substring(0, iFile.lastIndexOf("/", iFile.length()) + 1);

					int idx = imgNameLbx.indexOf(imgFileName);
					if (idx != -1) {

						File isFile = new File(pathName + imagePath);
						if (isFile.exists()) {
							// i counts through objectsFile, a copy taken before any appends, so it
							// indexes the same entry in mFileList.
							mFileList.set(i, pathName + imagePath);
						}

						isNewImage = false;
					}
					i++;
				}
				// A new image is looked for first beside the first listed file, then in mDi's
				// folder path; if neither exists it is left out of the archive. mFileList must not
				// be empty here.
				if (isNewImage) {
					String pathName = mFileList.get(0).substring(0, mFileList.get(0).lastIndexOf("/", mFileList.get(0).length()) + 1);

					File isFile = new File(pathName + imagePath);

					if (isFile.exists()) {
						mFileList.add(pathName + imagePath);
					} else {
						String folderName = mDi.getFolderPath() + imagePath;
						File folderFileName = new File(folderName);
						if (folderFileName.exists()){
							mFileList.add(folderName);
						}
					}
				}
			}
		}

	}

	//空白文字の削除（内部処理のみ）
	private void deleteSpaceInText() {
		// Only a text of exactly one space, or null, becomes ""; longer whitespace is left as it
		// is.
		for (int i = 0; i < getObjectList().length; i++) {
			CText text;
			if (getObjectList()[i].mObjectType == CObject.ObjectType.Text) {
				text = (CText) getObjectList()[i];
				if (text != null && text.getText() != null) {
					if (text.getText().equals(" ")) {
						text.setText("");
					}
				} else if (text != null) {
					if (text.getText() == null) {
						text.setText("");
					}
				}
			}
		}
	}


	//空白文字の追加（内部処理のみ）
	private void addSpaceInText() {
		// The reverse of deleteSpaceInText: only text exactly equal to "" becomes " ", so a read
		// after a save gives back "".
		for (int i = 0; i < getObjectList().length; i++) {
			CText text;
			if (getObjectList()[i].mObjectType == CObject.ObjectType.Text) {
				text = (CText) getObjectList()[i];
				if (text != null) {
					if (text.getText().equals("")) {
						text.setText(" ");
					}
				}
			}
		}
	}



}
