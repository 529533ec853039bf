/*
 * Parse model for a delivery order, carrying a stage string, CheckPoint stops, candidates,
 * packages, allowed cargo types and payment data. Most methods work out answers locally from these
 * keys, such as whether every stop was reached, whether the order counts as paid, or which cargo
 * type is lightest. The pay and cancel methods instead send the objectId to cloud functions and
 * hand the outcome to the caller's callback.
 */
package br.com.obberel.motoboy.model;

import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@ParseClassName("Order")
public class Order extends ParseObject {
  public static final String STAGE_CREATED = "created";
  public static final String STAGE_ACCEPTED = "accepted";
  public static final String STAGE_CANCELED = "canceled";
  public static final String STAGE_FINISHED = "finished";

  public static final String ORDER_PAY = "orderPay";

  Date expiredAt;
  Date dateStart;
  Date dateEnd;
  Integer servicePrice;
  Integer fullPrice;
  String stage;
  ParseUser user;
  List<CheckPoint> checkpoints;

  public enum PaymentMethod {
    BITCOIN,
    BOLETO,
    CASH,
    CREDIT_CARD
  }


  public ParseUser getUser() { return this.getParseUser("user"); }

  public List<CheckPoint> getCheckpoints() {
    return this.getList("checkpoints");
  }

  public Date getDateStart() {
    return this.getDate("dateStart");
  }

  public Date getDateEnd() {
    return this.getDate("dateEnd");
  }

  public Date getExpiresAt() {
    return this.getDate("expiresAt");
  }

  public Integer getFullPrice() {
    return this.getInt("fullPrice");
  }
  /**
   * Prices are whole integers with ,00 appended, so 35 becomes R$ 35,00.
   */
  public String getFormattedFullPrice() {
    return "R$ " + this.getFullPrice().toString() + ",00";
  }

  public Integer getServicePrice() {
    return this.getInt("servicePrice");
  }
  public String getFormattedServicePrice() {
    return "R$ " + this.getServicePrice().toString() + ",00";
  }

  public String getStage() {
    return this.getString("stage");
  }

  public void setStage(String stage) {
    this.put("stage", stage);
  }

  public void setCourier(Courier courier) { this.put("courier", courier); }

  public Courier getCourier() {
    return (Courier) this.getParseObject("courier");
  }

  public List<Candidate> getCandidates() {
    return this.getList("candidates");
  }

   /**
    * Compares the user objectId of each candidate's courier with the given user's, and the loop
    * keeps going after a match. Each candidate needs a courier with a user, or the loop throws
    * NullPointerException.
    */
   public boolean isCandidate(ParseUser user) {
    boolean isCandidate = false;

    if (this.getCandidates() != null) {
      List<Candidate> candidates = this.getCandidates();

        for (Candidate candidate : candidates) {
          Courier courier = candidate.getCourier();
          ParseUser courierUser = courier.getUser();
          if (courierUser.getObjectId().equals(user.getObjectId())) {
            isCandidate = true;
          }
        }

    }

    return isCandidate;
  }

  public void setCancel(String cancelMessage, String cancelReason) {
    this.put("cancelMessage", cancelMessage);
    this.put("cancelReason", cancelReason);
  }

  /**
   * Creates an empty packages list when the key is absent, then appends p to it with the Parse add
   * operation.
   */
  public void addPackage(Package p) {
    if (this.getList("packages") == null) {
      this.put("packages", new ArrayList<Package>());
    }

    this.add("packages", p);
  }

  /**
   * Starts false, so an empty checkpoint list returns false. The first stop that lacks a stage or
   * holds anything but ARRIVED ends the scan with false, and a missing checkpoints key makes the
   * loop throw.
   */
  public boolean arrivedInAllCheckPoints() {
    boolean arrivedInAllCheckPoints = false;

    List<CheckPoint> checkPoints = this.getCheckpoints();
    for (CheckPoint checkPoint : checkPoints) {
      if (!checkPoint.has("stage")) {
        arrivedInAllCheckPoints = false;
        break;
      }
      arrivedInAllCheckPoints = checkPoint.getStage().equals(CheckPoint.ARRIVED);
      if (!arrivedInAllCheckPoints) {
        break;
      }
    }

    return arrivedInAllCheckPoints;
  }

