/*
 * Builds bare model objects in memory from key-value pairs and checks the getters the navigation
 * screens read, with no activity or backend call. Each test covers one rule. They check how the
 * stored payment string maps to the enum and decides payment, and how route length and prices
 * become display strings. They also check which cargo type an order reports and when every
 * checkpoint counts as reached.
 */
package br.com.obberel.motoboy;

import br.com.obberel.motoboy.model.CargoType;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static br.com.obberel.motoboy.model.Order.PaymentMethod.BITCOIN;
import static br.com.obberel.motoboy.model.Order.PaymentMethod.BOLETO;
import static br.com.obberel.motoboy.model.Order.PaymentMethod.CASH;
import static br.com.obberel.motoboy.model.Order.PaymentMethod.CREDIT_CARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The order rules the navigation screens read: payment, prices, route length and cargo type. */
public class OrderRulesTest extends AppTestCase {

    @Test
    public void paymentMethodAndPaidRules() {
        // An unset method reads as CASH, but the match is case-sensitive: "Cash" gives null.
        assertEquals(CASH, order().getPaymentMethod());
        assertEquals(CASH, order("paymentMethod", "cash").getPaymentMethod());
        assertEquals(BITCOIN, order("paymentMethod", "bitcoin").getPaymentMethod());
        assertEquals(BOLETO, order("paymentMethod", "boleto").getPaymentMethod());
        assertEquals(CREDIT_CARD, order("paymentMethod", "creditCard").getPaymentMethod());
        assertNull(order("paymentMethod", "Cash").getPaymentMethod());

        // The paid flag decides only for cash; a credit-card order reads as paid even with paid
        // set to false.
        assertFalse(order().isPaid());
        assertFalse(order("paymentMethod", "cash", "paid", false).isPaid());
        assertTrue(order("paymentMethod", "cash", "paid", true).isPaid());
        assertTrue(order("paymentMethod", "creditCard", "paid", false).isPaid());
    }

    @Test
    public void routeLengthAndPricesAreFormatted() {
        // Lengths above 1000 metres become kilometres with a dot decimal, so 4300 gives 4.3 Km,
        // while exactly 1000 stays in metres; prices use R$ with a comma, and an unset price reads
        // as 0,00.
        assertEquals("4.3 Km", order("routeLength", 4300).getFormatedRouteLength());
        assertEquals("12.56 Km", order("routeLength", 12560).getFormatedRouteLength());
        assertEquals("1000 metros", order("routeLength", 1000).getFormatedRouteLength());
        assertEquals("850 metros", order("routeLength", 850).getFormatedRouteLength());
        assertEquals("R$ 18,00", order("servicePrice", 18).getFormattedServicePrice());
        assertEquals("R$ 58,00", order("fullPrice", 58).getFormattedFullPrice());
        assertEquals("R$ 0,00", order().getFormattedFullPrice());
    }

    @Test
    public void theCargoTypeIsTheAllowedOneWithTheLowestWeight() {
        CargoType heavy = cargo(5);
        CargoType light = cargo(2);
        CargoType unweighted = new CargoType();
        // A tie keeps the first cargo of the lowest weight, a cargo with no weight wins over one
        // weighing 2, and an empty list gives null.
        assertSame(light, order("cargoType", Arrays.asList(heavy, light, cargo(2))).getCargoType());
        assertSame(unweighted, order("cargoType", Arrays.asList(light, unweighted)).getCargoType());
        assertNull(order("cargoType", new ArrayList<CargoType>()).getCargoType());
    }

    @Test
    public void everyCheckpointMustHaveArrived() {
        assertFalse(order("checkpoints", Arrays.asList(checkpoint("navigating"), checkpoint("arrived"))).arrivedInAllCheckPoints());
        // A checkpoint with no stage at all counts as not arrived.
        assertFalse(order("checkpoints", Arrays.asList(checkpoint("arrived"), new CheckPoint())).arrivedInAllCheckPoints());
        assertTrue(order("checkpoints", Arrays.asList(checkpoint("arrived"), checkpoint("arrived"))).arrivedInAllCheckPoints());
    }

    private static CheckPoint checkpoint(String stage) {
        CheckPoint checkPoint = new CheckPoint();
        checkPoint.put("stage", stage);
        return checkPoint;
    }

    /**
     * Takes alternating keys and values, so an odd number of arguments runs past the array's end.
     */
    private static Order order(Object... keysAndValues) {
        Order order = new Order();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            order.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return order;
    }

    private static CargoType cargo(int weight) {
        CargoType cargoType = new CargoType();
        cargoType.put("weight", weight);
        return cargoType;
    }
}
