/*
 * Wraps label document objects behind static helpers. Most methods take an LBXObjectBase, check
 * that it is non-null and of the expected LBXObjectType, cast its getCObject() result to the
 * matching class such as CBarcode, CSymbol, CFrame or CDatetime, and forward the call. When the
 * check fails they return null, 0 or false instead. The image helpers cast without that check.
 * Document-wide methods go through LBXFileWrapper for hit testing and for editing the first text
 * or image object. Fixed frame-type lists, each led by a null slot, are grouped and then chosen by
 * label type, category and frame id; one static CDeviceInfo backs the unit and font path helpers.
 */
package com.obvovan.pns.lbxlibrarymanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.obvovan.pns.Common;
import com.obvovan.ptouch.bpac.IObject;
import com.obvovan.ptouch.ptdocument.CBarcode;
import com.obvovan.ptouch.ptdocument.CDatetime;
import com.obvovan.ptouch.ptdocument.CDeviceInfo;
import com.obvovan.ptouch.ptdocument.CFrame;
import com.obvovan.ptouch.ptdocument.CFrame.FrameType;
import com.obvovan.ptouch.ptdocument.CImage;
import com.obvovan.ptouch.ptdocument.CObject;
import com.obvovan.ptouch.ptdocument.CRect;
import com.obvovan.ptouch.ptdocument.CSymbol;
import com.obvovan.ptouch.ptdocument.CText;
import com.obvovan.ptouch.ptdocument.TextObjectDraw;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, and the frame lists are plain mutable ArrayLists. All callers therefore
 * share the same list instances and the same sInfo, and a change made to one of those lists
 * through any returned reference is seen by every later caller.
 */
public class LBXObjectExtendMethod {

	/**
	 * 最小画像サイズ(mm)
	 */
	public static final float MIN_IMAGE_SIZE_MM = 2.469f;
	
	/**
	 * 画像の最小倍率
	 */
	public final static float MIN_IMAGE_MAGNIFICATION = 0;

	/**
	 * 画像の最大倍率
	 */
	public final static float MAX_IMAGE_MAGNIFICATION = 1;
	
	/**
	 * 画像のデフォルトの倍率
	 */
	public final static float DEFAULT_IMAGE_MAGNIFICATION = 1;
	
	/**
	 * シンボルの最小倍率
	 */
	public final static float MIN_SYMBOL_MAGNIFICATION = 0;
	
	/**
	 * シンボルの最大倍率
	 */
	public final static float MAX_SYMBOL_MAGNIFICATION = 1;
	
	/**
	 * シンボルのデフォルトの倍率
	 */
	public final static float DEFAULT_SYMBOL_MAGNIFICATION = 1;
	
	/**
	 * 最小シンボルサイズ(pt)
	 */
	public final static float MIN_SYMBOL_SIZE_PT = 7;	

	/**
	 * フレーム分類の種類
	 */
    public enum FrameCategory {
        /**
         * Each constant carries a string equal to its own name. getFrameObjectList compares
         * getString() against its category argument, so a category string that matches none of
         * these four texts selects no lists on the filtered branch.
         */
        SIMPLE("SIMPLE"),
        THIN("THIN"),
        THICK("THICK"),
        DECORATIVE("DECORATIVE");

        /**
         * Set once by the constructor and final afterwards, so getString() always returns the text
         * given at declaration.
         */
        private final String text;
        private FrameCategory(String text) {
            this.text = text;
        }
        public String getString() {
            return text;
        }
    };
    
    
    /**
     * The first frame catalogue. Index 0 holds null, which getFrameTypeId maps to id 0 and
     * getFrameTypeCategory maps to null. The twelve entries after it, SIMPLE_0 to SIMPLE_11, match
     * the count that getBasicFrameNum() returns.
     */
    final static List<Object> simple_frames = new ArrayList<Object>();
    static {
    	// The null entry is added first in every list, so real frame types always start at index 1
    	// and list positions line up across catalogues.
    	simple_frames.add(null);
		simple_frames.add(FrameType.SIMPLE_0);
		simple_frames.add(FrameType.SIMPLE_1);
		simple_frames.add(FrameType.SIMPLE_2);
		simple_frames.add(FrameType.SIMPLE_3);
		simple_frames.add(FrameType.SIMPLE_4);
		simple_frames.add(FrameType.SIMPLE_5);
		simple_frames.add(FrameType.SIMPLE_6);
		simple_frames.add(FrameType.SIMPLE_7);
		simple_frames.add(FrameType.SIMPLE_8);
		simple_frames.add(FrameType.SIMPLE_9);
		simple_frames.add(FrameType.SIMPLE_10);
		simple_frames.add(FrameType.SIMPLE_11);
    };
    
    /**
     * THIN frame types, 20 of them after the null slot. The list order, not the numeric order of
     * the names, fixes each position: THIN_15 sits at index 1 and THIN_0 at index 8. Reordering
     * these lines changes which frame each position refers to.
     */
    final static List<Object> wavy_frames = new ArrayList<Object>();
    static {
    	wavy_frames.add(null);
		wavy_frames.add(FrameType.THIN_15);
		wavy_frames.add(FrameType.THIN_13);
		wavy_frames.add(FrameType.THIN_14);
		wavy_frames.add(FrameType.THIN_16);
		wavy_frames.add(FrameType.THIN_9);
		wavy_frames.add(FrameType.THIN_8);
		wavy_frames.add(FrameType.THIN_10);
		wavy_frames.add(FrameType.THIN_0);
		wavy_frames.add(FrameType.THIN_1);
		wavy_frames.add(FrameType.THIN_2);
		wavy_frames.add(FrameType.THIN_3);
		wavy_frames.add(FrameType.THIN_4);
		wavy_frames.add(FrameType.THIN_5);
		wavy_frames.add(FrameType.THIN_6);
		wavy_frames.add(FrameType.THIN_7);
		wavy_frames.add(FrameType.THIN_18);
		wavy_frames.add(FrameType.THIN_17);
		wavy_frames.add(FrameType.THIN_19);
		wavy_frames.add(FrameType.THIN_12);
		wavy_frames.add(FrameType.THIN_11);
    };
    
    /**
     * Nine SIMPLE types numbered 12 to 20, kept apart from simple_frames. getFrameObjectList
     * offers this list together with decoration2_frames for THICK frames and for SIMPLE frames
     * whose id is not below getBasicFrameNum().
     */
    final static List<Object> decoration1_frames = new ArrayList<Object>();
    static {
    	decoration1_frames.add(null);
		decoration1_frames.add(FrameType.SIMPLE_12);
		decoration1_frames.add(FrameType.SIMPLE_20);
		decoration1_frames.add(FrameType.SIMPLE_19);
		decoration1_frames.add(FrameType.SIMPLE_15);
		decoration1_frames.add(FrameType.SIMPLE_13);
		decoration1_frames.add(FrameType.SIMPLE_17);
		decoration1_frames.add(FrameType.SIMPLE_18);
		decoration1_frames.add(FrameType.SIMPLE_16);
		decoration1_frames.add(FrameType.SIMPLE_14);
    };
    
    /**
     * Ten THICK types after the null slot. THICK_7 comes before THICK_6, so position and name
     * order differ here as well.
     */
    final static List<Object> decoration2_frames = new ArrayList<Object>();
    static {
    	decoration2_frames.add(null);
		decoration2_frames.add(FrameType.THICK_0);
		decoration2_frames.add(FrameType.THICK_1);
		decoration2_frames.add(FrameType.THICK_2);
		decoration2_frames.add(FrameType.THICK_3);
		decoration2_frames.add(FrameType.THICK_4);
		decoration2_frames.add(FrameType.THICK_5);
		decoration2_frames.add(FrameType.THICK_7);
		decoration2_frames.add(FrameType.THICK_6);
		decoration2_frames.add(FrameType.THICK_8);
		decoration2_frames.add(FrameType.THICK_9);
    };
    
    /**
     * Fifteen types after the null slot: DECORATIVE_11 to DECORATIVE_24, then DECORATIVE_89. The
     * seven decorative lists appear only in the full set of eleven lists, never on the filtered
     * branch.
     */
    final static List<Object> decorative_frames = new ArrayList<Object>();
    static {
    	decorative_frames.add(null);
    	decorative_frames.add(FrameType.DECORATIVE_11);
    	decorative_frames.add(FrameType.DECORATIVE_12);
    	decorative_frames.add(FrameType.DECORATIVE_13);
    	decorative_frames.add(FrameType.DECORATIVE_14);
    	decorative_frames.add(FrameType.DECORATIVE_15);
    	decorative_frames.add(FrameType.DECORATIVE_16);
    	decorative_frames.add(FrameType.DECORATIVE_17);
    	decorative_frames.add(FrameType.DECORATIVE_18);
    	decorative_frames.add(FrameType.DECORATIVE_19);
    	decorative_frames.add(FrameType.DECORATIVE_20);
    	decorative_frames.add(FrameType.DECORATIVE_21);
    	decorative_frames.add(FrameType.DECORATIVE_22);
    	decorative_frames.add(FrameType.DECORATIVE_23);
    	decorative_frames.add(FrameType.DECORATIVE_24);
    	decorative_frames.add(FrameType.DECORATIVE_89);
    };
    
    /**
     * Fourteen types after the null slot: the run DECORATIVE_78 to DECORATIVE_88, then
     * DECORATIVE_9, DECORATIVE_94 and DECORATIVE_10 at the end.
     */
    final static List<Object> decorative2_frames = new ArrayList<Object>();
    static {
    	decorative2_frames.add(null);
    	decorative2_frames.add(FrameType.DECORATIVE_78);
    	decorative2_frames.add(FrameType.DECORATIVE_79);
    	decorative2_frames.add(FrameType.DECORATIVE_80);
    	decorative2_frames.add(FrameType.DECORATIVE_81);
    	decorative2_frames.add(FrameType.DECORATIVE_82);
    	decorative2_frames.add(FrameType.DECORATIVE_83);
    	decorative2_frames.add(FrameType.DECORATIVE_84);
    	decorative2_frames.add(FrameType.DECORATIVE_85);
    	decorative2_frames.add(FrameType.DECORATIVE_86);
    	decorative2_frames.add(FrameType.DECORATIVE_87);
    	decorative2_frames.add(FrameType.DECORATIVE_88);
    	decorative2_frames.add(FrameType.DECORATIVE_9);
    	decorative2_frames.add(FrameType.DECORATIVE_94);
    	decorative2_frames.add(FrameType.DECORATIVE_10);
    };
    
