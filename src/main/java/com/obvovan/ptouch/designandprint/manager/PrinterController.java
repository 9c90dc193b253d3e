/*
 * Manages Bluetooth discovery and pairing of label printers, and drives the printer SDK for
 * status, media, printing and firmware tasks. The static half works as a small state machine.
 * searchPrinters or createBond registers one of two broadcast receivers, stores a callback and the
 * target device in static fields, and arms a shared 45-second Timer that each broadcast resets.
 * Completion, failure or timeout reports through the stored callback, and cancelDeviceSearch
 * removes the receivers, the timer and the callbacks. The instance half owns one SDK Printer,
 * which init reconfigures from a SelectedPrinter before most calls, and it maps SDK statuses to
 * the app's Error values.
 */
package com.obvovan.ptouch.designandprint.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.PrinterFoundNotification;
import com.obvovan.ptouch.designandprint.entities.PrinterParingNotification;
import com.obvovan.ptouch.designandprint.logics.AutoTest;
import com.obvovan.ptouch.designandprint.logics.LabelManager;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.RepeatTemplateLabel;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter.OriginalLabelType;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter.PrinterModel;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.sdk.LabelInfo;
import com.obvovan.ptouch.sdk.LabelParam;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.PrinterStatus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PrinterController {
	/**
	 * Substring searched for in the cassette colour name in checkMedia; any colour whose name
	 * contains it counts as unrecognised.
	 */
	private static final String OTHERS = "OTHERS";
	/**
	 * Timer modes. BluetoothTimer fails the pairing callback only for STATUS_PARING, and fails the
	 * search callback for any other mode.
	 */
	private static final String STATUS_SEARCHING = "STATUS_SEARCHING";
	private static final String STATUS_PARING = "STATUS_PARING";
	/**
	 * Preference key under which getSelectedPrinter and saveSelectedPrinter read and write the
	 * current printer.
	 */
	public static final String SELECT_PRINTER = "SELECT PRINTER";
	/**
	 * These callbacks are static, so they are shared by every instance. cancelDeviceSearch nulls
	 * them, so later broadcasts or a late timer report nothing.
	 */
	private static PrinterFoundNotification mPrinterFoundNotification;
	private static PrinterParingNotification mPrinterParingNotification;
	/**
	 * Device being paired. createBond sets it, and the pairing receiver and notifyParingSuccess
	 * read it.
	 */
	private static BluetoothDevice mSelectedDevice;
	private final Printer mPrinter;
	private final Handler mHandler;
	/**
	 * Message code handed to the SDK together with the handler in init.
	 */
	private static final int PRINT = 1000;
	
	/**
	 * The handler may be null; init then skips registering it with the SDK.
	 */
	public PrinterController(Handler handler) {
		mHandler = handler;
	    mPrinter = new Printer();
	}
	/**
	 * One timer shared by search and pairing. setTimer cancels any previous one before scheduling.
	 */
	private static Timer timer;
	/**
	 * Printers found by the current search. searchPrinters replaces it with a new list each time,
	 * and the whole list is passed to the callback on every addition.
	 */
	private static List<BluetoothDevice> btPrinterList;
	private static final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
		@Override
		public synchronized void onReceive(Context context, Intent intent){
			String action = intent.getAction();
			// Any broadcast that arrives while the adapter is off ends the search with an error.
			// This includes ACTION_STATE_CHANGED when Bluetooth is turned off.
			if (!(getAdapter().isEnabled())) {
				error(context);
				return;
			}
			// Cancelling here and re-arming at the bottom turns the timeout into an inactivity
			// limit: 45 s with no broadcast at all.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				Log.i("Design&Print", "スキャン開始");
			}
			if ((BluetoothDevice.ACTION_FOUND.equals(action)) || (BluetoothDevice.ACTION_NAME_CHANGED.equals(action))) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only named devices whose name matches a known model are kept, each at most once.
				// NAME_CHANGED lets a device first seen without a name be added once its name
				// arrives.
				if (device.getName() != null && 
						SelectedPrinter.PrinterModel.contains(device.getName()) && 
						!(btPrinterList.contains(device))) {
					btPrinterList.add(device);
					if (mPrinterFoundNotification != null) {
						mPrinterFoundNotification.notifyFoundDevice(btPrinterList);
					}
				}
			}
			// On finish the callback gets the final list and then success, and the receiver
			// unregisters itself. The timer stays cancelled because it is not re-armed on this
			// path.
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if (mPrinterFoundNotification != null) {
					mPrinterFoundNotification.notifyFoundDevice(btPrinterList);
					mPrinterFoundNotification.notifySuccess();
				}
				try {
					context.unregisterReceiver(this);
				} catch (IllegalArgumentException e) {
				}
				Log.i("Design&Print", "スキャン終了");
			} else {
				// Every other event, including ignored devices, re-arms the inactivity timeout.
				setTimer(context, STATUS_SEARCHING);
			}
		}
		
		// Reports failure and detaches; the exception is ignored when the receiver is already
		// unregistered.
		private void error(Context context) {
			if (mPrinterFoundNotification != null) {
				mPrinterFoundNotification.notifyError();
			}
			try {
				context.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}
	};
	private static final BroadcastReceiver paringReceiver = new BroadcastReceiver() {
		@Override
		public synchronized void onReceive(Context context, Intent intent){
			String action = intent.getAction();
			if (getAdapter().isEnabled() == false) {
				error(context);
				return;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// The printer asks for its PIN or a confirmation, by the variant of its pairing request.
			if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action) && !authenticatePair(mSelectedDevice,
					intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR))) {
				// Reached when authenticatePair refuses a PIN request, that is, when the device
				// has no name or its PIN fails conversion.
				error(context);
				return;
			}
			// A bond that becomes BONDED ends in success, and one that falls back to NONE ends in
			// failure. Other states, such as bonding, fall through and re-arm the timer. With no
			// callback set, the method returns without re-arming.
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				if (mPrinterParingNotification == null) {
					return;
				}
				if (mSelectedDevice.getBondState() ==  BluetoothDevice.BOND_BONDED) {
					// Bonding can succeed while notifyParingSuccess still fails, for example when
					// the device is not listed among paired printers because its name matches no
					// model. The error is reported in that case.
					if (!(notifyParingSuccess(context))) {
						mPrinterParingNotification.notifyError();
					}
					try {
						context.unregisterReceiver(this);
					} catch (IllegalArgumentException e) {
					}
					return;
				}
				if (mSelectedDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					error(context);
					return;
				}
			}
			// Re-armed after every other broadcast, including a pairing request that was answered.
			setTimer(context, STATUS_PARING);
		}
		
		private void error(Context context) {
			if (mPrinterParingNotification != null) {
				mPrinterParingNotification.notifyError();
			}
			try {
				context.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}
	};
	/**
	 * Succeeds only when the device has a non-empty name and address, Bluetooth is on, and its
	 * address appears in getPairedPrinters. It then fills the stored or default printer with the
	 * device's identity and passes it to the callback.
	 */
	private static boolean notifyParingSuccess(Context context) {
		if (mSelectedDevice.getName() == null ||
				mSelectedDevice.getAddress() == null) {
			return false;
		}
		if (mSelectedDevice.getName().equals("") || mSelectedDevice.getAddress().equals("")) {
			return false;
		}
		if (!(isEnabledBluetooth())) {
			return false;
		}
		List<BluetoothDevice> btList = getPairedPrinters();
		for (BluetoothDevice dev : btList) {
			if (dev.getAddress().equals(mSelectedDevice.getAddress())) {
				// The model is derived from the device name. The printer is handed to the callback
				// but not saved here.
				SelectedPrinter printer = getSelectedPrinter(context, SELECT_PRINTER);
				printer.setPrinterName(mSelectedDevice.getName());
		        printer.setMacAddress(mSelectedDevice.getAddress());
		        printer.setModel(mSelectedDevice.getName());
				mPrinterParingNotification.notifySuccess(printer);
				return true;
			}
		}
		return false;
	}
	private static void setTimer(Context context, String mode) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// 45000 ms, so the search or pairing fails after 45 s with no reset.
		timer.schedule(new BluetoothTimer(context, mode), 45000);
	}
	/**
	 * Runs on the Timer's own thread, so the callbacks are invoked from that thread and not from
	 * the receiver's.
	 */
	static class BluetoothTimer extends TimerTask {
		final Context mContext;
		final String mMode;
		BluetoothTimer(Context context, String mode) {
			mContext = context;
			mMode = mode;
		}
		public void run() {
			if (mMode.equals(STATUS_PARING)) {
				if (mPrinterParingNotification != null) {
					mPrinterParingNotification.notifyError();
				}
			} else {
				if (mPrinterFoundNotification != null) {
					mPrinterFoundNotification.notifyError();
				}
			}
			// Called after notifying, because cancelDeviceSearch nulls the callbacks; it also
			// unregisters both receivers.
			cancelDeviceSearch(mContext);
			Log.i("Design&Print", "timeout");
		}
	}
	/**
	 * Accepts PINs of 1 to 16 UTF-8 bytes. For example, "12345" gives 5 bytes, while null, an
	 * empty string or anything over 16 bytes gives null.
	 */
	private static byte[] convertPinToBytes(String pin) {
		if (pin == null) {
			return null;
		}
		byte[] pinBytes;
		try {
			pinBytes = pin.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Design&Print", "UTF-8 not supported?!?");
			return null;
		}
		if (pinBytes.length <= 0 || pinBytes.length > 16) {
			return null;
		}
		return pinBytes;
	}

	@TargetApi(19)
	private static boolean authenticatePair(final BluetoothDevice device, final int type) {
		if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {
			String name = device.getName();
			if (name == null) {
				return false;
			}
			byte[] pinBytes = convertPinToBytes(name.substring(name.length() - 5));
			if (pinBytes == null) {
				return false;
			}
			device.setPin(pinBytes);
		}
		else if (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) {
			device.setPairingConfirmation(true);
		}
		else {
			Log.e("Design&Print", "Incorrect pairing type received");
		}
		return true;
	}

	@TargetApi(19)
	public static boolean createBond(Context context, BluetoothDevice device,
			PrinterParingNotification paringNotification) {
		if (device == null || paringNotification == null || context == null) {
			return false;
		}
		// This must run before the new callback and device are stored, because it nulls both
		// callbacks, cancels the timer and unregisters any receiver left from a search or earlier
		// pairing.
		PrinterController.cancelDeviceSearch(context);
		mPrinterParingNotification = paringNotification;
		mSelectedDevice = device;
		if (!(PrinterController.getAdapter().isEnabled())) {
			mPrinterParingNotification.notifyError();
			return false;
		}
		// Only an unbonded device starts a new bond. The receiver is registered before createBond
		// so early broadcasts are caught. A true return means bonding has started, and the outcome
		// arrives later through the callback.
		if (mSelectedDevice.getBondState() == BluetoothDevice.BOND_NONE ) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(paringReceiver, filter);
			if (mSelectedDevice.createBond() == false) {
				mPrinterParingNotification.notifyError();
				return false;
			}
			setTimer(context, STATUS_PARING);
		} else {
			// A device that is already bonded or bonding gets an immediate answer through
			// notifyParingSuccess; any failure there is reported as an error.
			if (mSelectedDevice.getBondState() != BluetoothDevice.BOND_NONE) {
				if (notifyParingSuccess(context)) {
					return true;
				}
			}
			mPrinterParingNotification.notifyError();
			return false;

		}
		return true;
	}
	public static boolean isEnabledBluetooth() {
		return getAdapter().isEnabled();
	}
	@TargetApi(5)
	public static boolean enableBluetooth(boolean enable) {
		if (!enable && getAdapter().isEnabled()) {
			return getAdapter().disable();
		}
		else if (enable && !getAdapter().isEnabled()) {
			return getAdapter().enable();
		}
		return true;
	}
	/**
	 * Can be called whether or not anything is registered, since failed unregister calls are
	 * ignored. It ends discovery, both receivers, the timer and both callbacks at once.
	 */
	public synchronized static void cancelDeviceSearch(Context context) {
		BluetoothAdapter btAdapter = PrinterController.getAdapter();
		if (btAdapter == null) {
			return;
		}
		if (btAdapter.isDiscovering()) {
			btAdapter.cancelDiscovery();
		}
		try {
			context.unregisterReceiver(deviceFoundReceiver);
		} catch (IllegalArgumentException e) { 
		}
		try {
			context.unregisterReceiver(paringReceiver);
		} catch (IllegalArgumentException e) { 
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mPrinterParingNotification = null;
		mPrinterFoundNotification = null;
	}
	public static SelectedPrinter getSelectedPrinter(Context context,
			String key) {
		// A missing stored printer yields a new default P710BT printer, which is not saved.
		SelectedPrinter printer = (SelectedPrinter)Preference.getDecodeData(context, key);
		if (printer == null) {
			printer = new SelectedPrinter(SelectedPrinter.PrinterModel.PT_P710BT);
		}
		return printer;
	}
	public static boolean isPT300BT(Context context) {
		SelectedPrinter selectedPrinter = getSelectedPrinter(context, SELECT_PRINTER);
		PrinterModel printerModel = selectedPrinter.getModel();
		return SelectedPrinter.PrinterModel.PT_P300BT.equals(printerModel);
	}
	public static boolean isPrinterModelChanged(SelectedPrinter printer,
			SelectedPrinter prevPrinter) {
		// Models are compared by reference, not with equals.
		if (printer.getModel() != prevPrinter.getModel()) {
			return true;
		}
		return false;
	}
	/**
	 * Returns false if encoding or writing the preference throws IOException.
	 */
	public static boolean saveSelectedPrinter(Context context,
			SelectedPrinter printer, String key) {
		try {
			Preference.saveEncodeData(context, printer, key);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private static BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}
	/**
	 * Returns bonded devices whose name matches a known model. Removing before adding keeps at
	 * most one entry per device. With no adapter the list is empty, and an exception during the
	 * scan returns whatever was collected so far.
	 */
	public static List<BluetoothDevice> getPairedPrinters() {
		List<BluetoothDevice> btPrinterList = new ArrayList<BluetoothDevice>();
		BluetoothAdapter btAdapter = getAdapter();
		if (btAdapter == null) {
			return btPrinterList;
		}
		Set<BluetoothDevice> pairedDevices;
		try {
			pairedDevices = btAdapter.getBondedDevices();
			Iterator<BluetoothDevice> it = pairedDevices.iterator();
			while (it.hasNext()) {
				BluetoothDevice device = it.next();
				if (device.getName() != null && 
						SelectedPrinter.PrinterModel.contains(device.getName())) {
					btPrinterList.remove(device);
					btPrinterList.add(device);
				}
			}
		} catch (Exception e) {
		}
		return btPrinterList;
	}
	public synchronized static void updateConnectionInfo(Context context) {
		SelectedPrinter printer = getSelectedPrinter(context, SELECT_PRINTER);
		// Runs only when Bluetooth is on and the stored printer reports itself connected.
		if (PrinterController.isEnabledBluetooth() && printer.isConnected()) {
			List<BluetoothDevice> pairedPrinters = getPairedPrinters();
			boolean bond = false;
			for(BluetoothDevice device : pairedPrinters) {
				if (device.getAddress().equals(printer.getMacAddress())) {
					bond = true;
					break;
				}
			}
			// The stored MAC address is cleared and saved when it is no longer among the paired
			// printers.
			if (!bond) {
				printer.setMacAddress("");
				saveSelectedPrinter(context, printer, SELECT_PRINTER);
			}
		} 
	}
	/**
	 * Blocks the calling thread while polling up to 20 times at 500 ms, at most 10 s. It returns
	 * true even if the adapter has still not reached STATE_ON by then.
	 */
	private static synchronized boolean enableBluetooth() {
		if (!isEnabledBluetooth()) {
			if (enableBluetooth(true) == false) {
				return false;
			} 
			BluetoothAdapter btAdapter = getAdapter();
			if (btAdapter == null) {
				return false;
			}
				
			for (int i = 0; i < 20 && btAdapter.getState() != BluetoothAdapter.STATE_ON; i++) {
				try { 
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	public synchronized static boolean searchPrinters(Context context,
			PrinterFoundNotification printerFoundNotification) {

		if (PrinterController.enableBluetooth() == false) {
			return false;
		}
		BluetoothAdapter btAdapter = PrinterController.getAdapter();
		if (btAdapter == null) {
			return false;
		}	    	
		// The callback is stored before the receiver is registered, so the first broadcast can
		// already report through it.
		mPrinterFoundNotification = printerFoundNotification;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothDevice.ACTION_FOUND    );
		filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED    );
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); 
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(deviceFoundReceiver, filter);
		setTimer(context, STATUS_SEARCHING);
		// A fresh list for each search, created before discovery starts.
		btPrinterList = new ArrayList<BluetoothDevice>();
		// Any discovery already running is cancelled so the new one starts from the beginning.
		if (btAdapter.isDiscovering()) {
			btAdapter.cancelDiscovery();
		}
		btAdapter.startDiscovery();
		return true;
	}
    
	private static PrinterInfo createPrinterInfo(SelectedPrinter printer) {
		// Starts from the defaults of a new Printer and overrides them with the SelectedPrinter
		// settings.
		PrinterInfo pInfo = new Printer().getPrinterInfo(); //get default print settings 
		pInfo.printerModel     = printer.getModel().getModel();
		pInfo.port             = printer.getPort().getPort();
		pInfo.macAddress       = printer.getMacAddress();
		pInfo.numberOfCopies   = printer.getNumberOfCopies();
		pInfo.labelNameIndex   = printer.getLabelNameIndex();
		pInfo.workPath         = Storage.getSDKWorkPath();
		pInfo.printMode        = PrinterInfo.PrintMode.ORIGINAL;
		pInfo.halftone         = PrinterInfo.Halftone.ERRORDIFFUSION;
		if (printer.isPortrait()) {
			pInfo.orientation = PrinterInfo.Orientation.PORTRAIT;
		}
		else {
			pInfo.orientation = PrinterInfo.Orientation.LANDSCAPE;
		}
		pInfo.align            = PrinterInfo.Align.CENTER;
		pInfo.valign           = PrinterInfo.VAlign.MIDDLE;
		// Cut at end is on whenever special tape is used, whatever the end-cut setting.
		pInfo.isCutAtEnd       = (printer.isSpecialTape() || printer.isEndCut());
		pInfo.isCutMark        = printer.isCutMark();
		pInfo.isSpecialTape    = printer.isSpecialTape();
		pInfo.labelMargin      = printer.getLabelMargin().getMargin();
		pInfo.labelNameIndex   = printer.getLabelNameIndex();
		// This replaces the error-diffusion setting above, so the returned info uses threshold
		// mode at value 175; print switches it back when the label contains an image.
		pInfo.halftone         = PrinterInfo.Halftone.THRESHOLD;
		pInfo.thresholdingValue = 175;
		// For these two models only, cut marks are off, auto cut follows the setting, and high
		// resolution is used only when it is both supported and selected.
		if (printer.getModel() == SelectedPrinter.PrinterModel.PT_P710BT ||
				printer.getModel() == SelectedPrinter.PrinterModel.PT_P715EBT) {
			pInfo.isCutMark = false;
			pInfo.isAutoCut = printer.isAutoCut();
			if (printer.isSupportHighResolution()) {
				if (printer.isResolution()) {
					pInfo.printQuality = PrinterInfo.PrintQuality.HIGH_RESOLUTION;
				} else {
					pInfo.printQuality = PrinterInfo.PrintQuality.NORMAL;
				}
			} else {
				pInfo.printQuality = PrinterInfo.PrintQuality.NORMAL;
			}
		}
        return pInfo;
	}
	/**
	 * Builds a new SDK Printer separate from mPrinter, so using it does not disturb an instance's
	 * connection settings; getLabelParam does the same.
	 */
	public static Printer getPrinter(SelectedPrinter printer) {
		Printer sdkPrinter = new Printer();
		sdkPrinter.setPrinterInfo(createPrinterInfo(printer));
		return sdkPrinter;
	}
	public static LabelParam getLabelParam(SelectedPrinter printer) {
		Printer sdkPrinter = new Printer();
		sdkPrinter.setPrinterInfo(createPrinterInfo(printer));
		return sdkPrinter.getLabelParam();
	}
	@SuppressWarnings("unused")
	private static Point getImageArea(SelectedPrinter printer) {
		LabelParam labelParam = getLabelParam(printer);
		if (labelParam == null) {
			return null;
		}
		Point p = new Point();
		p.x=labelParam.imageAreaLength;
		p.y=labelParam.imageAreaWidth;
		return p;
	}
	/**
	 * Returns null both when there is no adapter and when it is switched off.
	 */
	private BluetoothAdapter getBluetoothAdapter() {
		BluetoothAdapter btAdapter = getAdapter();
	    if (btAdapter == null) {
	    	return null;
	    }
	    if (!(btAdapter.isEnabled())) {
	    	return null;
	    }
	    return btAdapter;
	}
	/**
	 * Reconfigures mPrinter with the adapter, the current printer settings and the optional
	 * handler. A false result makes callers return ERROR_COMMUNICATION or an empty string.
	 */
	private boolean init(SelectedPrinter printer){
		BluetoothAdapter btAdapter = getBluetoothAdapter();
	    if (btAdapter == null) {
	    	return false;
	    }
	    mPrinter.setBluetooth(btAdapter);
	    mPrinter.setPrinterInfo(createPrinterInfo(printer));
	    if(mHandler != null){
	    	mPrinter.setMessageHandle(mHandler, PRINT);
	    }
	    return true;	    
	}
	/**
	 * Does not call init, so it uses whatever configuration mPrinter last received. An empty
	 * serial counts as a communication failure.
	 */
	public Error setSerialNo(SelectedPrinter printer) {
		String serialNo = mPrinter.getSerialNumber();
		if (serialNo.equals("")) {
			return Error.ERROR_COMMUNICATION;
		}
		printer.setSerialNo(serialNo);
		return Error.ERROR_NONE;
	}
	/**
	 * Maps -1 to a communication error, 1 to a battery warning (with a separate value for the
	 * P300BT) and any other value to no error.
	 */
	public Error getBatteryWeak(PrinterModel model) {
		int result = mPrinter.getBatteryWeak();
		if (result == -1) {
			return Error.ERROR_COMMUNICATION;
		}
		if (result == 1) {
			if (SelectedPrinter.PrinterModel.PT_P300BT.equals(model)) {
				return Error.ERROR_BATTERY_WEAK_300;
			}
			return Error.ERROR_BATTERY_WEAK;
		}
		return Error.ERROR_NONE;
	}
	/**
	 * Maps -1 to a communication error, 1 to a system error and any other value to no error.
	 */
	public Error getBootMode() {
		int result = mPrinter.getBootMode();
		if (result == -1) {
			return Error.ERROR_COMMUNICATION;
		}
		if (result == 1) {
			return Error.ERROR_SYSTEM;
		}
		return Error.ERROR_NONE;
	}
	public Error checkPrinterStatus(SelectedPrinter printer) {
		if (printer.isConnected() == false) {
			return Error.ERROR_COMMUNICATION;
		}
		if (init(printer) == false) {
			return Error.ERROR_COMMUNICATION;
		}
		PrinterStatus status = mPrinter.getPrinterStatus();
		return convertToError(printer.getModel(), status);
	}
	public Error checkMedia(SelectedPrinter printer) {
		Error error = checkPrinterStatus(printer);
		// A wrong-width status still reads the cassette, and a successful read then returns
		// ERROR_NONE instead of the width error.
		if (error == Error.ERROR_WRONG_WIDTH || error == Error.ERROR_NONE) {
			LabelInfo labelInfo = mPrinter.getLabelInfo();
			if (OriginalLabelType.getLabelType(labelInfo.labelType) == OriginalLabelType.UNSUPPORTED) {
				return Error.ERROR_UNSUPPORTED_CASSETTE;
			}
			if (labelInfo.labelNameIndex == -1) {
				return Error.ERROR_COMMUNICATION;
			}
			// The model's own unsupported label ID is reported as an unknown error.
			if (labelInfo.labelNameIndex == printer.getModel().getUnsupportedLabelID()) {
				return Error.ERROR_UNKNOWN;
			}
	    	printer.setLabelNameIndex(labelInfo.labelNameIndex);
	    	// Colours are checked only when the printer asks for them. An unrecognised cassette or
	    	// font colour is stored as incompatible and stops with ERROR_COLOR_NOT_RECOGNIZED
	    	// before the regular colours are set.
	    	if (printer.isGettingColor()) {
		    	if (labelInfo.labelColor == LabelInfo.LabelColor.UNSUPPORT || labelInfo.labelColor.name().contains(OTHERS) || labelInfo.labelFontColor == LabelInfo.LabelColor.OTHERS || labelInfo.labelFontColor == LabelInfo.LabelColor.UNSUPPORT) {
		    		printer.setIncompatibleLabelColor(labelInfo.labelColor);
		    		printer.setIncompatibleFontColor(labelInfo.labelFontColor);
		    		printer.setOriginalLabelType(labelInfo.labelType);
		    		return Error.ERROR_COLOR_NOT_RECOGNIZED;
		    	}
		    	printer.setLabelColor(labelInfo.labelColor);
		    	printer.setFontColor(labelInfo.labelFontColor);
			}
	    	printer.setOriginalLabelType(labelInfo.labelType);
	    	return Error.ERROR_NONE;
		}
		return error;
	}
	
	/**
	 * Runs the same cassette checks as checkMedia without checking status or colours. The order
	 * differs: a -1 index is caught before the label type.
	 */
	public Error getLabelWidth(SelectedPrinter printer) {
		if (printer.isConnected() == false) {
			return Error.ERROR_COMMUNICATION;
		}
		if (init(printer) == false) {
			return Error.ERROR_COMMUNICATION;
		}
		LabelInfo labelinfo = mPrinter.getLabelInfo();
		if (labelinfo.labelNameIndex == -1) {
			return Error.ERROR_COMMUNICATION;
		}
		if (labelinfo.labelNameIndex == printer.getModel().getUnsupportedLabelID()) {
			return Error.ERROR_UNKNOWN;
		}
		if (OriginalLabelType.getLabelType(labelinfo.labelType) == OriginalLabelType.UNSUPPORTED) {
			return Error.ERROR_UNSUPPORTED_CASSETTE;
		}
		printer.setLabelNameIndex(labelinfo.labelNameIndex);
		printer.setOriginalLabelType(labelinfo.labelType);
		return Error.ERROR_NONE;
	}
	/**
	 * For printing, a missing medium is reported as a missing cassette.
	 */
	private Error convertToPrintError(PrinterModel model, PrinterStatus status) {
		Error error = convertToError(model, status);
		if (error == Error.ERROR_MEDIA_UNINSTALLED) {
			error = Error.ERROR_CASSETTE_UNINSTALLED;
		}
		return error;
	}
	/**
	 * Any code not listed maps to ERROR_UNKNOWN. A paper jam is reported as a cutter error.
	 */
	private Error convertToError(PrinterModel model, PrinterStatus status) {
		switch (status.errorCode) {
			case ERROR_NONE:
				return Error.ERROR_NONE;
			case ERROR_PAPER_EMPTY:
			case ERROR_NO_CASSETTE:
				return Error.ERROR_MEDIA_UNINSTALLED;
			case ERROR_BATTERY_EMPTY:
				if (SelectedPrinter.PrinterModel.PT_P300BT.equals(model)) {
					return Error.ERROR_BATTERY_WEAK_300;
				}
				return Error.ERROR_BATTERY_WEAK;
			case ERROR_HIGH_VOLTAGE_ADAPTER:
				return Error.ERROR_AC_ADAPTER;
			case ERROR_PAPER_JAM:
				return Error.ERROR_CUTTER;
			case ERROR_OVERHEAT:
				return Error.ERROR_OVERHEAT;
			case ERROR_WRONG_LABEL:
				return Error.ERROR_WRONG_WIDTH;
			case ERROR_BROTHER_PRINTER_NOT_FOUND:
			case ERROR_NOT_SAME_MODEL:
			case ERROR_COMMUNICATION_ERROR:
			case ERROR_CREATE_SOCKET_FAILED:
			case ERROR_CONNECT_SOCKET_FAILED:
			case ERROR_GET_OUTPUT_STREAM_FAILED:
			case ERROR_GET_INPUT_STREAM_FAILED:
			case ERROR_CLOSE_SOCKET_FAILED:
				return Error.ERROR_COMMUNICATION;
			case ERROR_SYSTEM_ERROR:
				return Error.ERROR_SYSTEM;
			default:
				return Error.ERROR_UNKNOWN;
		}
	}
	private String getTempPath(Context context) {
	    // print writes the rendered image to this fixed path and then prints from it, so each
	    // print replaces the previous image.
	    return context.getFilesDir().getAbsolutePath() + File.separator + "print.png";
	}
	/**
	 * Opens an SDK communication session, which endPrint closes.
	 */
	public boolean startPrint(SelectedPrinter printer) {
		if (init(printer) == false) {
			return false;
		}
		return mPrinter.startCommunication();
	}
	public void endPrint() {
		mPrinter.endCommunication();
	}
	public Error print(Activity activity, LBXFileWrapper lbxFile, String templateLabelPath, SelectedPrinter printer) {
		// Storage.checkSdCard results below 2 stop the print before any rendering.
		if (Storage.checkSdCard() < 2) {
			return Error.ERROR_UNKNOWN;
		}
		// The label is laid out at the printer's dpi before rendering, either by auto layout or by
		// fitting symbols.
		lbxFile.setDisplayDpi(LBXFileWrapper.getPrinterDpi());
		if (lbxFile.needsAutoLayout()) {
			if (!lbxFile.prepareForAutoLayout()) {
				return Error.ERROR_UNKNOWN;
			}
			ObjectManager objectManager = new ObjectManager(lbxFile);
			objectManager.updateLabelLayout();
		} else {
			lbxFile.fitSymbolSize();
		}
		// A stored repeat length is used when it is positive; otherwise the length is derived from
		// the template path.
		float length = RepeatTemplateLabel.getRepeatLengthMM(activity);
		if (length <= 0.0f) {
			length = RepeatTemplateLabel.getRepeatLengthMMByLbxName(templateLabelPath);
		}
		int result = LabelManager.createPrintImage(getTempPath(activity), lbxFile,
				new Point ((int)lbxFile.getPrintRect().width(), (int)lbxFile.getPrintRect().height()),
				templateLabelPath, length);
		// Switches back to the display dpi and lays the label out again. This happens before the
		// render result is checked, so the wrapper is restored to screen scale even when rendering
		// failed.
		DisplayMetrics met = new DisplayMetrics();
		met.setTo(activity.getResources().getDisplayMetrics());
		lbxFile.setDeviceDpi(met);
		if (lbxFile.needsAutoLayout()) {
			if (!lbxFile.prepareForAutoLayout()) {
				return Error.ERROR_UNKNOWN;
			}
			ObjectManager objectManager = new ObjectManager(lbxFile);
			objectManager.updateLabelLayout();
		} else {
			lbxFile.fitSymbolSize();
		}
		if (result != 0) {
			return Error.ERROR_UNKNOWN;
		}
		// init runs after rendering and replaces the printer info, so the halftone and paths below
		// must be set afterwards.
		if (init(printer) == false) {
			return Error.ERROR_COMMUNICATION;
		}
		PrinterInfo printerInfo = mPrinter.getPrinterInfo();
		// Labels with images print with error diffusion, and other labels with the threshold mode
		// set in createPrinterInfo.
		printerInfo.halftone = lbxFile.hasImageObject() ? PrinterInfo.Halftone.ERRORDIFFUSION : PrinterInfo.Halftone.THRESHOLD;
		if (AutoTest.isAvailable()) printerInfo.savePrnPath = AutoTest.INSTANCE.getSavePrnPath();
		printerInfo.workPath = Storage.getSDKWorkPath();
		mPrinter.setPrinterInfo(printerInfo);
		PrinterStatus status = mPrinter.printFile(getTempPath(activity));
		return convertToPrintError(printer.getModel(), status);
	}
	public Error updateFirm(String firmPath, SelectedPrinter printer) {
		// Uses the same storage check as print before sending firmware.
		if (Storage.checkSdCard() < 2) {
			return Error.ERROR_UNKNOWN;
		}
		if (init(printer) == false) {
			return Error.ERROR_COMMUNICATION;
		}
		PrinterStatus status = mPrinter.updateFirm(firmPath);
		return convertToError(printer.getModel(), status);
	}
	/**
	 * Unlike updateFirm, this skips the storage check.
	 */
	public Error updateMedia(String mediaFilePath, SelectedPrinter printer) {
		if (init(printer) == false) {
			return Error.ERROR_COMMUNICATION;
		}
		PrinterStatus status = mPrinter.sendBinaryFile(mediaFilePath);
		return convertToError(printer.getModel(), status);
	}
	/**
	 * Needs no Bluetooth, because it only sets the printer info and reads the version from the
	 * file; getMediaFileVersion works the same way.
	 */
	public String getFirmFileVersion(SelectedPrinter printer, String firmPath) {
		mPrinter.setPrinterInfo(createPrinterInfo(printer));
		String ver = mPrinter.getFirmFileVer( firmPath);
		return formatVersion(ver);
	}
	public String getMediaFileVersion(SelectedPrinter printer, String mediaFilePath) {
		mPrinter.setPrinterInfo(createPrinterInfo(printer));
		String ver = mPrinter.getMediaFileVer( mediaFilePath);
		return formatVersion(ver);
	}
	/**
	 * An empty version, or a failed init, returns an empty string.
	 */
	public String getFirmVersion(SelectedPrinter printer) {
		if (init(printer) == false) {
			return "";
		}
		String ver = mPrinter.getFirmVersion();
		if (ver.equals("")) {
			return "";
		}
		return formatVersion(ver);
	}
	public String getMediaVersion(SelectedPrinter printer) {
		if (init(printer) == false) {
			return "";
		}
		String ver = mPrinter.getMediaVersion();
		if (ver.equals("")) {
			return "";
		}
		return formatVersion(ver);
	}
	/**
	 * Left-pads to at least four characters with zeros by padding with spaces and then replacing
	 * every space. For example, "1.2" becomes " 1.2" and then "01.2", and "12" becomes "0012";
	 * longer versions keep their length.
	 */
	private String formatVersion(String ver) {
		if ("".equals(ver)) {
			return "";
		}
		return String.format("%4s", ver).replace(" ", "0");
	}
}
