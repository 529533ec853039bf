/*
 * Parse model whose toString returns the name_br key. Order ranks these by their weight key.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CargoType")
public class CargoType extends ParseObject {
  public String toString() {
    return this.getString("name_br");
  }
}
