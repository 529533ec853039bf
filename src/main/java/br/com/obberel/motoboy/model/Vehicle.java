/*
 * Parse model for a vehicle's plate city, plate state, plate number and renavam, each a string key
 * with a getter and a setter.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Vehicle")
public class Vehicle extends ParseObject {
  String plateCity;
  String plateState;
  String plateNumber;
  String renavam;

  /**
   * Uppercases only on read, since the setter stores the text as given. A missing key returns null
   * instead of throwing.
   */
  public String getPlateNumber() {
    return this.getString("plateNumber") != null ? this.getString("plateNumber").toUpperCase() : null;
  }

  public void setPlateNumber(String s) { this.put("plateNumber", s); }

  public String getPlateCity() {
    return this.getString("plateCity");
  }

  public void setPlateCity(String s) { this.put("plateCity", s); }

  public String getPlateState() {
    return this.getString("plateState");
  }

  public void setPlateState(String s) { this.put("plateState", s); }

  public String getRenavam() {
    return this.getString("renavam");
  }

  public void setRenavam(String s) { this.put("renavam", s); }
}
