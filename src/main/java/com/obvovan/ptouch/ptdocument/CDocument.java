package com.obvovan.ptouch.ptdocument;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * An XML document held as the flat list of its start, end and text tags, in document order.
 * Element names keep their prefix ("pt:document"), because the parser does not process
 * namespaces; writing replays the list, so unknown elements and attributes round-trip.
 */
public abstract class CDocument {

	protected ArrayList<CTag> mTagList = new ArrayList<CTag>();

	/**
	 * Stores the parser's events into mTagList (and the subclass's own lists).
	 */
	public abstract boolean tagParse(XmlPullParser xpp);

	/**
	 * @param path XMLファイルのパス (null: false)
	 */
	boolean readDocument(String path) {
		if (path == null) {
			return false;
		}
		try (InputStream in = new FileInputStream(path)) {
			XmlPullParser parser = Xml.newPullParser();
			// Namespace processing stays off so element names keep their prefix; the subclasses
			// match them and the serializer writes them back unchanged.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, "UTF-8");
			return tagParse(parser);
		} catch (IOException | XmlPullParserException e) {
			return false;
		}
	}

	boolean saveDocument(String path) {
		if (path == null) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(path)) {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", null);
			for (CTag tag : mTagList) {
				// A tag that cannot write itself stops the save at once, and the method returns
				// false.
				if (!tag.writeTag(serializer)) {
					return false;
				}
			}
			serializer.endDocument();
			serializer.flush();
			return true;
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			return false;
		}
	}
}
