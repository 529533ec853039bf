/*
 * Parse record keeping the receiver's name in "name" and the linked order in "order", read and
 * written through ParseObject's getString and put.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The person who received a delivered package.
 */
@ParseClassName("PackageReceiver")
public class PackageReceiver extends ParseObject {
  public String getName() {
    return this.getString("name");
  }

  public void setName(String name) {
    this.put("name", name);
  }

  public void setOrder(Order order) {
    this.put("order", order);
  }
}
