package com.obvovan.ptouch.bpac;

import android.graphics.PointF;
import android.graphics.RectF;

import com.obvovan.ptouch.ptdocument.CBarcode;
import com.obvovan.ptouch.ptdocument.CDatetime;
import com.obvovan.ptouch.ptdocument.CImage;
import com.obvovan.ptouch.ptdocument.CObject;
import com.obvovan.ptouch.ptdocument.CSymbol;
import com.obvovan.ptouch.ptdocument.CText;

/**
 * An encapsulated overview of an element of a label template such as graphics, text, barcode, etc.
 *
 */
public class IObject {
	public ObjectType mObjectType;
	protected CObject mObject;

	/**
	 * Takes a snapshot of the object type at construction. getObjectType() instead reads the
	 * current type from the wrapped object.
	 */
	public IObject(CObject obj) {
		mObject = obj;
		switch (mObject.getObjectType()) {
		case Text:
			mObjectType = ObjectType.Text;
			break;
		case Image:
			mObjectType = ObjectType.Image;
			break;
		case Barcode:
			mObjectType = ObjectType.Barcode;
			break;
		case Datetime:
			mObjectType = ObjectType.Datetime;
			break;
		case Symbol:
			mObjectType = ObjectType.Symbol;
			break;
		case Frame:
			mObjectType = ObjectType.Frame;
			break;
		// Any CObject type not listed here becomes Unsupported, and the text, font and image
		// accessors then return null or false.
		default:
			mObjectType = ObjectType.Unsupported;
			break;
		}
	}

