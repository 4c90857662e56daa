// Stand-in for the Casty cast helper: there is no cast receiver to configure; no cast device is ever
// found, so nothing is cast.
package pl.droidsonroids.casty;

public class Casty {
    /**
     * The receiver id is ignored here, while Casty keeps it for the cast options it supplies.
     */
    public static void configure(String receiverId) {
    }
}
