/*
 * Plain latitude and longitude pair, set once in the constructor and exposed to Gson through
 * Expose.
 */
package br.com.obberel.motoboy.model;

import com.google.gson.annotations.Expose;

public class Point {
  @Expose
  double lat;
  @Expose
  double lng;

  public Point(double lat, double lng) {
    this.lat = lat;
    this.lng = lng;
  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }
}