	/**
	 * Gets object text.
	 * @return Object text. Or symbol code(decimal) for IObjectSymbol. Returns null for unsupported object.
	 */
	public String getText() {
		String ret = null;

		switch (mObjectType) {
		case Text:
			ret = ((CText) mObject).getText();
			break;
		case Barcode:
			ret = ((CBarcode) mObject).getText();
			break;
		case Symbol:
			ret = ((CSymbol) mObject).getSymbolCode();
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * Sets object text.
	 * @param text : Text to replace in the object.
	 * @return Insertion result.
	 */
	public boolean setText(String text) {
		boolean ret = false;
		switch (mObjectType) {
		case Text:
			((CText) mObject).setText(text);
			ret = true;
			break;
		case Barcode:
			// Barcode text is stored only if the barcode accepts it; rejected text leaves the old
			// value in place and returns false.
			ret = ((CBarcode) mObject).checkText(text);
			if (ret) {
				((CBarcode) mObject).setText(text);
			}
			break;
		default:
			ret = false;
			break;
		}

		return ret;
	}

	/**
	 * Inserts an image.
	 * @param imageFileName : Image file name to insert.
	 * @return Insertion result.
	 */
	public boolean setImage(String imageFileName) {
		switch (mObjectType) {
		case Image:
			return ((CImage) mObject).setImage(imageFileName);
		default:
			return false;
		}
	}

	/**
	 * Gets barcode protocol.
	 * @return Protocol.
	 */
	public String getBarcodeProtocol() {
		String ret = null;
		switch (mObjectType) {
		case Barcode:
			ret = ((CBarcode) mObject).getProtocol();
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * Returns null for anything that is not a barcode, so callers must check the result before
	 * use.
	 */
	public RectF getBarcodeRectPt(PointF printerResolution){
		if (!mObjectType.equals(IObject.ObjectType.Barcode)) {
			return null;
		}
		return ((CBarcode)mObject).getRectSizePtOfPrintResolution(1, printerResolution);
	}

	/**
	 * Gets the name of object font.
	 * @return Font name. Returns null for unsupported object.
	 */
	public String getFont() {
		String ret = null;
		switch (mObjectType) {
		case Text:
			ret = ((CText) mObject).getFontName();
			break;

		case Symbol:
			ret = ((CSymbol) mObject).getFontName();
			break;

		case Datetime:
			ret = ((CDatetime) mObject).getFontName();
			break;

		default:
			ret = null;
			break;
		}

		return ret;
	}

	/**
	 * Sets object font.
	 * @param fontName : Font name to set.
	 * @return Whether the font was set.
	 */
	public boolean setFont(String fontName) {
		boolean ret = false;
		switch (mObjectType) {
		case Text:
			((CText) mObject).setFontName(fontName);
			ret = true;
			break;

		case Symbol:
			((CSymbol) mObject).setFontName(fontName);
			ret = true;
			break;

		case Datetime:
			((CDatetime) mObject).setFontName(fontName);
			ret = true;
			break;

		default:
			ret = false;
			break;
		}

		return ret;
	}

	/**
	 * Gets the name of object.
	 * @return Name of object.
	 */
	public String getObjectName() {
		return mObject.getObjectName();
	}

	/**
	 * Define Types of object.
	 */
	public static enum ObjectType {
		Text, Image, Barcode, Datetime, Symbol, Frame, Unsupported
	}

	/**
	 * Gets type of the object.
	 * @return Type of object.
	 */
	public CObject.ObjectType getObjectType() {
		return mObject.getObjectType();
	}

	/**
	 * Gets object.
	 * @return Object.
	 */
	public CObject getObject() {
		return mObject;
	}

	/**
	 * Gets object to the pixel unit.
	 * @return Object.
	 */
	public RectF getRect() {
		return mObject.getRect();
	}

	/**
	 * Gets object to the point unit.
	 * @return Object.
	 */
	public RectF getRectPt() {
		return mObject.getRectPt();
	}

	/**
	 * Sets object of the pixel unit. 
	 * @param r : Rectangle
	 */
	public void setRect(RectF r) {
		mObject.setRect(r);
	}

	/**
	 * Sets object of the point unit. 
	 * @param r : Rectangle
	 */
	public void setRectPt(RectF r) {
		mObject.setRectPt(r);
	}

	/**
	 * Gets the width of the object in points (Text, Symbol and Barcode).
	 * @return object width.
	 */
	public float getObjectWidthPt() {
	    // Uses the same 180 × 180 default resolution as getObjectHeightPt.
	    return getObjectWidthPt(new PointF(180f, 180f));
	}

    public float getObjectWidthPt(PointF printRes) {
	    float ret = 0;
	    
        if (mObject.getObjectType().equals(CObject.ObjectType.Text)) {
            // Drops the last two characters of the size string, which are assumed to be a unit
            // suffix, then parses the rest as a float. A shorter or non-numeric string throws.
            String point = ((CText) mObject).getTextSizePT().substring(0, ((CText) mObject).getTextSizePT().length() - 2);
            float size = Float.valueOf(point);
            ret = ((CText) mObject).getObjectWidthPt(1, ((CText) mObject).getText(), ((CText) mObject).getFontName(), size);
        } else if (mObject.getObjectType().equals(CObject.ObjectType.Symbol)) {
            // The symbol code is a decimal character code, turned into a one-character string for
            // measuring. A non-numeric code throws NumberFormatException.
            char c = (char) Integer.parseInt(((CSymbol) mObject).getSymbolCode());
            String str = String.valueOf(c);
            ret = ((CSymbol) mObject).getObjectWidthPt(1, str, ((CSymbol) mObject).getFontName(), ((CSymbol) mObject).getSymbolSize());
        } else if (mObject.getObjectType().equals(CObject.ObjectType.Barcode)) {
            // Barcode width depends on the printer resolution; other object types give 0.
            RectF rect = ((CBarcode) mObject).getRectSizePtOfPrintResolution(1, printRes);
            ret = rect.width();
        }
        
        return ret;
	}

	/**
	 * Gets the height of the object in points (Text, Symbol and Barcode).
	 * @return The height of an object
	 */
	public float getObjectHeightPt() {
	    return getObjectHeightPt(new PointF(180f, 180f));
	}

    public float getObjectHeightPt(PointF printRes) {
        float ret = 0;
        
        if (mObject.getObjectType().equals(CObject.ObjectType.Text)) {
            String point = ((CText) mObject).getTextSizePT().substring(0, ((CText) mObject).getTextSizePT().length() - 2);
            float size = Float.valueOf(point);
            ret = ((CText) mObject).getObjectHeightPt(1, ((CText) mObject).getText(), ((CText) mObject).getFontName(), size);
        } else if (mObject.getObjectType().equals(CObject.ObjectType.Symbol)) {
            char c = (char) Integer.parseInt(((CSymbol) mObject).getSymbolCode());
            String str = String.valueOf(c);
            ret = ((CSymbol) mObject).getObjectHeightPt(1, str, ((CSymbol) mObject).getFontName(), ((CSymbol) mObject).getSymbolSize());
        } else if (mObject.getObjectType().equals(CObject.ObjectType.Barcode)) {
            RectF rect = ((CBarcode) mObject).getRectSizePtOfPrintResolution(1, printRes);
            ret = rect.height();
        }

        return ret;
    }

}
