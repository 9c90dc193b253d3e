/*
 * Builds, in the constructor, a fixed table of printers, each with an ID string, a model name and
 * a list of labels, and answers lookups between IDs and names against that table. Printers given
 * the same ArrayList of labels share that one list object, so an element added to it appears under
 * every printer holding it. The ID and name lookups scan mPrinterList in insertion order, return
 * the first match, and return an empty string when nothing matches. getPrinterDpi does not use the
 * table and decides from hard-coded name strings.
 */
package com.obvovan.ptouch.ptdocument;

import java.util.ArrayList;

public class CPrinterAndLabelID {

	/**
	 * Pairs a label ID string with its display name; both public fields are set only by this
	 * constructor.
	 */
	public class Label{
		public String		 mId;		/**< ラベルID */
		public String		 mName;		/**< ラベル名称 */
		public Label( String id, String name ) {
			mId = id; mName = name;
		}
	}

	/**
	 * mLabelList starts as a private empty list, but the outer constructor replaces it with a
	 * shared list, so changing one printer's list changes the list of every printer given the same
	 * object.
	 */
	public class Printer{
		public String		 mId;		/**< プリンタID */
		public String		 mName;		/**< プリンタ名称 */
		public ArrayList<Label> mLabelList = new ArrayList<Label>();
		public Printer( String id, String name ) {
			mId = id; mName = name;
		}
	}


	/**
	 * Fills mPrinterList with each of the thirteen printers exactly once; the order of the add
	 * calls is the search order of every lookup method.
	 */
	public CPrinterAndLabelID() {

		Printer QL580N = new Printer( "13108", "QL_580N" );
		Printer QL710W = new Printer( "13876", "QL_710W" );
		Printer QL720NW = new Printer( "14132", "QL_720NW" );
		Printer PtP750W = new Printer( "26672", "PT_P750W" );
		Printer PtE550W = new Printer( "26160", "PT_E550W" );
		Printer PtP900W = new Printer( "28464", "PT_P900W" );
		Printer PtP950NW = new Printer( "28720", "PT_P950NW" );
		Printer PtE850TKW = new Printer( "27952", "PT_E850TKW" );
		Printer PtD800W = new Printer( "28208", "PT_D800W" );
		Printer PtE800W = new Printer( "29744", "PT_E800W" );
		Printer PtP300BT = new Printer( "22832", "PT_P300BT" );
		Printer PtP710BT = new Printer( "30256", "PT_P710BT" );
		Printer PtP715eBT = new Printer( "30512", "PT_P715eBT" );

		// --------------------------------------------
		// PT_P750W PT_E550W PT_P710BT PT_P715eBT
		// --------------------------------------------
        ArrayList<Label> PtLabelList1 = new ArrayList<Label>();
		PtLabelList1.add( new Label("263","W3_5"));
		PtLabelList1.add( new Label("257","W6"));
		PtLabelList1.add( new Label("258","W9"));
		PtLabelList1.add( new Label("259","W12"));
		PtLabelList1.add( new Label("260","W18"));
		PtLabelList1.add( new Label("261","W24"));

		PtLabelList1.add( new Label("415","HS_W6"));
		PtLabelList1.add( new Label("416","HS_W9"));
		PtLabelList1.add( new Label("417","HS_W12"));
		PtLabelList1.add( new Label("418","HS_W18"));
		PtLabelList1.add( new Label("419","HS_W24"));

		// Assigns the reference, not a copy, so these printers hold one and the same list object.
		PtP750W.mLabelList = PtLabelList1;
		PtE550W.mLabelList = PtLabelList1;
		PtP710BT.mLabelList = PtLabelList1;
		PtP715eBT.mLabelList = PtLabelList1;

		mPrinterList.add( PtP750W );
		mPrinterList.add( PtE550W );
		mPrinterList.add( PtP710BT );
		mPrinterList.add( PtP715eBT );

		// --------------------------------------------
		// PT_P300BT
		// --------------------------------------------
		ArrayList<Label> PtLabelList2 = new ArrayList<Label>();
		PtLabelList2.add( new Label("263","W3_5"));
		PtLabelList2.add( new Label("257","W6"));
		PtLabelList2.add( new Label("258","W9"));
		PtLabelList2.add( new Label("259","W12"));

		PtP300BT.mLabelList = PtLabelList2;

		mPrinterList.add( PtP300BT );

		// --------------------------------------------
		// PT_P900W PT_P950NW PT_E850TKW PT_D800W PT_E800W
		// --------------------------------------------
		PtLabelList1.add( new Label("262","W36"));

		PtLabelList1.add( new Label("447","FLE_W21H45"));

		PtP900W.mLabelList = PtLabelList1;
		PtP950NW.mLabelList = PtLabelList1;
		PtE850TKW.mLabelList = PtLabelList1;
		PtD800W.mLabelList = PtLabelList1;
		PtE800W.mLabelList = PtLabelList1;

		mPrinterList.add( PtP900W );
		mPrinterList.add( PtP950NW );
		mPrinterList.add( PtE850TKW );
		mPrinterList.add( PtD800W );
		mPrinterList.add( PtE800W );

		// --------------------------------------------
		// QL
		// --------------------------------------------
		ArrayList<Label> QlLabelList = new ArrayList<Label>();
		// Label IDs here reuse values from the other lists with different names ("257" is "W6"
		// above and "W12" here), so a label ID only has meaning together with a printer ID, which
		// is why the label lookups take both.
		QlLabelList.add(new Label("269","W17H54"));
		QlLabelList.add(new Label("270","W17H87"));
		QlLabelList.add(new Label("370","W23H23"));
		QlLabelList.add(new Label("358","W29H42"));
		QlLabelList.add(new Label("271","W29H90"));
		QlLabelList.add(new Label("272","W38H90"));
		QlLabelList.add(new Label("367","W39H48"));
		QlLabelList.add(new Label("374","W52H29"));
		QlLabelList.add(new Label("274","W62H29"));
		QlLabelList.add(new Label("275","W62H100"));

		QlLabelList.add( new Label("257","W12"));
		QlLabelList.add( new Label("258","W29"));
		QlLabelList.add( new Label("264","W38"));
		QlLabelList.add( new Label("262","W50"));
		QlLabelList.add( new Label("261","W54"));
		QlLabelList.add( new Label("259","W62"));

		QlLabelList.add(new Label("383","W60H86"));

		QL580N.mLabelList = QlLabelList;
		QL710W.mLabelList = QlLabelList;
		QL720NW.mLabelList = QlLabelList;


		mPrinterList.add( QL580N );
		mPrinterList.add( QL710W );
		mPrinterList.add( QL720NW );

	}

