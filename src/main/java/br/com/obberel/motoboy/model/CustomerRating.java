package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The courier's rating of an order and its customer.
 */
@ParseClassName("CustomerRating")
public class CustomerRating extends ParseObject {
  public void setRating(Double rating) {
    this.put("rating", rating);
  }

  public void setOrder(Order order) {
    this.put("order", order);
  }

  public void setComment(String comment) {
    this.put("comment", comment);
  }
}
