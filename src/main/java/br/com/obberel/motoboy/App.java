package br.com.obberel.motoboy;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import br.com.obberel.motoboy.fragments.SupportFragment;
import br.com.obberel.motoboy.model.Address;
import br.com.obberel.motoboy.model.Bairro;
import br.com.obberel.motoboy.model.Candidate;
import br.com.obberel.motoboy.model.CargoType;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.CheckUpdate;
import br.com.obberel.motoboy.model.Cidade;
import br.com.obberel.motoboy.model.Courier;
import br.com.obberel.motoboy.model.CourierPaymentsDone;
import br.com.obberel.motoboy.model.CourierPaymentsReceived;
import br.com.obberel.motoboy.model.CustomerRating;
import br.com.obberel.motoboy.model.Endereco;
import br.com.obberel.motoboy.model.Estado;
import br.com.obberel.motoboy.model.LocationUpdate;
import br.com.obberel.motoboy.model.Order;
import br.com.obberel.motoboy.model.Package;
import br.com.obberel.motoboy.model.PackageReceiver;
import br.com.obberel.motoboy.model.Vehicle;
import br.com.obberel.motoboy.model.XmasPicture;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;
import com.sveinungkb.SecurePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: sets up Parse, Mixpanel and Pusher, and holds the courier, the current order id
 * and the device state the screens share.
 */
public class App extends Application {

    /**
     * Checkpoint letters, in checkpoint order.
     */
    public static final String[] Letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final String CURRENT_ORDER_ID = "currentOrderId";
    /**
     * Below this battery percentage no order is taken.
     */
    private static final int SAFE_BATTERY_LEVEL = 15;
    /**
     * How long the courier waits for the customer's choice after applying to an order.
     */
    private static final int ORDER_APPLY_SECONDS_WAIT = 30;

    private static App sInstance;

    private MixpanelAPI mMixpanel;
    private SecurePreferences mSecurePreferences;
    private Pusher mPusher;
    private Courier mCourier;

    public interface OnPusherConnected {
        void onConnected(Pusher pusher);
    }

    public interface OnPusherChannelSubscribe {
        void onSubscribe(PrivateChannel channel);
    }

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        ParseObject.registerSubclass(Order.class);
        ParseObject.registerSubclass(Courier.class);
        ParseObject.registerSubclass(CheckPoint.class);
        ParseObject.registerSubclass(Address.class);
        ParseObject.registerSubclass(Bairro.class);
        ParseObject.registerSubclass(Candidate.class);
        ParseObject.registerSubclass(CargoType.class);
        ParseObject.registerSubclass(CheckUpdate.class);
        ParseObject.registerSubclass(LocationUpdate.class);
        ParseObject.registerSubclass(Package.class);
        ParseObject.registerSubclass(PackageReceiver.class);
        ParseObject.registerSubclass(CustomerRating.class);
        ParseObject.registerSubclass(Vehicle.class);
        ParseObject.registerSubclass(XmasPicture.class);
        ParseObject.registerSubclass(CourierPaymentsDone.class);
        ParseObject.registerSubclass(CourierPaymentsReceived.class);
        ParseObject.registerSubclass(Endereco.class);
        ParseObject.registerSubclass(Cidade.class);
        ParseObject.registerSubclass(Estado.class);
        // The local datastore holds the pinned courier that MainActivity looks up first.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());

        mMixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        mSecurePreferences = new SecurePreferences(this);

