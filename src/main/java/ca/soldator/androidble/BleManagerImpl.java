/*
 * Wraps the Android Bluetooth adapter as one process-wide instance: Init builds it and stores a
 * long handle from BleBridge that GetInstance returns, and DeInit releases both. A broadcast
 * receiver and RegisterDelegate report adapter on/off to a BleManagerDelegate. StartScan feeds
 * each scan result through handleScanResult, which pulls the manufacturer-specific bytes out of
 * the advertising record, wraps the device in a BleCommunicationAdaptorImpl and hands the delegate
 * that adaptor's handle once per scan. Init must run before any other static method, since each
 * one reads the singleton.
 */
package ca.soldator.androidble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BleManagerImpl {
    private final static String TAG = BleManagerImpl.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private long mGlobalRef;
    private BleManagerDelegate mDelegate;
    private Context mContext;
    private ScanCallback mScanCallback;
    private Set<BleCommunicationAdaptorImpl> mScannedDevices;

    private static BleManagerImpl singleton;

    public static void Init(Context it) {
        // The constructor registers the receiver, so that registration is already in place when
        // DeInit unregisters it.
        BleManagerImpl.singleton = new BleManagerImpl(it);
        singleton.mGlobalRef = BleBridge.BleManager_NewGlobalRef(singleton);
    }

    public static void DeInit() {
        // mContext is nulled just below, so this guards against unregistering with no context.
        if (BleManagerImpl.singleton.mContext != null) {
            BleManagerImpl.singleton.mContext.unregisterReceiver(BleManagerImpl.singleton.mReceiver);
        }
        BleBridge.BleManager_DeleteGlobalRef(singleton.mGlobalRef);
        BleManagerImpl.singleton.mContext = null;
        BleManagerImpl.singleton = null;
    }

    public static long GetInstance() { return BleManagerImpl.singleton.mGlobalRef; }

    private BleManagerImpl(Context it) {
        this.mContext = it;
        // mReceiver is a field initializer, which runs before this constructor body, so it is
        // non-null here. Registration happens before the feature checks so that it takes place
        // even on the early-return paths.
        it.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (!this.mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Missing FEATURE_BLUETOOTH_LE.");
            }
            // Each early return leaves mBluetoothAdapter null, which RegisterDelegate checks for.
            return;
        }
        // Get a reference to the BluetoothAdapter through the BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "No BluetoothManager.");
            }
            return;
        }
        this.mBluetoothAdapter = bluetoothManager.getAdapter();
        if (this.mBluetoothAdapter == null) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "No BluetoothAdapter.");
            }
            return;
        }
        this.mScanning = false;
    }

    /**
     * Reports the adapter's current state at once, so the delegate need not wait for the next
     * broadcast; transitional states such as turning on report nothing. Passing null clears the
     * delegate.
     */
    public void RegisterDelegate(BleManagerDelegate it) {
        this.mDelegate = it;
        if (this.mBluetoothAdapter != null) {
            switch (this.mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    if (this.mDelegate != null) {
                        this.mDelegate.didBecomeInactive();
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (this.mDelegate != null) {
                        this.mDelegate.didBecomeActive();
                    }
                    break;
            }
        }
    }

    /**
     * Writes bytes as space-separated two-digit lowercase hex, e.g. {0x0a, (byte) 0xff} gives "0a
     * ff"; the separator changes after the first byte so there is no leading space.
     */
    private static String encodeHex(byte[] si) {
        if (si == null) {
            return "<null>";
        }
        StringBuilder so = new StringBuilder();
        String sep = "%02x";
        for (byte it: si) {
            so.append(String.format(sep, it));
            sep = " %02x";
        }
        return so.toString();
    }

    /**
     * Walks the advertising record as a chain of [length][type][payload] entries, where length
     * counts the type byte. Example {02 01 06 03 ff 4c 00}: the first entry has type 01 and is
     * skipped to pos 3; the second has type ff, so pos becomes 5 and len 2, and {4c 00} is
     * returned. Returns null when no ff entry is found, when a zero length ends the record, or
     * when the payload runs past the array.
     */
    private byte[] getManufacturerSpecificData(byte[] data) {
        // parse data for Manufacturer Specific Data (AD type 0xff)
        int pos = 0;
        while (pos < data.length - 2) {
            int len = data[pos++] & 0xff;
            if (len == 0) {
                break;
            }
            byte type = data[pos];
            ++pos;
            --len;
            if (type == ((byte) 0xff)) {
                 if (pos + len > data.length) {
                     break;
                 }
                byte[] ret = new byte[len];
                for (int i = 0; i < len; ++i) {
                    ret[i] = data[pos++];
                }
                return ret;
            }
            pos += len;
        }
        return null;
    }

    /**
     * A new adaptor is built for every result; the HashSet finds repeats of one scan through the
     * adaptor's equals and hashCode. Delete is called on the adaptor unless its handle was passed
     * to the delegate.
     */
    private void handleScanResult(BluetoothDevice discoveredDevice, int rssi, byte[] scanRecord) {
        byte[] manufacturerSpecificData = this.getManufacturerSpecificData(scanRecord);
        boolean freeScannedDevice = true;
        if (this.mContext != null) {
            BleCommunicationAdaptorImpl result = new BleCommunicationAdaptorImpl(
                    this.mContext,
                    discoveredDevice,
                    rssi,
                    manufacturerSpecificData);
            if (!this.mScannedDevices.contains(result)) {
                this.mScannedDevices.add(result);
                if (this.mDelegate != null) {
                    this.mDelegate.didDiscoverCommunicationAdaptor(result.globalRef());
                    freeScannedDevice = false;
                }
            }
            if (freeScannedDevice) {
                result.Delete();
            }
        } else {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Context is null in handleScanResult. " + discoveredDevice.getName() + " addr:" + discoveredDevice.getAddress());
            }
        }
    }

    /**
     * Calling this during a scan restarts it. The fresh set means devices found in an earlier scan
     * are reported again.
     */
    public void StartScan() {
        if (this.mScanning) {
            this.StopScan();
        }
        this.mScannedDevices = new HashSet<BleCommunicationAdaptorImpl>();
        this.mScanning = true;
        // The callback is made once and kept, because StopScan must pass the same instance to
        // stopScan to end this scan.
        if (this.mScanCallback == null) {
            this.mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Single results go through the batch path, so handleScanResult is reached the
                    // same way in both cases.
                    List<ScanResult> results = Collections.singletonList(result);
                    onBatchScanResults(results);
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    for (ScanResult it : results) {
                        BleManagerImpl.this.handleScanResult(
                                it.getDevice(),
                                it.getRssi(),
                                it.getScanRecord().getBytes());
                    }
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "ScanFailed:" + errorCode);
                    }
                    super.onScanFailed(errorCode);
                }
            };
        }
        BluetoothLeScanner scanner = this.mBluetoothAdapter.getBluetoothLeScanner();
        // With no scanner, for example while the adapter is off, mScanning is reset so StopScan
        // does nothing.
        if (scanner == null) {
            this.mScanning = false;
            return;
        }
        scanner.startScan(this.mScanCallback);
    }

    /**
     * A no-op unless StartScan actually started a scan.
     */
    public void StopScan() {
        if (!this.mScanning) {
            return;
        }
        BluetoothLeScanner scanner = this.mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(this.mScanCallback);
        }
        this.mScanning = false;
    }

    /**
     * Returns the path of sd.config in the app's files directory, first copying it from the
     * bundled assets if no such file exists. It returns "" when there is no context or the copy
     * fails, and the partial file is deleted so a later call retries the copy.
     */
    public String ConfigurationFilePath() {
        if (this.mContext == null) {
            return "";
        }
        File file = new File(this.mContext.getFilesDir(), "sd.config");
        if (file.exists() && !file.isDirectory()) {
            return file.getAbsolutePath();
        }
        try (InputStream inputStream = this.mContext.getAssets().open("sd.config")) {
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (IOException it) {
            file.delete();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds an adaptor for a known address without scanning, with rssi 0 and empty manufacturer
     * data. It is not added to the scanned set, so a later scan can still report the same device.
     */
    public static long CreateDevice(String address) {
        BluetoothDevice foundDevice = singleton.mBluetoothAdapter.getRemoteDevice(address);
        BleCommunicationAdaptorImpl result = new BleCommunicationAdaptorImpl(
                singleton.mContext,
                foundDevice,
                0,
                new byte[0]);
        return result.globalRef();
    }

    // Forwards Bluetooth adapter on/off changes to the delegate.

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "onReceive - " + action);
            }

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing, and it matches neither case
                // below.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "ACTION_STATE_CHANGED - " + state);
                }
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        if (BleManagerImpl.this.mDelegate != null) {
                            BleManagerImpl.this.mDelegate.didBecomeInactive();
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (BleManagerImpl.this.mDelegate != null) {
                            BleManagerImpl.this.mDelegate.didBecomeActive();
                        }
                        break;
                }
            }
        }
    };
}
