/*
 * Shows one delivery order to a courier and runs the apply-and-wait flow for it. onCreateView
 * fills in the order's addresses, price, cargo type and distances. Confirming goes through
 * onConfirm, a go dialog, and acceptOrder, which checks battery, cargo type, blocked state and
 * verification before calling the orderApply cloud function. After a successful apply,
 * appliedToOrder opens a countdown dialog, subscribes to the order's private channel, and polls
 * every 20 s. Each path ends in checkOrderOwnership, which either starts navigation or reports the
 * order as taken. onDetach tears down the timer, the dialog and the channel subscription.
 */
package br.com.obberel.motoboy.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.MainActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.dialogs.BatteryLowDialog;
import br.com.obberel.motoboy.dialogs.LetsGoDialog;
import br.com.obberel.motoboy.dialogs.LoadingDialog;
import br.com.obberel.motoboy.dialogs.NotRegisteredDialog;
import br.com.obberel.motoboy.dialogs.OrderAlreadyAcceptedDialog;
import br.com.obberel.motoboy.model.Address;
import br.com.obberel.motoboy.model.CargoType;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;
import br.com.obberel.motoboy.utils.SupportEmailSender;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pusher.client.Pusher;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class OrderFragment extends Fragment {

	private static final String ORDER_ALARM_YES = "Order Alarm Yes";
	private static final String ORDER_ALARM_NO = "Order Alarm No";
	@InjectView(R.id.order_address_container)
	ViewGroup mAddressContainer;
	@InjectView(R.id.order_alarm_cargo_type)
	TextView mCargoTypeTxt;
	@InjectView(R.id.order_alarm_price)
	TextView mPriceTxt;
	@InjectView(R.id.order_data_scrollview)
	ScrollView mScrollView;
	@InjectView(R.id.distance_to_first_checkpoint)
	TextView mDistanceToFirstCheckPointTxt;
	@InjectView(R.id.route_length)
	TextView mRouteLengthTxt;
	/**
	 * The host activity, cast in onAttach. It is used for dialogs, navigation and posting the
	 * timer work to the UI thread.
	 */
	MainActivity mActivity;


	/**
	 * Polls the server for the order's courier. At most one runs, because appliedToOrder cancels
	 * any earlier one before creating a new timer.
	 */
	Timer mCheckOrderOwnershipTimer;
	/**
	 * Set only by the two-argument constructor. A fragment built with the no-argument constructor
	 * keeps it null, and onCreateView then leaves the layout unfilled.
	 */
	Order mOrder;
	/**
	 * The countdown dialog shown while the courier waits to be chosen. The channel listener nulls
	 * it so that only the first accept or cancel event triggers a check.
	 */
	LoadingDialog mOrderApplyLoadingDialog;
	/**
	 * Assigned by the subscribe callback in subscribeToPusherOrderChannel, and read when the
	 * subscription succeeds to bind the event handlers.
	 */
	PrivateChannel mOrderChannel;

	public OrderFragment() {
	}

	@SuppressLint("ValidFragment")
	public OrderFragment(Order order, FragmentManager fm) {
		mOrder = order;
	}

	public Order getOrder() {
		return mOrder;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity. Any other activity fails here with ClassCastException.
		mActivity = ((MainActivity) activity);
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (mCheckOrderOwnershipTimer != null) {
			mCheckOrderOwnershipTimer.cancel();
			mCheckOrderOwnershipTimer.purge();
		}
		if (mOrderApplyLoadingDialog != null) {
			mOrderApplyLoadingDialog.dismissAllowingStateLoss();
		}

		// Any IllegalArgumentException from getting the client or unsubscribing is swallowed, so
		// detaching always completes.
		try {
            if (mOrder != null){
                App.getInstance().getPusher(new App.OnPusherConnected() {
                    @Override
                    public void onConnected(Pusher pusher) {
                        // The channel name is built the same way as in
                        // subscribeToPusherOrderChannel, so it removes the subscription that
                        // method made.
                        pusher.unsubscribe("private-" + mOrder.getObjectId());
                    }
                });
            }

		} catch (IllegalArgumentException ignored) {
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_alarm, viewGroup, false);
		if (mOrder != null) {
			// Injection and filling happen only when there is an order. Without one, the inflated
			// layout is returned with the view fields unset.
			ButterKnife.inject(this, rootView);
			List<CheckPoint> checkPoints = mOrder.getCheckpoints();
			int letterIndex = 0;
			for (CheckPoint checkPoint : checkPoints) {

				Address address = checkPoint.getAddress();
				//set address
				View addressRow = inflater.inflate(R.layout.order_alert_address_row, mAddressContainer, false);
				AddressViewHolder addressViewHolder = new AddressViewHolder(addressRow);
				// Odd indices show the background, so rows alternate. For checkpoints A, B and C,
				// only the second row (index 1) gets fancyBg visible.
				if (letterIndex % 2 != 0) {
					addressViewHolder.fancyBg.setVisibility(View.VISIBLE);
				}
				// The index is read before it is incremented, so the first checkpoint gets
				// App.Letters[0], the next gets App.Letters[1], and so on.
				addressViewHolder.letter.setText(App.Letters[letterIndex++]);
				addressViewHolder.street.setText(address.getAddress());
				addressViewHolder.district.setText(address.getDistrict() + " - " + address.getCity());
				mAddressContainer.addView(addressRow);
			}
			mPriceTxt.setText(mOrder.getServicePrice().toString());
			mCargoTypeTxt.setText(mOrder.getCargoType().getString("name_br"));
			mRouteLengthTxt.setText(String.format(mActivity.getString(R.string.route_length), mOrder.getFormatedRouteLength()));


			SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
				@Override
				public void onLocationUpdated(Location location) {
					// Current motoboy location
					String distanceToOrderStr;
					try {

						ParseGeoPoint currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

						// First order point coords
						double distanceToOrder = mOrder.getCheckpoints().get(0).getAddress()
								.getPoint().distanceInKilometersTo(currentLocation);
						// Distances above 1 km show two decimals, for example 3.4567 becomes "3.46
						// Km". Shorter ones are truncated to whole meters, so 0.4567 becomes 456
						// metros and exactly 1 km becomes 1000 metros.
						if (distanceToOrder > 1) {
							distanceToOrderStr = new DecimalFormat("#.##").format(distanceToOrder) + " Km";
						} else {
							distanceToOrderStr = (int) (distanceToOrder * 1000) + " metros";
						}

						mDistanceToFirstCheckPointTxt.setText(String.format(getActivity().getString(R.string.distance_to_first_checkpoint), distanceToOrderStr));
					} catch (Exception e) {
						mDistanceToFirstCheckPointTxt.setVisibility(View.GONE);
					}

					// Wait a little for the layout to be shown before scrolling to the bottom
					new CountDownTimer(1300, 1300) {
						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							try {
								mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
							} catch (Exception e) {
							}
						}
					}.start();
				}
			});


		}

		// If the current user already applied to this order, the waiting state resumes: countdown
		// dialog, channel subscription and poll.
		if (mOrder != null && mOrder.isCandidate(ParseUser.getCurrentUser())) {
			appliedToOrder();
		}

		// The fragment is retained across configuration changes, which keeps mOrder. mOrder is not
		// stored in arguments or saved state.
		setRetainInstance(true);
		return rootView;
	}

	void acceptOrder() {
        Log.d("acao6", "ACEITANDO O PEDIDO");
		App.getInstance().getMixpanel().track("Accept order", App.getInstance().orderToJSON(mOrder));
		// Battery is checked again here, because acceptOrder can be reached after onConfirm's own
		// check has passed.
		if (!App.getInstance().batteryLeveIsSafe()) {
			(new BatteryLowDialog()).show(getFragmentManager(), "low_battery");
			App.getInstance().getMixpanel().track("Low battery", App.getInstance().orderToJSON(mOrder));
			return;
		}

        Log.d("acao7", "VERIFICANDO A CARGA");
		boolean cargoTypeAllowed = false;
		List<CargoType> allowedCargoType = mOrder.getAllowedCargoTypes();
		for (CargoType cargoType : allowedCargoType) {
			// Matches by object id. The courier must have a cargo type, and an empty allowed list
			// rejects every courier. Without a courier profile nothing matches.
			if (App.getInstance().getCourier() != null && cargoType.getObjectId().equals(App.getInstance().getCourier().getCargoType().getObjectId())) {
				cargoTypeAllowed = true;
				break;
			}
		}
		// The rejection applies only when a courier exists. With no courier, the loop matched
		// nothing, and the flow continues to the blocked check and then stops at the courier check
		// below.
		if (!cargoTypeAllowed && App.getInstance().getCourier() != null) {
            Log.d("acao8", "SUA CARGA EH INCOMPATIVEL");
			Toast.makeText(App.getInstance().getApplicationContext(), R.string.cargo_type_incompatible, Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getBoolean("blocked")) {
			showBlockedUserDialog();
			return;
		}

		if (App.getInstance().getCourier() != null) {

			SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
				@Override
				public void onLocationUpdated(Location location) {
					// Unverified couriers are sent to the activity's notice and never reach the
					// server call.
					if (!App.getInstance().getCourier().isVerified()) {
						mActivity.showCourierNotVerified();
					} else {
						final LoadingDialog loadingDialog = new LoadingDialog(getActivity().getString(R.string.accepting_order), null, R.style.Theme_Transparent);
						loadingDialog.show(getFragmentManager(), "accepting order dialog");
						Date now = new Date();
						double distanceToOrder;
						try {
							ParseGeoPoint currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
							// First order point coords
							distanceToOrder = mOrder.getCheckpoints().get(0).getAddress()
									.getPoint().distanceInKilometersTo(currentLocation);
						} catch (Exception e) {
							loadingDialog.dismissAllowingStateLoss();
							mActivity.showNoGpsDialog();
							return;
						}
						// Send server location

						HashMap<String, Object> params = new HashMap<String, Object>();

						params.put("order_id", mOrder.getObjectId());
						params.put("distance_to_order", distanceToOrder);
						params.put("battery_level", App.getInstance().getBatteryLevel());
						params.put("lat", location.getLatitude());
						params.put("lng", location.getLongitude());
						App.getInstance().getMixpanel().track("Apply to the order", App.getInstance().orderToJSON(mOrder));

						ParseCloud.callFunctionInBackground("orderApply", params, new FunctionCallback<Object>() {
							@Override
							public void done(Object result, ParseException e) {
								loadingDialog.dismissAllowingStateLoss();
								// Verify for errors
								if (e != null || result == null) {
									App.getInstance().getMixpanel().track("Order already accepted", App.getInstance().orderToJSON(mOrder));
									showOrderAlreadyAcceptedDialog();
								} else {
									appliedToOrder();
                                    Log.d("acao1", "OBA ESTAMOS ACEITANDO O PEDIDO");
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Starts the waiting state after a successful apply. The countdown dialog, the live channel
	 * and the periodic poll each lead to checkOrderOwnership.
	 */
	void appliedToOrder() {
		// Show the apply to order dialog
		showOrderApplyCountDownDialog();
		subscribeToPusherOrderChannel();
		// check order ownership every 20 seconds
		if (mCheckOrderOwnershipTimer != null) {
            Log.d("acao3", "SEM TIMER");
			mCheckOrderOwnershipTimer.cancel();
			mCheckOrderOwnershipTimer.purge();
		}
		mCheckOrderOwnershipTimer = new Timer();
        Log.d("acao4", "NOVO TIMER");
		// First check after 20 s, then every 20 s. The task runs on the Timer's own thread, so the
		// check is posted to the UI thread.
		mCheckOrderOwnershipTimer.schedule(new TimerTask() {
			@Override
			public void run() {
                Log.d("acao5", "VAMOS CHECAR A PROPRIEDADE");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The poll passes false, so when no courier is chosen yet it does not open
						// another countdown dialog.
						checkOrderOwnership(false);
					}
				});
			}
		}, 20000, 20000);
	}

	void subscribeToPusherOrderChannel() {
        Log.d("resultado", "agora estamos no subscribe");
		// The channel is private to this order, and its name matches the one unsubscribed in
		// onDetach.
		App.getInstance().subscribeToPusherPrivateChannel("private-" + mOrder.getObjectId(), new PrivateChannelEventListener() {
			@Override
			public void onAuthenticationFailure(String message, Exception e) {

			}
			@Override
			public void onSubscriptionSucceeded(String channelName) {
				// mOrderChannel is read here, so it must already have been set by the onSubscribe
				// callback below. Both accept and cancel go to the same handler.
				mOrderChannel.bind("accept", onOrderAccepted);
				mOrderChannel.bind("cancel", onOrderAccepted);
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
	 * Handles accept and cancel events from the order channel by ending the countdown early and
	 * checking who got the order.
	 */
	PrivateChannelEventListener onOrderAccepted = new PrivateChannelEventListener() {
		@Override
		public void onAuthenticationFailure(String message, Exception e) {

		}

		@Override
		public void onSubscriptionSucceeded(String channelName) {
		}

		@Override
		public void onEvent(String channelName, String eventName, String evtDataStr) {
            if (eventName.equals("accept") || eventName.equals("cancel"))
            if (mOrderApplyLoadingDialog != null) {
                mOrderApplyLoadingDialog.dismissAllowingStateLoss();
                mOrderApplyLoadingDialog = null;
                checkOrderOwnership(true);
            }
		}
	};

	void showOrderApplyCountDownDialog() {
		String dialogTitle = getActivity().getString(R.string.you_have_applied);
		String dialogMessage = getActivity().getString(R.string.please_wait_choosing_courier);

		// The wait lasts getOrderApplySecondsWait() seconds with 1 s ticks. For example, 30
		// becomes 30000 ms; the L keeps the product in long arithmetic.
		mOrderApplyLoadingDialog = new LoadingDialog(dialogTitle, dialogMessage, R.style.Theme_Transparent, new LoadingDialog.OnCountDownFinished() {
			@Override
			public void onFinished() {
				// When the countdown ends, ownership is checked with true. If no courier is chosen
				// yet, a new countdown opens, so the wait repeats until a courier is set or an
				// error occurs.
				checkOrderOwnership(true);
			}
		}, App.getInstance().getOrderApplySecondsWait() * 1000L, 1000);
		mOrderApplyLoadingDialog.show(getFragmentManager(), "order apply dialog");
	}

	void checkOrderOwnership(final boolean showCountdownDialog) {
		String loadingTitle = mActivity.getString(R.string.verifying_order);
		final LoadingDialog loadingDialog = new LoadingDialog(loadingTitle, null, R.style.Theme_Transparent);
		loadingDialog.show(getFragmentManager(), "verify_order_dialog");

		final ParseQuery<Order> orderQuery = ParseQuery.getQuery(Order.class);

        Log.d("acao9", "VAMOS INCLUIR O MOTOBOY NO PEDIDO");
		// Including courier.user loads the courier's user with the order, so
		// getCourier().getUser().getObjectId() below can be read without another fetch.
		orderQuery.include("courier.user");
        System.out.println(orderQuery);
		orderQuery.getInBackground(mOrder.getObjectId(), new GetCallback<Order>() {
			@Override
			public void done(Order order, ParseException e) {
                Log.d("acao10", "ESTAMOS NO METODO EM BACKGROUND");
				loadingDialog.dismissAllowingStateLoss();
				// Any fetch error is reported as the order being taken. The poll timer keeps
				// running in this case.
				if (e != null) {
                    Log.d("acao12", "E ESTA DIFERENTE DE VAZIO");
					showOrderAlreadyAcceptedDialog();
				} else {
					if (order.has("courier")) {
                        Log.d("acao11", "O PEDIDO JA TEM MOTOBOY");
						// A chosen courier ends the wait, so the poll stops.
						mCheckOrderOwnershipTimer.cancel();
						ParseUser orderCourierUser = order.getCourier().getUser();
						// User ids are compared, so the order counts as ours only when the chosen
						// courier belongs to the logged-in user.
						if (orderCourierUser.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                            Log.d("acao14", "VAMOS INICIAR O PEDIDO");
							// The order id is stored before navigation starts, and the map is
							// shown first.
							App.getInstance().setCurrentOrderId(mOrder.getObjectId());
							mActivity.showMap();
							mActivity.startOrderNavigation(true);
						} else {
							showOrderAlreadyAcceptedDialog();
						}
					} else {
                        Log.d("acao11", "O PEDIDO NAO TEM MOTOBOY");
						// no courier chosen yet: keep waiting if requested
						if (showCountdownDialog) {
                            Log.d("acao13", "EXISTE CONTADOR");
							showOrderApplyCountDownDialog();
						}
					}
				}
			}
		});
	}

	void showNotRegisteredDialog() {
		NotRegisteredDialog notRegisteredDialog = new NotRegisteredDialog();
		notRegisteredDialog.show(getFragmentManager(), "not_registered_dialog");
	}

	void showOrderAlreadyAcceptedDialog() {
		OrderAlreadyAcceptedDialog dialog = new OrderAlreadyAcceptedDialog(ParseUser.getCurrentUser().getString("firstName"));
		dialog.show(getFragmentManager(), "order-already-accepted-dialog");
		// The orders list is refreshed after the dialog is shown. Any failure in the refresh is
		// ignored, so the dialog still appears.
		try {
			mActivity.getOrders();
		}catch (Exception ignored){}
	}

	void showOrderExpired() {
		OrderAlreadyAcceptedDialog dialog = new OrderAlreadyAcceptedDialog(ParseUser.getCurrentUser().getString("firstName"));
		dialog.show(getFragmentManager(), "order-already-accepted-dialog");
	}

	void trackMixpanelYesOrNo(final String eventName) {
		// Uses one location fix. The distance in km to the first checkpoint is added when it can
		// be computed, and the event is tracked either way.
		SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
			@Override
			public void onLocationUpdated(Location location) {
				JSONObject props = App.getInstance().orderToJSON(mOrder);
				try {
					ParseGeoPoint currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
					// First order point coords
					double distanceToOrder = mOrder.getCheckpoints().get(0).getAddress()
							.getPoint().distanceInKilometersTo(currentLocation);
					props.put("Distance to order", distanceToOrder);
				} catch (Exception ignored) {
				}
				App.getInstance().getMixpanel().track(eventName, props);
			}
		});
	}

	@OnClick(R.id.order_alarm_yes)
	public void onConfirm() {
		trackMixpanelYesOrNo(ORDER_ALARM_YES);
		((MainActivity) getActivity()).stopNotification();
		((MainActivity) getActivity()).showMap();
		// Low battery stops the flow before the go dialog. Otherwise the courier must also confirm
		// in LetsGoDialog before acceptOrder runs.
		if (App.getInstance().batteryLeveIsSafe()) {
			LetsGoDialog letsGoDialog = new LetsGoDialog(new LetsGoDialog.LetsGoListener() {
				@Override
				public void letsGo() {
					acceptOrder();
				}
			});
			letsGoDialog.show(getFragmentManager(), "lets_go_dialog");
		} else {
			(new BatteryLowDialog()).show(getFragmentManager(), "low_battery");
		}
	}

	@OnClick(R.id.order_alarm_no)
	public void onReject() {
		// Rejecting only tracks the choice and returns to the map; nothing is sent to the server
		// about this order.
		trackMixpanelYesOrNo(ORDER_ALARM_NO);
		((MainActivity) getActivity()).showMap();
		((MainActivity) getActivity()).stopNotification();
	}


	/**
	 * Holds the views of one address row, bound through ButterKnife when the holder is built from
	 * the inflated row.
	 */
	static class AddressViewHolder {
		@InjectView(R.id.order_alert_address_letter)
		public TextView letter;
		@InjectView(R.id.order_alert_address_street)
		public TextView street;
		@InjectView(R.id.order_alert_address_district)
		public TextView district;
		@InjectView(R.id.fancy_bg)
		public View fancyBg;

		public AddressViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

	void showBlockedUserDialog() {
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(getActivity());
		dBuilder.setMessage(R.string.blocked_message);

		dBuilder.setPositiveButton(R.string.contact_support, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SupportEmailSender.sendEmail(getActivity(), R.string.my_user_is_blocked);
			}
		});
		// The dialog cannot be cancelled, so it closes only through its single button, which opens
		// a support email about the blocked account.
		dBuilder.setCancelable(false);
		dBuilder.show();
	}

}
