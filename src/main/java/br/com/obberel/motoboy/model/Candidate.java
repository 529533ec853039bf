/*
 * Parse model for the Candidate class. Order.isCandidate reads its courier pointer.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Candidate")
public class Candidate extends ParseObject {
  public Courier getCourier() {
    return (Courier) this.getParseObject("courier");
  }
}
