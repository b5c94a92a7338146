/*
 * Wraps one BLE peripheral as a GATT link for a native caller, identified by the handle from
 * BleBridge, and reports each state change to a registered delegate on a new thread. Connect takes
 * a connect permit that all instances share, then opens GATT. The GATT callback finds the
 * services, reads each readable characteristic, turns on each notification, and then either asks
 * for a larger MTU or reports the link as connected. Read, Write, Send, Send2 and Receive2 block
 * on semaphores that the callbacks release. Send writes small numbered fragments, and Send2 writes
 * one CRC32C-checked COBS frame with zero bytes around it.
 */
package ca.soldator.androidble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import ca.soldator.util.COBS;
import ca.soldator.util.CRC32C;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Callers must call Delete once they are done with an instance, because the constructor registers
 * two broadcast receivers and a native global reference.
 */
public class BleCommunicationAdaptorImpl
{
    private static final String          TAG                      = BleCommunicationAdaptorImpl.class.getSimpleName();

    /**
     * Client configuration descriptor. processNextNotify writes ENABLE_NOTIFICATION_VALUE to it on
     * each characteristic that can notify.
     */
    private static final UUID CCCD = java.util.UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Discovery disconnects when this service is absent. Its characteristics are then recorded
     * under their lowercase UUID strings.
     */
    private static final UUID COBLE_SERVICE_UUID  = UUID.fromString("4f85a001-8262-11e5-84a0-0002a5d5c51b");

