package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Date/time label object whose date, time, format and font settings live as attributes on the
 * text:dateAndTime, text:dateTimeStyle, text:fontExt and text:logFont tags, and whose drawn text
 * comes from the clock or the stored date.
 */
public class CDatetime extends CObject
{
	private float mDrawTextSize;
	private java.util.Locale mFormatLocale;

	public CDatetime()
	{
		mFormatLocale = java.util.Locale.getDefault();
		mDrawTextSize = getTextSize();
		mObjectType = CObject.ObjectType.Datetime;
	}

	public float drawTextSize() { return mDrawTextSize; }
	/**
	 * Converts the drawn pixel size to points, rounded to the nearest whole point; at 160 dpi a
	 * 40px size gives 40*72/160 = 18pt.
	 */
	public float drawTextSizePT() { return (int)(mDrawTextSize * 72 / mDi.getDisplayDpi().x + 0.5f);}

	/**
	 * get datetime string
	 * @return datetime string ex "yyyy-MM-dd"
	 */
	public String getDate()
	{
		// Empty when the tag is absent, so the year, month and day getters then throw on parsing.
		String ret = "";
		CTag current = CTag.getTagByName(mTagList, "text:dateAndTime");
		if(current != null){
			ret = current.getAttributeValue("date");
		}
		return ret;
	}

	/**
	 * get year
	 * @return year
	 */
	public int getYear()
	{
		String date = getDate();
		// Takes everything before the first dash, so "2024-03-07" gives 2024.
		return Integer.parseInt(date.substring(0, date.indexOf("-")));
	}

	/**
	 * get month
	 * @return month
	 */
	public int getMonth()
	{
		String date = getDate();
		// Reads exactly two characters after the first dash, so the month must be zero-padded:
		// "2024-3-07" would read "3-" and fail to parse.
		return Integer.parseInt(date.substring(date.indexOf("-")+1, date.indexOf("-")+3));
	}