    /**
     * Fourteen types after the null slot: DECORATIVE_0 to DECORATIVE_8 without DECORATIVE_3, then
     * 25 to 30. DECORATIVE_3 sits in decorative4_frames instead.
     */
    final static List<Object> decorative3_frames = new ArrayList<Object>();
    static {
    	decorative3_frames.add(null);
    	decorative3_frames.add(FrameType.DECORATIVE_0);
    	decorative3_frames.add(FrameType.DECORATIVE_1);
    	decorative3_frames.add(FrameType.DECORATIVE_2);
    	decorative3_frames.add(FrameType.DECORATIVE_4);
    	decorative3_frames.add(FrameType.DECORATIVE_5);
    	decorative3_frames.add(FrameType.DECORATIVE_6);
    	decorative3_frames.add(FrameType.DECORATIVE_7);
    	decorative3_frames.add(FrameType.DECORATIVE_8);
    	decorative3_frames.add(FrameType.DECORATIVE_25);
    	decorative3_frames.add(FrameType.DECORATIVE_26);
    	decorative3_frames.add(FrameType.DECORATIVE_27);
    	decorative3_frames.add(FrameType.DECORATIVE_28);
    	decorative3_frames.add(FrameType.DECORATIVE_29);
    	decorative3_frames.add(FrameType.DECORATIVE_30);
    };
    
    /**
     * Twenty-one types after the null slot: DECORATIVE_34 to 52, with DECORATIVE_3 inserted after
     * DECORATIVE_40 and DECORATIVE_95 placed last.
     */
    final static List<Object> decorative4_frames = new ArrayList<Object>();
    static {
    	decorative4_frames.add(null);
    	decorative4_frames.add(FrameType.DECORATIVE_34);
    	decorative4_frames.add(FrameType.DECORATIVE_35);
    	decorative4_frames.add(FrameType.DECORATIVE_36);
    	decorative4_frames.add(FrameType.DECORATIVE_37);
    	decorative4_frames.add(FrameType.DECORATIVE_38);
    	decorative4_frames.add(FrameType.DECORATIVE_39);
    	decorative4_frames.add(FrameType.DECORATIVE_40);
    	decorative4_frames.add(FrameType.DECORATIVE_3);
    	decorative4_frames.add(FrameType.DECORATIVE_41);
    	decorative4_frames.add(FrameType.DECORATIVE_42);
    	decorative4_frames.add(FrameType.DECORATIVE_43);
    	decorative4_frames.add(FrameType.DECORATIVE_44);
    	decorative4_frames.add(FrameType.DECORATIVE_45);
    	decorative4_frames.add(FrameType.DECORATIVE_46);
    	decorative4_frames.add(FrameType.DECORATIVE_47);
    	decorative4_frames.add(FrameType.DECORATIVE_48);
    	decorative4_frames.add(FrameType.DECORATIVE_49);
    	decorative4_frames.add(FrameType.DECORATIVE_50);
    	decorative4_frames.add(FrameType.DECORATIVE_51);
    	decorative4_frames.add(FrameType.DECORATIVE_52);
    	decorative4_frames.add(FrameType.DECORATIVE_95);
    };
    
    /**
     * Twelve types after the null slot: DECORATIVE_96 to 98 first, then DECORATIVE_57 to 65.
     */
    final static List<Object> decorative5_frames = new ArrayList<Object>();
    static {
    	decorative5_frames.add(null);
    	decorative5_frames.add(FrameType.DECORATIVE_96);
    	decorative5_frames.add(FrameType.DECORATIVE_97);
    	decorative5_frames.add(FrameType.DECORATIVE_98);
    	decorative5_frames.add(FrameType.DECORATIVE_57);
    	decorative5_frames.add(FrameType.DECORATIVE_58);
    	decorative5_frames.add(FrameType.DECORATIVE_59);
    	decorative5_frames.add(FrameType.DECORATIVE_60);
    	decorative5_frames.add(FrameType.DECORATIVE_61);
    	decorative5_frames.add(FrameType.DECORATIVE_62);
    	decorative5_frames.add(FrameType.DECORATIVE_63);
    	decorative5_frames.add(FrameType.DECORATIVE_64);
    	decorative5_frames.add(FrameType.DECORATIVE_65);
    };
    
    /**
     * Twelve types after the null slot, DECORATIVE_66 to 77 in order.
     */
    final static List<Object> decorative6_frames = new ArrayList<Object>();
    static {
    	decorative6_frames.add(null);
    	decorative6_frames.add(FrameType.DECORATIVE_66);
    	decorative6_frames.add(FrameType.DECORATIVE_67);
    	decorative6_frames.add(FrameType.DECORATIVE_68);
    	decorative6_frames.add(FrameType.DECORATIVE_69);
    	decorative6_frames.add(FrameType.DECORATIVE_70);
    	decorative6_frames.add(FrameType.DECORATIVE_71);
    	decorative6_frames.add(FrameType.DECORATIVE_72);
    	decorative6_frames.add(FrameType.DECORATIVE_73);
    	decorative6_frames.add(FrameType.DECORATIVE_74);
    	decorative6_frames.add(FrameType.DECORATIVE_75);
    	decorative6_frames.add(FrameType.DECORATIVE_76);
    	decorative6_frames.add(FrameType.DECORATIVE_77);
    };
    
    /**
     * Seven types after the null slot: DECORATIVE_53 to 56, then DECORATIVE_31 to 33.
     */
    final static List<Object> decorative7_frames = new ArrayList<Object>();
    static {
    	decorative7_frames.add(null);
    	decorative7_frames.add(FrameType.DECORATIVE_53);
    	decorative7_frames.add(FrameType.DECORATIVE_54);
    	decorative7_frames.add(FrameType.DECORATIVE_55);
    	decorative7_frames.add(FrameType.DECORATIVE_56);
    	decorative7_frames.add(FrameType.DECORATIVE_31);
    	decorative7_frames.add(FrameType.DECORATIVE_32);
    	decorative7_frames.add(FrameType.DECORATIVE_33);
    };
    
    /**
     * Continuous frames: DECORATIVE_99 to DECORATIVE_119 without DECORATIVE_102, matching the
     * range and the one exclusion used by isContinuousFramesId. The no-argument getFrameObjectList
     * does not include this list. Only the DECORATIVE branch of the three-argument overload
     * returns it, and then as the only list.
     */
    final static List<Object> continuous_frames = new ArrayList<Object>();
    static {
    	continuous_frames.add(null);
    	continuous_frames.add(FrameType.DECORATIVE_99);
    	continuous_frames.add(FrameType.DECORATIVE_100);
    	continuous_frames.add(FrameType.DECORATIVE_101);
    	continuous_frames.add(FrameType.DECORATIVE_103);
    	continuous_frames.add(FrameType.DECORATIVE_104);
    	continuous_frames.add(FrameType.DECORATIVE_105);
    	continuous_frames.add(FrameType.DECORATIVE_106);
    	continuous_frames.add(FrameType.DECORATIVE_107);
    	continuous_frames.add(FrameType.DECORATIVE_108);
    	continuous_frames.add(FrameType.DECORATIVE_109);
    	continuous_frames.add(FrameType.DECORATIVE_110);
    	continuous_frames.add(FrameType.DECORATIVE_111);
    	continuous_frames.add(FrameType.DECORATIVE_112);
    	continuous_frames.add(FrameType.DECORATIVE_113);
    	continuous_frames.add(FrameType.DECORATIVE_114);
    	continuous_frames.add(FrameType.DECORATIVE_115);
    	continuous_frames.add(FrameType.DECORATIVE_116);
    	continuous_frames.add(FrameType.DECORATIVE_117);
    	continuous_frames.add(FrameType.DECORATIVE_118);
    	continuous_frames.add(FrameType.DECORATIVE_119);
    };
    