    /**
     * Some of these strings are uppercase and some lowercase. UUID.toString always gives
     * lowercase, so the map keys come out lowercase either way.
     */
    private static final UUID VOLUME_UUID         = UUID.fromString("4F85A002-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID AUXATT_UUID         = UUID.fromString("4F85A008-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID MICATT_UUID         = UUID.fromString("4F85A009-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID MEMORY_UUID         = UUID.fromString("4F85A003-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID EVENT_UUID          = UUID.fromString("4F85A004-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID MEMORY_INFO_UUID    = UUID.fromString("4F85A005-8262-11E5-84A0-0002A5D5C51B");
    /**
     * A write completion on SEND drives SendNext. RECV is left out of the discovery read pass and
     * is read only on demand by Receive.
     */
    private static final UUID SEND_UUID           = UUID.fromString("4f85a007-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID RECV_UUID           = UUID.fromString("4f85a006-8262-11e5-84a0-0002a5d5c51b");
    /**
     * These two are optional. A SEND2 key in mCharacteristics is what SupportV2 and the MTU
     * request after notification setup test for.
     */
    private static final UUID SEND2_UUID          = UUID.fromString("4f85a00a-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID RECV2_UUID          = UUID.fromString("4f85a00b-8262-11e5-84a0-0002a5d5c51b");

    /**
     * Discovery also requires this service and its level characteristic, and disconnects when
     * either is missing.
     */
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID   = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");


    /**
     * Every delegate call is guarded by a null check. Without a delegate, Connect does nothing and
     * no state is reported.
     */
    private BleCommunicationAdaptorDelegate mDelegate;


    // Communication
    private final int RETRY_COUNT = 1;
    /**
     * The callbacks, Disconnect_ and the adapter-off receiver set this to null. The callers here
     * test it for null before each use, and ConnectGatt makes a new connection when it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * TX means fragments are still queued. The Send methods set IDLE when they dequeue the last
     * fragment, so the write callback for that fragment releases mSendSemaphore.
     */
    private enum TxState {TX_STATE_IDLE, TX_STATE_TX};
    private TxState                         mTxState;
    /**
     * Fragments waiting to be written. Send and Send2 replace the queue. SendNext and SendNext2
     * dequeue one fragment per write completion.
     */
    private Queue<byte[]>                   mTxData;
    /**
     * Starts at the BLE default ATT MTU of 23, which leaves 20 payload bytes per write.
     * onMtuChanged replaces it only when the request succeeds.
     */
    private int                             mMtu     = 23;
    /**
     * Set just before requestMtu, so that the next onMtuChanged knows it must report the link as
     * connected and then clear the flag.
     */
    private boolean                         mMtuRequested = false;
    /**
     * Lowercase UUID string mapped to characteristic, filled by onServicesDiscovered. Read, Write,
     * SendNext and SendNext2 look characteristics up here.
     */
    private Map<String, BluetoothGattCharacteristic> mCharacteristics = new HashMap<>();

    /**
     * Each semaphore starts with no permits. A GATT callback releases one permit, and that wakes
     * the single blocked call waiting for that kind of operation.
     */
    private Semaphore mSendSemaphore       = new Semaphore(0);
    private Semaphore mReceiveSemaphore    = new Semaphore(0);
    private Semaphore mReadCharSemaphore   = new Semaphore(0);
    private Semaphore mWriteCharSemaphore  = new Semaphore(0);
    /**
     * Static and starting with one permit, so connect attempts from all adaptor instances pass
     * through it one at a time. Permits are returned after a bonded connect, on bonding completion
     * or after a reported disconnect, whichever comes first; mHoldsConnectPermit keeps each taken
     * permit from being returned twice.
     */
    private static Semaphore mConnectSemaphore  = new Semaphore(1);
    /**
     * Volatile because the connect thread writes it, while the binder callback threads and the
     * broadcast threads read it.
     */
    private volatile boolean                mHoldsConnectPermit = false;
    /**
     * Counts reconnect attempts after a failed connect. It is reset to 0 by a completed bond, by
     * reporting connected, and by giving up.
     */
    private int                             mConnectRetry = 0;
    /**
     * When true, onMtuChanged skips the connected report once and clears the flag.
     */
    private boolean                         mStatus8 = false;

    // bonding
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        // Bond state broadcasts arrive for every device on the system, so each intent is first
        // matched against this adapter's address.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            final BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(BuildConfig.DEBUG) Log.d(TAG, "onReceive for: " + bondedDevice.getAddress() + " received by device: " + mDevice.getAddress() + " Action: " + action);
            // Addresses are compared as strings. Intents about other devices return here.
            if(!bondedDevice.getAddress().equals(mDevice.getAddress()))
            {
                if(BuildConfig.DEBUG) Log.d(TAG, "Ignoring intents for: " + bondedDevice.getAddress() + " received by device: " + mDevice.getAddress());
                return;
            }
            if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
            {
                // -1 is the default when an extra is missing. It matches no bond state, so such an
                // intent changes nothing.
                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                final int bondState         = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                // Only the BONDING to BONDED transition counts as complete. An unbonded device
                // keeps the connect permit through pairing, and this is where the permit is given
                // back.
                if((previousBondState == BluetoothDevice.BOND_BONDING) && (bondState == BluetoothDevice.BOND_BONDED))
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Bonding complete for device:" + mDevice.getAddress());
                    mConnectRetry = 0;
                    ReleaseConnectPermit();
                }
                else if(bondState == BluetoothDevice.BOND_NONE)
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "Bonding failed for device:" + mDevice.getAddress());
                }
            }
        }
    };

    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver()
    {
        // Watches the adapter state. When the adapter turns off, no disconnect callback may
        // follow, so the link's state is reported from here.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if(BuildConfig.DEBUG) Log.d(TAG, "onReceive - " + action);

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if(BuildConfig.DEBUG) Log.d(TAG, "ACTION_STATE_CHANGED - " + state);

                if(state == BluetoothAdapter.STATE_OFF)
                {
                    // The GATT reference is dropped, so the next ConnectGatt builds a new
                    // connection instead of calling connect on the old one.
                    mBluetoothGatt = null;
                    // The report is sent only if the last connection callback said CONNECTED. This
                    // avoids a disconnect report for a link that was never up.
                    if(mDelegate != null && mConnectedState == BluetoothProfile.STATE_CONNECTED)
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected:" + mDevice.getAddress());
                                mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
                                mErrorDescription = "";
                                mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                            }
                        }).start();
                    }
                }
            }
        }
    };

    /**
     * Drives the whole connect sequence on the binder callback thread: connect, then discover,
     * then one read at a time, then one descriptor write at a time, then MTU or connected. Each
     * step is started by the completion callback of the step before.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        // Both queues are rebuilt on each successful discovery. processNextRead and
        // processNextNotify consume them one entry per callback.
        Queue<BluetoothGattCharacteristic> mNotifyCharacteristics;
        Queue<BluetoothGattCharacteristic> mReadCharacteristics;
        // Non-null while the discovery read pass runs. onCharacteristicRead uses it to tell pass
        // reads apart from reads made by Read, which wait on mReadCharSemaphore.
        BluetoothGattCharacteristic        mCurrReadRequest;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            if(BuildConfig.DEBUG) Log.d(TAG, "onConnectionStateChange:" + mDevice.getAddress() + " State: " + newState + " Status: " + status);
            // Stored before anything else, because Disconnect_ checks it 100 ms after
            // gatt.disconnect() to decide whether it must close the link itself.
            mConnectedState = newState;

            if(newState == BluetoothProfile.STATE_CONNECTED)
            {
                // A bonded device can give the permit back as soon as it connects. An unbonded one
                // keeps it until the bond receiver sees bonding complete, or until disconnect.
                if(mDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    ReleaseConnectPermit();
                }
                try
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Sleeping before discoverServices for stability " + mDevice.getAddress());
                    // This sleep blocks the callback thread for two seconds before service
                    // discovery. Other callbacks for this connection may wait behind it.
                    Thread.sleep(2000);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                if(BuildConfig.DEBUG) Log.d(TAG, "discoverServices: "+mDevice.getAddress());
                // A false return means the discovery request was not started, so the link is torn
                // down here. No callback will ever continue the sequence.
                if(!gatt.discoverServices())
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "Unable to discover services for device:" + mDevice.getAddress());
                    Disconnect_(gatt);
                }
            }
            else if(newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                boolean retry = false;
                // Each status code is matched only together with the adapter state. Only status 34
                // or 133 while CONNECTING asks for a retry. Any other code, including 8 while
                // connected, ends with a disconnected report.
                if(status == 8 && mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Status 8 disconnect. " + mDevice.getAddress());

                }
                else if(status == 34 && mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING)
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Status 34 error. " + mDevice.getAddress());
                    retry = true;
                }
                else if(status == 133 && mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING)
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Status 133 error. " + mDevice.getAddress());
                    retry = true;
                    if(mDevice.getBondState() == BluetoothDevice.BOND_NONE) if(BuildConfig.DEBUG) Log.d(TAG, "Not bonded. " + mDevice.getAddress());
                }
                // The connection is closed and cleared before any retry, so ConnectGatt makes a
                // new connection object instead of reusing this one.
                gatt.close();
                mBluetoothGatt = null;

                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }

                // RETRY_COUNT is 1. On the first qualifying failure 0 < 1, so the count becomes 1
                // and ConnectGatt runs again while the permit is still held. On a second failure 1
                // < 1 is false, so the link is reported disconnected.
                if(mConnectRetry < RETRY_COUNT && retry)
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Retry Connect = " + mConnectRetry + " " + mDevice.getAddress());
                    ++mConnectRetry;

                    ConnectGatt();
                }
                else
                {
                    // Giving up resets the counter, so the next Connect starts with a full retry
                    // allowance.
                    if(mConnectRetry != 0) if(BuildConfig.DEBUG) Log.d(TAG, "Retry Connect Failed " + mDevice.getAddress());
                    mConnectRetry = 0;
                    if(mDelegate != null)
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected:" + mDevice.getAddress());
                                mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
                                mErrorDescription = "";
                                mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                                // The permit is released only after the delegate has been told, on
                                // the same thread. Without a delegate this branch does not release
                                // it.
                                ReleaseConnectPermit();
                            }
                        }).start();
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            if(BuildConfig.DEBUG) Log.d(TAG, "onServicesDiscovered ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
            if(BuildConfig.DEBUG) Log.d(TAG, "onServicesDiscovered:" + mDevice.getAddress());
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                // Fresh queues, so characteristics from an earlier connection are never read or
                // subscribed again.
                mNotifyCharacteristics = new LinkedList<>();
                mReadCharacteristics   = new LinkedList<>();

                final BluetoothGattService cobleService = gatt.getService(COBLE_SERVICE_UUID);
                // Without the main service there is nothing to talk to. Disconnect_ reports the
                // teardown and ends the connection.
                if(cobleService == null)
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "Can't find service: COBLE_SERVICE_UUID " + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                }
                // Keys are lowercase UUID strings, as UUID.toString produces. Read and Write
                // lowercase the caller's string to match them. These fixed characteristics are
                // stored even when absent, as null values, which Read and Write report as disabled.
                mCharacteristics.put(VOLUME_UUID.toString(),      cobleService.getCharacteristic(VOLUME_UUID));
                mCharacteristics.put(AUXATT_UUID.toString(),      cobleService.getCharacteristic(AUXATT_UUID));
                mCharacteristics.put(MICATT_UUID.toString(),      cobleService.getCharacteristic(MICATT_UUID));
                mCharacteristics.put(MEMORY_UUID.toString(),      cobleService.getCharacteristic(MEMORY_UUID));
                mCharacteristics.put(EVENT_UUID.toString(),       cobleService.getCharacteristic(EVENT_UUID));
                mCharacteristics.put(MEMORY_INFO_UUID.toString(), cobleService.getCharacteristic(MEMORY_INFO_UUID));
                mCharacteristics.put(SEND_UUID.toString(),        cobleService.getCharacteristic(SEND_UUID));
                mCharacteristics.put(RECV_UUID.toString(),        cobleService.getCharacteristic(RECV_UUID));
                // SEND2 and RECV2 are added only when present, unlike the fixed entries above.
                // This makes containsKey a reliable check for V2 support.
                if(cobleService.getCharacteristic(SEND2_UUID) != null) mCharacteristics.put(SEND2_UUID.toString(),     cobleService.getCharacteristic(SEND2_UUID));
                if(cobleService.getCharacteristic(RECV2_UUID) != null) mCharacteristics.put(RECV2_UUID.toString(),     cobleService.getCharacteristic(RECV2_UUID));
                // SEND2 is written without a response. SendNext2 still waits for
                // onCharacteristicWrite before it writes the next fragment.
                if(cobleService.getCharacteristic(SEND2_UUID) != null) cobleService.getCharacteristic(SEND2_UUID).setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                // Property bits are tested one at a time. A characteristic that is both readable
                // and notifying lands in both queues.
                for(BluetoothGattCharacteristic c: cobleService.getCharacteristics())
                {
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ)
                    {
                        // RECV is skipped in the read pass, so the pass does not take data that
                        // Receive is meant to read.
                        if(!c.getUuid().toString().equals(RECV_UUID.toString()))
                        {
                            mReadCharacteristics.add(c);
                        }
                    }
                    if((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                    {
                        mNotifyCharacteristics.add(c);
                    }
                }

                final BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
                if(batteryService == null)
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "Can't find service: BATTERY_SERVICE_UUID " + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                }
                else if(batteryService.getCharacteristic(BATTERY_LEVEL_UUID) == null)
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "Can't find characteristics for: BATTERY_SERVICE_UUID " + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                }
                mCharacteristics.put(BATTERY_LEVEL_UUID.toString(),       batteryService.getCharacteristic(BATTERY_LEVEL_UUID));
                // Battery characteristics that can notify join the queue after the main service's,
                // so they are subscribed last.
                for(BluetoothGattCharacteristic c: batteryService.getCharacteristics())
                {
                    if((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                    {
                        mNotifyCharacteristics.add(c);
                    }
                }
                // Starts the chain: all reads, then all notification writes, then the MTU request
                // or the connected report.
                processNextRead();
            }
            else
            {
                // Discovery failed with a non-success status. The link is torn down rather than
                // left half set up.
                if(BuildConfig.DEBUG) Log.w(TAG, "Unable to discover services for device: " + mDevice.getAddress() + " status: " + status);
                Disconnect_(gatt);
            }
        }

        // The write status is not checked. Each completion, success or not, sleeps 50 ms and moves
        // on to the next notification.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            if(BuildConfig.DEBUG) Log.d(TAG, "onDescriptorWrite ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
            if(BuildConfig.DEBUG) Log.d(TAG, "onDescriptorWrite: "+ mDevice.getAddress() + " " + descriptor.getCharacteristic().getUuid() + ":" + descriptor.getUuid() + " status:" + status);
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            processNextNotify();
        }

        // The status is ignored here too. The UUID alone decides whether this write advances a
        // Send queue, a Send2 queue, or wakes a caller blocked in Write.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            if(characteristic.getUuid().equals(SEND_UUID))
            {
                SendNext();
            }
            else if(characteristic.getUuid().equals(SEND2_UUID))
            {
                SendNext2();
            }
            else
            {
                mWriteCharSemaphore.release();
            }
        }

        // RECV2 bytes go into the frame assembler and are not passed on. Every other notification
        // goes to the delegate with an empty service string.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            if(BuildConfig.DEBUG) Log.d(TAG, "onCharacteristicChanged ThreadID:"+Thread.currentThread().getId()+" Tid:"+android.os.Process.myTid());
            if(BuildConfig.DEBUG) Log.d(TAG, "onCharacteristicChanged: "+ mDevice.getAddress() + " " + characteristic.getUuid() + " value: " + encodeHex(characteristic.getValue()));
            if(characteristic.getUuid().equals(RECV2_UUID))
            {
                processNextRead2(characteristic.getValue());
            }
            else if(mDelegate != null)
            {
                mDelegate.didUpdateValueFor(mGlobalRef, "", characteristic.getUuid().toString(), characteristic.getValue());
            }
        }

        // While the discovery pass is running, each read completion starts the next pass read.
        // Once the pass is done, a completion wakes Read, which then takes the value from the
        // characteristic.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            if(mCurrReadRequest == null)
            {
                mReadCharSemaphore.release();
            }
            else
            {
                processNextRead();
            }
        }

        // Example: a successful 247 makes mMtu 247 and gives Send2 244-byte writes. On failure
        // mMtu keeps its old value, but the link is still reported connected.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
        {
            if(BuildConfig.DEBUG) Log.d(TAG, "onMtuChanged ThreadID:"+Thread.currentThread().getId()+" Tid:"+android.os.Process.myTid());
            if(BuildConfig.DEBUG) Log.d(TAG, "onMtuChanged: " + mtu + " status: " + status);
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                mMtu = mtu;
            }

            if(mMtuRequested)
            {
                mMtuRequested = false;

                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected:" + mDevice.getAddress() + " " + mGlobalRef);
                mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED;

                // mStatus8 suppresses this single report. State, flag and retry count are still
                // updated.
                if(!mStatus8)
                {
                    mErrorDescription = "";
                    if(mDelegate != null)
                    {
                        mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                    }
                }
                else
                {
                    mStatus8 = false;
                }
                mConnectRetry = 0;
            }
        }

        // With an empty queue, it hands the final step to a new thread. Otherwise it enables one
        // characteristic and writes its descriptor, and onDescriptorWrite calls back here for the
        // next one.
        private void processNextNotify()
        {
            // Once all notifications are enabled, request a larger MTU (V2) or report connected
            if(mNotifyCharacteristics.isEmpty())
            {
                if(mDelegate!=null)
                {
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // requestMtu exists from Lollipop on. The larger MTU is requested only
                            // when the V2 characteristics were found. Otherwise the link is
                            // reported connected right away.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mCharacteristics.containsKey(SEND2_UUID.toString()))
                            {
                                mMtuRequested = true;
                                if(mBluetoothGatt != null)
                                {
                                    if(BuildConfig.DEBUG) Log.d(TAG, "requestMtu(" + 247 + ")");
                                    // The connected report for this path comes later, from
                                    // onMtuChanged, once mMtuRequested is seen set.
                                    mBluetoothGatt.requestMtu(247);
                                }
                                else
                                {
                                    if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in processNextNotify 1. " + mDevice.getName() + " addr:" + mDevice.getAddress());
                                }
                            }
                            else
                            {
                                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                                if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected:" + mDevice.getAddress() + " " + mGlobalRef);
                                mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED;
                                mConnectRetry = 0;
                                mErrorDescription = "";
                                mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                            }
                        }
                    }).start();
                }
                return;
            }
            // The characteristic is removed before the write, so the next onDescriptorWrite moves
            // on to the following entry.
            final BluetoothGattCharacteristic c = mNotifyCharacteristics.remove();
            if(mBluetoothGatt != null)
            {
                // Enabling notification locally and writing the descriptor are both needed. The
                // descriptor write is what produces the onDescriptorWrite that drives the queue.
                mBluetoothGatt.setCharacteristicNotification(c, true);

                final BluetoothGattDescriptor descriptor = c.getDescriptor(CCCD);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
            else
            {
                if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in processNextNotify 2. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
        }

        // Issues one read at a time and waits for onCharacteristicRead to call back. When the
        // queue runs out, it moves on to notification setup.
        private void processNextRead()
        {
            if(mReadCharacteristics.isEmpty())
            {
                // Cleared before the notify step, so any read from here on releases
                // mReadCharSemaphore for Read.
                mCurrReadRequest = null;
                processNextNotify();
            }
            else
            {
                mCurrReadRequest = mReadCharacteristics.remove();
                if(mBluetoothGatt != null)
                {
                    mBluetoothGatt.readCharacteristic(mCurrReadRequest);
                }
                else
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in processNextRead. " + mDevice.getName() + " addr:" + mDevice.getAddress());
                }
            }
        }
    };

    /**
     * SYNC drops bytes until a zero delimiter. RX collects bytes up to the next zero, which ends
     * the frame.
     */
    private enum RxState {RX_STATE_SYNC, RX_STATE_RX};
    private RxState mRxState = RxState.RX_STATE_SYNC;
    /**
     * Buffer for the frame being assembled. A frame longer than 1510 bytes is thrown away and the
     * assembler resyncs.
     */
    private byte []        mRxFrame = new byte[1510];
    private int            mRxIdx = 0;
    /**
     * Only the most recent completed frame is kept here. Receive2 reads it after acquiring
     * mReceiveSemaphore.
     */
    private byte           mRxData[];

    /**
     * Example: the notification bytes 00 03 41 42 00 give SYNC, then RX, then three buffered
     * bytes, then a 3-byte frame and one release. A second 00 right after that yields an empty
     * frame, which releases nothing and keeps the state at RX.
     */
    private void processNextRead2(final byte[] data)
    {
        for(byte d: data)
        {
            switch(mRxState)
            {
                case RX_STATE_SYNC:
                    if(d == 0) mRxState = RxState.RX_STATE_RX;
                    break;

                case RX_STATE_RX:
                    if(d == 0)
                    {
                        // The frame is copied out and the buffer replaced, so the next frame
                        // cannot overwrite mRxData while Receive2 decodes it.
                        mRxData = Arrays.copyOf(mRxFrame, mRxIdx);
                        mRxFrame = new byte[1510];
                        mRxIdx = 0;
                        // Empty frames come from back-to-back delimiters, such as the trailing
                        // zero of one frame next to the leading zero of the next. They wake no
                        // reader.
                        if(mRxData.length > 0) mReceiveSemaphore.release();
                    }
                    else if(mRxIdx < mRxFrame.length)
                    {
                        mRxFrame[mRxIdx++] = d;
                    }
                    else
                    {
                        // Overflow drops the partial frame. Bytes up to the next zero are then
                        // skipped.
                        mRxState = RxState.RX_STATE_SYNC;
                        mRxFrame = new byte[1510];
                        mRxIdx = 0;
                    }
                    break;
            }
        }
    }

    // Instance
    private Context                     mContext;
    /**
     * Identity, equals and the bond filter all use this device's address.
     */
    private BluetoothDevice             mDevice;

    // mState
    private BleCommunicationAdaptorState                 mState;
    /**
     * The last newState seen by onConnectionStateChange. The adapter-off receiver and Disconnect_
     * read it.
     */
    private int                         mConnectedState;
    private int                         mRssi;
    /**
     * Kept as passed to the constructor and returned by ManufacturingData.
     */
    private byte[]                      mMd;

    // Error
    private String                      mErrorDescription;

    // Handle to native this.
    private long                        mGlobalRef;

    /**
     * Example: {0x01, (byte)0xAB} becomes "01 ab". Formatting a negative byte with %x prints its
     * unsigned two-digit form. An empty array gives an empty string.
     */
    private static String encodeHex(byte[] data)
    {
        if(data == null) return "<null>";

        StringBuilder sb = new StringBuilder();
        String fmt="%02x";
        for(byte datum: data)
        {
            sb.append(String.format(fmt, datum));
            fmt=" %02x";
        }
        return sb.toString();
    }

    /**
     * Registers the bond receiver and the adapter receiver, and gets the native handle that every
     * delegate call passes back.
     */
    public BleCommunicationAdaptorImpl(Context context, BluetoothDevice device, int rssi, byte[] md)
    {
        mContext         = context;
        mDevice          = device;
        mRssi            = rssi;
        mMd              = md;
        mState        = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
        mConnectedState  = BluetoothProfile.STATE_DISCONNECTED;
        mErrorDescription = null;

        mGlobalRef = BleBridge.BleCommunicationAdaptor_NewGlobalRef(this);
        Log.d(TAG, "BleCommunicationAdaptorImpl: " + mGlobalRef + " " + mDevice.getAddress());
        mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        mContext.registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Closes any open GATT link without reporting a state change. It unregisters both receivers
     * and frees the native handle, so the instance must not be used after this.
     */
    public void Delete()
    {
        if(mBluetoothGatt != null)
        {
            mBluetoothGatt.close();
        }
        if(mContext != null)
        {
            mContext.unregisterReceiver(mReceiver);
            mContext.unregisterReceiver(mBluetoothReceiver);
        }
        BleBridge.BleCommunicationAdaptor_DeleteGlobalRef(mGlobalRef);
        Log.d(TAG, "Delete: " + mGlobalRef + " " + mDevice.getAddress());
    }

    /**
     * Two adaptors are equal when their devices have the same address string.
     */
    public boolean equals(final Object o)
    {
        if(this == o) return true;
        if(!(o instanceof BleCommunicationAdaptorImpl)) return  false;

        return Identity().equals(((BleCommunicationAdaptorImpl) o).Identity());
    }

    public int hashCode() { return mDevice.hashCode(); }

    public long globalRef() { return mGlobalRef; }

    public String Identity()
    {
        return mDevice.getAddress();
    }
    public String Name()
    {
        return mDevice.getName();
    }
    public int Rssi()
    {
        return mRssi;
    }
    public byte[] ManufacturingData()
    {
        return mMd;
    }

    public void RegisterDelegate(BleCommunicationAdaptorDelegate delegate)
    {
        mDelegate = delegate;
    }

    /**
     * uuidasstring is used only in error messages. The lookup lowercases the characteristic string
     * to match the map keys. Blocks up to 25 s for onCharacteristicRead, then returns the
     * characteristic's current value.
     */
    public BleResult Read(final String uuidasstring, final String characteristicuuid)
    {
        if(mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
        {
            // A missing key and a null entry for an absent fixed characteristic both give
            // CHAR_DISABLED.
            if(mCharacteristics.get(characteristicuuid.toLowerCase()) != null)
            {
                BluetoothGattCharacteristic characteristic = mCharacteristics.get(characteristicuuid.toLowerCase());
                if(mBluetoothGatt != null)
                {
                    mBluetoothGatt.readCharacteristic(characteristic);
                }
                else
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in Read. " + mDevice.getName() + " addr:" + mDevice.getAddress());
                }
                try
                {
                    if(mReadCharSemaphore.tryAcquire(25, TimeUnit.SECONDS))
                    {
                        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_READ_DONE, characteristic.getValue());
                    }
                    else
                    {
                        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
                    }
                }
                catch(InterruptedException e)
                {
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Read for service: " + uuidasstring + " characteristic: " + characteristicuuid + " - interrupted");
                }
            }
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_CHAR_DISABLED, "Unknown service: " + uuidasstring + " characteristic: " + characteristicuuid);
        }
        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Read - Not connected");
    }

    /**
     * Sets the value on the shared characteristic object, writes it, and blocks up to 25 s for
     * onCharacteristicWrite to release mWriteCharSemaphore. SEND and SEND2 writes are excluded,
     * because their callbacks go to the Send queues instead.
     */
    public BleResult Write(final String uuidasstring, final String characteristicuuid, final byte[] value)
    {
        if(mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
        {
            if(mCharacteristics.get(characteristicuuid.toLowerCase()) != null)
            {
                BluetoothGattCharacteristic characteristic = mCharacteristics.get(characteristicuuid.toLowerCase());
                characteristic.setValue(value);
                if(mBluetoothGatt != null)
                {
                    mBluetoothGatt.writeCharacteristic(characteristic);
                }
                else
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in Write. " + mDevice.getName() + " addr:" + mDevice.getAddress());
                }
                try
                {
                    if(mWriteCharSemaphore.tryAcquire(25, TimeUnit.SECONDS))
                    {
                        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE);
                    }
                    else
                    {
                        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
                    }
                }
                catch(InterruptedException e)
                {
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Write for service: " + uuidasstring + " characteristic: " + characteristicuuid + " - interrupted");
                }
            }
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_CHAR_DISABLED, "Unknown service: " + uuidasstring + " characteristic: " + characteristicuuid);
        }
        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Write - Not connected");
    }

    /**
     * Reads RECV again and again until size bytes are gathered. Example: size 50 with 20-byte
     * reads copies 20, then 20, then 10 of the third read, and the rest of that read is dropped. A
     * size of 0 returns an empty array without reading.
     */
    public BleResult Receive(int size)
    {
        byte[] receive = new byte[size];
        BleResult result;
        int index = 0;
        while(index < size)
        {
            result = Read(COBLE_SERVICE_UUID.toString(), RECV_UUID.toString());
            switch(result.result)
            {
                case BLE_RESULT_READ_DONE:
                    int transfer = Math.min(size-index, result.data.length);
                    System.arraycopy(result.data, 0, receive, index, transfer);
                    index += transfer;
                    break;
                default:
                    if(BuildConfig.DEBUG) Log.e(TAG, "Recv error: " + result.result);
                    // The first failed read ends the loop and returns that failure. The bytes
                    // gathered so far are dropped.
                    return result;
            }
        }

        if(BuildConfig.DEBUG) Log.d(TAG, "Recv: " + encodeHex(receive));
        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_READ_DONE, receive);
    }

    /**
     * Called once by Send and then by each SEND write callback. While fragments remain, it writes
     * the next one. After the last one completes, it releases the blocked Send.
     */
    private void SendNext()
    {
        if(mTxState != TxState.TX_STATE_IDLE)
        {
            BluetoothGattCharacteristic characteristic = mCharacteristics.get(SEND_UUID.toString());
            characteristic.setValue(mTxData.remove());
            // IDLE is set when the last fragment is taken, not when it completes. So the callback
            // for that final write falls into the release branch.
            if(mTxData.isEmpty()) mTxState = TxState.TX_STATE_IDLE;
            if(mBluetoothGatt != null)
            {
                if(!mBluetoothGatt.writeCharacteristic(characteristic))
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "writeCharacteristic: " + characteristic.getUuid() + " failed for " + mDevice.getAddress());
                    // If the stack refuses to queue the write, the link is dropped. The waiting
                    // Send then times out.
                    Disconnect();
                }
            }
            else
            {
                if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in SendNext. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
        }
        else
        {
            mSendSemaphore.release();
        }
    }

    /**
     * The first fragment is [control, ctrl, up to 18 data bytes] and later ones are [control, up
     * to 19 bytes], so every fragment fits in 20 bytes. Example with 40 bytes: control 0x01 with
     * 18 bytes, then 0x98 with 19, then 0x1A with 3. It waits 5 s for the last write to complete.
     */
    public BleResult Send(byte ctrl, byte[] data)
    {
        if(BuildConfig.DEBUG) Log.d(TAG, "Send cmd: " + ctrl + " data: " + encodeHex(data));

        mTxData = new LinkedList<>();

        int index       = 0;
        int end         = 0;
        int arraylen = 0;
        byte[] byteArray;

        if (18 < data.length)
        {
            arraylen = 18;
            end = 18;
        }
        else
        {
            end = data.length;
            arraylen = data.length;
        }

        // Length is 0 when data exceeds 18 bytes. Example with 5 bytes: (5<<3)|2|1 = 0x2B, which
        // is first and last in one fragment. Empty data gives control 0x03 and a 2-byte fragment.
        byte ctrlbyte = SendControlByte( (data.length <= 18) ? data.length : 0, true, (data.length == arraylen));
        byteArray = new byte[(2 + arraylen)];
        byteArray[0] = ctrlbyte;
        byteArray[1] = ctrl;

        System.arraycopy(data, index, byteArray, 2, arraylen);
        mTxData.add(byteArray);
        index = end;

        while (index < data.length)
        {
            // Each later fragment carries up to 19 bytes. The fragment that reaches data.length
            // gets the last flag.
            if ((index + 19) >= data.length)
            {
                end = data.length;
            }
            else
            {
                end = (index + 19);
            }

            arraylen = (end - index);
            ctrlbyte = SendControlByte(arraylen, false, (data.length == end));
            byteArray = new byte[(1+arraylen)];
            byteArray[0] = ctrlbyte;
            System.arraycopy(data, index, byteArray, 1, arraylen);
            if(BuildConfig.DEBUG) Log.d(TAG, "Fragment Array: " + encodeHex(byteArray));
            if(BuildConfig.DEBUG) Log.d(TAG, "Index: " + index);
            if(BuildConfig.DEBUG) Log.d(TAG, "End: " + end);
            mTxData.add(byteArray);
            index = end;
        }

        mTxState = TxState.TX_STATE_TX;
        SendNext();
        try
        {
            if(mSendSemaphore.tryAcquire(5, TimeUnit.SECONDS))
            {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE);
            }
            else
            {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
            }
        }
        catch(InterruptedException e)
        {
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send - interrupted");
        }
    }

    /**
     * Only meaningful after discovery has filled mCharacteristics. Before that it returns false.
     */
    public boolean SupportV2()
    {
       return mCharacteristics.containsKey(SEND2_UUID.toString());
    }

    /**
     * Send2 uses this as the upper limit on the data length it accepts: 1020 bytes when V2
     * characteristics exist.
     */
    public int Send2MTU()
    {
        if(SupportV2())
        {
            return 1020;
        }
        else
        {
            return 1000*1000;
        }
    }

    /**
     * Waits up to 10 s for a frame from the assembler, COBS-decodes it, and checks its CRC32C. On
     * success it returns the payload with the final 4 bytes removed.
     */
    public BleResult Receive2()
    {
        if(BuildConfig.DEBUG) Log.d(TAG, "Receive2 ThreadID:"+Thread.currentThread().getId()+" Tid:"+android.os.Process.myTid());
        if(mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
        {
            try
            {
                if(mReceiveSemaphore.tryAcquire(10, TimeUnit.SECONDS))
                {
                    byte[] d = COBS.decode(mRxData);
                    // A null, empty or CRC-failing decode is reported as an error. The frame is
                    // used up either way.
                    if(d==null || d.length<=0 || !CRC32C.verify(d))
                    {
                        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Receive2 - bad received frame");
                    }
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_READ_DONE, Arrays.copyOf(d, d.length-4));
                }
                else
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "Receive2 ThreadID:"+Thread.currentThread().getId()+" Timed out");
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
                }
            }
            catch(InterruptedException e)
            {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Receive2 - interrupted");
            }
        }
        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Receive2 - Not connected");
    }

    /**
     * Same pacing as SendNext, but on SEND2. IDLE is set when the last chunk is taken, so that
     * write's callback releases the blocked Send2.
     */
    private void SendNext2()
    {
        if(mTxState != TxState.TX_STATE_IDLE)
        {
            BluetoothGattCharacteristic characteristic = mCharacteristics.get(SEND2_UUID.toString());
            characteristic.setValue(mTxData.remove());
            if(mTxData.isEmpty()) mTxState = TxState.TX_STATE_IDLE;
            if(mBluetoothGatt != null)
            {
                if(!mBluetoothGatt.writeCharacteristic(characteristic))
                {
                    if(BuildConfig.DEBUG) Log.e(TAG, "writeCharacteristic: " + characteristic.getUuid() + " failed for " + mDevice.getAddress());
                    Disconnect();
                }
            }
            else
            {
                if(BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in SendNext2. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
        }
        else
        {
            mSendSemaphore.release();
        }
    }

    /**
     * Resets the receive assembler to SYNC before sending, so the reply is parsed from a clean
     * start. Example: if COBS yields 105 bytes, the frame is 107 bytes. That is one write at MTU
     * 247, or six writes of up to 20 bytes at MTU 23.
     */
    public BleResult Send2(byte[] data)
    {
        if(mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
        {
            // With V2 the limit is 1020 bytes. A longer array is rejected before anything is
            // queued.
            if (data.length > Send2MTU())
            {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send2 - too long");
            }

            mRxState = RxState.RX_STATE_SYNC;
            mRxFrame = new byte[1510];
            mRxIdx = 0;

            mTxData = new LinkedList<>();

            // ATT payload per write: MTU minus the 3-byte ATT header
            final int preferredSize = mMtu - 3;

            // Receive2 removes the last 4 bytes after verifying, which matches the 4-byte checksum
            // packed here.
            byte[] packet = CRC32C.concat(data, CRC32C.crc32c_bytes(data));
            byte[] encoded = COBS.encode(packet);
            byte[] frame = new byte[1 + encoded.length + 1];
            Arrays.fill(frame, (byte) 0);                   // zero delimiters around the COBS frame
            System.arraycopy(encoded, 0, frame, 1, encoded.length);

            // Splits the frame into chunks of at most preferredSize bytes. Only the final chunk
            // may be shorter.
            for (int sent = 0; sent < frame.length; )
            {
                int toSend = frame.length - sent;
                if (toSend > preferredSize)
                    toSend = preferredSize;
                mTxData.add(Arrays.copyOfRange(frame, sent, sent + toSend));
                sent += toSend;
            }

            mTxState = TxState.TX_STATE_TX;
            SendNext2();
            try
            {
                // Waits 25 s, compared with 5 s in Send, for the last chunk's write callback.
                if (mSendSemaphore.tryAcquire(25, TimeUnit.SECONDS))
                {
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE);
                }
                else
                {
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
                }
            } catch (InterruptedException e)
            {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send - interrupted");
            }
        }
        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send - Not connected");
    }

    /**
     * Does nothing without a delegate. Otherwise a new thread reports CONNECTING, waits for the
     * shared permit, then opens GATT, so the caller never blocks.
     */
    public void Connect()
    {
        if(mDelegate != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connecting ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                    if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connecting:" + mDevice.getAddress());
                    mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING;
                    mErrorDescription = "";
                    mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                    try
                    {
                        // After 15 seconds without a permit, the connection is attempted anyway,
                        // and no permit is returned for it.
                        mHoldsConnectPermit = mConnectSemaphore.tryAcquire(15, TimeUnit.SECONDS);
                    }
                    catch (InterruptedException e)
                    {

                    }
                    ConnectGatt();
                }
            }).start();
        }
    }

    /**
     * Creates a new connection when none exists, with autoConnect off and LE transport on
     * Marshmallow and later. Otherwise it reconnects the existing object. A high-priority
     * connection is then requested.
     */
    private void ConnectGatt()
    {
        if(mBluetoothGatt == null)
        {
            if(mContext != null)
            {
                try
                {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    {
                        if (BuildConfig.DEBUG)
                            Log.d(TAG, "Calling connectGatt M " + mDevice.getAddress());
                        mBluetoothGatt = mDevice.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                    }
                    else
                    {
                        if (BuildConfig.DEBUG)
                            Log.d(TAG, "Calling connectGatt " + mDevice.getAddress());
                        mBluetoothGatt = mDevice.connectGatt(mContext, false, mGattCallback);
                    }
                }
                catch(IllegalArgumentException e)
                {
                    // connectGatt rejected its arguments. The method returns before asking for
                    // connection priority, and no state is reported.
                    e.printStackTrace();
                    return;
                }
            }
            else
            {
                if(BuildConfig.DEBUG) Log.e(TAG, "Context is null in ConnectGatt. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
        }
        else
        {
            if(BuildConfig.DEBUG) Log.d(TAG, "Gatt exists. Calling connect. " + mDevice.getAddress());
            mBluetoothGatt.connect();
        }
        if(mBluetoothGatt != null) mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Reports DISCONNECTING if the link is not already disconnected, then calls disconnect. If the
     * callback has already recorded DISCONNECTED after 100 ms, it closes and reports here.
     * Otherwise onConnectionStateChange does that.
     */
    private void Disconnect_(BluetoothGatt gatt)
    {
        if(mDelegate != null && mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnecting ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                    if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnecting:" + mDevice.getAddress());
                    mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTING;
                    mErrorDescription = "";
                    mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                }
            }).start();
        }
        try
        {
            Thread.sleep(100);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // The DISCONNECTING report above may already have been sent before this check.
        if(gatt == null)
        {
            if(BuildConfig.DEBUG) Log.e(TAG, "Disconnect called without corresponding Connect for " + mDevice.getAddress());
            return;
        }
        gatt.disconnect();
        try
        {
            Thread.sleep(100);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // The disconnect callback may arrive within the 100 ms sleep. When it has not, this branch
        // is skipped and the callback closes and reports.
        if(mConnectedState == BluetoothProfile.STATE_DISCONNECTED)
        {
            gatt.close();
            mBluetoothGatt = null;
            if(mDelegate != null)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                        if(BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected:" + mDevice.getAddress());
                        mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
                        mErrorDescription = "";
                        mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                        ReleaseConnectPermit();
                    }
                }).start();
            }
        }
    }
    /**
     * Synchronized, and the flag is cleared before release. Together these make sure each permit
     * taken in Connect is returned at most once, even though bonding, connect and disconnect paths
     * all call this.
     */
    private synchronized void ReleaseConnectPermit()
    {
        if(mHoldsConnectPermit)
        {
            mHoldsConnectPermit = false;
            mConnectSemaphore.release();
        }
    }

    /**
     * Tears down the current connection through Disconnect_. With no connection it may still
     * report DISCONNECTING, then logs and returns.
     */
    public void Disconnect()
    {
        Disconnect_(mBluetoothGatt);
    }

    public BleCommunicationAdaptorState GetState()
    {
        return mState;
    }

    /**
     * Null until the first state report. Every report in this class sets it to an empty string.
     */
    public String GetErrorDescription()
    {
        return mErrorDescription;
    }

    /**
     * Layout: length in bits 3 to 7, masked to 0 to 31; last in bit 1; first in bit 0. Example: 19
     * bytes, not first, not last, gives 19<<3 = 0x98.
     */
    private byte SendControlByte(int arrayLength, boolean first, boolean last)
    {
        byte ctrl = 0;
        ctrl |= (arrayLength & 0x1F) << 3;
        ctrl |= last  ? (1 << 1) : 0;   // CL
        ctrl |= first ? 1        : 0;   // BF
        return ctrl;
    }
}
