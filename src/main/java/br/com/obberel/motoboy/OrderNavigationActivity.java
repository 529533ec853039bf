/*
 * Guides a courier through an accepted order. It loads the current order from Parse, finds the
 * first checkpoint not yet reached, pins it on a Mapbox map beside the courier's location, and
 * fills a details panel with one pager page per checkpoint. Arrival is checked against a 5000 m
 * limit before CheckPointStepsDialog opens. Public methods such as showReceiptDialog,
 * collectSignature and goToNextCheckPoint carry the later steps; the photo, payment and delivery
 * paths end by reopening that dialog on success. mCurrentOrder and mCurrentCheckPoint are the
 * shared state most methods read, and loadOrder must fill the first.
 */
package br.com.obberel.motoboy;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.adapter.CustomPageAdapter;
import br.com.obberel.motoboy.dialogs.CheckPointStepsDialog;
import br.com.obberel.motoboy.dialogs.CourierCancelDialog;
import br.com.obberel.motoboy.dialogs.FirstStepDialog;
import br.com.obberel.motoboy.dialogs.LoadingDialog;
import br.com.obberel.motoboy.dialogs.OrderAcceptedDialog;
import br.com.obberel.motoboy.dialogs.OrderRatingDialog;
import br.com.obberel.motoboy.dialogs.PackagePictureDialog;
import br.com.obberel.motoboy.dialogs.PackageToDeliverDialog;
import br.com.obberel.motoboy.dialogs.PackagesDialog;
import br.com.obberel.motoboy.dialogs.ReceiptDialog;
import br.com.obberel.motoboy.model.Address;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;
import br.com.obberel.motoboy.model.PackageReceiver;
import br.com.obberel.motoboy.model.XmasPicture;
import br.com.obberel.motoboy.service.LocationAlarmBroadcastReceiver;
import br.com.obberel.motoboy.utils.SupportEmailSender;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.sveinungkb.Base64;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PackagesDialog.OnPackageSelectedListener, so a package picked in that dialog arrives
 * in onPackageSelected.
 */
public class OrderNavigationActivity extends AppCompatActivity implements PackagesDialog.OnPackageSelectedListener {

    /**
     * One minute in milliseconds, the repeat period of the alarm set in
     * startOrderLocationUpdateAlarm.
     */
    public static final int ORDER_LOCATION_UPDATE_INTERVAL = 60 * 1000;
    /**
     * Permission request code for storage; onRequestPermissionsResult restarts the capture when it
     * is granted.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 1;

    @InjectView(R.id.mapBoxView)
    MapView mMapBoxView;
    @InjectView(R.id.arrived_button)
    Button mCourierArrivedButton;
    @InjectView(R.id.order_details_container)
    View mOrderDetailsContainer;
    @InjectView(R.id.order_details_user_name)
    TextView mOrderUserNameTxt;
    @InjectView(R.id.order_details_order_id)
    TextView mOrderIdTxt;
    @InjectView(R.id.order_details_service_price)
    TextView mOrderServicePriceTxt;
    @InjectView(R.id.order_details_full_price)
    TextView mOrderFullPriceTxt;
    @InjectView(R.id.order_details_checkpoint_viewpager)
    ViewPager mCheckPointViewPager;
    @InjectView(R.id.order_details_payment_method)
    TextView mPaymentMethod;
    @InjectView(R.id.money_payment_details)
    View mMoneyPaymentValuesContainer;
    @InjectView(R.id.generic_payment_method)
    View mGenericPaymentValuesContainer;
    @InjectView(R.id.generic_payment_method_value)
    TextView mGenericPaymentValue;
    @InjectView(R.id.order_details_user_picture)
    ImageView mUserPicture;
    @InjectView(R.id.checkpoint_letters_container)
    LinearLayout mCheckPointLettersContainer;

    /**
     * Kept so hideCheckPointStepsDialog can dismiss the dialog that showCheckPointStepsDialog
     * opened last.
     */
    CheckPointStepsDialog mCheckPointStepsDialog;
    /**
     * The PendingIntent the alarm was set with; cancelOrderByCourier needs this same object to
     * cancel that alarm.
     */
    PendingIntent mOrderLocationUpdateAlarmIntent;
    AlarmManager mAlarmManager;
    /**
     * True while the camera or signature screen is in front, so onStop skips the ongoing-order
     * notification. onActivityResult clears each flag when its result comes back.
     */
    boolean goingTakePicture;
    boolean goingReceiveSignature;
    /**
     * True from onPause until the next onResume.
     */
    boolean mPaused;
    /**
     * Pin of the current checkpoint, created once when the map is ready and then moved and
     * re-iconed by setupMap.
     */
    private Marker mCheckPointMarker;
    /**
     * Courier marker, created on the first location update and moved on later ones.
     */
    Marker mCourierMarker;
    /**
     * Checkpoint the courier is heading to. navigateToCheckPoint sets it, or setCurrentCheckPoint
     * sets it to the last checkpoint once all are reached. Arrival, payment and delivery steps all
     * act on it.
     */
    CheckPoint mCurrentCheckPoint;

    /**
     * Request code for the package photo, also reused as the camera permission request code.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * MediaStore row the camera writes into; onActivityResult reads the file path back from it.
     */
    private Uri fileUri;
    private static final int XMAS_PICTURE_REQUEST = 25;
    /**
     * Target in pixels for the largest side of a decoded photo.
     */
    private static final int MAX_BITMAP_SIZE = 640;
    /**
     * Factor applied to the target after each failed decode, so 640 becomes 550, then 473.
     */
    private static final float BITMAP_SIZE_REDUCE_MULTIPLIER = .86f;

    /**
     * Null until getMapAsync delivers the map; setupMap relies on that to build the checkpoint pin
     * only once.
     */
    private MapboxMap mapboxMap;

    /**
     * One pin per checkpoint, picked by the checkpoint's index in the order. There are 26 entries,
     * so index 26 or above falls outside the array.
     */
    int[] mPinDrawables = new int[]{
            R.drawable.a_pin, R.drawable.b_pin, R.drawable.c_pin, R.drawable.d_pin, R.drawable.e_pin, R.drawable.f_pin,
            R.drawable.g_pin, R.drawable.h_pin, R.drawable.i_pin, R.drawable.j_pin, R.drawable.k_pin, R.drawable.l_pin, R.drawable.m_pin,
            R.drawable.n_pin, R.drawable.o_pin, R.drawable.p_pin, R.drawable.q_pin, R.drawable.r_pin, R.drawable.s_pin, R.drawable.t_pin,
            R.drawable.u_pin, R.drawable.v_pin, R.drawable.w_pin, R.drawable.x_pin, R.drawable.y_pin, R.drawable.z_pin
    };

