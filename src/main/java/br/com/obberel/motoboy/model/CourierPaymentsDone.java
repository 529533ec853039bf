/*
 * Read-only Parse model holding a paidAt date and an integer value. getFormattedValue prefixes R$
 * to a DecimalFormat rendering of that value.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.util.Date;

@ParseClassName("CourierPaymentsDone")
public class CourierPaymentsDone extends ParseObject {

  Date paidAt;
  Integer value;

  /**
   * Reads the "paidAt" key, the one PaymentsFragment sorts by.
   */
  public Date getPaidAt() {
    return this.getDate("paidAt");
  }

  public Integer getValue() {
    return this.getInt("value");
  }

  public String getFormattedValue() {
    DecimalFormat df = new DecimalFormat("#,##");
    return "R$ "+df.format(this.getValue());
  }

}
