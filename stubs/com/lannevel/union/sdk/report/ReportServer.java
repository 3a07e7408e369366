// Stand-in for the union SDK's report server: a small HTTP receiver on this machine, at the address
// of the SDK's union_report_url setting, that prints each report it gets and queues it for whoever
// started it.
package com.lannevel.union.sdk.report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ReportServer {
    private static ReportServer running;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    private ReportServer(URI uri) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("report server got: " + report);
                reports.add(report);
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    // Starts the server at url, once for the whole process.
    public static synchronized ReportServer start(String url) throws IOException {
        if (running == null) {
            running = new ReportServer(URI.create(url));
        }
        return running;
    }

    // The next report, or null when none comes within timeoutMillis.
    public String next(long timeoutMillis) throws InterruptedException {
        return reports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