	/**
	 * Names are compared exactly and case-sensitively; any name not listed, including "", keeps
	 * the 360 default, and a null name throws NullPointerException from equals. For example
	 * "PT_P300BT" gives 180 and "QL_710W" gives 300.
	 */
	public int getPrinterDpi(String printerName) {
		int dpi = 360;
		if (		printerName.equals("PT_P750W") ||
					printerName.equals("PT_E550W") ||
					printerName.equals("PT_P300BT") ||
					printerName.equals("PT_P710BT")||
					printerName.equals("PT_P715eBT")
		   ) {
			dpi = 180;
		}
		else if (	printerName.equals("QL_580N") ||
					printerName.equals("QL_710W") ||
					printerName.equals("QL_720NW")
				) {
			dpi = 300;
		}
		else if (	printerName.equals("PT_P900W") ||
					printerName.equals("PT_P950NW") ||
					printerName.equals("PT_E850TKW") ||
					printerName.equals("PT_E800W")
				) {
			dpi = 360;
		}
		else if (printerName.equals("PT_D800W")) {
			dpi = 360;
		}
		return dpi;
	}


	/**
	 * Scans a snapshot array of mPrinterList and stops at the first printer whose name equals
	 * printerName; returns "" when none does.
	 */
	public String getPrinterIDByName(String printerName) {
		String printerID = "";
		for (Printer printer : mPrinterList.toArray(new Printer[0])) {
			if (printer.mName.equals(printerName)) {
				printerID = printer.mId;
				break;
			}
		}
		return printerID;
	}

	/**
	 * Same scan as getPrinterIDByName in the other direction, matching on the ID and returning the
	 * name, or "" when no printer has that ID.
	 */
	public String getPrinterNameByID(String printerID) {
		String printerName = "";
		for (Printer printer : mPrinterList.toArray(new Printer[0])) {
			if (printer.mId.equals(printerID)) {
				printerName = printer.mName;
				break;
			}
		}
		return printerName;
	}

	/**
	 * Looks up the printer by ID. Returns "" for an unknown printer or label.
	 */
	public String getLabelNameByID(String printerID, String labelID) {
		// Stops at the first printer with a matching ID even when its list lacks the label, so a
		// later printer with the same ID is never searched; in this table each ID occurs once.
		String labelName = "";
		for (Printer printer : mPrinterList.toArray(new Printer[0])) {
			if(printer.mId.equals(printerID)){

				for (Label label : printer.mLabelList.toArray(new Label[0])) {
					if (label.mId.equals(labelID)) {
						labelName = label.mName;
						return labelName;
					}
				}
				return labelName;
			}
		}
		return labelName;
	}



	/**
	 * Mirrors getLabelNameByID with names in place of IDs: only the first printer with a matching
	 * name is searched, and "" comes back when the printer or label name is absent.
	 */
	public String getLabelIDByName(String printerName, String labelName) {
		String labelID = "";
		for (Printer printer : mPrinterList.toArray(new Printer[0])) {
			if(printer.mName.equals(printerName)){
				for (Label label : printer.mLabelList.toArray(new Label[0])) {
					if (label.mName.equals(labelName)) {
						labelID = label.mId;
						return labelID;
					}
				}
				return labelID;
			}
		}
		return labelID;
	}

	/**
	 * Declared after the constructor, but field initializers run before the constructor body, so
	 * the list already exists when the constructor adds to it.
	 */
	public ArrayList<Printer> mPrinterList = new ArrayList<Printer>();

	/**
	 * Repeats two printer IDs given in the constructor; they must be changed together for the
	 * constant and the table to keep agreeing.
	 */
	class PrinterID{
		final static String PT_P300BT = "22832";
		final static String PT_P715eBT = "30512";
	}
}