        PusherOptions options = new PusherOptions()
                .setHost(getString(R.string.pusher_host))
                .setWsPort(Integer.parseInt(getString(R.string.pusher_ws_port)))
                .setEncrypted(false)
                .setAuthorizer(new HttpAuthorizer(getString(R.string.pusher_auth_url)));
        mPusher = new Pusher(getString(R.string.pusher_key), options);
    }

    public MixpanelAPI getMixpanel() {
        return mMixpanel;
    }

    public SecurePreferences getSecurePreferences() {
        return mSecurePreferences;
    }

    public Courier getCourier() {
        return mCourier;
    }

    public void setCourier(Courier courier) {
        mCourier = courier;
    }

    /**
     * Kept in SecurePreferences, where LocationAlarmService also reads and removes it.
     */
    public String getCurrentOrderId() {
        return mSecurePreferences.getString(CURRENT_ORDER_ID);
    }

    /**
     * null removes the stored id.
     */
    public void setCurrentOrderId(String orderId) {
        if (orderId == null) {
            mSecurePreferences.removeValue(CURRENT_ORDER_ID);
        } else {
            mSecurePreferences.put(CURRENT_ORDER_ID, orderId);
        }
    }

    /**
     * Battery charge in percent, from the sticky battery broadcast.
     */
    public int getBatteryLevel() {
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return Math.round(level * 100f / scale);
    }

    public boolean batteryLeveIsSafe() {
        return getBatteryLevel() >= SAFE_BATTERY_LEVEL;
    }

    public int getOrderApplySecondsWait() {
        return ORDER_APPLY_SECONDS_WAIT;
    }

    /**
     * Query for an order with what the navigation screen reads: customer, courier, checkpoint
     * addresses, packages and cargo types.
     */
    public ParseQuery<Order> getCurrentOrderParseQuery() {
        ParseQuery<Order> query = ParseQuery.getQuery(Order.class);
        query.include("user");
        query.include("courier");
        query.include("checkpoints.address");
        query.include("packages");
        query.include("cargoType");
        return query;
    }

    /**
     * Mixpanel event properties for an order. A null order gives an empty object.
     */
    public JSONObject orderToJSON(Order order) {
        JSONObject props = new JSONObject();
        if (order != null) {
            try {
                props.put("Order Id", order.getObjectId());
                if (order.has("stage")) {
                    props.put("Order Stage", order.getStage());
                }
            } catch (JSONException ignored) {
            }
        }
        return props;
    }

    /**
     * Calls back once Pusher is connected: at once when it already is, otherwise on Pusher's event
     * thread after connecting. The one connection is made on the first call.
     */
    public void getPusher(final OnPusherConnected onPusherConnected) {
        ConnectionEventListener connectedListener = new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                // Whoever unbinds the listener first makes the call, so it is made once.
                if (mPusher.getConnection().unbind(ConnectionState.CONNECTED, this)) {
                    onPusherConnected.onConnected(mPusher);
                }
            }

            @Override
            public void onError(String message, String code, Exception e) {
            }
        };
        mPusher.connect(connectedListener, ConnectionState.CONNECTED);
        if (mPusher.getConnection().getState() == ConnectionState.CONNECTED
                && mPusher.getConnection().unbind(ConnectionState.CONNECTED, connectedListener)) {
            onPusherConnected.onConnected(mPusher);
        }
    }

    /**
     * Subscribes to a private channel. onSubscribe gets the channel before the listener can hear
     * of the subscription. A channel already subscribed is handed over again and the listener is
     * told at once; one whose subscription is still pending is subscribed afresh.
     */
    public void subscribeToPusherPrivateChannel(final String channelName, final PrivateChannelEventListener listener,
                                                final OnPusherChannelSubscribe onPusherChannelSubscribe) {
        getPusher(new OnPusherConnected() {
            @Override
            public void onConnected(Pusher pusher) {
                PrivateChannel channel = pusher.getPrivateChannel(channelName);
                if (channel != null && channel.isSubscribed()) {
                    onPusherChannelSubscribe.onSubscribe(channel);
                    listener.onSubscriptionSucceeded(channelName);
                    return;
                }
                if (channel != null) {
                    pusher.unsubscribe(channelName);
                }

                // The listener's calls come on Pusher's event thread; they wait for this lock,
                // which is held until onSubscribe has run.
                final Object lock = new Object();
                synchronized (lock) {
                    channel = pusher.subscribePrivate(channelName, new PrivateChannelEventListener() {
                        @Override
                        public void onAuthenticationFailure(String message, Exception e) {
                            synchronized (lock) {
                                listener.onAuthenticationFailure(message, e);
                            }
                        }

                        @Override
                        public void onSubscriptionSucceeded(String channelName) {
                            synchronized (lock) {
                                listener.onSubscriptionSucceeded(channelName);
                            }
                        }

                        @Override
                        public void onEvent(String channelName, String eventName, String data) {
                            synchronized (lock) {
                                listener.onEvent(channelName, eventName, data);
                            }
                        }
                    });
                    onPusherChannelSubscribe.onSubscribe(channel);
                }
            }
        });
    }

    public static String getDeviceName() {
        return SupportFragment.getDeviceName();
    }
}
