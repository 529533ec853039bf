/*
 * Write-only Parse model that ties an image file to a courier and an order through three setters,
 * and nothing is stored until the caller saves it.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("XmasPicture")
public class XmasPicture extends ParseObject {
  public void setImage(ParseFile image) {
    this.put("image", image);
  }

  public void setCourier(Courier courier) {
    this.put("courier", courier);
  }

  public void setOrder(Order order) {
    this.put("order", order);
  }
}
