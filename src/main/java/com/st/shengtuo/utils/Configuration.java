/*
 * The single instance holds at most one HearingAidModel per Side, mirrored into SharedPreferences
 * under keys such as Left_address. initialiseConfiguration must run before add or load: add needs
 * productManager to create the adaptor and context for the preferences. Connection updates arrive
 * on the SDKEventBus through connectionReceiver, which writes the status into the matching model.
 * Screens learn of every change from ConfigurationChangedEvent rather than by polling the map.
 */
package com.st.shengtuo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.ark.ArkException;
import com.ark.CommunicationPort;
import com.ark.ProductManager;
import com.calvivio.commom.net.bean.ConnectBean;
import com.st.shengtuo.config.Constant;
import com.st.shengtuo.utils.HearingAidModel.Side;
import com.st.shengtuo.utils.events.ConfigurationChangedEvent;
import com.st.shengtuo.utils.events.connectionevents.ConnectionStateChangedEvent;
import com.st.shengtuo.utils.eventshadlers.SDKEventBus;
import com.st.shengtuo.utils.eventshadlers.SDKEventReceiver;

import java.util.EnumMap;
import java.util.Map;

/**
 * Process-wide device configuration: the SDK's product manager and event loop, and the hearing aid
 * registered for each side. Registered aids are saved in SharedPreferences and rebuilt by load() on
 * the next start. A ConfigurationChangedEvent(address) is posted whenever an aid is added, removed
 * or changes connection state.
 */
public class Configuration {

    /**
     * Null until the first initialiseConfiguration; its being non-null is what marks the SDK as
     * started.
     */
    public static ProductManager productManager;

    private static final Configuration singleton = new Configuration();
    private static final String PREFERENCES = "hearing_aid_configuration";
    /**
     * Key suffixes, each prefixed with the side name: Right plus _name gives Right_name.
     */
    private static final String ADDRESS = "_address";
    private static final String NAME = "_name";
    private static final String MANUFACTURER_DATA = "_manufacturerData";

    private final Map<Side, HearingAidModel> descriptors = new EnumMap<>(Side.class);
    /**
     * Defaults to the left port; this class only stores the value.
     */
    private CommunicationPort communicationPort = CommunicationPort.kLeft;
    private Context context;

    private final SDKEventReceiver<ConnectionStateChangedEvent> connectionReceiver =
            new SDKEventReceiver<ConnectionStateChangedEvent>() {
                @Override
                public void onEvent(String name, ConnectionStateChangedEvent data) {
                    // Matched by address, not by side; an event for an address that is not
                    // registered changes nothing and posts nothing.
                    for (HearingAidModel model : descriptors.values()) {
                        if (data.getAddress().equals(model.getAddress())) {
                            model.setConnectionStatus(data.getConnectionStatus());
                            postChanged(model.getAddress());
                        }
                    }
                }
            };

    public static Configuration instance() {
        return singleton;
    }

    /** Starts the SDK and its event loop once per process. */
    public void initialiseConfiguration(Context ctx) throws ArkException {
        // Keeps the application context rather than the caller's, so no activity is held. It is
        // updated even when the SDK is already running.
        context = ctx.getApplicationContext();
        // Later calls return here, so the event loop starts and the receiver is registered only
        // once.
        if (productManager != null) {
            return;
        }
        productManager = new ProductManager();
        SDKEventManager.Companion.instance().setProductManager(productManager);
        SDKEventManager.Companion.instance().execute();
        SDKEventBus.INSTANCE.registerReceiver(connectionReceiver, ConnectionStateChangedEvent.class.getName());
    }

    public boolean isSavedPreferenceConfigEmpty() {
        // Before initialiseConfiguration there is no context, and the configuration reports as
        // empty.
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = preferences(context);
        for (Side side : Side.values()) {
            // Only the address key decides; a saved name without an address does not count.
            if (preferences.contains(side.name() + ADDRESS)) {
                return false;
            }
        }
        return true;
    }

    /** Registers the saved aids again and, with Constant.autoConnect, connects them. */
    public void load(Context ctx) {
        SharedPreferences preferences = preferences(ctx);
        for (Side side : Side.values()) {
            String address = preferences.getString(side.name() + ADDRESS, null);
            // A side already registered in memory is left untouched, so a second load creates no
            // second adaptor.
            if (address != null && !isHANotNull(side)) {
                // add() writes the same values back to the preferences and posts a change event
                // for each restored aid.
                add(side, address, preferences.getString(side.name() + NAME, null),
                        preferences.getString(side.name() + MANUFACTURER_DATA, null));
                if (Constant.autoConnect) {
                    // Only the sides restored in this call are connected; an aid registered
                    // earlier is not reconnected here.
                    getDescriptor(side).getCommunicationAdaptor().connect();
                }
            }
        }
    }

    public void addHearingAid(Side side, BLEDeviceWrapper device) {
        add(side, device.getAddress(), device.getName(), device.getManufacturerData());
    }

    public void addHearingAid2(Side side, ConnectBean device) {
        add(side, device.deviceId, device.deviceName, device.manufacturerData);
    }

    /** Disconnects and forgets the aid of that side. */
    public void removeHearingAid(Side side) {
        // Removed from the map first, so a connection event for this address that arrives
        // afterwards finds no model and posts nothing.
        HearingAidModel model = descriptors.remove(side);
        if (model == null) {
            return;
        }
        model.getCommunicationAdaptor().disconnect();
        preferences(context).edit()
                .remove(side.name() + ADDRESS)
                .remove(side.name() + NAME)
                .remove(side.name() + MANUFACTURER_DATA)
                .apply();
        // Posted with the removed aid's address, so listeners can tell which aid went.
        postChanged(model.getAddress());
    }

    /** An aid is registered for that side and connected. */
    public boolean isHAAvailable(Side side) {
        HearingAidModel model = descriptors.get(side);
        // Comparing through Integer.valueOf(...).equals avoids unboxing a null status; a null
        // status, meaning nothing reported yet, counts as not connected.
        return model != null && Integer.valueOf(Constant.CONNECTED).equals(model.getConnectionStatus());
    }

    public boolean isHANotNull(Side side) {
        return descriptors.get(side) != null;
    }

    public HearingAidModel getDescriptor(Side side) {
        return descriptors.get(side);
    }

    public CommunicationPort getCommunicationPort() {
        return communicationPort;
    }

    public void setCommunicationPort(CommunicationPort communicationPort) {
        this.communicationPort = communicationPort;
    }

    /** BLE scanning needs location: opens the location settings. */
    public void enableGPS() {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void add(Side side, String address, String name, String manufacturerData) {
        // A new model and adaptor are made on each call; an aid already on that side is replaced
        // in the map.
        descriptors.put(side, new HearingAidModel(side, address, name, manufacturerData,
                productManager.createCommunicationAdaptor(address)));
        // apply() writes in the background; the map is already updated before the event is posted,
        // so listeners see the new aid.
        preferences(context).edit()
                .putString(side.name() + ADDRESS, address)
                .putString(side.name() + NAME, name)
                .putString(side.name() + MANUFACTURER_DATA, manufacturerData)
                .apply();
        postChanged(address);
    }

    private static SharedPreferences preferences(Context ctx) {
        return ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void postChanged(String address) {
        SDKEventBus.INSTANCE.postEvent(ConfigurationChangedEvent.class.getName(), new ConfigurationChangedEvent(address));
    }
}
