/*
 * Parses a table element from an XML pull parser into a flat list of recorded tags and a list of
 * child objects, then draws the table's grid lines and its children onto a Canvas. saveObject
 * walks parser events until the table's end tag. It hands each cell to a CCell, which adds the
 * cell's content to the shared mObjectList and collects the cell's tags, which are then passed on
 * with mTagList. Drawing reads the grid positions back from the recorded "table:gridPosition" tag,
 * draws the lines, and then draws each child in list order.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/********************************************************************
 Table
 ********************************************************************/
public class CTable extends CObject{
	/**
	 * The child objects of every cell share this one list. Cells fill it through createObjectList
	 * while parsing, and drawObject renders the entries in this order on top of the grid.
	 */
	public ArrayList<CObject> mObjectList;
	/**
	 * Holds one entry per parsed cell, in document order; a cell is added only after its parse
	 * succeeded.
	 */
	private ArrayList<CCell> mCellList;

	/**
	 * Collects the tags of one cell, while the cell's contents become objects in the enclosing
	 * table's mObjectList.
	 */
	private class CCell {
		private ArrayList<CTag> tagList;
		private CCell(){
			tagList = new ArrayList<CTag>();
		}
		private boolean saveCell(XmlPullParser xpp){
			// Parsing is delegated to createObjectList with "table:cell" as the element name, and
			// its result is passed back, so a failed cell aborts the whole table parse.
			return createObjectList("table:cell", xpp, mObjectList, tagList);
		}
	}
/********************************************************************
 Constructor
 ********************************************************************/
	public CTable(){
		super();

		mObjectType = CObject.ObjectType.Table;
		mObjectList = new ArrayList<CObject>();
		mCellList = new ArrayList<CCell>();
	}
	
/********************************************************************
 Save table object
 ********************************************************************/
	protected boolean saveObject(XmlPullParser xpp){

		CTag 	tag;
		boolean ret;
	    boolean continueFlag = true;

		try{
		// The loop starts from the parser's current event, so the caller must position the parser
		// at or before the table. Reaching END_DOCUMENT without a closing table tag still returns
		// true.
		for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()){
			String nodeName = xpp.getName();
			
			switch (eventType){
			case XmlPullParser.START_TAG:
				// A cell is consumed whole by CCell. Its tags are then given to copyTagList
				// together with the table's own tag list, so they follow the tags recorded before
				// the cell.
				if ( nodeName.equals("table:cell") ){
					CCell cell = new CCell();
					ret = cell.saveCell(xpp);
					if(ret==false){
						return false;
					}
					mCellList.add(cell);
					copyTagList(cell.tagList, mTagList);
				}else{
					tag = new CTag(CTag.Type.Start);
					ret = tag.saveTag(xpp);
					if(ret == false){
						return false;
					}
					mTagList.add(tag);
				}
				break;
			case XmlPullParser.END_TAG:
				tag = new CTag(CTag.Type.End);
				ret = tag.saveTag(xpp);
				if(ret == false){
					return false;
				}
				mTagList.add(tag);
	            // The closing table tag is recorded first, and only then does the loop stop.
	            if ( nodeName.equals("table:table") ){
	                continueFlag = false;
	            }
				break;
			case XmlPullParser.TEXT:
				tag = new CTag(CTag.Type.NotTag);
				ret = tag.saveTag(xpp);
				if(ret == false){
					return false;
				}
				mTagList.add(tag);
				break;
			default:
				break;
    		};
        	// Breaking here skips xpp.next(), so the parser is left on the table's end tag.
        	if(continueFlag == false){
           		break;
            }
		}} catch (XmlPullParserException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
/********************************************************************
 Get Line positon
 ********************************************************************/
	private Float[] getLine(String param){
		Float[] linePosition;
		String[] numStr;
		ArrayList <Float> list = new ArrayList<Float>();
		
		// Only the first "table:gridPosition" tag is read; without one, the attribute string stays
		// empty.
		CTag tag = CTag.getTagByName(mTagList, "table:gridPosition");
		
		String value = "";
		if(tag != null){
			value=tag.getAttributeValue(param);
		}
		// The attribute holds positions separated by single spaces. Each one goes through
		// mDi.getValue, is parsed as a float and is converted with mDi.toPixX, giving offsets from
		// the table's top-left corner.
		numStr = value.split(" ");
		for(int i = 0; i < numStr.length; i++ ){
			list.add(mDi.toPixX(Float.valueOf(mDi.getValue(numStr[i]))));
		}

	    linePosition = new Float[list.size()];
		return list.toArray(linePosition);
	}
/********************************************************************
 Draw Table Shape
 ********************************************************************/
	private boolean drawTable(Canvas canvas, float ratio, Paint paint, Float penWidth ){

		Float[] y = getLine("y");
		Float[] x = getLine("x");
		
		//Calculate Scaled Rectangle
		RectF rect = getRect();
		// The frame is scaled by ratio on both axes, the same factor applied to the grid offsets
		// below, so the lines and the frame stay aligned.
		rect = byMag(rect, ratio, ratio);

		Float left = 0f;
		Float top =  0f;
		// Horizontal lines stop one pen width short of the right edge, and vertical lines run from
		// half a pen above the top to 2.5 pen widths above the bottom. For example, a 200 by 100
		// frame with penWidth 2 gives horizontal lines ending at left+198 and vertical lines
		// spanning top-1 to top+95.
		Float bottom = (rect.height() - penWidth*2);
		Float right =  (rect.width() - penWidth );
		
		// Each y offset gives one line across the frame, and each x offset below gives one line
		// down it.
		for( int i = 0; i < y.length; i++){
			canvas.drawLine(rect.left+left, rect.top+top+y[i]*ratio, rect.left+right, rect.top+top+y[i]*ratio, paint);
		}
		for( int i = 0; i < x.length; i++){
			canvas.drawLine(rect.left+left+x[i]*ratio, (float)(rect.top+top-penWidth*0.5), rect.left+left+x[i]*ratio, (float)(rect.top+bottom-penWidth*0.5), paint);
		}

		return true;
	}
/********************************************************************************
 Draw object
 ********************************************************************************/
	public boolean drawObject(Canvas canvas,float ratio,int fColor, int bColor, boolean aa){
		// Pen width scales with ratio like the geometry. Anti-aliasing ends up taken from aa,
		// which overrides the earlier true.
		Float penWidth  = ratio*getPenSize();
		Paint paint= new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getColor(fColor,bColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(penWidth);
		paint.setAntiAlias(aa);

		// The grid is drawn before the children, so cell content paints over the lines. The first
		// child that fails stops drawing and makes the result false.
		drawTable(canvas, ratio, paint, penWidth);
		
		if( mObjectList.size()>0){
			for(int i = 0; i < mObjectList.size(); i++){
				if(mObjectList.get(i).drawObject(canvas, ratio,fColor,bColor, aa) == false){
					return false;
				}
			}
		}
		return true;
	}

	public boolean drawObject(Canvas canvas, float ratio, boolean filter){
		Float penWidth  = ratio*getPenSize();
		Paint paint= new Paint();
		paint.setAntiAlias(true);
		// Works in the same order as the colour overload, but the colour comes from getColor() and
		// the filter flag decides anti-aliasing.
		paint.setColor(getColor());
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(penWidth);
		paint.setAntiAlias(filter);
		
		drawTable(canvas, ratio, paint, penWidth);
		
		if( mObjectList.size()>0){
			for(int i = 0; i < mObjectList.size(); i++){
				if(mObjectList.get(i).drawObject(canvas, ratio, filter) == false){
					return false;
				}
			}
		}
		return true;
	}
	public boolean drawObject(Canvas canvas,float ratio,int fColor, int bColor, boolean aa, String folderPath){
		// folderPath is not used for the grid or for the children.
		return drawObject(canvas, ratio,fColor,bColor, aa);

	}
	/**
	 * The grid is drawn exactly as in the overload without dpi.
	 */
	public boolean drawObject(Canvas canvas,float ratio,int fColor, int bColor, boolean aa, final PointF dpi){
		Float penWidth  = ratio*getPenSize();
		Paint paint= new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getColor(fColor,bColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(penWidth);
		paint.setAntiAlias(aa);
		
		drawTable(canvas, ratio, paint, penWidth);
		
		if( mObjectList.size()>0){
			for(int i = 0; i < mObjectList.size(); i++){
				// dpi is not passed on; children are drawn through the overload without it.
				if(mObjectList.get(i).drawObject(canvas, ratio,fColor,bColor, aa) == false){
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Drops folderPath and forwards dpi, so it behaves like the dpi overload.
	 */
	public boolean drawObject(Canvas canvas,float ratio,int fColor, int bColor, boolean aa, String folderPath, final PointF dpi){
		return drawObject(canvas, ratio,fColor,bColor, aa, dpi);
	}

	public ArrayList<CTag> makeObjectTagList(){
		return null;
	}
	public String getObjectStartNodeName(){
		return "";
	}
	public int getObjectNodeNum(){
		return 0;
	}
	public void setObjectParamName(String param){
	}
	public RectF getFrameInsideRect(PointF containerSize) {
		return null;
	}
}
