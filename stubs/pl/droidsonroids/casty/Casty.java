// Stand-in for the Casty cast helper: it keeps the receiver id it is configured with; no cast
// device is ever found, so nothing is cast.
package pl.droidsonroids.casty;

public class Casty {
    private static String receiverId;

    public static void configure(String receiverId) {
        Casty.receiverId = receiverId;
    }
}
