/*
 * Turns an XML pull stream into mTagList as a flat sequence of start, end and text CTag entries in
 * document order. It returns false at the first text node that CTag rejects or on any parser or IO
 * error, while start or end tags that CTag rejects are skipped without failing.
 */
package com.obvovan.ptouch.ptdocument;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CProp extends CDocument {

	@Override
	public boolean tagParse( XmlPullParser xpp ) {
		try {
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					CTag st = new CTag(CTag.Type.Start);
					if (st.saveTag(xpp)) {
						mTagList.add(st);
					}
					break;
				case XmlPullParser.END_TAG:
					CTag ed = new CTag(CTag.Type.End);
					if (ed.saveTag(xpp)) {
						mTagList.add(ed);
					}
					break;
				case XmlPullParser.TEXT:
					{
						CTag t = new CTag(CTag.Type.NotTag);
						if (t.saveTag(xpp)) {
							mTagList.add(t);
						} else {
							return false;
						}
					}
					break;
				} // End of switch

				eventType = xpp.next();
			} // End of while
		} catch(XmlPullParserException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