  /**
   * Only cash orders read the paid key. Bitcoin, boleto, credit card and unrecognised methods, for
   * which getPaymentMethod returns null, all count as paid.
   */
  public boolean isPaid() {
    boolean paid = true;

    if (getPaymentMethod() == PaymentMethod.CASH) {
      paid = this.getBoolean("paid");
    }

    return paid;
  }
  /**
   * Sends only this order's objectId to the orderPay cloud function, and the given callback
   * receives the result or error.
   */
  public void pay(FunctionCallback functionCallback) {
    Log.d("ACAO72", "ESTAMOS NO CALLBACK DO PAGAMENTO");
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("order", this.getObjectId());

    ParseCloud.callFunctionInBackground(Order.ORDER_PAY, params, functionCallback);
  }

  public void cancel(String cancelMessage, String cancelReason, FunctionCallback functionCallback) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("cancelMessage", cancelMessage);
    params.put("cancelReason", cancelReason);
    params.put("order", this.getObjectId());

    ParseCloud.callFunctionInBackground("orderCancel", params, functionCallback);
  }

  /**
   * Matches by equals through indexOf. For an empty list indexOf gives -1 and size minus one is
   * also -1, so the result is true.
   */
  public boolean checkPointIsTheLast(CheckPoint checkPoint) {
    List<CheckPoint> checkPoints = this.getCheckpoints();

    return checkPoints.indexOf(checkPoint) == checkPoints.size() - 1;
  }

  /**
   * Removes every non-digit from the user's phone and then drops the first two remaining digits,
   * so the phone needs at least two digits or substring throws.
   */
  public String getCustomerPhoneToDial() {
    return this.getUser().getString("phone").replaceAll("\\D", "").substring(2);
  }

  public String getUserFullName() {
    return this.getUser().getString("firstName") + " " + this.getUser().getString("lastName");
  }

  public Integer getRouteLength() {
    return this.getInt("routeLength");
  }

  /**
   * Lengths above 1000 show as kilometres with up to two decimals, so 2500 gives 2.5 Km, with the
   * separator set by the default locale. Lengths of 1000 or less show the raw number, so 1000
   * gives 1000 metros.
   */
  public String getFormatedRouteLength() {
    String routeLengthStr = "";

    double routeLengthKm = this.getRouteLength().intValue() / 1000.0;

    if (this.getRouteLength().intValue() > 1000) {
      routeLengthStr = new DecimalFormat("#.##").format(routeLengthKm) + " Km";
    } else {
      routeLengthStr = this.getRouteLength() + " metros";
    }

    return routeLengthStr;
  }

  public void setCargoType(List<CargoType> cargoTypes) {
    this.put("cargoType", cargoTypes);
  }

  public List<CargoType> getAllowedCargoTypes() {
    return this.getList("cargoType");
  }

  /**
   * Returns the allowed cargo type with the smallest weight key. The strict less-than keeps the
   * first one on ties, an empty list returns null and a missing cargoType key throws.
   */
  public CargoType getCargoType() {
    List<CargoType> cargoTypes = this.getList("cargoType");
    CargoType cargoType = null;
    int lowestWeight = Integer.MAX_VALUE;

    for (CargoType ct : cargoTypes) {
      if (ct.getInt("weight") < lowestWeight) {
          lowestWeight = ct.getInt("weight");
          cargoType = ct;
      }
    }

    return cargoType;
  }

  /**
   * A missing paymentMethod key means CASH, and a string matching none of the four names returns
   * null.
   */
  public PaymentMethod getPaymentMethod() {
    String paymentMethodStr = this.getString("paymentMethod");
    PaymentMethod method = null;

    if (paymentMethodStr == null) {
      method = PaymentMethod.CASH;
    } else {
      if (paymentMethodStr.equals("bitcoin")) {
        method = PaymentMethod.BITCOIN;
      }
      if (paymentMethodStr.equals("boleto")) {
        method = PaymentMethod.BOLETO;
      }
      if (paymentMethodStr.equals("cash")) {
        method = PaymentMethod.CASH;
      }
      if (paymentMethodStr.equals("creditCard")) {
        method = PaymentMethod.CREDIT_CARD;
      }
    }

    return method;
  }

}
