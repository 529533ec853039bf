/*
 * Parse model for one package of an order, holding a picture file and pointers to its
 * PackageReceiver and its CheckPoint.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("Package")
public class Package extends ParseObject {
  // delivery callback
  public interface OnPackageDelivered {
    public void onPackageDelivered();
  }

  public ParseFile getPicture() {
    return this.getParseFile("picture");
  }

  public void setPicture(ParseFile f) { this.put("picture", f); }

  /**
   * The has check makes a missing delivered key read as false without relying on getBoolean for an
   * absent key.
   */
  public boolean isDelivered() {
    return this.has("delivered") && this.getBoolean("delivered");
  }

  public void setPackageReceiver(PackageReceiver packageReceiver) {
    this.put("packageReceiver", packageReceiver);
  }

  public PackageReceiver getPackageReceiver() {
    return (PackageReceiver) this.getParseObject("packageReceiver");
  }

  public void setCheckPoint(CheckPoint checkPoint) {
    this.put("checkPoint", checkPoint);
  }

  public CheckPoint getCheckPoint() {
    return (CheckPoint) this.getParseObject("checkPoint");
  }
}
