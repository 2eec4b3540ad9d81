// Stands in for the outside hosts while the app is run or tested here: starts the agent and vendor stand-ins.
package standin;

import com.jaldatix.pebble.Constants;

import java.net.URI;

public class StandIns {

    /** Starts both stand-ins (vendor on the port of Constants.PEBBLE_SERVER_BASE_URL) and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        int vendorPort = URI.create(Constants.PEBBLE_SERVER_BASE_URL).getPort();
        VendorServer vendor = VendorServer.start(vendorPort < 0 ? 80 : vendorPort);
        AgentServer agents = AgentServer.get();
        System.out.println("vendor stand-in: http://localhost:" + vendor.port());
        System.out.println("agent stand-in:  http://localhost:" + agents.port() + "/agent/<id>");
        for (String name : args) {
            System.out.println("device " + name + ": " + agents.addDevice(name));
        }
        Thread.currentThread().join();
    }
}
