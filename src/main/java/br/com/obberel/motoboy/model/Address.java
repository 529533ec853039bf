package br.com.obberel.motoboy.model;

import android.location.Location;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

/**
 * Address of a checkpoint or of a courier, with its position in "point".
 */
@ParseClassName("Address")
public class Address extends ParseObject {

  public ParseGeoPoint getPoint() {
    return this.getParseGeoPoint("point");
  }

  public String getAddress() {
    return this.getString("address");
  }

  public void setAddress(String s) { this.put("address", s); }

  public String getNumber() {
    return this.getString("number");
  }

  public void setNumber(String s) { this.put("number", s); }

  public String getLandmark() {
    return this.getString("landmark");
  }

  public void setLandmark(String s) { this.put("landmark", s); }

  public String getDistrict() {
    return this.getString("district");
  }

  public String getCity() {
    return this.getString("city");
  }

  public void setCity(String s) { this.put("city", s); }

  public void setState(String s) { this.put("state", s); }

  /**
   * The point as an android Location, for distanceTo. Throws NullPointerException when the point
   * is missing.
   */
  public Location getAndroidLocation() {
    ParseGeoPoint point = getPoint();
    Location location = new Location("");
    location.setLatitude(point.getLatitude());
    location.setLongitude(point.getLongitude());
    return location;
  }

  /**
   * Street and number, e.g. "Rua Augusta, 120".
   */
  public String getPartialAddress() {
    return getAddress() + ", " + getNumber();
  }

  /**
   * Street, number, the landmark when present, district and city, e.g.
   * "Rua Augusta, 120, fundos - Consolação - São Paulo".
   */
  public String toString() {
    String addressString = getPartialAddress();
    if (getLandmark() != null) {
      addressString += ", " + getLandmark();
    }
    return addressString + " - " + getDistrict() + " - " + getCity();
  }
}
