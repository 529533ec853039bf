/*
 * Same shape as CourierPaymentsDone but for a receivedAt date, giving read access to the date and
 * the integer value plus a string that prefixes R$ to the DecimalFormat output.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.util.Date;

@ParseClassName("CourierPaymentsReceived")
public class CourierPaymentsReceived extends ParseObject {

  Date receivedAt;
  Integer value;

  public Date getReceivedAt() {
    return this.getDate("receivedAt");
  }

  public Integer getValue() {
    return this.getInt("value");
  }

  public String getFormattedValue() {
    DecimalFormat df = new DecimalFormat("#,##");
    return "R$ "+df.format(this.getValue());
  }

}
