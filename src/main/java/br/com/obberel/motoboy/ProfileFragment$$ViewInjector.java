/*
 * Binds ProfileFragment's view fields from an inflated layout and clears them again. inject looks
 * up each id through the Finder on source, throws IllegalStateException as soon as one is missing,
 * and casts each found view to the field's declared type. reset sets all twelve fields back to
 * null. ButterKnife.inject(this, v) in ProfileFragment.onCreateView reaches inject, so the fields
 * are usable only after that call and until reset.
 */
package br.com.obberel.motoboy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

public class ProfileFragment$$ViewInjector {
  /**
   * source is the object searched for the views, here the View passed to ButterKnife.inject. The
   * fields written on target have no access modifier, so this class must stay in the same package.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileFragment target, Object source) {
    // One variable is reused for every lookup, and each result is checked and assigned before the
    // next lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.profile_picture);
    // A missing view aborts the whole bind: fields assigned in earlier steps keep their views, and
    // later fields stay as they were.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558619' for field 'profileCourierPicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked at compile time, so a layout element with this id that is not an
    // ImageView throws ClassCastException here.
    target.profileCourierPicture = (ImageView) view;
    view = finder.findById(source, R.id.profile_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558620' for field 'mNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNameText = (TextView) view;
    view = finder.findById(source, R.id.profile_birth);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558623' for field 'mBirthDateText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBirthDateText = (TextView) view;
    view = finder.findById(source, R.id.profile_cpf);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558624' for field 'mCpfText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCpfText = (TextView) view;
    view = finder.findById(source, R.id.profile_cnh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558625' for field 'mCnhText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCnhText = (TextView) view;
    view = finder.findById(source, R.id.profile_phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558626' for field 'mPhoneNumberText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPhoneNumberText = (TextView) view;
    view = finder.findById(source, R.id.profile_email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558627' for field 'mEmailText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmailText = (TextView) view;
    view = finder.findById(source, R.id.profile_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558628' for field 'mAddressText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAddressText = (TextView) view;
    view = finder.findById(source, R.id.profile_vehicle_plate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558629' for field 'mVehiclePlateText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mVehiclePlateText = (TextView) view;
    view = finder.findById(source, R.id.profile_vehicle_renavam);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558630' for field 'mVehicleRenavamText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mVehicleRenavamText = (TextView) view;
    view = finder.findById(source, R.id.profile_vehicle_cargo_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558631' for field 'mVehicleCargoType' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mVehicleCargoType = (TextView) view;
    // The availability toggle is bound last, and setProfileData later sets its checked state and
    // attaches the listener that saves changes.
    view = finder.findById(source, R.id.profile_available);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558621' for field 'mProfileAvailableButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProfileAvailableButton = (ToggleButton) view;
  }

  /**
   * Drops every reference to the inflated views, so any use of these fields after reset and before
   * another inject meets null.
   */
  public static void reset(ProfileFragment target) {
    target.profileCourierPicture = null;
    target.mNameText = null;
    target.mBirthDateText = null;
    target.mCpfText = null;
    target.mCnhText = null;
    target.mPhoneNumberText = null;
    target.mEmailText = null;
    target.mAddressText = null;
    target.mVehiclePlateText = null;
    target.mVehicleRenavamText = null;
    target.mVehicleCargoType = null;
    target.mProfileAvailableButton = null;
  }
}