    /**
     * Created once when the class loads and shared by getDeviceInfoToPtX, getDeviceInfoToPtY,
     * getDeviceInfoValue and getDeviceInfoFontPath. getImagePath builds its own CDeviceInfo
     * instead of using this one.
     */
    private static CDeviceInfo sInfo = new CDeviceInfo();
	
	
	/**
	 * 矩形オブジェクトの描画
	 * @param lbxObjectBase オブジェクト
	 * @param canvas 描画先キャンバス
	 * @param zoom 倍率
	 * @param offset 原点補正
	 * @param full_line 表示モード
	 * @return true：成功　　false:失敗
	 */
	public static boolean drawRectObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom, RectF offset, boolean full_line) {
		
		// Stays false for null input or any type other than Rect, so false covers both a non-Rect
		// input and a failed draw.
		boolean retBool = false;
		
		// The type check guards the cast on the next line; without it, passing a barcode or text
		// object would throw ClassCastException. Most methods below repeat this same guard.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Rect)) {
			CRect cRect = (CRect)lbxObjectBase.getCObject();
			
			// zoom, offset and full_line go to CRect unchanged, and the result is whatever CRect
			// reports.
			retBool = cRect.drawObject(canvas, zoom, offset, full_line);
		}
		return retBool;
	}


	/**
	 * ラベルテンプレートを直接修正
	 * @param lbxFileWrapper LABELWORKSファイルラッパー
	 * @param text テキストコントロール
	 */
	public static void fixSimpleLabel(LBXFileWrapper lbxFileWrapper, String text) {
		// Scans the document's objects in list order; only the first Text object found is changed.
		IObject[] object = lbxFileWrapper.getIDocument().getObjectList();
		// The auto-length flag is read once, before the loop, and decides whether the chosen text
		// also gets LEFT alignment.
		boolean autoLen = lbxFileWrapper.getAutoLength();
		
		for (IObject obj: object) {
			if (obj.getObjectType() == CObject.ObjectType.Text) {
				CText textObject = (CText)obj.getObject();
				// The string argument goes to setTextControl, not to the displayed text. It is
				// expected to be a control value such as those createDrawInfo maps, for example
				// FIXEDFRAME or AUTOLEN.
				textObject.setTextControl(text);
				if (autoLen) {
					textObject.setHorizontalAlignment("LEFT");
				}
				// Stops after the first Text object, so later text objects keep their settings.
				// With no Text object in the document, nothing is changed.
				break;
			}
		}
	}
	
	/**
	 * タップ位置にあるオブジェクトを取得
	 * @param lbxFileWrapper LABELWORKSファイルラッパー
	 * @param x　X位置
	 * @param y　Y位置
	 */
	public static LBXObjectBase getTappedObject(LBXFileWrapper lbxFileWrapper, float x, float y) {
		// The loop bound comes from the wrapper's object list, while entries are read from the
		// document's list below. Both lists must have the same length for every index to be valid.
		int oSize = lbxFileWrapper.getObjectList().length;
		IObject[] objects = lbxFileWrapper.getIDocument().getObjectList();
		
		// Walks from the last object to the first, so where objects overlap, the one later in the
		// list is returned. Example: a text at index 1 and an image at index 3 both contain (x,
		// y); index 3 is tested first, so the image is returned.
		for (int i = oSize - 1; i >= 0; i--) {
			CObject.ObjectType objectType = objects[i].getObjectType();
			// Only these five types can be tapped. Rect and Frame objects, and any other type, are
			// passed over even when the point lies inside them.
			if (objectType == CObject.ObjectType.Text || objectType == CObject.ObjectType.Image || objectType == CObject.ObjectType.Barcode 
				|| objectType == CObject.ObjectType.Symbol || objectType == CObject.ObjectType.Datetime) {
				
				if (objects[i].getRect().contains(x, y)) {
					IObject object = objects[i];
					// Objects named #NonSymbol are skipped and the search continues toward the
					// start of the list. A tap on such an object can therefore still select an
					// object beneath it.
					if (object.getObjectName().equals("#NonSymbol")) {
						continue;
					} else {					
						// A new LBXObjectBase wrapper is built for each hit, so two taps on the
						// same object give two distinct wrappers around it.
						return new LBXObjectBase(object);
					}
				}
			}
		}
		// Null when no eligible object contains the point; an empty document gives null at once,
		// because the loop body never runs.
		return null;
	}
	
	/**
	 * オブジェクトにデータを設定する
	 * @param lbxObjectBase モデルが設定されたバーコードのオブジェクト
	 * @param data データ
	 */
	public static void setBarcodeText(LBXObjectBase lbxObjectBase, String data) {
		
		// Null or non-Barcode input is ignored. No validation happens here, so callers that want
		// the data checked call checkBarcodeData first.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setText(data);
		}
	}

	/**
	 * プロトコルの許すデータかチェックする
	 * @param lbxObjectBase モデルが設定されたバーコードのオブジェクト
	 * @param data データ
	 * @return true:成功   false:失敗
	 */
	public static boolean checkBarcodeData(LBXObjectBase lbxObjectBase, String data) {
		// False also comes back for null or non-Barcode input, so false alone does not mean the
		// data broke the barcode rules.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			// Validation is left to CBarcode.checkText, and nothing is stored on the barcode by
			// this call.
			return cBarcode.checkText(data);
		}

		return false;
	}

	/**
	 * 先頭の画像オブジェクトに画像ファイルパスを設定する
	 * @param lbxFileWrapper LABELWORKSファイルラッパー
	 * @param path ファイルパス
	 * @return true:成功  false:失敗
	 */
	public static boolean setImageFilePath(LBXFileWrapper lbxFileWrapper, String path) {
		// Only the first object of the document is examined. An empty object list makes object[0]
		// throw ArrayIndexOutOfBoundsException.
		IObject[] object = lbxFileWrapper.getIDocument().getObjectList();
		// When the first object is not an Image, the method returns true without changing
		// anything, so true does not prove that an image was set.
		if (object[0].getObjectType() == CObject.ObjectType.Image) {
			CImage cImage = (CImage)object[0].getObject();
			// Cropping is switched on before the image is loaded, and it stays on even when
			// setImage fails below.
			cImage.setCropFlag(true);
			if (cImage.setImage(path) == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 画像のファイルパスを取得する
	 * @param lbxObjectBase オブジェクト画像
	 * @return　ファイルパス
	 */
	public static String getImagePath(LBXObjectBase lbxObjectBase) {
		// No null or type check here: a non-image object throws ClassCastException, and null
		// throws NullPointerException.
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		CDeviceInfo cDeviceInfo = new CDeviceInfo();
		// The folder path and file name are joined as they are, with no separator added here,
		// using a CDeviceInfo made fresh for this call.
		return cDeviceInfo.getFolderPath() + cImage.getFileName();
	}
	
	/**
	 * オブジェクトのトリミングサイズを取得する
	 * @param lbxObjectBase オブジェクト
	 * @return　トリミングのサイズ
	 */
	public static Rect getImageCropRectPt(LBXObjectBase lbxObjectBase) {
		// Cast without a type check, like the other image helpers.
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		
		Rect retRect = null;
		
		// When cropping is off the result is null, so callers must handle a missing crop
		// rectangle.
		if (cImage.getCropFlag() == true) {
			retRect = cImage.getCropRectPt();
		}
		
		return retRect;
		
	}
	
	/**
	 * オブジェクトのトリミングサイズを設定する
	 * @param lbxObjectBase オブジェクト
	 * @param rcCrop　トリミングサイズ
	 */
	public static void setImageCropRect(LBXObjectBase lbxObjectBase, RectF rcCrop) {
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		
		// The rectangle is stored first and the flag set after. A following getImageCropRectPt
		// call therefore reaches getCropRectPt instead of returning null.
		cImage.setCropRect(rcCrop);
		cImage.setCropFlag(true);
	}

	/**
	 * フォト付け替え実行
	 * @param lbxObjectBase 元の画像オブジェクト
	 * @param path 新しい画像パス
	 * @return true:成功　false:失敗
	 */
	public static boolean setImagePath(LBXObjectBase lbxObjectBase, String path) {
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		
		// The new file name is the current time in milliseconds plus .jpg; for example, 12345
		// becomes 12345.jpg. Two calls in the same millisecond give the same name. The name is set
		// before loading, so it changes even if setImage then fails.
		cImage.setFileName(System.currentTimeMillis() + ".jpg");
		// The result only tells whether the image at path was loaded. The file name above has
		// already changed either way.
		return cImage.setImage(path);
	}
	
	/**
	 * オブジェクトの配置オブジェクト画像に必要なパラメータ情報を設定する
	 * @param lbxObjectBase 画像オブジェクト
	 * @param rcFrame フレームサイズ
	 * @param backColor 背景色
	 * @param crop トリミング機能ON/OFF
	 * @param index インデックスNO
	 */
	public static void setImageAddObjectParam(LBXObjectBase lbxObjectBase, RectF rcFrame, String backColor, Boolean crop,
			int index) {
		// Cast without a type check; rcFrame, backColor, crop and index are handed to CImage
		// unchanged.
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		
		cImage.setAddObjectParam(rcFrame, backColor, crop, index);
		
		return;
	}
	
	/**
	 * 画像の倍率を変更する
	 * @param lbxObjectBase 画像オブジェクト
	 * @param param 倍率
	 * @return　なし
	 */
	public static void setImageMagnification(LBXObjectBase lbxObjectBase, String param) {
		// param is a string. Nothing here holds it to MIN_IMAGE_MAGNIFICATION or
		// MAX_IMAGE_MAGNIFICATION; any range handling is left to CImage.
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		
		cImage.setImageMagnification(param);
		
		return;
	}
	
	/**
	 * オブジェクトのLinkデータIDを取得する
	 * @param lbxObjectBase オブジェクト
	 * @return　LinkデータID
	 */
	public static String getlinkID(LBXObjectBase lbxObjectBase) {
		// Works for any object type, because getlinkID is read through the CObject base type; only
		// null input fails, with NullPointerException.
		CObject cObject = lbxObjectBase.getCObject();
		
		return cObject.getlinkID();
	}
	
	/**
	 * オブジェクトのLinkデータ状態を取得する
	 * @param lbxObjectBase オブジェクト
	 * @return　Linkデータ状態
	 */
	public static String getlinkStatus(LBXObjectBase lbxObjectBase) {
		// Same as getlinkID: any type is accepted, and the status comes straight from the CObject.
		CObject cObject = lbxObjectBase.getCObject();
		
		return cObject.getlinkStatus();
	}
	
	/**
	 * シンボルオブジェクトのLinkデータ値を更新する
	 * @param lbxSymbolObjectBase シンボルオブジェクト
	 * @param lbxLinkObjectBase Linkシンボルオブジェクト
	 */
	public static void updateSymbolLinkObjectData(LBXObjectBase lbxSymbolObjectBase, LBXObjectBase lbxLinkObjectBase) {
		// The first argument must wrap a CSymbol and is cast without a check. The link object may
		// be of any type, because only its CObject is passed on.
		CSymbol cSymbol = (CSymbol)lbxSymbolObjectBase.getCObject();
		
		CObject cLinkObject = lbxLinkObjectBase.getCObject();
		
		// Forwards to updateLinkObjectData. updateSymbolLinkObjectProperties below differs only in
		// calling updateLinkObjectProperties.
		cSymbol.updateLinkObjectData(cLinkObject);
	}
	
	/**
	 * SymbolオブジェクトのLinkプロパティを更新する
	 * @param lbxSymbolObjectBase シンボルオブジェクト
	 * @param lbxLinkObjectBase Linkシンボルオブジェクト（プロパティ設定済み）
	 */
	public static void updateSymbolLinkObjectProperties(LBXObjectBase lbxSymbolObjectBase, LBXObjectBase lbxLinkObjectBase) {
		CSymbol cSymbol = (CSymbol)lbxSymbolObjectBase.getCObject();
		
		CObject cLinkObject = lbxLinkObjectBase.getCObject();
		
		// Takes the link object with its properties already set and hands its CObject to the
		// symbol, which performs the update.
		cSymbol.updateLinkObjectProperties(cLinkObject);
	}

	/**
	 * 指定したテキストサイズでのテキスト幅を取得
	 * @param lbxFileWrapper Labelworksファイル
	 * @param textSize テキストサイズ
	 * @return 幅
	 */
	public static float getMaxTextWidth(LBXFileWrapper lbxFileWrapper, float textSize) {
		// Measured by the document, not by any single object, so the width depends only on
		// textSize and the document's own state.
		return lbxFileWrapper.getIDocument().getTextWidth(textSize);
	}
	
	/**
	 * シンボルの大きさを変更する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @param size 設定値
	 */
	public static void setSymbolSize(LBXObjectBase lbxObjectBase, float size) {
		
		// Every symbol setter below follows this pattern: null or non-Symbol input is ignored
		// without error and leaves the object unchanged.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			cSymbol.setSymbolSize(size);
		}
		return;
	}
	
	/**
	 * 
	 * 配置オブジェクトシンボルにパラメータ設定
	 * @param lbxObjectBase シンボルオブジェクト
	 * @param rcFrame ROI情報
	 * @param index インデックスNO
	 * @param objName オブジェクト名 
	 * @param enableFlag ROI有効/無効
	 */
	public static void setSymbolAddObjectParam(LBXObjectBase lbxObjectBase, RectF rcFrame, int index, String objName,
			int enableFlag) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// index, objName and enableFlag are forwarded unchanged; nothing here checks index
			// against other objects.
			cSymbol.setAddObjectParam(rcFrame, index, objName, enableFlag);
		}
		return;
	}
	
	/**
	 * シンボルオブジェクトのフォント名を変更する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @param fontName フォント名
	 * @return なし
	 */
	public static void setSymbolFontName(LBXObjectBase lbxObjectBase, String fontName) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// The font name is stored as given; getSymbolFontName reads it back.
			cSymbol.setFontName(fontName);
		}
		return;
	}
	
	/**
	 * シンボルオブジェクトの名前を変更する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @param objParamName オブジェクトのパラメータ名
	 * @return なし
	 */
	public static void setSymbolObjectName(LBXObjectBase lbxObjectBase, String objParamName) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// Changes the parameter name of the symbol object; getTappedObject compares
			// getObjectName() against #NonSymbol, so naming affects tap selection only if the two
			// names are the same field.
			cSymbol.setObjectParamName(objParamName);
		}
		return;
	}
	
	/**
	 * シンボルコードを変更する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @param code シンボルコード
	 * @return なし
	 */
	public static void setSymbolCode(LBXObjectBase lbxObjectBase, String code) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// The code string is stored as given; getSymbolCode reads it back, with null for a
			// wrong object.
			cSymbol.setSymbolCode(code);
		}
		return;
	}
	
	/**
	 * シンボルの倍率を変更する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @param param 倍率
	 * @return　なし
	 */
	public static void setSymbolMagnification(LBXObjectBase lbxObjectBase, String param) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// param is a string. MIN_SYMBOL_MAGNIFICATION and MAX_SYMBOL_MAGNIFICATION are not
			// applied here.
			cSymbol.setSymbolMagnification(param);
		}
		return;
	}
	
	/**
	 * シンボルの倍率を取得する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @return　倍率
	 */
	public static String getSymbolMagnification(LBXObjectBase lbxObjectBase) {

		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			// For a wrong object the result is null, so callers must check for null before parsing
			// the returned string.
			return cSymbol.getSymbolMagnification();
		}
		return null;
	}
	
	/**
	 * シンボルの大きさを取得する
	 * @param lbxObjectBase シンボルオブジェクト
	 * @return シンボルの大きさ
	 */
	public static float getSymbolSize(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// For a wrong object this returns 0, a value a caller cannot tell apart from a stored
			// size of 0.
			return cSymbol.getSymbolSize();
		}
		return 0;
	}
	
	/**
	 * シンボルオブジェクトのフォント名を取得する
	 * @param lbxObjectBase オブジェクト
	 * @return フォント名
	 */
	public static String getSymbolFontName(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			return cSymbol.getFontName();
		}
		return null;
	}
	
	/**
	 * シンボルオブジェクトの配置情報を取得する
	 * @param lbxObjectBase オブジェクト
	 * @param scale 補正倍率
	 * @return 配置情報
	 */
	public static RectF getSymbolFrameInsideRect(LBXObjectBase lbxObjectBase, PointF scale) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			// The scale point is passed through unchanged; null comes back for a non-Symbol
			// object.
			return cSymbol.getFrameInsideRect(scale);
		}
		return null;
	}
	
	/**
	 * シンボルオブジェクトの高さ(pt)を取得する
	 * @param lbxObjectBase オブジェクト
	 * @param dpi
	 * @param str 文字列
	 * @param fontName フォント名 
	 * @param fontSize フォントサイズ
	 * @return シンボルオブジェクトの高さ(pt)
	 */
	public static float getSymbolObjectHeightPt(LBXObjectBase lbxObjectBase, float dpi, String str, String fontName, float fontSize) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			// dpi, str, fontName and fontSize go to CSymbol unchanged, so the height is measured
			// for the given text and font; 0 means a wrong object.
			return cSymbol.getObjectHeightPt(dpi, str, fontName, fontSize);
		}
		return 0;
	}
	
	/**
	 * シンボルオブジェクトのノード数を取得する
	 * @param lbxObjectBase オブジェクト
	 * @return ノード数
	 */
	public static int getSymbolObjectNodeNum(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			// 0 for a wrong object, which reads the same as a symbol with no nodes.
			return cSymbol.getObjectNodeNum();
		}
		return 0;
	}
	
	/**
	 * シンボルオブジェクトの開始ノード名を取得する
	 * @param lbxObjectBase オブジェクト
	 * @return 開始ノード名
	 */
	public static String getSymbolObjectStartNodeName(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();
			
			// Null for a wrong object; otherwise the name of the symbol's first node as CSymbol
			// reports it.
			return cSymbol.getObjectStartNodeName();
		}
		return null;
	}
	
	/**
	 * シンボルオブジェクトの幅サイズ(pt)を取得する
	 * @param lbxObjectBase オブジェクト
	 * @param dpi
	 * @param str 文字列
	 * @param fontName フォント名 
	 * @param fontSize フォントサイズ
	 * @return シンボルオブジェクトの幅サイズ(pt)
	 */
	public static float getSymbolObjectWidthPt(LBXObjectBase lbxObjectBase, float dpi, String str, String fontName, float fontSize) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			// Width counterpart of getSymbolObjectHeightPt, with the same arguments and the same 0
			// fallback.
			return cSymbol.getObjectWidthPt(dpi, str, fontName, fontSize);
		}
		return 0;
	}
	
	/**
	 * シンボルビットマップを取得する
	 * @param lbxObjectBase オブジェクト
	 * @param text_param テキストパラメータ
	 * @param code_index コードNO
	 * @param cellSize セルサイズ
	 * @param cellNum セル数
	 * @return シンボルビットマップ
	 */
	public static Bitmap getSymbolBitmap(LBXObjectBase lbxObjectBase, String text_param, int code_index, RectF cellSize, int cellNum) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			// text_param, code_index, cellSize and cellNum are forwarded as given; a non-Symbol
			// object yields null instead of a bitmap.
			return cSymbol.getSymbolBitmap(text_param, code_index, cellSize, cellNum);
		}
		return null;
	}
	
	/**
	 * シンボルオブジェクトのコード文字を取得する
	 * @param lbxObjectBase オブジェクト
	 * @return コード文字
	 */
	public static String getSymbolCode(LBXObjectBase lbxObjectBase) {

		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			CSymbol cSymbol = (CSymbol)lbxObjectBase.getCObject();

			return cSymbol.getSymbolCode();
		}
		return null;
	}
	
	/**
	 * オブジェクト描画（リスト画像用）
	 * @param lbxObjectBase オブジェクト
	 * @param canvas キャンバス
	 * @param zoom 補正率
	 * @param full_info フレーム表示モード
	 */
	public static void drawSymbolObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom, boolean full_info) {
		
		// The three drawSymbolObject overloads differ only in which CSymbol.drawObject overload
		// they reach. None of them reports success, unlike drawRectObject.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			((CSymbol)lbxObjectBase.getCObject()).drawObject(canvas, zoom, full_info);
		}
		return;
	}
	
	/**
	 * オブジェクト描画（リスト画像用）
	 * @param lbxObjectBase オブジェクト
	 * @param canvas キャンバス
	 * @param zoom_x 補正率
	 * @param zoom_y 補正率
	 * @param dlpi 解像度
	 * @param full_info フレーム表示モード
	 */
	public static void drawSymbolObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom_x, int zoom_y, int dlpi, boolean full_info) {
		
		// zoom_y and dlpi are ints while zoom_x is a float; all three are passed through without
		// conversion.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			((CSymbol)lbxObjectBase.getCObject()).drawObject(canvas, zoom_x, zoom_y, dlpi, full_info);
		}
		return;
	}
	
	/**
	 * オブジェクト描画（リスト画像用）
	 * @param lbxObjectBase オブジェクト
	 * @param canvas キャンバス
	 * @param zoom 補正率
	 * @param zoom_y 補正率
	 * @param dlpi 解像度
	 * @param full_info フレーム表示モード
	 * @param offset 補正ポイント
	 */
	public static void drawSymbolObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom, int zoom_y, int dlpi, boolean full_info,
			PointF offset) {
		
		// Same as the overload above, with the extra offset point passed last.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Symbol)) {
			((CSymbol)lbxObjectBase.getCObject()).drawObject(canvas, zoom, zoom_y, dlpi, full_info, offset);
		}
		return;
	}
	
	/**
	 * フレームオブジェクトに必要なパラメータ情報を設定する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param rcFrame ROI情報
	 * @param index インデックスNO
	 * @param strechCenter 引延ばし位置
	 * @param objName オブジェクト名
	 * @param enableFlag ROI有効/無効
	 */
	public static void setFrameAddObjectParam(LBXObjectBase lbxObjectBase, RectF rcFrame, int index, boolean strechCenter, String objName,
			int enableFlag) {
		// Frame setters follow the symbol pattern: null or non-Frame input is ignored without
		// error.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			// strechCenter is a boolean here, while setFrameStretchCenter below takes a string
			// position.
			cFrame.setAddObjectParam(rcFrame, index, strechCenter, objName, enableFlag);
		}
		return;
	}
	
	/**
	 * フレームのカテゴリーを設定する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param category フレームカテゴリー
	 * @return なし
	 */
	public static void setFrameCategory(LBXObjectBase lbxObjectBase, String category) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			// The category is stored as given. If this same string is later passed to
			// getFrameObjectList, a value other than the four FrameCategory texts selects no lists
			// unless the label type is the simple type.
			cFrame.setFrameCategory(category);
		}
		return;
	}
	
	/**
	 * フレームの方向を設定する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param direction フレームの方向
	 * @return なし
	 */
	public static void setFrameDirection(LBXObjectBase lbxObjectBase, String direction) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			cFrame.setFrameDirection(direction);
		}
		return;
	}
	
	/**
	 * フレームのインデックスを設定する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param index インデックス
	 * @return なし
	 */
	public static void setFrameIndex(LBXObjectBase lbxObjectBase, int index) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			// The index is forwarded without range checks. getFrameObjectList uses a frame id to
			// choose lists, comparing it with getBasicFrameNum() and isContinuousFramesId.
			cFrame.setFrameIndex(index);
		}
		return;
	}
	
	/**
	 * フレームの引き伸ばし位置を設定する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param position フレームの引き伸ばし位置
	 * @return なし
	 */
	public static void setFrameStretchCenter(LBXObjectBase lbxObjectBase, String position) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			// The position string is stored as given; getFrameStretchCenter reads it back.
			cFrame.setFrameStretchCenter(position);
		}
		return;
	}
	
	/**
	 * フレームの名前を設定する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param name フレーム名
	 * @return なし
	 */
	public static void setFrameObjectName(LBXObjectBase lbxObjectBase, String name) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			cFrame.setObjectParamName(name);
		}
		return;
	}
	
	/**
	 * フレームのビットマップを取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param fType フレームタイプ
	 * @param linePt　線幅サイズ
	 * @param cellPt セルサイズ
	 * @return フレームのビットマップ
	 */
	public static Bitmap getFrameBitmap(LBXObjectBase lbxObjectBase, Object fType, RectF linePt, PointF cellPt) {
		
		// fType is normally an entry taken from one of the frame lists. The cast accepts the null
		// slot at index 0, but any object that is not a FrameType throws ClassCastException.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			FrameType frameType = (FrameType)fType;
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			
			// linePt and cellPt go to CFrame unchanged along with the cast frame type.
			return cFrame.getFrameBitmap(frameType, linePt, cellPt);
		}
		return null;
	}
	
	/**
	 * フレームの種類を取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @return フレーム分類
	 */
	public static String getFrameCategory(LBXObjectBase lbxObjectBase) {
		
		// Null for a wrong object. A null category sends getFrameObjectList to its branch that
		// returns all eleven lists.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			return cFrame.getFrameCategory();
		}
		return null;
	}
	
	/**
	 * フレームのインデックス値を取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @return フレームインデックス
	 */
	public static int getFrameIndex(LBXObjectBase lbxObjectBase) {
		
		// 0 for a wrong object, the same id that getFrameTypeId gives for the null slot.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			return cFrame.getFrameIndex();
		}
		return 0;
	}
	
	/**
	 * フレームのROIを取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param point 画像サイズ補正ポイント
	 * @return ROI
	 */
	public static RectF getFrameInsideRect(LBXObjectBase lbxObjectBase, PointF point) {
		
		// The correction point is passed to CFrame unchanged; null comes back for a non-Frame
		// object.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			return cFrame.getFrameInsideRect(point);
		}
		return null;
	}
	
	/**
	 * フレームの pt基準のROIを取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param point 画像サイズ補正ポイント
	 * @return ROI
	 */
	public static RectF getFrameInsideRectPt(LBXObjectBase lbxObjectBase, PointF point) {
		
		// Point-based counterpart of getFrameInsideRect, with the same correction point and the
		// same null fallback.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			return cFrame.getFrameInsideRectPt(point);
		}
		return null;
	}
	
	/**
	 * フレームを構成する部品のサイズ(ポイント指定)を取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @param scale スケール
	 * @param part 部品位置
	 * @return 部品サイズ
	 */
	public static PointF getFramePartsSizePt(LBXObjectBase lbxObjectBase, PointF scale, FramePartsPosition part) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();
			// Starts null and is filled by the switch below; each case maps one FramePartsPosition
			// to the CFrame.PartsPosition of the same name.
			CFrame.PartsPosition parts = null;
			
			// Switching on a null part throws NullPointerException, so part must be set.
			switch (part) {
			case LEFT_TOP:
				parts = CFrame.PartsPosition.LEFT_TOP;
				break;
			case LEFT_CENTER:
				parts = CFrame.PartsPosition.LEFT_CENTER;
				break;
			case LEFT_BOTTOM:
				parts = CFrame.PartsPosition.LEFT_BOTTOM;
				break;
			case CENTER_TOP:
				parts = CFrame.PartsPosition.CENTER_TOP;
				break;
			case CENTER_BOTTOM:
				parts = CFrame.PartsPosition.CENTER_BOTTOM;
				break;
			case RIGHT_TOP:
				parts = CFrame.PartsPosition.RIGHT_TOP;
				break;
			case RIGHT_CENTER:
				parts = CFrame.PartsPosition.RIGHT_CENTER;
				break;
			case RIGHT_BOTTOM:
				parts = CFrame.PartsPosition.RIGHT_BOTTOM;
				break;
			// Any value without its own case returns a zero size, (0, 0), without asking CFrame.
			// This differs from the null returned for a non-Frame object.
			default:
				return new PointF(0,0);
			}
			return cFrame.getFramePartsSizePt(scale, parts);
		}
		return null;
	}
	
	/**
	 * フレームの模様引き伸ばし位置を取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @return 引き伸ばし位置
	 */
	public static String getFrameStretchCenter(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			// Null for a wrong object, otherwise the stored stretch position string.
			return cFrame.getFrameStretchCenter();
		}
		return null;
	}
	
	/**
	 * フレームを構成するノード数を取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @return ノード数
	 */
	public static int getFrameObjectNodeNum(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			// 0 for a wrong object, which reads the same as a frame with no nodes.
			return cFrame.getObjectNodeNum();
		}
		return 0;
	}
	
	/**
	 * フレームを構成する開始ノード名を取得する
	 * @param lbxObjectBase フレームオブジェクト
	 * @return 開始ノードのname属性
	 */
	public static  String getFrameObjectStartNodeName(LBXObjectBase lbxObjectBase) {
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			CFrame cFrame = (CFrame)lbxObjectBase.getCObject();

			// Null for a wrong object, otherwise the name attribute of the frame's first node.
			return cFrame.getObjectStartNodeName();
		}
		return null;
	}
	
	/**
	 * オブジェクトを描く（リスト画像用）
	 * @param lbxObjectBase フレームオブジェクト
	 * @param canvas 書き込むキャンバス
	 * @param zoom 倍率
	 * @param full_line 表示モード
	 */
	public static void drawFrameObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom, boolean full_line) {
		
		// The frame drawing overloads mirror drawSymbolObject: each forwards to one
		// CFrame.drawObject overload and reports nothing back.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			((CFrame)lbxObjectBase.getCObject()).drawObject(canvas, zoom, full_line);
		}
		return;
	}
	
	/**
	 * オブジェクトを描く（リスト画像用）
	 * @param lbxObjectBase フレームオブジェクト
	 * @param canvas 書き込むキャンバス
	 * @param zoom　倍率
	 * @param zoom_y 倍率
	 * @param dlpi 解像度
	 * @param full_line 表示モード
	 */
	public static void drawFrameObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom, int zoom_y, int dlpi, boolean full_line) {
		
		// zoom is a float while zoom_y and dlpi are ints; all three go to CFrame unchanged.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			((CFrame)lbxObjectBase.getCObject()).drawObject(canvas, zoom, zoom_y, dlpi, full_line);
		}
		return;
	}
	
	/**
	 * オブジェクトを描く（リスト画像用）
	 * @param lbxObjectBase フレームオブジェクト
	 * @param canvas 書き込むキャンバス
	 * @param zoom　倍率
	 * @param zoom_y 倍率
	 * @param dlpi 解像度
	 * @param full_line 表示モード
	 * @param offset 補正ポイント
	 */
	public static void drawFrameObject(LBXObjectBase lbxObjectBase, Canvas canvas, float zoom, int zoom_y, int dlpi, boolean full_line, PointF offset) {
		
		// Same as the overload above, with the extra offset point passed last.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Frame)) {
			((CFrame)lbxObjectBase.getCObject()).drawObject(canvas, zoom, zoom_y, dlpi, full_line, offset);
		}
		return;
	}
	
	/**
	 * 配置オブジェクトのバーコード設定
	 * @param lbxObjectBase バーコードオブジェクト
	 * @param rcFrame ROI情報
	 * @param param 配置後パラメータ文字列
	 * @param param_name パラメータ属性名
	 * @param enableFlag ROI有効/無効
	 * @param index オブジェクトNO
	 */
	public static void setBarcodeAddObjectParam(LBXObjectBase lbxObjectBase, RectF rcFrame, String param,
			String param_name, boolean enableFlag, int index) {
		// Unlike the frame and symbol versions, enableFlag is a boolean and index comes last.
		// param and param_name are forwarded as given.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setAddObjectParam(rcFrame, param, param_name, enableFlag, index);
		}
		return;
	}
	
	/**
	 * バーコードに設定パラメータを設定する
	 * @param lbxObjectBase オブジェクト
	 * @param param パラメータ文字列
	 * @return なし
	 */
	public static void setBarcodeParamArray(LBXObjectBase lbxObjectBase, String param) {
		// Ignored for null or non-Barcode input; the whole parameter string goes to CBarcode in a
		// single call.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setBarcodeParamArray(param);
		}
		return;
	}
	
	/**
	 * バーコードの名前を変更する
	 * @param lbxObjectBase オブジェクト
	 * @param objParamName 名前
	 * @return なし
	 */
	public static void setBarcodeObjectName(LBXObjectBase lbxObjectBase, String objParamName) {
		// Renames the barcode's parameter; it is ignored for null or non-Barcode input.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setObjectParamName(objParamName);
		}
		return;
	}
	
	/**
	 * バーコードのプロトコルを変更する
	 * @param lbxObjectBase オブジェクト
	 * @param protocol プロトコル名
	 * @return なし
	 */
	public static void setBarcodeProtocol(LBXObjectBase lbxObjectBase, String protocol) {
		// The protocol name is stored as given; nothing here re-checks the current text against
		// it.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setProtocol(protocol);
		}
		return;
	}
	
	/**
	 * QrCellサイズを変更する
	 * @param lbxObjectBase オブジェクト
	 * @param qr_cellSize セルサイズ
	 * @return なし
	 */
	public static void setBarcodeQRcodeCellSizePt(LBXObjectBase lbxObjectBase, float qr_cellSize) {
		// Sets the cell size in pt. getBarcodeQRcodeMinCellSizePt and
		// getBarcodeQRcodeMaxCellSizePt report a range, but this call does not enforce it.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setQRcodeCellSizePt(qr_cellSize);
		}
		return;
	}
	
	/**
	 * バーコード文字表示チェックボックスの状態を設定する
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @param fSwitch (true - 表示, false - 非表示)
	 */
	public static void setBarcodeShowText(LBXObjectBase lbxObjectBase, boolean fSwitch) {
		// Stores the show-text switch; getBarcodeShowText reads it back, with false for a wrong
		// object.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			cBarcode.setShowText(fSwitch);
		}

		return;
	}
	
	/**
	 * バーモード時のバーコード精度を設定
	 * @param bar_dpi 1inch内の精度値
	 * @return なし
	 */
	public static void setBarcodeDpi(int bar_dpi) {
		
		// A static call on CBarcode that takes no object, so the value is set for the class rather
		// than for one barcode; getBarcodeBarDpi reads it back.
		CBarcode.setBarDpi(bar_dpi);
		
		return;
	}
	
	/**
	 * バーコードのbar-ratioを取得する
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @return bar-ratio
	 */
	public static String getBarcodeRatio(LBXObjectBase lbxObjectBase) {
		// The barcode getters below start from a default (null, 0 or false) and overwrite it only
		// for a Barcode object, so the default is what a wrong or null object yields.
		String retParam = null;
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			retParam = cBarcode.getBarRatio();
		}

		return retParam;
	}
	
	/**
	 * 設定値として使用するバーコードバーの幅
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @return バーの幅
	 */
	public static int getBarcodeWidth(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			// Returns the int bar width, while getBarcodeMaxBarWidthPt and its siblings work in
			// float pt.
			retParam = cBarcode.getBarWidth();
		}

		return retParam;
	}
	
	/**
	 * 余白抜きのバーコードサイズ取得
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @param scale
	 * @return 配置サイズ
	 */
	public static RectF getBarcodeFrameInsideRect(LBXObjectBase lbxObjectBase, PointF scale) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			// The scale point is passed through unchanged; null for a wrong object.
			return cBarcode.getFrameInsideRect(scale);
		}

		return null;
	}
	
	/**
	 * オブジェクトを構成するノード数を取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return ノード数
	 */
	public static int getBarcodeObjectNodeNum(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// 0 for a wrong object, which reads the same as a barcode with no nodes.
			retParam = cBarcode.getObjectNodeNum();
		}
		return retParam;
	}
	
	/**
	 * オブジェクトの開始ノード名を取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return name属性
	 */
	public static String getBarcodeObjectStartNodeName(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getObjectStartNodeName();
		}
		return retParam;
	}
	
	/**
	 * バーコードのプロトコルを返す
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return プロトコル名
	 */
	public static String getBarcodeProtocol(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Null for a wrong object, so callers comparing protocol names must check for null
			// first.
			retParam = cBarcode.getProtocol();
		}
		return retParam;
	}
	
	/**
	 * QRコードのセルサイズを返す
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return セルサイズ
	 */
	public static float getBarcodeQRcodeCellSize(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Reads getQRcodeCellSize, the non-pt counterpart of getBarcodeQRcodeCellSizePt below.
			retParam = cBarcode.getQRcodeCellSize();
		}
		return retParam;
	}
	
	/**
	 * QRコードのセルサイズ(pt)を返す
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return セルサイズ(pt)
	 */
	public static float getBarcodeQRcodeCellSizePt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getQRcodeCellSizePt();
		}
		return retParam;
	}
	
	/**
	 * QRコードの誤り訂正レベルを取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return レベル
	 */
	public static String getBarcodeQRcodeEccLevel(LBXObjectBase lbxObjectBase) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Null for a wrong object, otherwise the stored error-correction level string.
			return cBarcode.getQRcodeEccLevel();
		}
		return null;
	}
	
	/**
	 * QRコードのセルサイズの間隔(pt)を返す
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return ポイントサイズ
	 */
	public static float getBarcodeQRcodeIntervalCellSizePt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Together with the max and min getters below, this describes the allowed cell sizes
			// in pt. Each returns 0 for a wrong object, so a max of 0 can also signal bad input.
			retParam = cBarcode.getQRcodeIntervalCellSizePt();
		}
		return retParam;
	}
	
	/**
	 * QRコードのセル最大サイズを返す
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return ポイントサイズ
	 */
	public static float getBarcodeQRcodeMaxCellSizePt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getQRcodeMaxCellSizePt();
		}
		return retParam;
	}
	
	/**
	 * QRコードのセル最小サイズを返す
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return ポイントサイズ
	 */
	public static float getBarcodeQRcodeMinCellSizePt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getQRcodeMinCellSizePt();
		}
		return retParam;
	}
	
	/**
	 * QRコードのモデルを取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return モデル
	 */
	public static String getBarcodeQRcodeModel(LBXObjectBase lbxObjectBase) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Null for a wrong object, otherwise the stored model string.
			return cBarcode.getQRcodeModel();
		}
		return null;
	}
	
	/**
	 * バーコードの大きさを取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @param pt_unit ポイント単位
	 * @return サイズ
	 */
	public static RectF getBarcodeRectSize(LBXObjectBase lbxObjectBase, float pt_unit) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// pt_unit is forwarded as given; null for a wrong object.
			return cBarcode.getRectSize(pt_unit);
		}
		return null;
	}
	
	/**
	 * バーコードの印刷解像度での大きさを取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return サイズ
	 */
	public static RectF getBarcodeRectSizeOfPrintResolution(LBXObjectBase lbxObjectBase, float pt_unit, PointF dpi) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// dpi carries separate x and y resolutions as a PointF and is passed on with pt_unit.
			return cBarcode.getRectSizeOfPrintResolution(pt_unit, dpi);
		}
		return null;
	}
	
	/**
	 * バーコードの印刷解像度でのポイント単位サイズを取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return サイズ
	 */
	public static RectF getBarcodeRectSizePtOfPrintResolution(LBXObjectBase lbxObjectBase, float dot_pt, PointF dpi) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Takes dot_pt in place of pt_unit; otherwise it follows the same pattern as the
			// print-resolution size above.
			return cBarcode.getRectSizePtOfPrintResolution(dot_pt, dpi);
		}
		return null;
	}
	
	/**
	 * バーコード文字表示可否チェックボックスの状態を取得する
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @return (true - 表示, false - 非表示)
	 */
	public static boolean getBarcodeShowText(LBXObjectBase lbxObjectBase) {
		boolean retParam = false;
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			retParam = cBarcode.getShowText();
		}

		return retParam;
	}
	
	/**
	 * バーコードのデータ値を取得する
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @return テキストに表示されている値
	 */
	public static String getBarcodeText(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			// Null for a wrong object, so callers comparing the text must check for null first.
			retParam = cBarcode.getText();
		}

		return retParam;
	}
	
	/**
	 * バーコードの文字数上限を取得する
	 * @param lbxObjectBase  バーコードオブジェクト
	 * @return 文字数上限
	 */
	public static int getBarcodeTextLengthLimit(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			
			// 0 for a wrong object, which reads the same as allowing no characters.
			retParam = cBarcode.getTextLengthLimit();
		}

		return retParam;
	}
	
	/**
	 * バーモード時のバーコード精度を取得
	 * @return 1inch内の精度値
	 */
	public static int getBarcodeBarDpi() {
		
		// Reads the class-level value set by setBarcodeDpi; no object is needed.
		return CBarcode.getBarDpi();
	}
	
	/**
	 * バーの幅の最大値(pt)を取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return 最大幅
	 */
	public static float getBarcodeMaxBarWidthPt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getMaxBarWidthPt();
		}
		return retParam;
	}
	
	/**
	 * バーの幅の最小値(pt)を取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return 最小幅
	 */
	public static float getBarcodeMinBarWidthPt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getMinBarWidthPt();
		}
		return retParam;
	}
	
	/**
	 * バーの幅の間隔(pt)を取得する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @return バーの幅の間隔
	 */
	public static float getBarcodeIntervalBarWidthPt(LBXObjectBase lbxObjectBase) {
		float retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			retParam = cBarcode.getIntervalBarWidthPt();
		}
		return retParam;
	}
	
	/**
	 * バーの幅をポイント単位で設定する
	 * @param lbxObjectBase バーコードオブジェクト
	 * @param width バーの幅
	 */
	public static void setBarWidthPt(LBXObjectBase lbxObjectBase, float width) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Barcode)) {
			CBarcode cBarcode = (CBarcode)lbxObjectBase.getCObject();
			// Nothing here clamps the width to getBarcodeMinBarWidthPt or getBarcodeMaxBarWidthPt.
			cBarcode.setBarWidthPt(width);
		}
		return;
	}
	
	/**
	 * テキストオブジェクトを更新する
	 * @param lbxObjectBase テキストオブジェクト
	 * @return なし
	 */
	public static void updateText(LBXObjectBase lbxObjectBase) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Text)) {
			CText cText = (CText)lbxObjectBase.getCObject();
			// Only Text objects are refreshed; Datetime objects are not touched here.
			cText.updateText();
		}
		return;
	}
	
	/**
	 * 画像オブジェクトのトリミングフラグを取得する
	 * @param lbxObjectBase　画像オブジェクト
	 */
	public static boolean getImageCropFlag(LBXObjectBase lbxObjectBase) {
		// The image getters from here down cast without checks, so they must only receive image
		// objects.
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		return cImage.getCropFlag();
	}
	
	/**
	 * 画像オブジェクトを構成する開始ノードの名前を取得する
	 * @param lbxObjectBase　画像オブジェクト
	 */
	public static String getImageObjectStartNodeName(LBXObjectBase lbxObjectBase) {
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		return cImage.getObjectStartNodeName();
	}
	
	/**
	 * 画像オブジェクトのオリジナルサイズを取得する
	 * @param lbxObjectBase　画像オブジェクト
	 */
	public static RectF getOrgImageRectPt(LBXObjectBase lbxObjectBase) {
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		// The original image size in pt comes straight from CImage, independent of the crop flag.
		return cImage.getOrgImageRectPt();
	}
	
	/**
	 * 画像オブジェクトの倍率を取得する
	 * @param lbxObjectBase　画像オブジェクト
	 */
	public static String getImageMagnification(LBXObjectBase lbxObjectBase) {
		CImage cImage = (CImage)lbxObjectBase.getCObject();
		// Returned as a string, matching the string that setImageMagnification takes.
		return cImage.getImageMagnification();
	}
	
	/**
	 * 横の値をポイント表記に変換する
	 * @param ptX 横の値
	 * @return ポイント表記の文字列
	 */
	public static String getDeviceInfoToPtX(Float ptX) {
		// Uses the shared sInfo instance rather than creating a new CDeviceInfo.
		return sInfo.toPtX(ptX);
	}
	
	/**
	 * 縦の値をポイント表記に変換する
	 * @param ptY 縦の値
	 * @return ポイント表記の文字列
	 */
	public static String getDeviceInfoToPtY(Float ptY) {
		return sInfo.toPtY(ptY);
	}
	/**
	 * 長さの文字列から数値を取得する
	 * @param str 長さ
	 * @return 数値
	 */
	public static float getDeviceInfoValue(String str) {
		// Parses a length string through sInfo into a float.
		return sInfo.getValue(str);
	}
	
	/**
	 * 日時の年・月・日等何ヶ月後 パラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトBase
	 * @param addPeriod 何ヶ月後
	 */
	public static void setDatetimeAddPeriod(LBXObjectBase lbxObjectBase, int addPeriod) {
		// Datetime setters follow the same guard: null or non-Datetime input is ignored, and
		// nothing is returned.
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setAddPeriod(addPeriod);
		}
		return;
	}
	
	/**
	 * 日時の年・月・日等加算 パラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトBase
	 * @param addtion 加算
	 */
	public static void setDatetimeAddtion(LBXObjectBase lbxObjectBase, boolean addtion) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setAddtion(addtion);
		}
		return;
	}
	
	/**
	 * 日時パラメータ印刷時点を設定する
	 * @param lbxObjectBase 日時オブジェクトBase
	 * @param fAtprint　印刷時点パラメータ
	 */
	public static void setDatetimeAtPrint(LBXObjectBase lbxObjectBase, boolean fAtprint) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setAtPrint(fAtprint);
		}
		return;
	}
	
	/**
	 * 日時太字パラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトBase
	 * @param fBold 太字パラメータ
	 */
	public static void setDatetimeBold(LBXObjectBase lbxObjectBase, boolean fBold) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setBold(fBold);
		}
		return;
	}
	
	/**
	 * 日時パラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param szDate 年月日パラメータ
	 */
	public static void setDatetimeDate(LBXObjectBase lbxObjectBase, String szDate) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			// szDate is stored as given; any parsing is up to CDatetime.
			cDatetime.setDate(szDate);
		}
		return;
	}
	
	/**
	 * 日時フォントパラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param szFontName フォントパラメータ
	 */
	public static void setDatetimeFontName(LBXObjectBase lbxObjectBase, String szFontName) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setFontName(szFontName);
		}
		return;
	}
	
	/**
	 * 日時フォーマットパラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param index フォーマットインデックス
	 */
	public static void setDatetimeFormatIndex(LBXObjectBase lbxObjectBase, int index) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setFormatIndex(index);
		}
		return;
	}
	
	/**
	 * 日時の文字列配置パラメータを設定する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param szHAlign 配置パラメータ
	 */
	public static void setDatetimeHorizontalAlignment(LBXObjectBase lbxObjectBase, String szHAlign) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setHorizontalAlignment(szHAlign);
		}
		return;
	}
	
	/**
	 * 時間設定
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param nHour パラメータ
	 */
	public static void setDatetimeHour(LBXObjectBase lbxObjectBase, int nHour) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			// The hour is forwarded without range checks, as is the minute in setDatetimeMinute
			// below.
			cDatetime.setHour(nHour);
		}
		return;
	}
	
	/***
	 * 分設定
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param nMin パラメータ
	 */
	public static void setDatetimeMinute(LBXObjectBase lbxObjectBase, int nMin) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setMinute(nMin);
		}
		return;
	}

	
	/**
	 * 日時イタリックパラメータを設定する
	 * @param lbxObjectBase 日時パラメータbase
	 * @param szItalic 斜めパラメータ
	 */
	public static void setDatetimeItalic(LBXObjectBase lbxObjectBase, boolean szItalic) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setItalic(szItalic);
		}
		return;
	}
	
	/**
	 * モードパラメータを設定する
	 * @param lbxObjectBase 日時パラメータbase
	 * @param szMode モード
	 */
	public static void setDatetimeMode(LBXObjectBase lbxObjectBase, String szMode) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setMode(szMode);
		}
		return;
	}
	
	/**
	 * フォントサイズを設定する
	 * @param lbxObjectBase 日時パラメータbase
	 * @param fTextSize サイズ
	 */
	public static void setDatetimeTextSize(LBXObjectBase lbxObjectBase, Float fTextSize) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			// This setter takes a boxed Float, while setDatetimeTextSizePT below takes a string;
			// they are separate entry points into CDatetime.
			cDatetime.setTextSize(fTextSize);
		}
		return;
	}
	
	/**
	 * フォントサイズを設定する
	 * @param lbxObjectBase 日時パラメータbase
	 * @param szTextSize サイズ
	 */
	public static void setDatetimeTextSizePT(LBXObjectBase lbxObjectBase, String szTextSize) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setTextSizePT(szTextSize);
		}
		return;
	}
	
	/**
	 * 書式構造設定
	 * @param lbxObjectBase 日時パラメータbase
	 * @param szUnits 書式構造文字列
	 */
	public static void setDatetimeUnits(LBXObjectBase lbxObjectBase, String szUnits) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			// The format structure string is stored as given; getDatetimeUnits reads it back, with
			// null for a wrong object.
			cDatetime.setUnits(szUnits);
		}
		return;
	}
	
	/**
	 * 縦の配置設定
	 * @param lbxObjectBase 日時パラメータbase
	 * @param szVAlign 配置パラメータ文字列
	 */
	public static void setDatetimeVerticalAlignment(LBXObjectBase lbxObjectBase, String szVAlign) {
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			cDatetime.setVerticalAlignment(szVAlign);
		}
		return;
	}
	
	/**
	 * 日時の年・月・日等何ヶ月後 パラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 何ヶ月後パラメータ
	 */
	public static int getDatetimeAddPeriod(LBXObjectBase lbxObjectBase) {
		// The Datetime getters start from a default and overwrite it only for a Datetime object: 0
		// for numbers, false for flags, and null for strings and sizes.
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getAddPeriod();
		}
		return retParam;
	}
	
	/**
	 * 日時の年・月・日等加算 パラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 加算パラメータ
	 */
	public static boolean getDatetimeAddtion(LBXObjectBase lbxObjectBase) {
		boolean retParam = false;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getAddtion();
		}
		return retParam;
	}
	
	/**
	 * 日時パラメータ印刷時点を取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 印刷時点パラメータ
	 */
	public static boolean getDatetimeAtPrint(LBXObjectBase lbxObjectBase) {
		boolean retParam = false;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getAtPrint();
		}
		return retParam;
	}
	
	/**
	 * 日時太字パラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return fFlag 文字太字に対するオプション
	 */
	public static boolean getDatetimeBold(LBXObjectBase lbxObjectBase) {
		boolean retParam = false;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getBold();
		}
		return retParam;
	}
	
	/**
	 * 日時パラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return date 日のstring型
	 */
	public static String getDatetimeDate(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getDate();
		}
		return retParam;
	}
	
	/**
	 * 日
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在の日のInteger型 
	 */
	public static int getDatetimeDay(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getDay();
		}
		return retParam;
	}
	
	/**
	 * 日時フォントパラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return getFontName 現在のフォント名 
	 */
	public static String getDatetimeFontName(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getFontName();
		}
		return retParam;
	}
	
	/**
	 * 日時フォーマットパラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return index 現在のフォーマットインデックス
	 */
	public static int getDatetimeFormatIndex(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getFormatIndex();
		}
		return retParam;
	}
	
	/**
	 * 日時オブジェクトに設定されている配置情報を取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @param stretch デバイスに依存した座標の補正率
	 * @return rect 配置されているサイズ
	 */
	public static RectF getDatetimeFrameInsideRect(LBXObjectBase lbxObjectBase, PointF stretch) {
		RectF retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			// The stretch point is passed through unchanged; null for a wrong object.
			retParam = cDatetime.getFrameInsideRect(stretch);
		}
		return retParam;
	}
	
	/**
	 * 日時の文字列配置パラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return getHorizontalAlignment 現在の横配置パラメータ
	 */
	public static String getDatetimeHorizontalAlignment(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getHorizontalAlignment();
		}
		return retParam;
	}
	
	/**
	 * 時間
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在の時間のInteger型
	 */
	public static int getDatetimeHour(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getHour();
		}
		return retParam;
	}
	
	/**
	 * 日時イタリックパラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return getItalic 文字の傾きに対するオプション
	 */
	public static boolean getDatetimeItalic(LBXObjectBase lbxObjectBase) {
		boolean retParam = false;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getItalic();
		}
		return retParam;
	}
	
	/**
	 * 分
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在の分のInteger型 
	 */
	public static int getDatetimeMinute(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getMinute();
		}
		return retParam;
	}
	
	/**
	 * モードパラメータを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在設定されているモード 
	 */
	public static String getDatetimeMode(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getMode();
		}
		return retParam;
	}
	
	/**
	 * 月
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在の月のInteger型 
	 */
	public static int getDatetimeMonth(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getMonth();
		}
		return retParam;
	}
	
	/**
	 * フォントサイズを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在のフォントサイズ
	 */
	public static Float getDatetimeTextSize(LBXObjectBase lbxObjectBase) {
		// The result is a boxed Float, so a wrong object yields null. Unboxing it into a float
		// without a check throws NullPointerException.
		Float retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getTextSize();
		}
		return retParam;
	}
	
	/**
	 * フォントサイズを取得する
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在のフォントサイズ
	 */
	public static String getDatetimeTextSizePT(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getTextSizePT();
		}
		return retParam;
	}
	
	/**
	 * 書式構造
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在設定されている書式構造
	 */
	public static String getDatetimeUnits(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getUnits();
		}
		return retParam;
	}
	
	/**
	 * 縦の配置設定
	 * @param lbxObjectBase 日時オブジェクトbase
	 * @return 現在縦配置パラメータ
	 */
	public static String getDatetimeVerticalAlignment(LBXObjectBase lbxObjectBase) {
		String retParam = null;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getVerticalAlignment();
		}
		return retParam;
	}
	
	/**
	 * 年
	 * @param lbxObjectBase 日時パラメータbase
	 * @return 現在の年のInteger型
	 */
	public static int getDatetimeYear(LBXObjectBase lbxObjectBase) {
		int retParam = 0;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)) {
			CDatetime cDatetime = (CDatetime)lbxObjectBase.getCObject();
			retParam = cDatetime.getYear();
		}
		return retParam;
	}
	
	/**
	 * 描写のためのDrawInfoを作成する
	 * @param obj 対象オブジェクト
	 * @param metrics 端末のパラメータ
	 * @param etWorkText 文字色を設定するテキスト
	 * @return DrawInfo
	 */
	private static TextObjectDraw.DrawInfo createDrawInfo(LBXObjectBase obj, DisplayMetrics metrics, EditText etWorkText) {
		// Builds a fresh DrawInfo from the object's text settings for TextObjectDraw. As a side
		// effect, it also changes the text colour of etWorkText.
		TextObjectDraw.DrawInfo retParam = new TextObjectDraw.DrawInfo();

		// The object rect is kept as mObjectRect, and mDrawRect has the same size moved to the
		// origin. For example, a rect from (10, 20) to (110, 60) gives a draw rect from (0, 0) to
		// (100, 40).
		RectF objectRect = obj.getRect();
		retParam.mText = obj.getTextString();
		// The font path is Common.FONTPATH, the font name and .ttf joined with no separator, so a
		// font named Gothic gives FONTPATH followed by Gothic.ttf.
		retParam.mFontPath = Common.FONTPATH + obj.getTextFontName() + ".ttf";
		retParam.mTextSize = obj.getTextSize();
		retParam.mObjectRect = objectRect;
		retParam.mDrawRect = new RectF(0, 0, objectRect.width(), objectRect.height());
		retParam.mIsBold = obj.getTextFontParams().isBold();
		retParam.mIsItalic = obj.getTextFontParams().isItalic();
		retParam.mDisplayMetrics = metrics;
		
		// 0:左 1:中央 2:右
		String val = obj.getTextHorizontalAlignment();
		// val.equals throws NullPointerException if the alignment is null; an unknown string falls
		// back to 0, left.
		if (val.equals("LEFT")) {
			retParam.mAlign = 0;
		} else if (val.equals("CENTER")) {
			retParam.mAlign = 1;
		} else if (val.equals("RIGHT")) {
			retParam.mAlign = 2;
		} else {
			retParam.mAlign = 0;
		}
		
		// 0:上 1:中央 2:下
		val = obj.getTextVerticalAlignment();
		// Unlike horizontal alignment, an unknown vertical value falls back to 1, centre, not to
		// the top.
		if (val.equals("TOP")) {
			retParam.mVerticalAlign = 0;
		} else if (val.equals("CENTER")) {
			retParam.mVerticalAlign = 1;
		} else if (val.equals("BOTTOM")) {
			retParam.mVerticalAlign = 2;
		} else {
			retParam.mVerticalAlign = 1;
		}
		
		val = obj.getTextControl();
		// FIXEDFRAME maps to 1, LONGTEXTFIXED to 2, AUTOLEN to 3 and LONGTEXT to 4; any other
		// string gives 0. As above, a null value throws.
		if (val.equals("FIXEDFRAME")) {
			retParam.mControl = 1;
		} else if (val.equals("LONGTEXTFIXED")) {
			retParam.mControl = 2;
		} else if (val.equals("AUTOLEN")) {
			retParam.mControl = 3;
		} else if (val.equals("LONGTEXT")) {
			retParam.mControl = 4;
		} else {
			retParam.mControl = 0;
		}

		val = obj.getTextEffect();
		// The constant is on the left, so a null effect counts as no effect instead of throwing.
		if("REVERSAL".equals(val)) {
			retParam.mEffect = 1;
			// Reversed text turns etWorkText white, and any other effect turns it blue. The colour
			// is set on every call, so the most recent call decides it.
			etWorkText.setTextColor(Color.WHITE);
		} else {
			retParam.mEffect = 0;
			etWorkText.setTextColor(Color.BLUE);
		}

		return retParam;
	}
	
	/**
	 * フレームタイプのIDを取得する。
	 * @param frameType フレームタイプ
	 * @return ID
	 */
	public static int getFrameTypeId(Object frameType){
		// The null slot at index 0 of each frame list maps to id 0; any other object that is not a
		// FrameType throws ClassCastException.
		if(frameType==null){
			return 0;
		}
		else{
			CFrame.FrameType type=(CFrame.FrameType)frameType;
			return type.getId();
		}
	}
	
	/**
	 * フレームタイプのカテゴリー文字列を取得する。
	 * @param frameType フレームタイプ
	 * @return カテゴリー
	 */
	public static String getFrameTypeCategory(Object frameType){
		// The null slot gives a null category, whereas getFrameTypeId gives 0 for the same slot.
		if(frameType==null){
			return null;
		}
		else{
			CFrame.FrameType type=(CFrame.FrameType)frameType;
			return type.getCategory();
		}
		
	}
    
	/**
	 * 定義されたフレームオブジェクトのリストを取得する
	 * @return フレームオブジェクト 
	 */
	public static List<List<Object>> getFrameObjectList(){
		// Returns the eleven catalogues in a fixed order, from simple_frames to
		// decorative7_frames, without continuous_frames. The inner lists are the shared static
		// instances, not copies.
		List<List<Object>> list=new ArrayList<List<Object>>();
		list.add(simple_frames);
		list.add(wavy_frames);
		list.add(decoration1_frames);
		list.add(decoration2_frames);
		list.add(decorative_frames);
		list.add(decorative2_frames);
		list.add(decorative3_frames);
		list.add(decorative4_frames);
		list.add(decorative5_frames);
		list.add(decorative6_frames);
		list.add(decorative7_frames); 
		return list;
	}
	
	/**
	 * @param labelType ラベルタイプ
	 * @param category フレームカテゴリ
	 * @param frameId フレームID
	 * @return list フレームオブジェクトのリスト
	 */
	public static List<List<Object>> getFrameObjectList(String labelType,String category,int frameId){
		List<List<Object>> list=new ArrayList<List<Object>>();
		// The filtered branch runs only when the label type is not the simple type and a category
		// is given. Otherwise all eleven lists are returned, as in the no-argument overload. A
		// null labelType throws NullPointerException here.
		if(!labelType.equals(LBXFileWrapper.LabelType.LABELTYPE_SIMPLE.getString()) &&  category!=null){
			if(category.equals(FrameCategory.SIMPLE.getString())){
				// Worked case for SIMPLE: frameId 5 is below getBasicFrameNum() of 12, so
				// simple_frames and wavy_frames are returned. frameId 12 or more gives
				// decoration1_frames and decoration2_frames.
				if(frameId<getBasicFrameNum()){
					list.add(simple_frames);
					list.add(wavy_frames);
				}else{
					list.add(decoration1_frames);
					list.add(decoration2_frames);					
				}
			}else if(category.equals(FrameCategory.THICK.getString())){
				// THICK always gives the two decoration lists, and THIN below always gives the
				// simple and wavy lists, whatever frameId is.
				list.add(decoration1_frames);
				list.add(decoration2_frames);
			}else if(category.equals(FrameCategory.THIN.getString())){
				list.add(simple_frames);
				list.add(wavy_frames);				
			}else if(category.equals(FrameCategory.DECORATIVE.getString())){
				// A DECORATIVE frame yields only continuous_frames, and only when its id passes
				// isContinuousFramesId. Any other decorative id, like an unknown category, leaves
				// the list empty.
				if(isContinuousFramesId(frameId)){
					list.add(continuous_frames);
				}
			}
		}
		else{
			list.add(simple_frames);
			list.add(wavy_frames);
			list.add(decoration1_frames);
			list.add(decoration2_frames);
			list.add(decorative_frames);
			list.add(decorative2_frames);
			list.add(decorative3_frames);
			list.add(decorative4_frames);
			list.add(decorative5_frames);
			list.add(decorative6_frames);
			list.add(decorative7_frames);			
		}
		

		// The size is 0, 1, 2 or 11, and that size is what getFrameCategoryNum reports.
		return list;
	}
	
    /**
     * 連続フレームのIDか判定する
     * @param frameId フレームID
     * @return true:連続フレーム　false:それ以外
     */
    public static boolean isContinuousFramesId(int frameId){
    	// Accepts ids from DECORATIVE_99's id to DECORATIVE_119's id, both ends included, except
    	// DECORATIVE_102's id. This relies on those ids forming an ordered range, and the excluded
    	// id matches the entry left out of continuous_frames.
    	if((frameId >= CFrame.FrameType.DECORATIVE_99.getId() && frameId <= CFrame.FrameType.DECORATIVE_119.getId()
    			&& frameId!= CFrame.FrameType.DECORATIVE_102.getId())){ 
    		return true;
    	}else{
    		return false;
    	}
    }
	
	/**
    * カテゴリー数
    * @return カテゴリー数
    */
	public static int getFrameCategoryNum(String labelType , String category,int frameId){
			// Builds the whole selection only to count it, so the same arguments give the same
			// outcome as getFrameObjectList, including the NullPointerException for a null
			// labelType.
			return getFrameObjectList(labelType, category,frameId).size();
    }
	
	/**
	 * イメージオブジェクトのファイル名を返す
	 * @param lbxObjectBase イメージオブジェクト
	 * @return ファイル名
	 */
	public static String getImageFileName(LBXObjectBase lbxObjectBase) {
		// Null input gives an empty string instead of null; a non-null object is cast to CImage
		// without a type check.
		String retParam = "";
		if(lbxObjectBase==null){
			return retParam;
		}
		else {
			CImage cImage = (CImage)lbxObjectBase.getCObject();
			retParam=cImage.getFileName();
		}
		return retParam;
	}
	
	/**
	 * フォントパスを取得する
	 * @return フォントパス
	 */
	public static String getDeviceInfoFontPath() {
		
		// Reads the font path from the shared sInfo.
		return sInfo.getFontPath();
	}
	
	/**
	 * 写真か否かを判断する
	 * @param lbxObjectBase オブジェクト
	 * @return true:写真  false：写真以外
	 */
	public static boolean isPhoto(LBXObjectBase lbxObjectBase) {
		boolean retParam = false;
		if (lbxObjectBase != null && lbxObjectBase.getObjectType().equals(LBXObjectType.Image)) {
			// An image counts as a photo when its object name is not empty. A null name also
			// passes, because "".equals(null) is false; non-Image objects always give false.
			if (! "".equals(lbxObjectBase.getObjectName())) {
				retParam = true;
			}
		}
		return retParam;
	}
	
    /**
     * 基本フレーム数を取得する
     * @return  基本フレーム数
     */
    public static int getBasicFrameNum() {
    	
    	// Twelve matches the number of frame types after the null slot in simple_frames.
    	// getFrameObjectList uses this value as the id limit between the basic and decoration
    	// lists for the SIMPLE category.
    	int basicFrameNum=12;
    	
		return basicFrameNum;
	}
}
