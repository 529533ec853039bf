/*
 * Runs the courier's main screen: a map with the courier's position and nearby open orders, a side
 * drawer of menu entries, and a pager and list of order cards. Each resume checks location
 * permission, handles any push payload on the launch intent and logs in. Logging in loads the
 * Courier record, which leads to navigation for an active order or to a query of open orders. The
 * pager, list and map markers are all built from one order list, so a position in one matches the
 * others. A new-order push starts a repeating sound, vibration and wake-up alarm, and onPause ends
 * it.
 */
package br.com.obberel.motoboy;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.obberel.motoboy.adapter.OrderAdapter;
import br.com.obberel.motoboy.adapter.OrderPageAdapter;
import br.com.obberel.motoboy.dialogs.CustomerCancelDialog;
import br.com.obberel.motoboy.dialogs.LoginDialog;
import br.com.obberel.motoboy.dialogs.NotRegisteredDialog;
import br.com.obberel.motoboy.fragments.FavoriteInviteFragment;
import br.com.obberel.motoboy.fragments.HistoryFragment;
import br.com.obberel.motoboy.fragments.PaymentsFragment;
import br.com.obberel.motoboy.fragments.SupportFragment;
import br.com.obberel.motoboy.model.Address;
import br.com.obberel.motoboy.model.CargoType;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.CheckUpdate;
import br.com.obberel.motoboy.model.Courier;
import br.com.obberel.motoboy.model.Order;
import br.com.obberel.motoboy.service.LocationAlarmBroadcastReceiver;
import br.com.obberel.motoboy.utils.SupportEmailSender;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pusher.client.Pusher;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements LoginDialog.OnLoginListener, MapboxMap.OnMarkerClickListener {

    /**
     * Request code used by both permission requests; onRequestPermissionsResult acts only on this
     * value.
     */
    private static final int ACCESS_FINE_LOCATION_PERMISSION_REQUEST = 1;
    public static final String CURRENT_ORDER = "currentOrder";
    public static final String FIRST_TIME_NAVIGATION = "firstTime";

    @InjectView(R.id.content_frame)
    ViewGroup rootView;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;

    @InjectView(R.id.left_drawer)
    View mLeftDrawer;

    @InjectView(R.id.profile_menu)
    View menuProfile;

    @InjectView(R.id.client_list_menu)
    View mClientListMenu;

    @InjectView(R.id.login_menu)
    View menuLogin;

    @InjectView(R.id.register_menu)
    View menuRegister;

    @InjectView(R.id.order_viewpager)
    ViewPager mOrderViewPager;

    @InjectView(R.id.mapBoxView)
    MapView mMapBoxView;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.menuHistory)
    View mHistoryMenu;

    @InjectView(R.id.menuPayments)
    View mPaymentsMenu;

    @InjectView(R.id.order_list_view_container)
    View mOrderListViewContainer;

    @InjectView(R.id.all_orders_accepted_message)
    TextView mAllOrdersAcceptedMessage;

    @InjectView(R.id.order_list_view)
    ListView mOrderListView;

    @InjectView(R.id.order_viewpager_container)
    View mOrderViewPagerContainer;

    /**
     * Created on the first location fix and then only moved, so the map shows a single courier
     * marker.
     */
    Marker mCourierMarker;
    OrderPageAdapter mOrderPageAdapter;
    /**
     * Maps each order marker back to its order so onMarkerClick can open the matching card;
     * showOrdersOnMap empties and refills it on every load.
     */
    private HashMap<Marker, Order> mOrdersOnMap = new HashMap<>();
    /**
     * Null until getMapAsync reports the map ready; updateCourierMapLocation does nothing while it
     * is null.
     */
    MapboxMap mapboxMap;
    private static final float COURIER_ZOOM = 12.0f;

    /**
     * Pusher private channel for order updates; getOrders subscribes to it and onPause
     * unsubscribes.
     */
    private static final String PRIVATE_ORDERS = "private-orders";
    Crouton mCourierNotVerifiedCrouton;
    /**
     * Set by the subscribe callback and read when the update event is bound.
     */
    private PrivateChannel mOrderChannel;

    AlertDialog mCourierNotVerifiedDialog;
    /**
     * Order id from a new-order push, kept until getOrders has loaded the orders and can find it
     * there; cleared once its alert is shown.
     */
    String mOrderIdToAccept;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything sits in one try, so an exception at any step is printed and the remaining
        // steps are skipped, which leaves later fields such as mOrderPageAdapter or ringtone null.
        // ButterKnife.inject comes after setContentView so the views exist when it looks them up.
        try {
            super.onCreate(savedInstanceState);
            window = getWindow();
            setContentView(R.layout.activity_main);
            ButterKnife.inject(this);
            MapboxAccountManager.start(this, getString(R.string.mapbox_access_token));
            mMapBoxView.onCreate(savedInstanceState);

            setupNavigationDrawer();
            checkFirstTimeOpen();
            mOrderPageAdapter = new OrderPageAdapter(getSupportFragmentManager(), new ArrayList<Order>());
            mOrderViewPager.setAdapter(mOrderPageAdapter);
            // Builds an android.resource URI for the raw sound from the package name and the
            // resource id.
            defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.corrida);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), defaultSoundUri);
        } catch (Exception erro) {
            erro.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Static, so it tells whether any MainActivity instance is between onStart and onStop;
        // checkVersionUpdate reads it before showing its dialog.
        active = true;
    }

    @Override
    public void onResume() {
        Log.d("ACAO90", "ESTAMOS RESUMINDO A APLICAÇÃO");
        super.onResume();
        try {
            mMapBoxView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Check if app has permission to access fine location
        Bundle extras = null;
        Intent intent;
        // Without the permission, map setup and the location fix wait for
        // onRequestPermissionsResult; with it they start now. Either way the code below runs
        // without waiting for them.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // if not, request it
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, ACCESS_FINE_LOCATION_PERMISSION_REQUEST);
        } else {
            try {
                setupMapBoxView();
                // User has already authorized the use of fine location
                getCourierLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
        }
        // A push payload is handled only once: the intent gets used=true and is stored back with
        // setIntent, so a later resume with the same intent skips this block.
        if (extras != null && extras.containsKey("com.parse.Data") && !intent.getBooleanExtra("used", false)) {

            JSONObject json;

            try {
                json = new JSONObject(extras.getString("com.parse.Data"));

                // A cancellation payload shows the dialog, clears the current order id and
                // returns, which skips auto-login and the order checks below for this resume.
                if (json.has("canceled")) {
                    showCustomerCancelDialog();
                    getIntent().removeExtra("canceled");
                    intent.putExtra("used",true);
                    setIntent(intent);
                    App.getInstance().setCurrentOrderId(null);
                    return;
                } else if (json.has("orderData")) {
                    mAppOpenedFromNewOrderPush = true;
                    showOrderFromPush(json.getJSONObject("orderData"));
                    String orderId = json.getString("orderId");
                    mOrderIdToAccept = orderId;
                    JSONObject props = new JSONObject();
                    props.put("Order Id", orderId);
                    App.getInstance().getMixpanel().track("Order Alarm Shown", props);
                    intent.putExtra("used", true);
                    setIntent(intent);
                }
            } catch (JSONException erro) {
            }
        }
        // Runs on every resume; the courier load it starts may itself reach checkIfHasActiveOrder
        // and getOrders.
        autoLogin();
        // A stored current order always takes precedence and opens the navigation screen.
        if (App.getInstance().getCurrentOrderId() != null) {
            startOrderNavigation(false);
        } else if (intent.getBooleanExtra("used",false)){
            Log.d("ACAO 80", "VERIFICANDO NOVOS PEDIDOS");
            getOrders();
            if (App.getInstance().getCourier() != null) {
                if (!mAppOpenedFromNewOrderPush) {
                    checkIfHasActiveOrder();
                }
            }
        }
    }

    /**
     * True from handling a new-order push until onStop. While it is set, loading the courier
     * neither links the installation to the courier nor checks for an active order.
     */
    private boolean mAppOpenedFromNewOrderPush = false;

    @Override
    public void onPause() {
        super.onPause();
        mMapBoxView.onPause();
        // The unsubscribe runs whenever App hands over the connected client, which may be after
        // onPause has returned; any error from it is ignored.
        App.getInstance().getPusher(new App.OnPusherConnected() {
            @Override
            public void onConnected(Pusher pusher) {
                try {
                    pusher.unsubscribe(PRIVATE_ORDERS);
                } catch (Exception e) {
                }
            }
        });

        hideCourierNotVerifiedCrouton();
        // Stops the looping sound and the alarm timer so they don't continue while the activity is
        // in the background.
        stopNotification();
    }

    @Override public void onStop() {
        super.onStop();
        active = false;
        // Hides both order panels and empties the pager so old cards aren't shown on return; the
        // next order load fills them again.
        showMap();
        updateOrderPager(new ArrayList<Order>());
        mAppOpenedFromNewOrderPush = false;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mMapBoxView.onDestroy();
        // Sends any queued analytics events before the activity goes away.
        App.getInstance().getMixpanel().flush();
    }

    @Override public void onLowMemory() { super.onLowMemory(); mMapBoxView.onLowMemory(); }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapBoxView.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds an Order from the push JSON without fetching it. Top-level keys are copied as they
     * are, then cargoType and checkpoints are replaced with ParseObjects, and each address's point
     * JSON becomes a ParseGeoPoint. The order is appended to the pager's list and shown, and the
     * alarm starts. A missing objectId, cargoType or checkpoints key throws JSONException to the
     * caller before the order is added.
     */
    void showOrderFromPush(JSONObject orderData) throws JSONException {
        Order order = Order.createWithoutData(Order.class, orderData.getString("objectId"));
        setValuesOnParseObjectFromJSONObject(orderData, order);
        Log.d("DEBUG", "ESSE É O PEDIDO QUE NÓS RECEBEMOS");
        System.out.println("pedido " + orderData.getString("objectId"));

        List<CargoType> cargoTypes = new ArrayList<>();
        JSONArray cargoTypesArr = orderData.getJSONArray("cargoType");
        // Replaces the raw JSON array copied above with an empty list, which order.add then fills
        // one CargoType at a time.
        order.put("cargoType", new ArrayList<CargoType>());

        for (int i = 0; i < cargoTypesArr.length(); i++) {
            CargoType cargoType = CargoType.createWithoutData(CargoType.class, cargoTypesArr.getJSONObject(i).getString("objectId"));
            setValuesOnParseObjectFromJSONObject(cargoTypesArr.getJSONObject(i), cargoType);
            cargoTypes.add(cargoType);
            order.add("cargoType", cargoType);
        }

        List<CheckPoint> checkPoints = new ArrayList<>();
        JSONArray checkPointsArr = orderData.getJSONArray("checkpoints");

        for (int i = 0; i < checkPointsArr.length(); i++) {
            CheckPoint checkPoint = CheckPoint.createWithoutData(CheckPoint.class, checkPointsArr.getJSONObject(i).getString("objectId"));
            setValuesOnParseObjectFromJSONObject(checkPointsArr.getJSONObject(i), checkPoint);

            Address address = Address.createWithoutData(Address.class, checkPointsArr.getJSONObject(i).getJSONObject("address").getString("objectId"));
            setValuesOnParseObjectFromJSONObject(checkPointsArr.getJSONObject(i).getJSONObject("address"), address);
            // point arrives as a nested JSON object with latitude and longitude; it is converted
            // because the address would otherwise hold a JSONObject where a geo point is read.
            JSONObject jsonAddressPoint = address.getJSONObject("point");
            ParseGeoPoint addressGeoPoint = new ParseGeoPoint(jsonAddressPoint.getDouble("latitude"), jsonAddressPoint.getDouble("longitude"));
            address.put("point", addressGeoPoint);
            checkPoint.put("address", address);
            checkPoints.add(checkPoint);
        }

        // Overwrites the checkpoints JSON array copied from the payload with the converted list.
        order.put("checkpoints", checkPoints);

        // Appends to the adapter's own list, so the card exists before showOrder asks for its
        // position.
        mOrderPageAdapter.getOrders().add(order);
        mOrderPageAdapter.notifyDataSetChanged();

        showOrder(order);
        showActivity();
    }

    /**
     * Shallow copy: each top-level value goes in as parsed, so nested objects and arrays stay
     * JSONObject and JSONArray and callers convert those themselves. Keys already present on
     * parseObject are overwritten.
     */
    void setValuesOnParseObjectFromJSONObject(JSONObject jsonObject, ParseObject parseObject) throws JSONException {
        Iterator<?> keys = jsonObject.keys();

        while( keys.hasNext() ) {
            String key = (String)keys.next();
            parseObject.put(key, jsonObject.get(key));
        }
    }

    /**
     * Does nothing once the map is known. A second call while a request is pending asks again, and
     * the later callback just replaces the same field. The activity becomes the marker click
     * listener when the map arrives.
     */
    void setupMapBoxView() {
        if (mapboxMap == null)
            mMapBoxView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap mapboxMap) {
                    MainActivity.this.mapboxMap = mapboxMap;
                    mapboxMap.setOnMarkerClickListener(MainActivity.this);
                }
            });

    }

    /**
     * Requests a single fix rather than continuous updates, so each call moves the courier marker
     * at most once.
     */
    private void getCourierLocation() {
        SmartLocation.with(this)
                .location()
                .oneFix()
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        updateCourierMapLocation(location);
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        try {
            // mDrawerToggle is null if onCreate failed before setupNavigationDrawer; the resulting
            // exception is only logged.
            mDrawerToggle.syncState();
        } catch (Exception e) {
            Log.d("DEBUG", "ESSE FOI O ERRO DO DRAWER");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void showMap() {
        mOrderViewPagerContainer.setVisibility(View.GONE);
        mOrderListViewContainer.setVisibility(View.GONE);

    }

    /**
     * The dialog reports a successful login through onLogin, which this activity implements.
     */
    @OnClick(R.id.login_menu)
    void showLoginDialog() {
        App.getInstance().getMixpanel().track("Login dialog shown", null);
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setOnLoginListener(this);
        loginDialog.show(mFragmentManager, "login_dialog");
        mDrawerLayout.closeDrawer(mLeftDrawer);
    }

    void showCustomerCancelDialog() {
        App.getInstance().getMixpanel().track("Show customer cancel", null);
        CustomerCancelDialog dialog = new CustomerCancelDialog();
        dialog.show(getSupportFragmentManager(), "customer-cancel-dialog");
    }

    @OnClick(R.id.register_menu)
    public void showRegisterInstructions() {
        NotRegisteredDialog notRegisteredDialog = new NotRegisteredDialog();
        notRegisteredDialog.show(getSupportFragmentManager(), "not_registered_dialog");
    }

    /**
     * On a first launch with no logged-in user, the tutorial is shown and the veteran flag is
     * stored, so it appears once per install. That path requests no permission and leaves it to
     * onResume.
     */
    void checkFirstTimeOpen() {
        if(!App.getInstance().getSecurePreferences().containsKey("veteran") && ParseUser.getCurrentUser() == null) {
            TutoDialog tutoDialog = new TutoDialog();
            tutoDialog.show(mFragmentManager, "tuto");
            App.getInstance().getSecurePreferences().put("veteran", "true");
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Location permission has not been granted, request it
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, ACCESS_FINE_LOCATION_PERMISSION_REQUEST);
            } else {
                // User has already authorized the use of fine location, go ahead and carry the operation
                setupMapBoxView();
                getCourierLocation();
            }
        }
    }

    /**
     * Has three outcomes. A cached user logs in at once; stored credentials log in in the
     * background behind a loading crouton; anything else shows the logged-out menu. A failed
     * background login also shows the logged-out menu and leaves the stored credentials in place.
     */
    void autoLogin() {
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null) {
            onLogin(user);
        } else {
            String username = App.getInstance().getSecurePreferences().getString("u");
            String password = App.getInstance().getSecurePreferences().getString("p");

            if (username != null && password != null) {
                final Crouton crouton = createLoadingCrouton(R.string.login_loading);
                crouton.show();

                ParseUser.logInInBackground(username, password, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        if (user != null) {
                            onLogin(user);
                        } else {
                            showUserLoggedOffMenu();
                        }

                        crouton.cancel();
                    }
                });
            } else {
                showUserLoggedOffMenu();
            }
        }
    }


    /**
     * Set once a Courier record has loaded; the profile, history and payments entries check it.
     */
    boolean mCourierLoaded;

    /**
     * Tries the local datastore first and, if that finds nothing, repeats once from the server.
     * Example: onLogin calls (true, false); a local miss calls (false, true); a server miss then
     * reaches the else branch with courier null and shows the not-verified prompt only if the
     * query reported no error.
     */
    void loadCourierByUser(final boolean fromLocalDataStore, final boolean isRetry) {
        final Crouton crouton = createLoadingCrouton(R.string.loading_profile_data);
        crouton.show();

        ParseQuery<Courier> query = ParseQuery.getQuery(Courier.class);

        query.include("user");
        query.include("address");
        query.include("cargoType");
        query.include("vehicle");

        if (fromLocalDataStore) {
            query.fromLocalDatastore();
        }
        GetCallback<Courier> courierGetCallback = new GetCallback<Courier>() {
            @Override
            public void done(Courier courier, ParseException e) {
                crouton.cancel();

                // isRetry limits the fallback to a single server query.
                if (courier == null && !isRetry) {

                    loadCourierByUser(false, true);

                } else {
                    Log.d("DEBUG", "VAMOS CARREGAR O MOTOBOY");
                    if (courier != null) {
                        // Pins the record locally so the next local-datastore query can find it
                        // without the network.
                        courier.pinInBackground();
                        App.getInstance().getSecurePreferences().put("courierObjectId", courier.getObjectId());

                        mixpanelIdentify(courier);
                        showProfileMenu();
                        Log.d("DEBUG", "MOTOBOY CARREGADO");
                        mCourierLoaded = true;
                        // Linking the installation to the courier is skipped while a push-opened
                        // order is on screen.
                        if (!mAppOpenedFromNewOrderPush) {
                            ParseInstallation.getCurrentInstallation().put("courier", courier);
                            ParseInstallation.getCurrentInstallation().saveInBackground();
                        }

                        App.getInstance().setCourier(courier);
                        if (!courier.isVerified()) {
                            showCourierNotVerified();
                        } else {
                            // An active order would replace the screen with navigation, so this
                            // check is skipped when the activity was opened from a new-order push.
                            if (!mAppOpenedFromNewOrderPush) {
                                try {
                                    checkIfHasActiveOrder();
                                    checkVersionUpdate();
                                } catch (Exception erro) {
                                    erro.printStackTrace();
                                }
                            }

                        }

                        // Started for verified and unverified couriers alike.
                        startLocationUpdateAlarm();



                        ParseUser courierUser = courier.getParseUser("user");

                        // The blocked flag is read from the included user and checked only when
                        // the query returned no error.
                        if (e == null && courierUser != null && courierUser.getBoolean("blocked")) {
                            showBlockedUserDialog();
                        }
                    } else if (e == null) {
                        showCourierNotVerified();
                    }
                }
            }
        };

        query.whereEqualTo("user", ParseUser.getCurrentUser());

        query.getFirstInBackground(courierGetCallback);
    }

    /**
     * Uses fixed request code 1 and FLAG_UPDATE_CURRENT, so every call yields the same
     * PendingIntent and AlarmManager replaces the existing alarm instead of adding another.
     * ELAPSED_REALTIME doesn't wake the device, and a trigger time of 0 has already passed, so the
     * first broadcast comes soon after the call.
     */
    void startLocationUpdateAlarm() {
        Intent myIntent = new Intent(this, LocationAlarmBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setInexactRepeating may shift each delivery.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }

    void hideHistoryAndPaymentsMenu () {
        mHistoryMenu.setVisibility(View.GONE);
        mPaymentsMenu.setVisibility(View.GONE);
    }

    /**
     * Acts only while the activity is visible. History and payments are hidden because their
     * fragments require a verified courier. The register dialog and crouton are skipped while
     * mCourierNotVerifiedDialog is showing.
     */
    public void showCourierNotVerified() {
        if (isVisible()) {
            hideHistoryAndPaymentsMenu();
            if (mCourierNotVerifiedDialog == null || !mCourierNotVerifiedDialog.isShowing()) {
                showRegisterInstructions();
                showCourierNotVerifiedCrouton();
            }
        }
    }

    /**
     * The crouton's button calls back into showCourierNotVerified, which reopens the register
     * instructions and rebuilds the crouton.
     */
    View.OnClickListener courierNotVerifiedCroutonBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCourierNotVerified();
        }
    };

    void showCourierNotVerifiedCrouton() {
        // Cancels the previous crouton so repeated calls leave a single one on screen.
        if (mCourierNotVerifiedCrouton != null) {
            mCourierNotVerifiedCrouton.cancel();
        }

        // Inflated against rootView without attaching, so layout params come from that parent
        // while Crouton does the adding.
        View croutonView = getLayoutInflater().inflate(R.layout.not_verified_crouton, rootView, false);

        ButterKnife.findById(croutonView, R.id.notVerifiedMoreAboutBtn).setOnClickListener(courierNotVerifiedCroutonBtnClickListener);

        mCourierNotVerifiedCrouton = Crouton.make(this, croutonView, rootView).setConfiguration(croutonConfiguration);
        mCourierNotVerifiedCrouton.show();
    }

    void hideCourierNotVerifiedCrouton() {
        if (mCourierNotVerifiedCrouton != null) {
            mCourierNotVerifiedCrouton.cancel();
        }
    }

    /**
     * Opens navigation for a known current order, or else asks the server for an order this
     * courier has already accepted. A found order becomes the current one and opens navigation
     * unless a dialog is on screen. In every other case, including errors, the open orders are
     * loaded instead.
     */
    void checkIfHasActiveOrder() {
        Log.d("DEBUG", "PREPARANDO PARA SETAR PEDIDO ATIVO");
        if (App.getInstance().getCurrentOrderId() != null) {
            startOrderNavigation(false);
        } else {
            final Crouton crouton = createLoadingCrouton(R.string.verifying_current_orders);
            crouton.show();

            final ParseQuery<Order> query = ParseQuery.getQuery(Order.class);
            query.whereEqualTo("courier", App.getInstance().getCourier());
            query.whereEqualTo("stage", "accepted");
            query.include("user");
            query.include("packages");
            // The dotted include fetches each checkpoint's address along with the order.
            query.include("checkpoints.address");

            query.getFirstInBackground(new GetCallback<Order>() {
                @Override
                public void done(Order order, ParseException e) {
                    crouton.cancel();

                    if (e == null && order != null && !aDialogIsShown()) {
                        App.getInstance().setCurrentOrderId(order.getObjectId());

                        startOrderNavigation(false);
                    } else {
                        getOrders();
                    }
                }
            });
        }
    }

    /**
     * The drawer closes even when no courier has loaded and the fragment isn't opened.
     */
    @OnClick(R.id.profile_menu)
    public void showProfileFragment() {
        mDrawerLayout.closeDrawer(mLeftDrawer);
        if (mCourierLoaded && App.getInstance().getCourier() != null) {
            mFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.content_frame, new ProfileFragment())
                    .commit();
        }
    }

    /**
     * Checks in order that a user exists, is authenticated, that a courier has loaded, and that
     * the courier is verified; the && chain stops at the first false.
     */
    boolean userIsLoggedAndCourierIsLoadedAndVerified() {
        return ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().isAuthenticated() && mCourierLoaded && App.getInstance().getCourier().isVerified();
    }

    @OnClick(R.id.menuHistory)
    void addHistoryFragment() {
        mDrawerLayout.closeDrawer(mLeftDrawer);
        if (userIsLoggedAndCourierIsLoadedAndVerified()) {
            mFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.content_frame, new HistoryFragment())
                    .commit();
        }
    }

    @OnClick(R.id.menuPayments)
    void addPaymentsFragment() {
        mDrawerLayout.closeDrawer(mLeftDrawer);

        if (userIsLoggedAndCourierIsLoadedAndVerified()) {
            mFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.content_frame, new PaymentsFragment())
                    .commit();
        }
    }

    @OnClick(R.id.support_menu)
    void showSupportFragment() {
        mDrawerLayout.closeDrawer(mLeftDrawer);

        mFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content_frame, new SupportFragment())
                .commit();
    }

    @OnClick(R.id.client_list_menu)
    void addFavoritesFragment() {
        mDrawerLayout.closeDrawer(mLeftDrawer);

        mFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content_frame, new FavoriteInviteFragment())
                .commit();
    }

    /**
     * Pops every back-stack entry immediately, removing all fragments added by the menu entries so
     * the map underneath shows again.
     */
    @OnClick(R.id.menu_map)
    void showMapFragment() {
        hideOrderList();
        mDrawerLayout.closeDrawer(mLeftDrawer);

        for (; mFragmentManager.getBackStackEntryCount() >= 1;) mFragmentManager.popBackStackImmediate();
    }

    @OnClick(R.id.share_menu)
    void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));

        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Swaps the pager for the list; both panels sit over the map, and these methods keep at most
     * one of them visible.
     */
    @OnClick({R.id.show_order_list, R.id.all_orders_button})
    void showOrderList() {
        mOrderViewPagerContainer.setVisibility(View.GONE);
        mOrderListViewContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.see_on_map_button)
    void hideOrderList() {
        mOrderViewPagerContainer.setVisibility(View.GONE);
        mOrderListViewContainer.setVisibility(View.GONE);
    }

    /**
     * The toolbar's navigation icon opens the drawer directly. The ActionBarDrawerToggle is
     * registered as the drawer listener so its state follows opening and closing, and onPostCreate
     * and onConfigurationChanged keep it in sync.
     */
    void setupNavigationDrawer() {

        toolbar.setLogo(R.drawable.actionbar_logo);
        toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mLeftDrawer);

            }
        });

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.empty, R.string.empty) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };


        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Drops the fix if the map isn't ready yet. Otherwise it passes the location to the courier
     * through updateLastLocation, places or moves the single courier marker, and centers the
     * camera on it at zoom 12.
     */
    void updateCourierMapLocation(Location location) {
        if (mapboxMap != null) {
            if (App.getInstance().getCourier() != null) {
                App.getInstance().getCourier().updateLastLocation(location);
            }

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (mCourierMarker == null) {
                IconFactory iconFactory = IconFactory.getInstance(MainActivity.this);
                Drawable iconDrawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.courier_update_location_icon);
                Icon icon = iconFactory.fromDrawable(iconDrawable);
                mCourierMarker = mapboxMap.addMarker(new MarkerOptions()
                        .position(new LatLng(-33.8500, 18.4158234))
                        .title("Motoboy")
                        .snippet("Você está aqui!")
                        .icon(icon));
                mCourierMarker.setPosition(latLng);
            } else {
                Log.d("ACAO45", "O MARCADOR NAO EH NULO" + mCourierMarker);

                mCourierMarker.setPosition(latLng);
            }
            CameraPosition.Builder builder = new CameraPosition.Builder();
            mapboxMap.setCameraPosition(builder.target(latLng).zoom(COURIER_ZOOM).build());
        }
    }

    /**
     * Wraps the Google Play services error dialog in a DialogFragment and shows nothing when that
     * dialog is null; 9000 is the request code given to it.
     */
    private void showErrorDialog(int errorCode) {
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 9000);
        if (errorDialog != null) {
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            errorFragment.setDialog(errorDialog);
            errorFragment.show(mFragmentManager, "LocationSample");
        }
    }

    /**
     * Called by the login dialog and by autoLogin; the courier is read from the local datastore
     * first.
     */
    @Override
    public void onLogin(ParseUser user) {
        hideLoginAndMenuRegister();
        loadCourierByUser(true, false);
    }

    public void hideLoginAndMenuRegister() {
        menuLogin.setVisibility(View.GONE);
        menuRegister.setVisibility(View.GONE);
    }

    public void showProfileMenu() {
        menuProfile.setVisibility(View.VISIBLE);
        mClientListMenu.setVisibility(View.VISIBLE);
    }

    public void showUserLoggedOffMenu() {
        menuLogin.setVisibility(View.VISIBLE);
        menuRegister.setVisibility(View.VISIBLE);
        mClientListMenu.setVisibility(View.GONE);
        menuProfile.setVisibility(View.GONE);
    }

    /**
     * Holds a ready-made Dialog and returns it from onCreateDialog.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        private Dialog mDialog = null;

        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }

    /**
     * Identifies both the event stream and the People profile by the user's objectId, then sets
     * profile properties; names starting with $ are Mixpanel's reserved profile fields.
     */
    void mixpanelIdentify(Courier courier) {
        ParseUser user = ParseUser.getCurrentUser();

        if (user != null) {
            MixpanelAPI mixpanel = App.getInstance().getMixpanel();
            MixpanelAPI.People mpUser = mixpanel.getPeople();

            mixpanel.identify(user.getObjectId());
            mpUser.identify(user.getObjectId());

            mpUser.set("$created", user.getCreatedAt());
            mpUser.set("$first_name", user.get("firstName"));
            mpUser.set("$last_name", user.get("lastName"));
            mpUser.set("$email", user.get("email"));
            mpUser.set("phone", user.get("phone"));
            mpUser.set("courier", courier.getObjectId());
            mpUser.set("blocked", user.getBoolean("blocked"));
        }
    }

    /**
     * Not cancelable, so the only way out is the support button, which starts a support email.
     */
    void showBlockedUserDialog() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage(R.string.blocked_message);
        dBuilder.setPositiveButton(R.string.contact_support, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportEmailSender.sendEmail(MainActivity.this, R.string.my_user_is_blocked);
            }
        });
        dBuilder.setCancelable(false);
        dBuilder.show();
    }

    /**
     * Returning false lets the map also run its default marker behavior. Markers not in
     * mOrdersOnMap, such as the courier's, open no card.
     */
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        if (mOrdersOnMap != null && mOrdersOnMap.containsKey(marker)) {
            showOrder(mOrdersOnMap.get(marker));
        }

        return false;
    }

    /**
     * Any event bound to this listener reloads the whole order list; the event data is ignored.
     */
    PrivateChannelEventListener onUpdateOrders = new PrivateChannelEventListener() {
        @Override
        public void onEvent(String channelName, String eventName, String evtDataStr) {
            getOrders();
        }

        @Override
        public void onAuthenticationFailure(String message, Exception e) {
        }

        @Override
        public void onSubscriptionSucceeded(String channelName) {
        }
    };

    /**
     * Subscribes to the order channel, then runs the query on the UI thread, since this may be
     * called from a Pusher event. Only a loaded, verified courier gets orders: those with no
     * courier, stage created and expiresAt after now, with their relations included. The results
     * are filtered by distance and then build the pager, list and map from the same list, so their
     * positions match.
     */
    public void getOrders() {
        pusherSubscribeToOrdersChannel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().getCourier() != null && App.getInstance().getCourier().isVerified()) {
                    Log.d("NOTIFICACAO", "OPA, NOVO PEDIDO");
                    final Crouton crouton = createLoadingCrouton(R.string.loading_nearby_orders);
                    crouton.show();

                    Date now = new Date();
                    ParseQuery<Order> orderParseQuery = ParseQuery.getQuery(Order.class);
                    orderParseQuery.whereDoesNotExist("courier");
                    orderParseQuery.whereEqualTo("stage", "created");
                    orderParseQuery.whereGreaterThan("expiresAt", now);
                    orderParseQuery.include("user");
                    orderParseQuery.include("candidates.courier.user");
                    orderParseQuery.include("packages");
                    orderParseQuery.include("checkpoints.address");
                    orderParseQuery.include("cargoType");
                    orderParseQuery.findInBackground(new FindCallback<Order>() {
                        @Override
                        public void done(List<Order> orders, ParseException e) {
                            System.out.println("Esses sao os pedidos " + orders);
                            crouton.cancel();

                            if (orders != null) {
                                System.out.println(orders.size());
                                // Set here from the raw count and set again below after the
                                // distance filter, which decides the final state.
                                if (orders.size() < 1) {
                                    mAllOrdersAcceptedMessage.setVisibility(View.VISIBLE);
                                } else {
                                    mAllOrdersAcceptedMessage.setVisibility(View.GONE);
                                    try{

                                        Log.d("acao20", "disparando som");
                                    }catch (Exception erro) {
                                        erro.printStackTrace();
                                    }

                                }

                                List<Order> toRemove = new ArrayList<>();

                                // Drop orders whose first checkpoint is more than 35 km away from the courier
                                for (Order pedido : orders) {
                                    // Example: an order whose first checkpoint is 40 km from the
                                    // courier's last location is dropped, and one 20 km away is
                                    // kept.
                                    CheckPoint checkPoint = pedido.getCheckpoints().get(0);
                                    Address address = checkPoint.getAddress();
                                    ParseGeoPoint parseGeoPoint = address.getPoint();

                                    if (parseGeoPoint.distanceInKilometersTo(App.getInstance().getCourier().getLastLocation()) > 35) {
                                        Log.d("ACAOR", "VAMOS REMOVER");
                                        toRemove.add(pedido);
                                    }
                                }

                                try {
                                    // Removal happens after the loop because removing inside a
                                    // for-each would throw ConcurrentModificationException; any
                                    // exception from removeAll is ignored.
                                    orders.removeAll(toRemove);
                                } catch (Exception ew){

                                }
                                mAllOrdersAcceptedMessage.setVisibility(orders.size() < 1 ? View.VISIBLE : View.GONE);

                                updateOrderPager(orders);

                                createOrdersList(orders);

                                showOrdersOnMap(orders);

                                // Opens the first order in which the current user is already a
                                // candidate; only that one card is shown.
                                for (Order order : orders) {
                                    ParseUser me = ParseUser.getCurrentUser();
                                    if (order.isCandidate(me)) {
                                        showOrder(order);
                                        break;
                                    }
                                }

                                // The push order's alert comes after the lists are rebuilt, so
                                // showOrderAlert finds it among the pager's orders. The id is then
                                // cleared so a later reload doesn't ring again.
                                if (mOrderIdToAccept != null) {
                                    Log.d("ACAO21", "mostra o alerta de pedido");
                                    MainActivity.this.showOrderAlert(mOrderIdToAccept, true);
                                    mOrderIdToAccept = null;
                                }
                            } else {
                                // A null list, as after a query error, shows the empty message.
                                mAllOrdersAcceptedMessage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Setting the adapter again after replacing its list makes the pager rebuild its pages from
     * the new list.
     */
    void updateOrderPager(List<Order> orders) {
        mOrderPageAdapter.setOrders(orders);
        mOrderViewPager.setAdapter(mOrderPageAdapter);
    }


    /**
     * Searches the pager's current orders by objectId. An id that isn't among them does nothing:
     * no card, no alarm and no tracking event.
     */
    void showOrderAlert(String orderId, boolean withAlarm) {
        Order orderToShow = null;

        for (Order order : mOrderPageAdapter.getOrders()) {
            if (order.getObjectId().equals(orderId)) {
                orderToShow = order;
                break;
            }
        }

        if (orderToShow != null) {
            showOrder(orderToShow);
            if (withAlarm) {
                showActivity();
            }
            App.getInstance().getMixpanel().track("Order Alarm - Loaded Order", App.getInstance().orderToJSON(orderToShow));
        }
    }

    /**
     * Builds a new adapter on each call. A row click moves the pager to the same position and
     * swaps the list for the pager, which depends on both being built from the same list.
     */
    void createOrdersList(List<Order> orders) {
        OrderAdapter orderAdapter = new OrderAdapter(this, R.layout.order_list_row, orders);
        mOrderListView.setAdapter(orderAdapter);

        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOrderViewPager.setCurrentItem(position, true);
                mOrderListViewContainer.setVisibility(View.GONE);
                mOrderViewPagerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the first CheckUpdate record for android and shows the dialog only when its version is
     * above this build's versionCode and an activity is started.
     */
    void checkVersionUpdate() {
        ParseQuery<CheckUpdate> versionQuery = ParseQuery.getQuery(CheckUpdate.class);

        versionQuery.whereEqualTo("platform", "android");

        versionQuery.getFirstInBackground(new GetCallback<CheckUpdate>() {
            @Override public void done(CheckUpdate checkVersion, ParseException e) {
                if (e == null && checkVersion.getVersion().intValue() > getCurrentVersion() && active) {
                    showUpdateDialog(checkVersion.getMessage(), checkVersion.isMandatory());
                }
            }
        });
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails, in which case any
     * positive remote version counts as newer.
     */
    public int getCurrentVersion(){
        int v = 0;
        try {
            PackageInfo pInfo= getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            v = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    Dialog mUpdateDialog;

    /**
     * Skips building a second dialog while one is showing. A mandatory update makes the dialog
     * non-cancelable, so the update button is the only way out.
     */
    void showUpdateDialog(String message, boolean mandatory) {
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setTitle(R.string.update_available);
            builder.setCancelable(!mandatory);
            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    startGooglePlayIntent();
                    dialogInterface.dismiss();
                }
            });
            mUpdateDialog = builder.show();
        }
    }

    /**
     * Tries the Play Store app's market scheme first and falls back to the web store page when no
     * activity handles that intent.
     */
    void startGooglePlayIntent() {
        final String appPackageName = "br.com.obberel.motoboy";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Removes each marker from the map and its entry through the iterator, which avoids
     * ConcurrentModificationException; the HashMap is empty afterwards.
     */
    void removeOrdersOnMap() {
        if (mOrdersOnMap != null) {
            Iterator it = mOrdersOnMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                Marker marker = (Marker) pairs.getKey();
                marker.remove();

                it.remove();
            }
        }
    }

    /**
     * Clears the old markers, then adds one per order at its first checkpoint, titled with the
     * formatted price. Any exception inside the loop ends it silently, and the markers added so
     * far are kept.
     */
    void showOrdersOnMap(List<Order> orders) {
        removeOrdersOnMap();

        try {
            for (Order order : orders) {
                CheckPoint checkPoint = order.getCheckpoints().get(0);
                Address address = checkPoint.getAddress();

                ParseGeoPoint parseGeoPoint = address.getPoint();
                LatLng latLng = new LatLng(parseGeoPoint.getLatitude(), parseGeoPoint.getLongitude());
                Marker orderMarker = mapboxMap.addMarker(new MarkerOptions()
                        .icon(IconFactory.getInstance(this).fromResource(R.drawable.moneybag))
                        .title(order.getFormattedServicePrice())
                        .position(latLng));
                mOrdersOnMap.put(orderMarker, order);

            }
        } catch (Exception erro) {

        }
    }

    /**
     * Hides the order panels before opening navigation. FIRST_TIME_NAVIGATION is added only when
     * true, so a false value sends the intent without the extra.
     */
    public void startOrderNavigation(boolean firstTime) {
        hideOrderList();
        Intent intent = new Intent(getBaseContext(), OrderNavigationActivity.class);
        if (firstTime) {
            intent.putExtra(FIRST_TIME_NAVIGATION, firstTime);
        }
        startActivity(intent);
    }

    /**
     * Binding the update event uses mOrderChannel, which the onSubscribe callback sets; this
     * listener handles no other events itself.
     */
    void pusherSubscribeToOrdersChannel() {
        App.getInstance().subscribeToPusherPrivateChannel(PRIVATE_ORDERS, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {
            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
                mOrderChannel.bind("update", onUpdateOrders);
            }

            @Override
            public void onEvent(String channelName, String eventName, String data) {
            }
        }, new App.OnPusherChannelSubscribe() {
            @Override
            public void onSubscribe(PrivateChannel channel) {
                mOrderChannel = channel;
            }
        });
    }

    /**
     * The pager position comes from the adapter's getItemPosition; the container is made visible
     * before the pager switches pages.
     */
    void showOrder(Order order) {
        int orderPosition = mOrderViewPager.getAdapter().getItemPosition(order);
        mOrderViewPagerContainer.setVisibility(View.VISIBLE);
        mOrderViewPager.setCurrentItem(orderPosition);
    }

    Uri defaultSoundUri;
    MediaPlayer mMediaPlayer;
    /**
     * Held from showActivity until the second alarm run or until cancelTimer releases it.
     */
    PowerManager.WakeLock mWakeLock;
    Ringtone ringtone;
    Timer repeatTimer;
    TimerTask repeatTimerTask;

    /**
     * Set in onCreate and used from the timer thread, through runOnUiThread, to clear the
     * keep-screen-on flag.
     */
    private Window window;

    static boolean active = false;
    /**
     * Counts alarm runs since showActivity; when it reaches 4, playSoundAndVibrate ends the alarm.
     */
    int repeatCount = 0;

    void showActivity() {
        // Starts the new-order alarm: clears pending notifications, runs playSoundAndVibrate every
        // 20 s starting at once, and wakes the screen. An alarm still running is ended first, and
        // the count starts again from 0.
        cancelTimer();
        repeatCount = 0;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        repeatTimerTask = new TimerTask() {
            @Override
            public void run() {
                playSoundAndVibrate();
            }
        };

        repeatTimer = new Timer("order_alarm_timer");
        repeatTimer.scheduleAtFixedRate(repeatTimerTask, 0, 20 * 1000);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "order_alarm");
        // Released by playSoundAndVibrate on the second run, about 20 s later, or earlier by
        // cancelTimer.
        mWakeLock.acquire();
    }

    /**
     * Runs on the timer thread. The runs at 0, 20, 40 and 60 s find repeatCount at 0 to 3; each
     * vibrates and raises it, up to 4. The run at 80 s finds 4 and cancels the timer. The run at
     * 20 s, finding 1, also releases the wake lock and clears the keep-screen-on flag on the UI
     * thread, where window changes have to be made.
     */
    void playSoundAndVibrate() {
        if (repeatCount == 4) {
            cancelTimer();
        } else {
            if (repeatCount == 1 && mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                });
            }

            repeatCount++;

            // Created once per alarm and looping; later runs only vibrate again. The sound keeps
            // playing after the timer ends, until stopNotification stops and releases it.
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer.create(this, R.raw.money_notification);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            int dot = 200;      // Length of a Morse Code "dot" in milliseconds
            int dash = 500;     // Length of a Morse Code "dash" in milliseconds
            int short_gap = 200;    // Length of Gap Between dots/dashes
            int medium_gap = 500;   // Length of Gap Between Letters
            int long_gap = 1000;    // Length of Gap Between Words
            // Alternating off and on durations, starting with a 0 ms delay; one pass lasts 5.9 s
            // and ends with a 1 s pause.
            long[] pattern = {
                    0,  // Start immediately
                    dot, short_gap, dot, short_gap, dot,    // s
                    medium_gap,
                    dash, short_gap, dash, short_gap, dash, // o
                    medium_gap,
                    dot, short_gap, dot, short_gap, dot,    // s
                    long_gap
            };

            // An index of -1 plays the pattern once; the timer provides the repetition.
            v.vibrate(pattern, -1);
        }
    }


    /**
     * A cancelled Timer can't be scheduled again, so showActivity creates a new one. This method
     * leaves the media player running; stopNotification stops both.
     */
    public void cancelTimer() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer.purge();
        }

        if (repeatTimerTask != null) {
            repeatTimerTask.cancel();
        }

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Each step has its own try, so a null or already released player doesn't stop cancelTimer
     * from running. The player is set to null so the next alarm creates a fresh one.
     */
    public void stopNotification() {
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception erro) {
        }
        try {
            cancelTimer();
        } catch (Exception erro) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ACCESS_FINE_LOCATION_PERMISSION_REQUEST:
                // An empty result array, as when the request is interrupted, is treated like a
                // refusal and closes the activity.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        setupMapBoxView();
                        // User has authorized the use of fine location, go ahead and carry the operation
                        getCourierLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
                break;
        }
    }
}
