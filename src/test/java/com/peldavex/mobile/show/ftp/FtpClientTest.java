/*
 * Checks FtpClient against a small FTP server in the same process. startServer binds a free
 * loopback port and answers one control connection on a daemon thread with fixed replies, sending
 * the given bytes over a passive data socket. The download test logs in, changes to /upd and
 * fetches the file while recording progress. The second test needs connect to throw an IOException
 * that carries the 530 reply.
 */
package com.peldavex.mobile.show.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * The update's FTP client against a small local FTP server: log in, change directory, download.
 */
public class FtpClientTest {

    /**
     * Serves one session: any user with password "pw", directory "/upd", file "version.xml".
     */
    private static ServerSocket startServer(final byte[] content) throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back with getLocalPort;
        // binding to loopback keeps the server local.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one client is accepted; when that session ends, the thread ends too.
                    Socket s = server.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                    // The 220 greeting is sent before any command is read, since a client waits
                    // for it after connecting.
                    out.print("220 ready\r\n");
                    out.flush();
                    ServerSocket pasv = null;
                    String line;
                    while ((line = in.readLine()) != null) {
                        String reply;
                        if (line.startsWith("USER")) {
                            reply = "331 password";
                        } else if (line.startsWith("PASS")) {
                            // Only the exact line "PASS pw" logs in; the user name is never
                            // checked.
                            reply = line.equals("PASS pw") ? "230 ok" : "530 denied";
                        } else if (line.startsWith("TYPE")) {
                            reply = "200 binary";
                        } else if (line.startsWith("CWD")) {
                            // /upd is the only directory that exists.
                            reply = line.equals("CWD /upd") ? "250 ok" : "550 no such dir";
                        } else if (line.startsWith("SIZE")) {
                            // SIZE reports the content length whatever file name was asked for.
                            reply = "213 " + content.length;
                        } else if (line.startsWith("PASV")) {
                            pasv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                            int p = pasv.getLocalPort();
                            // The port is split into a high and a low byte: for example, 50000
                            // gives 195,80, since 195 * 256 + 80 = 50000.
                            reply = "227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ")";
                        } else if (line.startsWith("RETR")) {
                            // RETR uses the data socket opened by an earlier PASV. The 150 reply
                            // comes before the data and 226 after the data socket is closed, and
                            // that close is what ends the file for the client.
                            out.print("150 sending\r\n");
                            out.flush();
                            Socket data = pasv.accept();
                            OutputStream os = data.getOutputStream();
                            os.write(content);
                            os.close();
                            data.close();
                            reply = "226 done";
                        } else if (line.startsWith("QUIT")) {
                            // QUIT gets 221 and leaves the loop, so no second reply follows.
                            out.print("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            // Any command not handled above gets 502.
                            reply = "502 not implemented";
                        }
                        out.print(reply + "\r\n");
                        out.flush();
                    }
                    s.close();
                } catch (Exception e) {
                    // session over
                }
            }
        });
        // As a daemon, a thread still blocked in accept does not keep the JVM running after the
        // tests.
        t.setDaemon(true);
        t.start();
        return server;
    }

    private static FTPConfig config(int port, String password) {
        FTPConfig c = new FTPConfig();
        c.address = "127.0.0.1";
        c.port = port;
        c.user = "u";
        c.password = password;
        return c;
    }

    @Test
    public void downloadsTheFileIntoPlace() throws Exception {
        byte[] content = "<version>2.1.0</version>".getBytes("UTF-8");
        ServerSocket server = startServer(content);
        File target = File.createTempFile("ftp", ".xml");
        // A one-element array lets the anonymous listener store a value that the test reads after
        // the download.
        final long[] finished = new long[1];
        FtpClient client = new FtpClient(config(server.getLocalPort(), "pw"));
        client.connect();
        client.changeDirectory("/upd");
        client.download("version.xml", target.getAbsolutePath(), new FtpClient.TransferListener() {
            @Override
            public void onStarted(long total) {
            }

            @Override
            public void onProgress(long done, long total) {
                // The last progress call must report every byte; the check below compares it with
                // the content length.
                finished[0] = done;
            }

            @Override
            public void onFinished(String localPath) {
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        // The checks below expect download to have written the whole file and made its last
        // progress call before it returned.
        client.disconnect();
        assertEquals(content.length, finished[0]);
        assertEquals("<version>2.1.0</version>", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        server.close();
    }

    @Test
    public void wrongPasswordFailsToConnect() throws Exception {
        ServerSocket server = startServer(new byte[0]);
        FtpClient client = new FtpClient(config(server.getLocalPort(), "bad"));
        try {
            client.connect();
            fail();
        } catch (java.io.IOException e) {
            // The server answers a wrong password with "530 denied", and the exception message
            // must carry that code.
            assertTrue(e.getMessage().contains("530"));
        }
        server.close();
    }
}
