package br.com.obberel.motoboy;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.create;
import static br.com.obberel.motoboy.Backend.date;
import static br.com.obberel.motoboy.Backend.geo;
import static br.com.obberel.motoboy.Backend.pointer;
import static br.com.obberel.motoboy.Backend.pointers;

/**
 * One test's world on the backend: a courier account with its courier (cargo type, vehicle,
 * address, last location at a place no other test uses) and a customer who orders near it.
 */
final class Fixture {

    static final long DAY = 24L * 3600 * 1000;

    final double latitude;
    final double longitude;
    final String username = Backend.uniqueDigits();
    final String password = "senha-" + username;
    final String userId;
    final String courierId;
    final String cargoTypeId;
    final String customerId;
    ActivityController<MainActivity> controller;

    /** A courier (verified or not) whose cargo type is "Pacote pequeno". */
    Fixture(boolean verified) throws Exception {
        double[] place = Backend.uniquePlace();
        latitude = place[0];
        longitude = place[1];
        cargoTypeId = create("CargoType", "name_br", "Pacote pequeno", "name", "Small package", "weight", 2);
        userId = create("_User", "username", username, "password", password, "firstName", "Joana",
                "lastName", "Lima", "phone", "+55 " + username, "email", username + "@example.com", "blocked", false);
        String vehicle = create("Vehicle", "plateNumber", "abc1d23", "renavam", "12345678901");
        String address = address(latitude, longitude, "Rua do Motoboy", "10");
        courierId = create("Courier", "user", pointer("_User", userId), "firstName", "Joana", "lastName", "Lima",
                "verified", verified, "available", true, "cargoType", pointer("CargoType", cargoTypeId),
                "vehicle", pointer("Vehicle", vehicle), "address", pointer("Address", address),
                "lastLocation", geo(latitude, longitude), "cpf", "123.456.789-09", "email", username + "@example.com");
        customerId = create("_User", "username", Backend.uniqueDigits(), "password", "cliente", "firstName", "Ana",
                "lastName", "Souza", "phone", "+55 11 98888-0000", "blocked", false);
    }

    String address(double lat, double lng, String street, String number) throws Exception {
        return create("Address", "point", geo(lat, lng), "address", street, "number", number,
                "district", "Centro", "city", "Cidade", "state", "SP", "landmark", "");
    }

    /** A checkpoint at the given distance north of the courier (1 degree of latitude is 111 km). */
    String checkpoint(double kmNorth, boolean payment, String info) throws Exception {
        String address = address(latitude + kmNorth / 111.0, longitude, "Rua " + info, "100");
        return create("CheckPoint", "address", pointer("Address", address), "info", info, "payment", payment,
                "roundTrip", false);
    }

    /** An open order: created, unassigned, expiring tomorrow, with its checkpoints and this cargo type. */
    String order(String paymentMethod, String... checkpointIds) throws Exception {
        return create("Order", "user", pointer("_User", customerId), "stage", "created",
                "expiresAt", date(DAY), "checkpoints", pointers("CheckPoint", checkpointIds),
                "cargoType", pointers("CargoType", cargoTypeId), "candidates", new org.json.JSONArray(),
                "paid", false, "servicePrice", 18, "fullPrice", 58, "paymentMethod", paymentMethod,
                "routeLength", 4300);
    }

    /** An open order with a pickup 2 km away and a cash delivery 4 km away. */
    String nearbyOrder() throws Exception {
        return order("cash", checkpoint(2, false, "Retirar envelope"), checkpoint(4, true, "Entregar e cobrar"));
    }

    /**
     * Stores the account where the app's auto login reads it (the sign-in service's part) and marks
     * the tutorial as seen on an earlier launch.
     */
    void signIn() {
        App.getInstance().getSecurePreferences().put("u", username);
        App.getInstance().getSecurePreferences().put("p", password);
        App.getInstance().getSecurePreferences().put("veteran", "true");
    }

    /** Signs in, opens MainActivity, gives a GPS fix at the courier and waits for the courier to load. */
    MainActivity launch(AppTestCase test) throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        test.giveLocation(latitude, longitude);
        AppTestCase.waitFor("the courier to load", new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance().getCourier() != null;
            }
        });
        return controller.get();
    }
}