	/**
	 * get day
	 * @return day
	 */
	public int getDay()
	{
		String date = getDate();
		// Reads two characters after the last dash, so the day must also be zero-padded.
		return Integer.parseInt(date.substring(date.lastIndexOf("-")+1, date.lastIndexOf("-")+3));
	}

	
	/**
	 * Returns true even when the tag is absent and nothing was stored.
	 */
	public boolean setDate(String date)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateAndTime");
		if(current != null){
			current.setAttributeValue("date", date);
		}
		return true;
	}

	/**
	 * get hour
	 * @return hour
	 */
	public int getHour()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateAndTime");
       	if(current != null){
           	ret = current.getAttributeValue("hour");
		}
        // Throws NumberFormatException when the tag or attribute is missing, since an empty string
        // cannot be parsed.
        return Integer.parseInt(ret);
	}

	/**
	 * set hour
	 * @param hour hour
	 * @return set successfully
	 */
	public boolean setHour(int hour)
	{
		// Out-of-range hours are rejected with false; a missing tag still returns true without
		// storing anything.
		if(hour < 0 || hour > 23){
			return false;
		}
		CTag current = CTag.getTagByName(mTagList, "text:dateAndTime");
		if(current != null){
			current.setAttributeValue("hour", String.valueOf(hour));
		}
		return true;
	}

	/**
	 * get minute
	 * @return minute
	 */
	public int getMinute()
	{
        String ret = "";
		CTag current = CTag.getTagByName(mTagList, "text:dateAndTime");
		if(current != null){
            ret = current.getAttributeValue("minute");
		}
        return Integer.parseInt(ret);
	}

	/**
	 * set minute
	 * @param minute minute
	 * @return set successfully
	 */
	public boolean setMinute(int minute)
	{
		if(minute < 0 || minute > 59){
			return false;
		}
		CTag current = CTag.getTagByName(mTagList, "text:dateAndTime");
		if(current != null){
			current.setAttributeValue("minute", String.valueOf(minute));
		}
		return true;
	}

	/**
	 * get horizontal alignment
	 * @return LEFT,CENTER,RIGHT
	 */
	public String getHorizontalAlignment()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("horizontalAlignment");
		}
       	return ret;
	}

	public void setHorizontalAlignment(String alignment)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("horizontalAlignment", alignment);
		}
	}

	/**
	 * get vertical alignment
	 * @return TOP,CENTER,BOTTOM
	 */
	public String getVerticalAlignment()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("verticalAlignment");
		}
       	return ret;
	}

	/**
	 *  set vertical alignment
	 * @param alignment TOP,CENTER,BOTTOM
	 */
	public void setVerticalAlignment(String alignment)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("verticalAlignment", alignment);
		}
	}

	public Float getTextSize()
	{
       	Float ret = 0f;
       	CTag current = CTag.getTagByName(mTagList, "text:fontExt");
       	if(current != null){
           	// The stored size is a point string such as "12.0pt" and is converted to display
           	// pixels with the vertical dpi.
           	ret = mDi.toPixY(mDi.getValue(current.getAttributeValue("size")));
		}
       	return ret;
	}

	public void setTextSize(Float size)
	{
		CTag current = CTag.getTagByName(mTagList, "text:fontExt");
		if(current != null){
			current.setAttributeValue("size", mDi.toPtY(size));
		}
	}
	
	/**
	 * get text size string using pt size
	 * @return text size string "xxxpt"
	 */
	public String getTextSizePT()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:fontExt");
       	if(current != null){
           	ret = current.getAttributeValue("size");
		}
       	return ret;
	}

	/**
	 * set text size string using pt size
	 * @param size text size string "xxxpt"
	 */
	public void setTextSizePT(String size)
	{
		CTag current = CTag.getTagByName(mTagList, "text:fontExt");
		if(current != null){
			current.setAttributeValue("size", size);
		}
	}

	/**
	 * get original text size before autoshrink
	 * @return original text size in pixels
	 */
	public Float getOrgTextSize()
	{
       	Float ret = 0f;
       	CTag current = CTag.getTagByName(mTagList, "text:fontExt");
       	if(current != null){
           	ret = mDi.toPixY(mDi.getValue(current.getAttributeValue("orgSize")));
		}
       	return ret;
	}

	/**
	 * set original text size before autoshrink
	 * @param size original text size in pixels
	 */
	public void setOrgTextSize(Float size)
	{
		CTag current = CTag.getTagByName(mTagList, "text:fontExt");
		if(current != null){
			current.setAttributeValue("orgSize", mDi.toPtY(size));
		}
	}

	/**
	 * get text size string using pt size thats to be autoshrinked
	 * @return text size string "xxxpt"
	 */
	public String getOrgTextSizePT()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:fontExt");
       	if(current != null){
           	ret = current.getAttributeValue("orgSize");
		}
       	return ret;
	}

	/**
	 * set text size string using pt size thats to be autoshrinked
	 * @param size text size string "xxxpt"
	 */
	public void setOrgTextSizePT(String size)
	{
		CTag current = CTag.getTagByName(mTagList, "text:fontExt");
		if(current != null){
			current.setAttributeValue("orgSize", size);
		}
	}

	/**
	 * get Date or Time mode
	 * @return DATE / TIME
	 */
	public String getMode()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("mode");
		}
       	return ret;
	}

	public void setMode(String mode)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("mode", mode);
		}
	}

	/**
	 * get Format index
	 * @return Format index
	 */
	public int getFormatIndex()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("format");
		}
        return Integer.parseInt(ret);
	}

	/**
	 * set Format index
	 * @param index Format index
	 */
	public void setFormatIndex(int index)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("format", String.valueOf(index));
		}
	}
	
	/**
	 * get AtPrint attribute
	 * @return whether the date follows the system clock
	 */
	public boolean getAtPrint()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("atPrint");
		}
        return Boolean.parseBoolean(ret);
	}

	/**
	 * set AtPrint attribute
	 * @param check whether the date follows the system clock
	 */
	public void setAtPrint(boolean check)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("atPrint", String.valueOf(check));
		}
	}
	
	/**
	 * get Addtion attribute
	 * @return whether the source date was offset
	 */
	public boolean getAddtion()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("addtion");
		}
        return Boolean.parseBoolean(ret);
	}

	/**
	 * set Addtion attribute
	 * @param check whether the source date was offset
	 */
	public void setAddtion(boolean check)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("addtion", String.valueOf(check));
		}
	}
	
	/**
	 * get units attribute
	 * @return MINUTES / HOURS / DAYS / WEEKS / MONTHS / YEARS
	 */
	public String getUnits()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("units");
		}
       	return ret;
	}

	/**
	 * set units attribute
	 * @param units MINUTES / HOURS / DAYS / WEEKS / MONTHS / YEARS
	 */
	public void setUnits(String units)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("units", units);
		}
	}

	/**
	 * get addPeriod
	 * @return offset amount in units
	 */
	public int getAddPeriod()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
       	if(current != null){
           	ret = current.getAttributeValue("addPeriod");
		}
        return Integer.parseInt(ret);
	}

	/**
	 * set AddPeriod attribute
	 * @param period offset amount in units
	 */
	public void setAddPeriod(int period)
	{
		CTag current = CTag.getTagByName(mTagList, "text:dateTimeStyle");
		if(current != null){
			current.setAttributeValue("addPeriod", String.valueOf(period));
		}
	}

	/**
	 * get bold setting
	 * @return text style is bold or not
	 */
	public boolean getBold()
	{
       	String ret = "";
       	boolean bRet = false;
       	CTag current = CTag.getTagByName(mTagList, "text:logFont");
       	if(current != null){
           	ret = current.getAttributeValue("weight");
		}
       	
       	// Only a weight of exactly "700" counts as bold; any other weight, including a missing
       	// one, reads as not bold.
       	if( ret.equals("700") ){
       		bRet = true;
        }else{
        	bRet = false;
        }
       	
       	return bRet;
	}

	/**
	 * set bold setting
	 * @param bold text style is bold or not
	 */
	public void setBold(boolean bold)
	{
		CTag current = CTag.getTagByName(mTagList, "text:logFont");
		if(current != null){
			if(bold)
				current.setAttributeValue("weight", "700");
			else
				current.setAttributeValue("weight", "400");
		}
	}

	/**
	 * get italic setting
	 * @return text style is italic or not
	 */
	public boolean getItalic()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:logFont");
       	if(current != null){
           	ret = current.getAttributeValue("italic");
		}

        return Boolean.parseBoolean(ret);
	}

	/**
	 * set italic setting
	 * @param italic text style is italic or not
	 */
	public void setItalic(boolean italic)
	{
		CTag current = CTag.getTagByName(mTagList, "text:logFont");
		if(current != null){
			current.setAttributeValue("italic", Boolean.toString(italic));
		}
	}

	/**
	 * get font name
	 * @return font name
	 */
	public String getFontName()
	{
       	String ret = "";
       	CTag current = CTag.getTagByName(mTagList, "text:logFont");
       	if(current != null){
           	ret = current.getAttributeValue("name");
           	// Known family names are replaced by the face matching the bold and italic flags, and
           	// that face name is used to build the font file path when drawing.
           	if(CText.sTextFontNameMap.containsKey(ret)){
           		if( getBold() && getItalic() ){
           			ret = CText.sTextFontNameMap.get(ret).getBoldItalicFontName();
           		}else if( getBold() ){
           			ret = CText.sTextFontNameMap.get(ret).getBoldFontName();
           		}else if( getItalic() ){
           			ret = CText.sTextFontNameMap.get(ret).getItalicFontName();
           		}else{
           			ret = CText.sTextFontNameMap.get(ret).getRegularFontName();
           		}
           	}
		}
       	return ret;
	}

	/**
	 * set font name
	 * @param name font name
	 */
	public void setFontName(String name)
	{
		CTag current = CTag.getTagByName(mTagList, "text:logFont");
		if(current != null){

			// Maps any face name back to its family key before storing; if several entries match,
			// the last one in iteration order wins.
			for(java.util.Map.Entry<String,CTextFontName> entry : CText.sTextFontNameMap.entrySet()){
				if(entry.getValue().isSameFont(name))
					name = entry.getKey();
			} 

			current.setAttributeValue("name", name);
		}
	}

	private android.graphics.PointF getDrawStart(String str, android.graphics.Paint p, float scale)
	{
		android.graphics.PointF pos = new android.graphics.PointF();
		android.graphics.RectF rect = byMag(getRect(), scale, scale);

		/**
		 * firstly, change the text size to the nearest font size matching the original size
		 */
		float orgSizePt = mDi.pixelToPtForDisplayX(getOrgTextSize());
		int size = (int)(orgSizePt + 0.5f);
		// Snaps the rounded point size to a size in the font size list, with the first list entry
		// as the fallback.
		float textSize = mDi.ptToPixelForDisplayX(CText.matchFontID(size,CText.FONT_SIZE_LIST.get(0)));
		p.setTextSize(textSize * scale);

		/**
		 * then, step down the font size until the text fits the rect
		 * or the smallest font size is reached
		 */
		int curID;
		float nearestTextSize;

		final float minSize = mDi.ptToPixelForDisplayX(CText.FONT_SIZE_LIST.get(0));
		float textWidth = p.measureText(str);

		// Steps down one listed size at a time until the text fits both width and height, stopping
		// at the smallest listed size even if the text still overflows.
		while((textWidth > rect.width() || textSize * scale > rect.height()) && textSize > minSize){

			float newTextSize = mDi.pixelToPtForDisplayX(textSize);
			// Truncates to whole points before asking for the next smaller listed size.
			curID = (int)newTextSize;

			newTextSize = mDi.ptToPixelForDisplayX(CText.preFontID(curID));
			textSize = newTextSize;
			p.setTextSize(textSize * scale);
			textWidth = p.measureText(str);
		}

		/**
		 * after these two steps, we got the text size we want to use
		 */
		nearestTextSize = textSize;

		mDrawTextSize = nearestTextSize;
		p.setTextSize(nearestTextSize * scale);

		
		// The fitted size is written back to the tag, so drawing changes the document's stored
		// text size.
		setTextSize(nearestTextSize);
		android.graphics.PointF center = new android.graphics.PointF();
		center.x = rect.left + rect.width()/2.0f;
		center.y = rect.top + rect.height()/2.0f;

		Paint.FontMetrics fm = p.getFontMetrics();
        float fontTotalHeight = fm.descent - fm.ascent;
		float textwidth = p.measureText(str);

		//get left align position of x and y
		pos.x = rect.left;
		// Top alignment places the baseline one full font height below the rect top.
		pos.y = rect.top + fontTotalHeight;

		String horizontalAlign = getHorizontalAlignment();
		if( horizontalAlign.equals("CENTER") ){
			pos.x = center.x-(textwidth/2.0f);
		}else if( horizontalAlign.equals("RIGHT") ){
			pos.x = rect.right-textwidth;
		}
		
		String verticalAlign = getVerticalAlignment();
		if( verticalAlign.equals("CENTER") ){
			// Centers the glyph box on the rect center; ascent is negative, so this moves the
			// baseline below the center.
			pos.y = center.y-((fm.ascent+fm.descent)/2.0f);
		}else if( verticalAlign.equals("BOTTOM") ){
			pos.y = rect.bottom-fm.descent;
		}

		return pos;
	}

	public void setFormatLocale(java.util.Locale locale)
	{
		mFormatLocale = locale;
	}

	private String getDateTimeString()
	{
		java.util.Date day;

		// With atPrint set, the current time is used and the stored date is ignored; otherwise the
		// stored year, month, day, hour and minute are used.
		if(getAtPrint()){
			day = new java.util.Date();
			if(getAddtion()){
				if(getUnits().equals("MINUTES")){
					// The 60L factor makes the product long, so large offsets do not overflow int
					// milliseconds.
					day.setTime(day.getTime()+(getAddPeriod()*60L*1000));
				}else if(getUnits().equals("HOURS")){
					day.setTime(day.getTime()+(getAddPeriod()*60L*60*1000));
				}else if(getUnits().equals("DAYS")){
					day.setTime(day.getTime()+(getAddPeriod()*24L*60*60*1000));
				}else if(getUnits().equals("WEEKS")){
					day.setTime(day.getTime()+(getAddPeriod()*24L*7*60*60*1000));
				}else if(getUnits().equals("MONTHS")){
					// Months are split into whole years and leftover months, e.g. 14 gives +1 year
					// and +2 months; Date rolls overflowing months into the next year.
					int setYear = getAddPeriod()/12;
					int setMonth = getAddPeriod()%12;
					day.setYear(day.getYear()+setYear);
					day.setMonth(day.getMonth()+setMonth);
				}else if(getUnits().equals("YEARS")){
					day.setYear(day.getYear()+getAddPeriod());
				}
			}
		}else{
			// Date takes years since 1900 and a zero-based month.
			day = new java.util.Date(getYear()-1900,getMonth()-1,getDay(), getHour(), getMinute());
		}

		String strFormat;
		if(getMode().equals("DATE")){
			strFormat = getDateFormatByIndex(getFormatIndex());
		}else{
			strFormat = getTimeFormatByIndex(getFormatIndex());
		}
		// The locale set through setFormatLocale decides month names and AM/PM text.
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(strFormat, mFormatLocale);
		return sdf.format(day);
	}
	
	private boolean drawDatetime(Canvas canvas, float sc, android.graphics.Paint p)
	{
		int fontStyle = Typeface.NORMAL;
		if( getBold() ){
			fontStyle |= Typeface.BOLD;
		}

		if( getItalic() ){
			fontStyle |= Typeface.ITALIC;
		}

		// A font file named after the chosen face is used when it exists; the bold and italic
		// style bits only apply to the default typeface fallback.
		String path = mDi.getFontPath() + getFontName() + ".ttf";
		java.io.File file = null;
		if (   path != null && !path.equals("") )
		{
			file = new java.io.File(path);
		}

		if (   file != null && file.exists() )
		{
			p.setTypeface( Typeface.createFromFile( path ) );
		}
		else
		{
			p.setTypeface( Typeface.create( Typeface.DEFAULT, fontStyle ) );
		}

		String data = getDateTimeString();
		// The start position must be computed after the typeface is set, because the fitting step
		// measures text with this paint.
		android.graphics.PointF pos = getDrawStart(data, p, sc);
		canvas.drawText(data, pos.x, pos.y, p);
		return true;
	}

	@Override
	public boolean drawObject(Canvas canvas, float sc, int fColor, int bColor, boolean antialias)
	{
		android.graphics.Paint p = new android.graphics.Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(getPenSize() * sc);
		p.setTextSize(getTextSize() * sc);
		p.setStyle(android.graphics.Paint.Style.FILL);
		// Color depends on the given colors, unlike the overload without colors, which leaves
		// the paint's default color.
		p.setColor(this.getColor(fColor, bColor));
		p.setAntiAlias(antialias);

		return drawDatetime(canvas, sc, p);
	}

    @Override
	public boolean drawObject(Canvas canvas, float sc, boolean antialias)
	{
		android.graphics.Paint p = new android.graphics.Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(getPenSize() * sc);
		p.setTextSize(getTextSize() * sc);
		p.setStyle(android.graphics.Paint.Style.FILL);
		p.setAntiAlias(antialias);

		return drawDatetime(canvas, sc, p);
	}

    @Override
    public boolean drawObject(Canvas canvas, float sc, int fColor, int bColor, boolean antialias, String folderPath)
	{
		return this.drawObject(canvas, sc, fColor, bColor, antialias);
	}

    @Override
    public boolean drawObject(Canvas canvas, float sc, int fColor, int bColor, boolean antialias, android.graphics.PointF dpi)
    {
		android.graphics.Paint p = new android.graphics.Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(getPenSize() * sc);
		p.setTextSize(getTextSize() * sc);
		p.setStyle(android.graphics.Paint.Style.FILL);
		p.setColor(this.getColor(fColor, bColor));
		p.setAntiAlias(antialias);

		return drawDatetime(canvas, sc, p);
    }

    @Override
    public boolean drawObject(Canvas canvas, float sc, int fColor, int bColor, boolean antialias, String folderPath, android.graphics.PointF dpi)
    {
    	return this.drawObject(canvas, sc, fColor, bColor, antialias, dpi);
    }

	private String getDateFormatByIndex(int index)
	{
		// Unlisted indexes fall back to "yyyy/MM/dd".
		switch(index){
		case 0:
			return "yyyy年 M月 d日";
		case 1:
			return "’yy年 M月 d日";
		case 3:
			return "yyyy年 M月 d日";
		case 4:
			return "yy年 M月 d日";
		case 7:
			return "yyyy/MM/dd";
		case 8:
			return "yy/MM/dd";
		case 9:
			return "M/d/yy";
		case 10:
			return "MM/dd/yy";
		case 11:
			return "MMM d, yyyy";
		case 12:
			return "MMMM dd, yyyy";
		case 13:
			return "dd MMMM ’yy";
		case 14:
			return "dd MMM ’yy";
		case 15:
			return "yyyy-MM-dd";
		case 16:
			return "yy-MM-dd";
		case 17:
			return "M/d/yyyy";
		case 18:
			return "dd/MM/yyyy";
		case 19:
			return "dd/MM/yy";
		case 20:
			return "dd-MM-yyyy";
		case 21:
			return "dd-MM-yy";
		case 22:
			return "dd.MM.yyyy";
		case 23:
			return "dd.MM.yy";
		case 30:
			return "yyyy年MM月";
		case 31:
			return "yy年MM月";
		case 50:
			return "yyyy.M.dd";
		case 51:
			return "yy.M.dd";
		case 52:
			return "yyyy.M";
		case 53:
			return "yy.M";
		default:
			return "yyyy/MM/dd";
		}
	}

	private String getTimeFormatByIndex(int index)
	{
		// Unlisted indexes, including 0 and 3, fall back to "HH:mm".
		switch(index){
		case 1:
			return "aK時m分";
		case 2:
			return "H時m分";
		case 4:
			return "KK:mm a";
		case 5:
			return "HH:mm";
		case 6:
			return "KK:mm";
		case 7:
			return "a KK時";
		case 8:
			return "HH時";
		case 9:
			return "a KK";
		case 10:
			return "KK a";
		case 11:
			return "HH";
		default:
			return "HH:mm";
		}
	}

	@Override
	public void setObjectParamName(String p_name){}
	@Override
	public int getObjectNodeNum(){return 0;}
	@Override
	public String getObjectStartNodeName(){return "";}
	@Override
	public ArrayList<CTag> makeObjectTagList(){return null;}

	@Override
	public RectF getFrameInsideRect(android.graphics.PointF resolution){ return null;}
}
