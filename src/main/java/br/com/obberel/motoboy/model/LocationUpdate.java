/*
 * Parse model that records one geographic point. The no-argument constructor lets Parse
 * instantiate the subclass, and the other constructor builds point from an Android Location.
 */
package br.com.obberel.motoboy.model;

import android.location.Location;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

@ParseClassName("LocationUpdate")
public class LocationUpdate extends ParseObject {
  public LocationUpdate() {
    super();
  }
  public LocationUpdate(Location location) {
    super();

    put("point", new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
  }

  public ParseGeoPoint getPoint() {
    return this.getParseGeoPoint("point");
  }
}
