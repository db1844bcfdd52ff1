package com.belvetec.thaivpn;

import java.io.IOException;
import java.net.Socket;

/**
 * Runs the server-list stand-in (stubs/server-list/server.py) as its own process on 127.0.0.1:443,
 * with the certificate that tools/prepare.sh made, until closed.
 */
final class ServerListStandIn implements AutoCloseable {
    private final Process process;

    ServerListStandIn() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server-list/server.py",
                "target/server-list/cert.pem", "target/server-list/key.pem").inheritIO().start();
        for (int attempt = 0; ; attempt++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                // Gives up after 101 failed connects (about five seconds of 50 ms sleeps) or as
                // soon as the process has died, stopping it before rethrowing the last error.
                if (attempt == 100 || !process.isAlive()) {
                    close();
                    throw notYet;
                }
                Thread.sleep(50);
            }
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
