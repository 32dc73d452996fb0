/*
 * Runs the stand-in for the app's backend (stubs/server, see StubServer) by itself:
 * Main [port [data file]], or the system properties stubserver.port (8080 when absent; 0 picks a
 * free port) and stubserver.data (stubs/server/data.json when absent). It prints its base URL and
 * serves until the process ends.
 */
package stubserver;

import java.util.concurrent.CountDownLatch;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080"));
        StubServer server = StubServer.start(port, args.length > 1 ? args[1] : null);
        System.out.println("The stand-in for the app's backend answers at " + server.url());
        new CountDownLatch(1).await();
    }
}
