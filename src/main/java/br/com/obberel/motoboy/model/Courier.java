/*
 * Parse model for a courier profile, where string getters and setters map one to one to Parse keys
 * and pointers link to Address, Vehicle, CargoType and the owning ParseUser. Changes made through
 * the setters stay local until the object is saved, and only updateLastLocation saves on its own.
 * The load method fetches the server copy in the background, sets the loaded flag on success and
 * then notifies the single registered OnLoadListener. Callers should therefore register the
 * listener before calling load, and check isLoaded inside onLoad to tell success from failure.
 */
package br.com.obberel.motoboy.model;

import android.location.Location;

import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

@ParseClassName("Courier")
public class Courier extends ParseObject {
  public static final String PIN_LABEL = "courier";
  public static final String ID = "courierObjectId";

  /**
   * Same key as the literal used by getLastLocation and setLastLocation. Renaming one without the
   * other splits the data across two keys.
   */
  private static final String LAST_LOCATION = "lastLocation";

  /**
   * Set only by a successful fetch in load and never cleared, so it stays false on an unfetched
   * object or after a failed fetch.
   */
  private boolean loaded = false;

  private String cpf;
  private String email;
  private String driverLicense;
  private String identity;
  private String birth;
  private String zipCode;
  private String detranCertified;
  private Address address;
  private String recommendType;
  private String recommendInfo;
  private String facebookId;
  private Double stars;
  private ParseGeoPoint lastLocation;

  /**
   * Converts the Android fix to a ParseGeoPoint, writes it and saves the whole object in the
   * background, so any other pending setter changes are saved as well. The callback is empty, so
   * the result of the save is not reported.
   */
  public void updateLastLocation(Location location) {
    this.put(Courier.LAST_LOCATION, new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
    this.saveInBackground(new SaveCallback() {
      @Override
      public void done(ParseException e) {

      }
    });
  }

  /**
   * Holds one listener only, so a second setOnLoadListener call replaces the first.
   */
  private OnLoadListener mOnLoadListener;

  /**
   * The callback calls the listener whether or not the fetch failed, so onLoad alone does not mean
   * data arrived. A listener set after the fetch finishes is never called for that fetch.
   */
  public void load() {
    this.fetchInBackground(new GetCallback<Courier>() {
      @Override
      public void done(Courier courier, ParseException parseException) {
        if (parseException == null) {
          loaded = true;
        }
        if (mOnLoadListener != null) {
          mOnLoadListener.onLoad();
        }
      }
    });
  }

  public void setOnLoadListener(OnLoadListener onLoadListener) {
    this.mOnLoadListener = onLoadListener;
  }

  public boolean isVerified() {
    return this.getBoolean("verified");
  }

  public boolean isLoaded() {
    return loaded;
  }

  public String getEmail() {
    return this.getString("email");
  }

  public void setEmail(String s) { this.put("email", s); }

  public String getBirth() {
    return this.getString("birth");
  }

  public void setBirth(String s) { this.put("birth", s); }

  public String getCpf() {
    return this.getString("cpf");
  }

  public void setCpf(String s) { this.put("cpf", s); }

  public String getIdentity() {
    return this.getString("identity");
  }

  public void setIdentity(String s) { this.put("identity", s); }

  public String getDriverLicense() {
    return this.getString("driverLicense");
  }

  public void setDriverLicense(String s) { this.put("driverLicense", s); }

  public String getZipCode() {
    return this.getString("zipCode");
  }

  public void setZipCode(String s) { this.put("zipCode", s); }

  public Address getAddress() {
    return (Address) this.getParseObject("address");
  }

  public void setAddress(Address a) { this.put("address", a); };

  public CargoType getCargoType() {
    return (CargoType) this.getParseObject("cargoType");
  }

  public Double getStars() {
    return this.getDouble("stars");
  }

  public void setStars(Double n) {
    this.put("stars", n);
  }

  public String getDetranCertified() { return this.getString("detranCertified"); }

  public void setDetranCertified(String tipo) {
    this.put("detranCertified", tipo);
  }

  public String getFacebookId() {
    return this.getString("facebookId");
  }

  public void setFacebookId(String id) {
    this.put("facebookId", id);
  }

  public String getRecommendType() {
    return this.getString("recommendType");
  }
  
  public void setRecommendType(String type) {
    this.put("recommendType", type);
  }

  public String getRecommendInfo() {
    return this.getString("recommendInfo");
  }

  public void setRecommendInfo(String info) {
    this.put("recommendInfo", info);
  }

  public ParseGeoPoint getLastLocation() {
    return this.getParseGeoPoint("lastLocation");
  }

  public void setLastLocation(ParseGeoPoint parseGeoPoint) {
    this.put("lastLocation", parseGeoPoint);
  }

  public Vehicle getVehicle() {
    return (Vehicle) this.getParseObject("vehicle");
  }

  public void setVehicle(Vehicle v) { this.put("vehicle", v); };

  public void setCargoType(CargoType cargoType) {
    this.put("cargoType", cargoType);
  }

  public void setUser(ParseUser user) {
    this.put("user", user);
  }

  public ParseUser getUser() {
    return this.getParseUser("user");
  }
}
