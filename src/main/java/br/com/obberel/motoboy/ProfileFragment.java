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

/**
 * Shows the courier profile from the cached Courier and the current ParseUser. It also lets the
 * courier switch availability.
 */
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
		// Views must be injected before setProfileData writes to them.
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

	void setProfileData() {

		final Courier c = App.getInstance().getCourier();
		ParseUser u = ParseUser.getCurrentUser();

		// String concatenation turns a missing name part into the text "null".
		mNameText.setText(u.getString("firstName") + " " + u.getString("lastName"));
		mBirthDateText.setText(c.getBirth());
		mCpfText.setText(c.getCpf());
		mCnhText.setText(c.getDriverLicense());
		mPhoneNumberText.setText(u.getString("phone"));
		// The initial state is set before the listener is attached below, so loading the screen
		// does not trigger a save.
		mProfileAvailableButton.setChecked((c.getBoolean("available")));

		// Any exception while reading the address, including a missing one, leaves the layout text
		// as it was.
		try {
			mAddressText.setText(c.getAddress().toString());
		} catch (Exception e) { }
		if(u.has("email"))
			mEmailText.setText(u.getEmail());

		if(u.has("profilePicture")) {
			
			System.out.println(u.has("profilePicture"));
			

			try {
				// Picture load errors are ignored and the layout image stays.
				Picasso.with(getActivity()).load(u.getParseFile("profilePicture").getUrl()).into(profileCourierPicture);

			} catch (Exception e) { }

		}
		
		if(c.getVehicle() != null) {
			
			// The plate is shown only when number, state and city are all present, as "number -
			// state - city".
			if((c.getVehicle().getPlateNumber() != null) && (c.getVehicle().getPlateState() != null) 
					&& (c.getVehicle().getPlateCity() != null) ) {
				
				mVehiclePlateText.setText(c.getVehicle().getPlateNumber() + " - " + c.getVehicle().getPlateState() + " - " + c.getVehicle().getPlateCity());

			}
			if(c.getVehicle().getRenavam() != null){
				
				mVehicleRenavamText.setText(c.getVehicle().getRenavam());
			}
		}
		
		if(c.getCargoType() != null)
			mVehicleCargoType.setText(c.getCargoType().toString());
		
		mProfileAvailableButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
	        @Override
	        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

	        	// Every toggle writes "available" and queues a save that Parse sends when the
	        	// network allows.
	        	c.put("available", b);
	        	c.saveEventually();
	        }
	    });
	}

	@Override
	public boolean onBackKeyPressed() {
		// Removes only this fragment. Returning true marks the back key as consumed.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

		return true;
	}


}
