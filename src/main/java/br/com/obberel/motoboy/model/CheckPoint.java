/*
 * Parse model for one stop of an order. Getters read its address pointer, info text and the
 * payment and round-trip flags, and stage is the only key with a setter.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CheckPoint")
public class CheckPoint extends ParseObject {
  public static final int ARRIVED_DISTANCE = 5000;

  /**
   * Stage values. Order.arrivedInAllCheckPoints treats a stop as reached only when its stage
   * equals ARRIVED.
   */
  public static final String ARRIVED = "arrived";
  public static final String NAVIGATING = "navigating";

  Address address;
  String info;
  String stage;
  Boolean payment;

  public Address getAddress() {
    return (Address) this.getParseObject("address");
  }

  public String getInfo() {
    return this.getString("info");
  }

  public boolean isPayment() {
    return this.getBoolean("payment");
  }

  public boolean isRoundTrip() {
    return this.getBoolean("roundTrip");
  }

  public String getStage() {
    return this.getString("stage");
  }

  public void setStage(String stage) {
    this.put("stage", stage);
  }
}
