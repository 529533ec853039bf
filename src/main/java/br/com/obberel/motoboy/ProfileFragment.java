/*
 * Shows the signed-in courier's profile. onCreateView inflates the layout, binds the fields with
 * ButterKnife and fills them from the current ParseUser and from the Courier held by App. The
 * availability toggle writes back to the Courier and queues a save. Mixpanel records when the
 * screen starts and stops, and pressing back removes the fragment.
 */
package br.com.obberel.motoboy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.obberel.motoboy.model.Courier;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment implements FragmentBackKeyPressed {

	@InjectView(R.id.profile_name) TextView mNameText;
	@InjectView(R.id.profile_birth) TextView mBirthDateText;
	@InjectView(R.id.profile_cpf) TextView mCpfText;
	@InjectView(R.id.profile_cnh) TextView mCnhText;
	@InjectView(R.id.profile_phone) TextView mPhoneNumberText;
	@InjectView(R.id.profile_email) TextView mEmailText;
	@InjectView(R.id.profile_address) TextView mAddressText;
	@InjectView(R.id.profile_vehicle_plate) TextView mVehiclePlateText;
	@InjectView(R.id.profile_vehicle_renavam) TextView mVehicleRenavamText;
	@InjectView(R.id.profile_vehicle_cargo_type) TextView mVehicleCargoType;
	@InjectView(R.id.profile_available) ToggleButton mProfileAvailableButton;
	@InjectView(R.id.profile_picture) ImageView profileCourierPicture;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.courier_profile, viewGroup, false);
		// Binding must come before setProfileData, which writes into the injected fields.
		ButterKnife.inject(this, v);
		setProfileData();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		App.getInstance().getMixpanel().track("Profile shown", null); 

	}


	@Override
	public void onStop() {
		super.onStop();
		App.getInstance().getMixpanel().track("Profile hidden", null);  
	}

	/**
	 * Both App's courier and the current ParseUser are dereferenced without checks, so both must
	 * exist before the view is created.
	 */
	void setProfileData() {

		final Courier courier = App.getInstance().getCourier();
		ParseUser user = ParseUser.getCurrentUser();

		mNameText.setText(user.getString("firstName") + " " + user.getString("lastName"));
		mBirthDateText.setText(courier.getBirth());
		mCpfText.setText(courier.getCpf());
		mCnhText.setText(courier.getDriverLicense());
		mPhoneNumberText.setText(user.getString("phone"));
		// The checked state is set before the listener is attached below, so showing the stored
		// value does not trigger a save.
		mProfileAvailableButton.setChecked((courier.getBoolean("available")));

		// Any exception while reading or formatting the address leaves the address text unchanged,
		// and the picture load below behaves the same way.
		try {
			mAddressText.setText(courier.getAddress().toString());
		} catch (Exception e) { }
		if(user.has("email"))
			mEmailText.setText(user.getEmail());

		if(user.has("profilePicture")) {
			
			System.out.println(user.has("profilePicture"));
			

			try {
				Picasso.with(getActivity()).load(user.getParseFile("profilePicture").getUrl()).into(profileCourierPicture);

			} catch (Exception e) { }

		}
		
		// Plate text is shown only when number, state and city are all present, joined for example
		// as ABC1234 - SP - Campinas. Renavam is shown independently of the plate.
		if(courier.getVehicle() != null) {
			
			if((courier.getVehicle().getPlateNumber() != null) && (courier.getVehicle().getPlateState() != null) 
					&& (courier.getVehicle().getPlateCity() != null) ) {
				
				mVehiclePlateText.setText(courier.getVehicle().getPlateNumber() + " - " + courier.getVehicle().getPlateState() + " - " + courier.getVehicle().getPlateCity());

			}
			if(courier.getVehicle().getRenavam() != null){
				
				mVehicleRenavamText.setText(courier.getVehicle().getRenavam());
			}
		}
		
		if(courier.getCargoType() != null)
			mVehicleCargoType.setText(courier.getCargoType().toString());
		
		mProfileAvailableButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
	        @Override
	        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

	        	// The new state is put on the Courier at once, and saveEventually queues the
	        	// upload so a change made offline is sent later.
	        	courier.put("available", isChecked);
	        	courier.saveEventually();
	        }
	    });
	}

	@Override
	public boolean onBackKeyPressed() {
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

		return true;
	}


}