    /**
     * Null until loadOrder's Parse query returns; most methods below read it without a null check.
     */
    private Order mCurrentOrder;
    /**
     * Set in onPackageSelected and read by saveSignature after the signature screen returns.
     */
    private br.com.obberel.motoboy.model.Package mPackageToDeliver;

    /**
     * Built in collectSignature; its name is sent as fileName with the signature.
     */
    PackageReceiver mPackageReceiver;

    /**
     * Request code for SignatureActivity, handled in onActivityResult.
     */
    public static final int CAPTURE_USER_SIGNATURE_ACTIVITY_REQUEST_CODE = 555;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_navigation_activity);
        // Fields must be bound before the map view receives its first lifecycle call below.
        ButterKnife.inject(this);
        // The Mapbox account starts with the token before the MapView's own onCreate runs.
        MapboxAccountManager.start(this, getString(R.string.mapbox_access_token));
        // The MapView needs the activity lifecycle forwarded to it; the overrides below pass on
        // resume, pause, destroy, low memory and state saving.
        mMapBoxView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapBoxView.onResume();
        Log.d("DEBUG", "RESUMIU A APLICAÇÃO");

        // On the first resume no order is held yet, so it loads in the background and
        // mCurrentOrder stays null until the callback fires.
        if (mCurrentOrder == null) {
            loadOrder();
            Log.d("DEBUG", "TEMOS UM PEDIDO NULO");
            System.out.println("Esse é o pedido" + mCurrentOrder);
        }

        // Runs on every resume. The same request code with FLAG_UPDATE_CURRENT yields the same
        // PendingIntent, so AlarmManager replaces the earlier alarm instead of adding a second
        // one.
        startOrderLocationUpdateAlarm();

        mPaused = false;

        // Only a resume with an order already held recomputes the checkpoint here; a first load
        // does this inside loadOrder's callback.
        if (mCurrentOrder != null) {
            setCurrentCheckPoint(mCurrentOrder);
            Log.d("DEBUG", "TEMOS UM PEDIDO NÃO NULO");
            System.out.println("Esse é o pedido" + mCurrentOrder);
        }

        // The launching intent asks for the first-step and order-accepted dialogs once; removing
        // the extra keeps later resumes of the same intent from showing them again.
        if (getIntent().getBooleanExtra("firstTime", false)) {
            Log.d("DEBUG", "PRIMEIRA ETAPA DO PEDIDO");
            FirstStepDialog firstStepFragmentDialog = new FirstStepDialog();
            firstStepFragmentDialog.show(getSupportFragmentManager(), "first_step");

            OrderAcceptedDialog orderAcceptedDialog = new OrderAcceptedDialog(App.getInstance().getCurrentOrderId());
            orderAcceptedDialog.show(getSupportFragmentManager(), "order_accepted");

            getIntent().removeExtra("firstTime");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapBoxView.onPause();
        mPaused = true;
    }

    /**
     * Fetches the order by App's current order id with App's query. On success it stores the
     * order, then picks the checkpoint, then fills the details view, in that order because
     * setCurrentCheckPoint reads mCurrentOrder. On failure only the loading dialog closes.
     */
    void loadOrder() {
        Log.d("DEBUG", "VAMOS CARREGAR OS DADOS DO PEDIDO");
        final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.loading_ongoing_order), null,
                R.style.Theme_Transparent);
        loadingDialog.show(getSupportFragmentManager(), "loading order dialog");
        ParseQuery<Order> orderParseQuery = App.getInstance().getCurrentOrderParseQuery();
        orderParseQuery.getInBackground(App.getInstance().getCurrentOrderId(), new GetCallback<Order>() {
            @Override
            public void done(final Order order, ParseException e) {
                // dismissAllowingStateLoss lets the dialog close even when the result arrives
                // after the activity saved its state.
                loadingDialog.dismissAllowingStateLoss();
                if (e == null) {
                    Log.d("DEBUG", "CARREGAMOS O PEDIDO");
                    System.out.println(App.getInstance().orderToJSON(order));
                    App.getInstance().getMixpanel().track("Order loaded in navigation", App.getInstance().orderToJSON(order));
                    mCurrentOrder = order;
                    setCurrentCheckPoint(order);
                    setupOrderDetailsView();
                }
            }
        });
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // onActivityResult leaves the package photo in mPackageBitmap, and the dialog shows here
        // once fragments have resumed. showPackagePictureDialog clears the field, so each photo
        // appears once.
        if (mPackageBitmap != null) {
            showPackagePictureDialog(mPackageBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage(R.string.order_navigation_back_btn_message);
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.show();
    }

    @Override
    public void onStart() {
        Log.d("DEBUG", "ON START (ORDER NAVIGATION) COMEÇANDO");
        super.onStart();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        App.getInstance().getMixpanel().track("Order navigation shown", App.getInstance().orderToJSON(mCurrentOrder));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapBoxView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapBoxView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapBoxView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both are closed on every stop, so coming back shows the map with the details panel
        // hidden.
        hideOrderDetails();
        hideCheckPointStepsDialog();

        App.getInstance().getMixpanel().track("Order navigation hidden", App.getInstance().orderToJSON(mCurrentOrder));

        if (!goingTakePicture && !goingReceiveSignature) {
            showOngoingOrderNotification();
        }
    }

    /**
     * Schedules LocationAlarmBroadcastReceiver every ORDER_LOCATION_UPDATE_INTERVAL on elapsed
     * time. A first trigger of 0 is already past, so the first broadcast comes as soon as the
     * system allows. Inexact repeating lets the system shift each delivery.
     */
    void startOrderLocationUpdateAlarm() {
        Intent myIntent = new Intent(this, LocationAlarmBroadcastReceiver.class);
        mOrderLocationUpdateAlarmIntent = PendingIntent.getBroadcast(this, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Kept in a field because cancelOrderByCourier cancels the alarm through it.
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0, ORDER_LOCATION_UPDATE_INTERVAL, mOrderLocationUpdateAlarmIntent);
    }

    /**
     * Posts notification id 0, which onStart and the rating flow clear with cancelAll. Ongoing
     * keeps it from being swiped away. Tapping it starts MainActivity in a fresh task that
     * replaces the old one, and auto-cancel then removes it.
     */
    void showOngoingOrderNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.ongoing_order_notification_title));
        builder.setContentText(getString(R.string.ongoing_order_notification_message));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_notification);
        Intent restartIntent = new Intent(this, MainActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, restartIntent, 0));
        builder.setOngoing(true);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }

    /**
     * Picks the first checkpoint, in order, whose stage is missing, empty or navigating, and
     * navigates to it. Example: stages arrived, navigating, missing pick the second. Whether the
     * last checkpoint is shown instead depends on mCurrentOrder, not the order argument, so
     * mCurrentOrder must be set before the call.
     */
    void setCurrentCheckPoint(Order order) {
        for (CheckPoint checkPoint : order.getCheckpoints()) {
            // The has check short-circuits, so getStage is not dereferenced for a checkpoint that
            // has no stage.
            if (!checkPoint.has("stage") || checkPoint.getStage().isEmpty() || checkPoint.getStage().equals("navigating")) {
                navigateToCheckPoint(checkPoint);
                break;
            }
        }
        // When this holds, the last checkpoint becomes current and the map shows it, even if the
        // loop above already navigated elsewhere.
        if (mCurrentOrder.arrivedInAllCheckPoints()) {
            int lastIndex = mCurrentOrder.getCheckpoints().size() - 1;
            mCurrentCheckPoint = mCurrentOrder.getCheckpoints().get(lastIndex);
            setupMap(mCurrentCheckPoint);
        }
        // On the first load the pager has no adapter yet, because setupOrderDetailsView runs after
        // this; pages redraw here only once an adapter exists.
        if (mCheckPointViewPager != null && mCheckPointViewPager.getAdapter() != null) {
            mCheckPointViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the distance minus the location's accuracy radius, so an uncertain reading counts in
     * the courier's favour. Example: 5200 m away with 300 m accuracy gives 4900, inside the 5000 m
     * limit. With no checkpoint, address or location the result is 4999, which
     * courierIsNearCheckPoint also accepts.
     */
    float getDistanceFromCurrentCheckPoint(Location courierLocation) {
        try {
            Location checkPointLocation = mCurrentCheckPoint.getAddress().getAndroidLocation();
            float accuracy = courierLocation.getAccuracy();
            return courierLocation.distanceTo(checkPointLocation) - accuracy;
        } catch (NullPointerException ignored) {
        }
        return 4999.0f;
    }

    @OnClick(R.id.arrived_button)
    void courierArrivedManually() {
        App.getInstance().getMixpanel().track("Next button pressed", App.getInstance().orderToJSON(mCurrentOrder));
        if (mCurrentCheckPoint != null) {
            final LoadingDialog loading = new LoadingDialog(getString(R.string.updating_gps_position), null,
                    R.style.Theme_Transparent);
            loading.show(getSupportFragmentManager(), "gps_update");
            SmartLocation.with(this).location()
                    .oneFix()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            // The loading dialog closes before the distance check, so a far-away
                            // dialog is not hidden behind it.
                            loading.dismiss();
                            courierArrivedOnCheckPoint(location);
                        }
                    });
        }
    }

    /**
     * Fills the far-from-checkpoint text with the distance in whole metres, the checkpoint's
     * partial address and the 5000 m limit, inside an inflated text view.
     */
    void showFarFromCheckPointDialog(float distanceMeters) {
        String distanceText = String.format(getString(R.string.checkpoint_action_minimum_distance), (int) distanceMeters + "",
                mCurrentCheckPoint.getAddress().getPartialAddress(), Long.toString(5000));
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.far_from_checkpoint_view, null);
        tv.setText(distanceText);
        dBuilder.setView(tv);
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.create().show();
    }

    /**
     * Shown by courierIsNearCheckPoint at 5000 m or more; it names the address through its
     * toString rather than the partial address.
     */
    private void showDistanceLimitDialog(int distanceMeters) {
        App.getInstance().getMixpanel().track("Distance limit shown", App.getInstance().orderToJSON(mCurrentOrder));
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage(String.format(getString(R.string.checkpoint_action_minimum_distance, distanceMeters + "",
                mCurrentCheckPoint.getAddress().toString(), "5000")));
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.show();
    }

    void courierArrivedOnCheckPoint(Location location) {
        // The steps dialog opens only within range; out of range, courierIsNearCheckPoint has
        // already shown the distance dialog. Details are hidden first so the dialog opens over the
        // map.
        if (courierIsNearCheckPoint(location)) {
            hideOrderDetails();
            showCheckPointStepsDialog();
        }
    }

    /**
     * Each call builds a new dialog for the current order and checkpoint, so it sees any state
     * changed since the last one; the photo, payment and delivery paths call it to return to the
     * step list.
     */
    public void showCheckPointStepsDialog() {
        mCheckPointStepsDialog = new CheckPointStepsDialog(mCurrentOrder, mCurrentCheckPoint);
        mCheckPointStepsDialog.show(getSupportFragmentManager(), "checkpoint_steps");
    }

    void hideCheckPointStepsDialog() {
        // Nulling the field makes a second call do nothing; dismissAllowingStateLoss allows this
        // from onStop, after state is saved.
        if (mCheckPointStepsDialog != null) {
            mCheckPointStepsDialog.dismissAllowingStateLoss();
            mCheckPointStepsDialog = null;
        }
    }

    void navigateToCheckPoint(CheckPoint checkPoint) {
        mCurrentCheckPoint = checkPoint;
        // The stage is saved only when it changes to navigating, so revisiting the same checkpoint
        // on every resume writes nothing.
        if (mCurrentCheckPoint.getStage() == null || !mCurrentCheckPoint.getStage().equals("navigating")) {
            mCurrentCheckPoint.setStage("navigating");
            mCurrentCheckPoint.saveInBackground();
        }
        setupMap(checkPoint);
    }

    void setupMap(final CheckPoint checkPoint) {
        // The map and the checkpoint pin are built only once; when mapboxMap is already set, the
        // pin moves to this checkpoint and the camera frames it again. The pin is picked from
        // mPinDrawables by the checkpoint's index in mCurrentOrder, so the checkpoint must belong to
        // that order.
        final int checkPointIndex = mCurrentOrder.getCheckpoints().indexOf(checkPoint);
        Location checkPointLocation = checkPoint.getAddress().getAndroidLocation();
        final LatLng checkPointLatLng = new LatLng(checkPointLocation.getLatitude(), checkPointLocation.getLongitude());
        final Icon checkPointIcon = IconFactory.getInstance(getApplicationContext()).fromDrawable(getResources().getDrawable(mPinDrawables[checkPointIndex]));
        // Shared by both branches, so the courier marker and camera update after either the first
        // map load or a later pin move.
        final OnLocationUpdatedListener courierFixListener = new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                updateCourierMarkerLocation(location);
            }
        };

        // First call: the pin and the first courier location wait for onMapReady, which also makes
        // sure mapboxMap is set before updateCourierMarkerLocation uses it.
        if (mapboxMap == null) {
            mMapBoxView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap mapboxMap) {
                    OrderNavigationActivity.this.mapboxMap = mapboxMap;
                    mCheckPointMarker = mapboxMap.addMarker(new MarkerOptions()
                            .position(checkPointLatLng)
                            .icon(checkPointIcon));
                    SmartLocation.with(getApplicationContext()).location().oneFix().start(courierFixListener);
                }
            });
        } else {
            // Later calls reuse the single pin and change its position and letter icon, for
            // example from the first letter's pin to the second when goToNextCheckPoint moves on.
            mCheckPointMarker.setPosition(checkPointLatLng);
            mCheckPointMarker.setIcon(checkPointIcon);
            SmartLocation.with(getApplicationContext()).location().oneFix().start(courierFixListener);
        }
    }

    /**
     * Needs mapboxMap and mCheckPointMarker, both set by setupMap before it asks for a location.
     * The courier marker is made on the first update and moved afterwards. The camera then fits a
     * box around both points with 10 px padding, so courier and checkpoint stay on screen
     * together.
     */
    void updateCourierMarkerLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (mCourierMarker == null) {
            mCourierMarker = mapboxMap.addMarker(new MarkerOptions().position(latLng));
            mCourierMarker.setIcon(IconFactory.getInstance(this).fromResource(R.drawable.courier_update_location_icon));
        } else {
            mCourierMarker.setPosition(latLng);
        }
        ArrayList<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(mCourierMarker.getPosition()));
        latLngs.add(mCheckPointMarker.getPosition());

        //Create LatLngBounds
        LatLngBounds.Builder llBoundsBuilder = new LatLngBounds.Builder();
        for (LatLng ll : latLngs) {
            llBoundsBuilder.include(ll);
        }
        LatLngBounds bounds = llBoundsBuilder.build();

        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    /**
     * Fills the details panel for mCurrentOrder: the letter row, user and price texts, payment
     * mode and one pager page per checkpoint. It then highlights the current checkpoint's letter
     * and shows the panel.
     */
    public void setupOrderDetailsView() {
        Log.d("DEBUG", "ESSE É O PEDIDO ATUAL");
        System.out.println("json do pedido" + App.getInstance().orderToJSON(mCurrentOrder));
        final View[] checkPointLetters = new View[mCurrentOrder.getCheckpoints().size()];
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The letter row is built only while its container is empty, so a later call keeps the
        // existing row.
        if (mCheckPointLettersContainer.getChildCount() == 0) {
            for (int i = 0; i < checkPointLetters.length; i++) {
                checkPointLetters[i] = layoutInflater.inflate(R.layout.checkpoint_letter_title, mCheckPointLettersContainer, false);
                // The letter TextView is stored as the tag so the page listener can recolour it
                // without another lookup.
                checkPointLetters[i].setTag(ButterKnife.findById(checkPointLetters[i], R.id.checkpoint_letter));
                ((TextView) checkPointLetters[i].getTag()).setText(App.Letters[i]);
                // Payment checkpoints get an extra marker next to their letter.
                if (mCurrentOrder.getCheckpoints().get(i).isPayment()) {
                    ButterKnife.findById(checkPointLetters[i], R.id.checkpoint_payment).setVisibility(View.VISIBLE);
                }
                mCheckPointLettersContainer.addView(checkPointLetters[i]);
            }
        }
        // A failure anywhere in this block, such as a missing user or price, is printed and the
        // remaining texts in it stay unset; the payment section below still runs.
        try {
            ParseUser orderUser = mCurrentOrder.getUser();
            String userName = orderUser.getString("firstName");
            // The last name is appended after a space only when present.
            if (orderUser.getString("lastName") != null) {
                userName += " " + orderUser.getString("lastName");
            }

            // Picasso loads the picture in the background into mUserPicture; without a
            // profilePicture the view keeps what the layout gives it.
            if (orderUser.has("profilePicture")) {
                Picasso.with(this).load(orderUser.getParseFile("profilePicture").getUrl()).into(mUserPicture);
            }
            mOrderUserNameTxt.setText(userName);
            mOrderIdTxt.setText("#" + mCurrentOrder.getObjectId().toUpperCase());
            mOrderServicePriceTxt.setText(mCurrentOrder.getServicePrice().toString());
            mOrderFullPriceTxt.setText(mCurrentOrder.getFullPrice().toString());
        } catch (Exception e) {
            System.out.println("Esse foi o erro " + e);
        }


        // Only CASH shows the money label; every other method shows the app's own payment label.
        switch (mCurrentOrder.getPaymentMethod()) {
            case CASH:
                mPaymentMethod.setText(R.string.money);
                break;
            default:
                mPaymentMethod.setText(R.string.obberel_payment);
                break;
        }

        // Non-cash orders swap the cash value block for the generic one, which shows the service
        // price.
        if (mCurrentOrder.getPaymentMethod() != Order.PaymentMethod.CASH) {
            mMoneyPaymentValuesContainer.setVisibility(View.GONE);
            mGenericPaymentValuesContainer.setVisibility(View.VISIBLE);
            mGenericPaymentValue.setText("" + mCurrentOrder.getServicePrice());
        }

        // One page per checkpoint. Each page keeps a CheckPointViewHolder as its tag, and the
        // holder fills the address texts when it is created.
        final View[] checkPointViews = new View[mCurrentOrder.getCheckpoints().size()];
        for (int i = 0; i < checkPointViews.length; i++) {
            checkPointViews[i] = getLayoutInflater().inflate(R.layout.checkpoint_page, mCheckPointViewPager, false);
            checkPointViews[i].setTag(new CheckPointViewHolder(checkPointViews[i], mCurrentOrder.getCheckpoints().get(i)));
        }
        CustomPageAdapter checkPointPageAdapter = new CustomPageAdapter(checkPointViews);
        mCheckPointViewPager.setAdapter(checkPointPageAdapter);
        final int nineGrayColor = getResources().getColor(R.color.nine_gray);
        final int blueAcceptingOrderColor = getResources().getColor(R.color.blue_accepting_order);
        // On each page change every letter turns gray and the selected page's letter turns blue,
        // so exactly one letter stands out.
        mCheckPointViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (View checkPointLetter : checkPointLetters) {
                    ((TextView) checkPointLetter.getTag()).setTextColor(nineGrayColor);
                }
                ((TextView) checkPointLetters[position].getTag()).setTextColor(blueAcceptingOrderColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //highlight the letter of the current checkpoint
        try {
            ((TextView) checkPointLetters[mCurrentOrder.getCheckpoints().indexOf(mCurrentCheckPoint)].getTag()).setTextColor(blueAcceptingOrderColor);
        } catch (NullPointerException | ArrayIndexOutOfBoundsException ignored) {
        }
        // The panel opens each time the details are rebuilt, for example right after the order
        // loads.
        showOrderDetails();
    }

    @OnClick(R.id.checkpoint_next_button)
    void nextCheckPoint() {
        try {
            // Moves the pager one page forward; the catch ignores index errors at the last page.
            mCheckPointViewPager.setCurrentItem(mCheckPointViewPager.getCurrentItem() + 1);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    @OnClick(R.id.checkpoint_previous_button)
    void previousCheckPoint() {
        try {
            // Moves the pager one page back; the catch ignores index errors at the first page.
            mCheckPointViewPager.setCurrentItem(mCheckPointViewPager.getCurrentItem() - 1);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    @OnClick(R.id.order_details_info_button)
    void showOrderDetails() {
        // Also called from setupOrderDetailsView, so programmatic shows are tracked as well.
        mOrderDetailsContainer.setVisibility(View.VISIBLE);
        App.getInstance().getMixpanel().track("Order details shown", App.getInstance().orderToJSON(mCurrentOrder));
    }

    @OnClick(R.id.order_details_see_on_map_button)
    void hideOrderDetails() {
        // Also called from onStop and before the steps dialog opens, so every hide is tracked too.
        mOrderDetailsContainer.setVisibility(View.GONE);
        App.getInstance().getMixpanel().track("Order details hidden", App.getInstance().orderToJSON(mCurrentOrder));
    }

    public void startCameraIntent(int requestCode) {
        // Set before any permission dialog or camera screen covers the activity, so the onStop
        // this causes posts no notification.
        goingTakePicture = true;

        // From API level M on, camera permission is asked first, then storage. Each request
        // returns without starting the camera and onRequestPermissionsResult resumes the flow.
        // Below M, permissions come with installation, so the capture starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.d("40", "SOLICITANDO PERMISSAO DA CAMERA");
                // The photo request code doubles as the permission request code here.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                // Create parameters for Intent with filename
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "IMG_" + timeStamp + ".jpg");

                // create Intent to take a picture and return control to the calling application
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
                } else {
                    // The inserted row gives the camera an output Uri; onActivityResult reads its
                    // file path back.
                    fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, requestCode);
                }
            }
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "IMG_" + timeStamp + ".jpg");

            // create Intent to take a picture and return control to the calling application
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraIntent(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                Toast.makeText(this, "É necessário permitir que o App acesse sua câmera.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraIntent(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                Toast.makeText(this, "É necessário permitir que o App acesse seu armazenamento.", Toast.LENGTH_LONG).show();
            }
        }
    }

    void showPackagePictureDialog(Bitmap bitmap) {
        // Shows the photo for the current checkpoint; when the dialog reports the package
        // collected, the step list reopens.
        PackagePictureDialog packagePictureDialog = new PackagePictureDialog(bitmap, mCurrentCheckPoint, mCurrentOrder, new PackagePictureDialog.OnPackageCollected() {
            @Override
            public void onPackageCollected() {
                showCheckPointStepsDialog();
            }
        });
        packagePictureDialog.show(getSupportFragmentManager(), "package_picture_dialog");
        App.getInstance().getMixpanel().track("Picture dialog shown", App.getInstance().orderToJSON(mCurrentOrder));
        // Clearing the hand-off field stops onResumeFragments from showing the same photo again.
        mPackageBitmap = null;
    }

    /**
     * Shows the receipt. Confirming closes it, shows a loading dialog and calls the order's pay.
     * Success marks the order paid with put, without saving here, and reopens the step list.
     * Failure shows a toast.
     */
    public void showReceiptDialog() {
        Log.d("ACAO 70", "ESTAMOS CARREGANDO O DIALOGO DO RECIBO");
        App.getInstance().getMixpanel().track("Receipt dialog shown", App.getInstance().orderToJSON(mCurrentOrder));
        final ReceiptDialog receiptDialog = new ReceiptDialog(mCurrentOrder);
        final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.paying), null,
                R.style.Theme_Transparent);
        receiptDialog.show(getSupportFragmentManager(), "receipt");
        // Kept for the toast, because this inside the callbacks refers to the anonymous class.
        final OrderNavigationActivity activity = this;
        receiptDialog.setOnConfirmPaymentPressed(new ReceiptDialog.OnConfirmPaymentPressed() {
            @Override
            public void onConfirmPaymentPressed() {
                Log.d("ACAO 71", "BOTAO DO PAGAMENTO FOI PRESSIONADO");
                loadingDialog.show(getSupportFragmentManager(), "pay loading");
                receiptDialog.dismissAllowingStateLoss();
                mCurrentOrder.pay(new FunctionCallback() {
                    @Override
                    public void done(Object result, ParseException e) {
                        Log.d("ACAO 73", "ESTAMOS NO DONE");
                        loadingDialog.dismissAllowingStateLoss();
                        if (e == null) {
                            App.getInstance().getMixpanel().track("Receipt sent", App.getInstance().orderToJSON(mCurrentOrder));
                            mCurrentOrder.put("paid", true);
                            showCheckPointStepsDialog();
                        } else {
                            Toast.makeText(activity, "Erro ao realizar pagamento.", Toast.LENGTH_LONG).show();
                            App.getInstance().getMixpanel().track("Receipt error", App.getInstance().orderToJSON(mCurrentOrder));
                        }
                    }

                    @Override
                    public void done(Object result, Throwable throwable) {
                        // The SDK calls this form on a raw callback; it hands on to the one above.
                        Log.d("ACAO 74", "ESTAMOS NO DONE VAZIO");
                        done(result, (ParseException) throwable);
                    }
                });
            }
        });
    }

    /**
     * Shows the rating dialog. Finishing it closes the dialog, shows the closing instruction and
     * clears all notifications, including the ongoing-order one.
     */
    public void showOrderRatingDialog() {
        App.getInstance().getMixpanel().track("Show review", App.getInstance().orderToJSON(mCurrentOrder));
        final OrderRatingDialog customerReviewDialog = new OrderRatingDialog(mCurrentOrder);
        customerReviewDialog.show(getSupportFragmentManager(), "customer_review");
        customerReviewDialog.setOnCustomerReviewFinish(new OrderRatingDialog.OnCustomerReviewFinish() {
            @Override
            public void onFinish() {
                App.getInstance().getMixpanel().track("Order reviewed", App.getInstance().orderToJSON(mCurrentOrder));
                customerReviewDialog.dismissAllowingStateLoss();
                showAfterReview();
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            }
        });
    }

    // Rotation in degrees taken from the picture's EXIF orientation tag
    int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        // Starts at 0, so any orientation other than the three rotations, a missing tag read as
        // ORIENTATION_NORMAL, or a read error leaves the picture unrotated.
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);

            File imageFile = new File(imagePath);

            // EXIF is read from the file path, not the Uri, so imagePath must point at a readable
            // file.
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Example: ORIENTATION_ROTATE_90 gives 90, which onActivityResult passes to
            // Matrix.postRotate.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Shown when reading, decoding or rotating a captured picture throws.
     */
    void showPictureError() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage(R.string.picture_error);
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.show();
    }

    /**
     * Uploads the signature through the packageDeliver cloud function with the package, checkpoint
     * and order ids and the receiver name. It needs mPackageToDeliver from onPackageSelected and
     * mPackageReceiver from collectSignature, both set before SignatureActivity opened.
     */
    void saveSignature(byte[] signature) {

        final LoadingDialog loadingDialog = new LoadingDialog(getResources().getString(R.string.delivering_package),
                null, R.style.Theme_Transparent);
        loadingDialog.show(getSupportFragmentManager(), "deliver_package_dialog");
        // NO_WRAP keeps the whole encoding on one line, with no line breaks inside the parameter.
        String fileBase64 = Base64.encodeToString(signature, android.util.Base64.NO_WRAP);

        Map<String, String> params = new HashMap<>();
        params.put("package", mPackageToDeliver.getObjectId());
        params.put("checkpoint", mCurrentCheckPoint.getObjectId());
        params.put("fileName", mPackageReceiver.getName());
        params.put("order", mCurrentOrder.getObjectId());
        params.put("fileBase64", fileBase64);
        ParseCloud.callFunctionInBackground("packageDeliver", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, ParseException e) {
                if (e == null) {
                    App.getInstance().getMixpanel().track("Package delivered", App.getInstance().orderToJSON(mCurrentOrder));
                    // The checkpoint flag is saved with saveEventually, which queues it while
                    // offline; the package's delivered flag is only set locally.
                    mCurrentCheckPoint.put("infoIsDone", true);
                    mCurrentCheckPoint.saveEventually();
                    mPackageToDeliver.put("delivered", true);
                    showCheckPointStepsDialog();
                } else {
                    Log.d("Parse error", e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.deliver_package_error, Toast.LENGTH_LONG).show();
                }
                // Closes the loading dialog on both outcomes.
                loadingDialog.dismissAllowingStateLoss();
            }
        });
        // Tracked right after the call starts, before its result is known.
        App.getInstance().getMixpanel().track("Deliver package", App.getInstance().orderToJSON(mCurrentOrder));
    }

    @OnClick(R.id.order_details_call_customer)
    public void dialCustomerPhone() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage("Ligar para o cliente?");
        dBuilder.setNeutralButton(R.string.no, null);
        dBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + mCurrentOrder.getCustomerPhoneToDial()));
                startActivity(dialIntent);
                App.getInstance().getMixpanel().track("Started customer dial screen", App.getInstance().orderToJSON(mCurrentOrder));
            }
        });
        dBuilder.show();
    }

    /**
     * Takes a single location only for the distance check; its visible effect is the distance
     * dialog when the courier is 5000 m or more away.
     */
    public void collectPackage() {
        App.getInstance().getMixpanel().track("Collect package", App.getInstance().orderToJSON(mCurrentOrder));
        SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                if (courierIsNearCheckPoint(location)) {
                }
            }
        });
    }

    /**
     * Rounds to whole metres and accepts anything under 5000. Example: 4999.4 passes, while 4999.5
     * rounds to 5000, fails and shows the limit dialog. With no current checkpoint it returns
     * false and shows no dialog.
     */
    private boolean courierIsNearCheckPoint(Location location) {
        if (mCurrentCheckPoint != null) {
            int distanceMeters = Math.round(getDistanceFromCurrentCheckPoint(location));
            if (distanceMeters < 5000) return true;
            else showDistanceLimitDialog(distanceMeters);
        }
        return false;
    }

    /**
     * Starts the signature screen. Its result comes back in onActivityResult, which passes the
     * bytes to saveSignature. The receiver is linked to the order by an Order carrying only the
     * object id.
     */
    public void collectSignature(String receiverName) {
        mPackageReceiver = new PackageReceiver();
        mPackageReceiver.setOrder(Order.createWithoutData(Order.class, mCurrentOrder.getObjectId()));
        mPackageReceiver.setName(receiverName);
        goingReceiveSignature = true;
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra(SignatureActivity.PACKAGE_RECEIVER_NAME, receiverName);
        startActivityForResult(intent, CAPTURE_USER_SIGNATURE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * A payment checkpoint blocks moving on until the order is paid. Otherwise the current
     * checkpoint is marked arrived and setCurrentCheckPoint picks the next. Example: with A
     * navigating and B unstaged, marking A arrived leads to B.
     */
    public void goToNextCheckPoint() {
        if (mCurrentCheckPoint.isPayment() && !mCurrentOrder.isPaid()) {
            Toast.makeText(this, "O pagamento será realizado neste endereço.", Toast.LENGTH_LONG).show();
        } else {
            // The literal comes first, so a null stage compares false instead of throwing.
            if (!"arrived".equals(mCurrentCheckPoint.getStage())) {
                mCurrentCheckPoint.setStage("arrived");
                mCurrentCheckPoint.saveInBackground();
            }
            setCurrentCheckPoint(mCurrentOrder);
        }
    }

    @OnClick(R.id.order_details_cancel_order)
    public void cancelOrder() {
        App.getInstance().getMixpanel().track("Cancel order", App.getInstance().orderToJSON(mCurrentOrder));
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setTitle(R.string.cancel_dialog_title);
        dBuilder.setMessage(R.string.cancel_dialog_message);
        dBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final CourierCancelDialog courierCancelDialog = new CourierCancelDialog();
                courierCancelDialog.show(getSupportFragmentManager(), "courier_cancel_dialog");
                courierCancelDialog.setOnCourierCancelFinish(new CourierCancelDialog.OnCourierCancelFinish() {
                    @Override
                    public void onFinish(String message, String reason) {
                        courierCancelDialog.dismissAllowingStateLoss();
                        cancelOrderByCourier(message, reason);
                    }
                });
            }
        });
        dBuilder.setNegativeButton(R.string.no, null);
        dBuilder.show();
    }

    /**
     * Cancels through the order's cancel call. Success removes the stored current order, stops the
     * location alarm, clears the current id and returns to MainActivity. On failure the error
     * message is read as JSON: code 200 shows the package dialog, and a non-JSON message is
     * ignored.
     */
    public void cancelOrderByCourier(String message, String reason) {
        final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.cancelling), null, R.style.Theme_Transparent);
        loadingDialog.show(getSupportFragmentManager(), "cancel dialog");
        mCurrentOrder.cancel(message, reason, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                loadingDialog.dismissAllowingStateLoss();
                if (e == null) {
                    App.getInstance().getMixpanel().track("Order canceled by courier", App.getInstance().orderToJSON(mCurrentOrder));
                    App.getInstance().getSecurePreferences().removeValue("currentOrder");
                    // mAlarmManager and the PendingIntent come from startOrderLocationUpdateAlarm
                    // in onResume, so both are set once the screen can take a tap.
                    mAlarmManager.cancel(mOrderLocationUpdateAlarmIntent);
                    App.getInstance().setCurrentOrderId(null);
                    startMainActivityAndFinish();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(e.getMessage());
                        if (jsonObject.getInt("code") == 200) {
                            showOrderWithPackageCancelErrorDialog();
                            App.getInstance().getMixpanel().track("Could not cancel - package", App.getInstance().orderToJSON(mCurrentOrder));
                        }
                    } catch (JSONException ignored) {
                    }
                    // Tracked on every failure, including after the package event above.
                    App.getInstance().getMixpanel().track("Could not cancel - error", App.getInstance().orderToJSON(mCurrentOrder));
                }
            }
        });
    }

    void startMainActivityAndFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one;
        // finish removes this screen so Back cannot return to the order.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    void showOrderWithPackageCancelErrorDialog() {
        // Offers OK, or a support email about the order that could not be cancelled.
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage(R.string.order_cancel_with_package_not_allowed);
        dBuilder.setPositiveButton(R.string.ok, null);
        dBuilder.setNegativeButton(R.string.contact_support, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendOrderCouldNotBeCanceledEmailSupport();
            }
        });
        dBuilder.show();
    }

    void sendOrderCouldNotBeCanceledEmailSupport() {
        SupportEmailSender.sendEmail(this, "Pedido " + mCurrentOrder.getObjectId() + " Não pôde ser cancelado.", "");
    }

    @Override
    public void onPackageSelected(br.com.obberel.motoboy.model.Package selectedPackage) {
        App.getInstance().getMixpanel().track("Show package receiver dialog", App.getInstance().orderToJSON(mCurrentOrder));
        mPackageToDeliver = selectedPackage;
        PackageToDeliverDialog packageToDeliverDialog = new PackageToDeliverDialog(mPackageToDeliver);
        packageToDeliverDialog.show(getSupportFragmentManager(), "package_to_deliver");
    }

    public void onAnyAction(CheckPoint checkPoint) {
        // Reruns the arrival check only when checkPoint matches the current one by object id.
        // mCurrentCheckPoint must be set, because its id is read first.
        if (mCurrentCheckPoint.getObjectId().equals(checkPoint.getObjectId())) {
            courierArrivedManually();
        }
    }

    /**
     * Not cancelable, so Back or an outside tap cannot close it and skip the listener. A title of
     * 0 means no title.
     */
    void showInstructionDialog(String message, int title, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        if (title != 0) dBuilder.setTitle(title);
        dBuilder.setMessage(message);
        dBuilder.setNeutralButton(R.string.ok, onClickListener);
        dBuilder.setCancelable(false);
        dBuilder.show();
    }

    void showInstructionDialog(int stringId, int title, DialogInterface.OnClickListener onClickListener) {
        // Resolves the string and hands it to the text form.
        showInstructionDialog(getString(stringId), 0, onClickListener);
    }

    /**
     * After the final OK the current order id is cleared and the app returns to MainActivity.
     */
    void showAfterReview() {
        App.getInstance().getMixpanel().track("Order finished", App.getInstance().orderToJSON(mCurrentOrder));
        showInstructionDialog(
                R.string.after_review_message,
                0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        App.getInstance().setCurrentOrderId(null);
                        startMainActivityAndFinish();
                    }
                });
    }

    /**
     * Decodes a photo downsampled so its largest side lands near maxBitmapSize, after a first pass
     * that reads only the dimensions. Example: 3264 x 2448 gives 3264 / 640 = 5.1, so inSampleSize
     * is 5. Below 320 px the rounded value is 0, which the decoder treats as 1. A null decode
     * retries with the target cut by BITMAP_SIZE_REDUCE_MULTIPLIER, until the target reaches 0
     * and null is returned.
     */
    Bitmap decodeBitmapFromActivityResult(String filePath, int maxBitmapSize) {
        Bitmap sourceBitmap;

        final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // This first pass fills only outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeFile(filePath, bmpFactoryOptions);

        int largestDim = Math.max(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight);
        float scale = largestDim / (float) maxBitmapSize;
        bmpFactoryOptions.inSampleSize = Math.round(scale);
        bmpFactoryOptions.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);
        if (sourceBitmap == null && maxBitmapSize > 0) {
            sourceBitmap = decodeBitmapFromActivityResult(filePath, (int) (maxBitmapSize * BITMAP_SIZE_REDUCE_MULTIPLIER));
        }
        return sourceBitmap;
    }

    /**
     * Saves twice in sequence: the JPEG as a ParseFile named after the order, then an XmasPicture
     * linking that file, the order and its courier. The second save starts only after the file is
     * stored, because the object refers to it. The loading dialog closes on every path.
     */
    void uploadXmasPicture(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compress image to lower quality scale 1 - 100
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteArray = stream.toByteArray();
        final ParseFile xmasImg = new ParseFile("xmas" + "-" + mCurrentOrder.getObjectId() + ".jpg", byteArray);
        final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.sending_picture), null,
                R.style.Theme_Transparent);
        loadingDialog.show(getSupportFragmentManager(), "xmas");
        xmasImg.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    XmasPicture xmasPicture = new XmasPicture();
                    xmasPicture.setImage(xmasImg);
                    xmasPicture.setOrder(mCurrentOrder);
                    xmasPicture.setCourier(mCurrentOrder.getCourier());
                    xmasPicture.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                Toast.makeText(getApplicationContext(), "Erro ao enviar foto", Toast.LENGTH_LONG).show();
                                App.getInstance().getMixpanel().track("Xmas Picture Error", App.getInstance().orderToJSON(mCurrentOrder));
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.picture_upload_success, Toast.LENGTH_LONG).show();
                                App.getInstance().getMixpanel().track("Xmas Picture Uploaded", App.getInstance().orderToJSON(mCurrentOrder));
                            }
                            loadingDialog.dismissAllowingStateLoss();
                        }
                    });
                } else {
                    loadingDialog.dismissAllowingStateLoss();
                    App.getInstance().getMixpanel().track("Xmas Picture Error", App.getInstance().orderToJSON(mCurrentOrder));
                    Toast.makeText(getApplicationContext(), "Erro ao enviar foto", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Hand-off from onActivityResult to onResumeFragments; it is non-null only between the capture
     * result and the dialog showing.
     */
    private Bitmap mPackageBitmap = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both picture codes share the decode and rotate path and differ only at the end; the
        // signature code carries bytes instead.
        switch (requestCode) {
            case XMAS_PICTURE_REQUEST:
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                // Cleared on any result, including a cancel, so the next onStop posts the
                // notification again.
                goingTakePicture = false;
                if (resultCode == RESULT_OK) {
                    try {
                        String filePath;
                        //resolve the file path of the captured picture
                        if (fileUri != null) {
                            // The DATA column holds the file path of the MediaStore row the camera
                            // wrote into.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            filePath = cursor.getString(0);
                            cursor.close();
                        } else {
                            filePath = fileUri.getPath();
                        }

                        // The photo is decoded downsampled to about 640 px, then rotated by its
                        // EXIF angle; passing true to createBitmap smooths the rotation.
                        Bitmap sourceBitmap = decodeBitmapFromActivityResult(filePath, MAX_BITMAP_SIZE);

                        Matrix rotateM = new Matrix();
                        rotateM.postRotate(getCameraPhotoOrientation(OrderNavigationActivity.this, fileUri, filePath));
                        // A null decode makes getWidth throw, and the catch turns that into the
                        // picture error dialog.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                                sourceBitmap.getHeight(), rotateM, true);

                        // The package photo is only stored here; onResumeFragments shows it.
                        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                            mPackageBitmap = rotatedBitmap;
                            App.getInstance().getMixpanel().track("Picture ok", App.getInstance().orderToJSON(mCurrentOrder));
                        }

                        if (requestCode == XMAS_PICTURE_REQUEST) {
                            uploadXmasPicture(rotatedBitmap);
                            App.getInstance().getMixpanel().track("Xmas Picture ok", App.getInstance().orderToJSON(mCurrentOrder));
                        }


                    } catch (Exception e) {
                        App.getInstance().getMixpanel().track("Picture error", App.getInstance().orderToJSON(mCurrentOrder));
                        showPictureError();
                    }
                }
                break;
            case CAPTURE_USER_SIGNATURE_ACTIVITY_REQUEST_CODE:
                goingReceiveSignature = false;
                if (resultCode == RESULT_OK) {
                    // The signature arrives as a byte array under the signature extra.
                    byte[] signature = data.getExtras().getByteArray("signature");
                    saveSignature(signature);
                }
                break;
        }
    }

    /**
     * Fills one checkpoint page from its address and info when constructed; setupOrderDetailsView
     * keeps it as the page's tag.
     */
    static class CheckPointViewHolder {
        @InjectView(R.id.checkpoint_address_number_and_details)
        TextView mAdressNumberAndDetailsTxt;
        @InjectView(R.id.checkpoint_district_and_city)
        TextView mDistrictAndCity;
        @InjectView(R.id.checkpoint_info)
        TextView mInfoTxt;
        @InjectView(R.id.checkpoint_payment_here)
        TextView mPaymentHereTxt;

        public CheckPointViewHolder(View v, CheckPoint checkPoint) {
            // Binding must come first, because the setters below use the bound fields.
            ButterKnife.inject(this, v);

            Address address = checkPoint.getAddress();
            String addressStreet = address.getAddress();
            String addressNumber = address.getNumber();
            String addressDetails = address.getLandmark();

            // Street and number joined by a comma, with the landmark added only when it is not
            // null.
            String addressString = addressStreet + ", " + addressNumber;
            if (addressDetails != null) {
                addressString += ", " + addressDetails;
            }

            mAdressNumberAndDetailsTxt.setText(addressString);

            // District and city separated by a dash.
            mDistrictAndCity.setText(address.getDistrict() + " - " + address.getCity());
            mInfoTxt.setText(checkPoint.getInfo());
            if (checkPoint.isPayment()) {
                mPaymentHereTxt.setVisibility(View.VISIBLE);
            } else {
                mPaymentHereTxt.setVisibility(View.GONE);
            }
            // Doubles the scroll unit of the info marquee; setSelected(true) lets a marquee
            // TextView scroll without having focus.
            setMarqueeSpeed(mInfoTxt, 2.0f, true);
            mInfoTxt.setSelected(true);
        }

        /**
         * Reaches TextView's private marquee object by reflection and sets its scroll unit. With
         * speedIsMultiplier the current unit is multiplied, so 2.0 turns a unit u into 2u;
         * otherwise speed replaces it. When the marquee is null or the fields are absent, nothing
         * changes.
         */
        protected void setMarqueeSpeed(TextView tv, float speed, boolean speedIsMultiplier) {
            try {
                Field f = tv.getClass().getDeclaredField("mMarquee");
                f.setAccessible(true);
                Object marquee = f.get(tv);
                if (marquee != null) {
                    Field mf = marquee.getClass().getDeclaredField("mScrollUnit");
                    mf.setAccessible(true);

                    float newSpeed = speed;
                    if (speedIsMultiplier) newSpeed *= mf.getFloat(marquee);
                    mf.setFloat(marquee, newSpeed);
                }
            } catch (Exception ignored) {
                // Supressing exception since this trick is not necessary
            }
        }


    }
}
