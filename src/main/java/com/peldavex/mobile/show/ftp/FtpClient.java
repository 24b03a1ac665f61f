/*
 * Speaks FTP over one control socket that is kept between calls: connect logs in and switches to
 * binary, changeDirectory moves on the server, download pulls one file over a new passive data
 * socket, and disconnect sends QUIT and closes. Every command goes through commandLine, which
 * writes one CRLF-terminated line and reads one full reply, and each reply is judged by its
 * three-digit code. connect must come first, since the other calls use its reader and writer.
 */
package com.peldavex.mobile.show.ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small FTP client (RFC 959, passive mode, binary transfers) for the app update: log in, change
 * directory, download one file. download runs in the calling thread and reports to the listener.
 */
public class FtpClient {

    /**
     * Progress of one download. onFinished gets the local path; onFailed the cause.
     */
    public interface TransferListener {
        void onStarted(long total);

        void onProgress(long done, long total);

        void onFinished(String localPath);

        void onFailed(Exception e);
    }

    /**
     * Used for both connecting and reading, on the control and data sockets alike.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Finds the six comma-separated numbers of a PASV reply; only the last two, the port bytes,
     * are used.
     */
    private static final Pattern PASV = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)");

    private final FTPConfig config;
    private Socket control;
    private BufferedReader reader;
    private Writer writer;

    public FtpClient(FTPConfig config) {
        this.config = config;
    }

    public boolean isConnected() {
        return control != null && control.isConnected() && !control.isClosed();
    }

    public void connect() throws IOException {
        control = new Socket();
        control.connect(new InetSocketAddress(config.address, config.port), TIMEOUT_MS);
        control.setSoTimeout(TIMEOUT_MS);
        reader = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8"));
        writer = new OutputStreamWriter(control.getOutputStream(), "UTF-8");
        expect(readReply(), 220);
        // An empty or null user logs in as anonymous.
        int code = command("USER " + (config.user == null || config.user.length() == 0 ? "anonymous" : config.user));
        // 331 asks for a password; otherwise the code from USER is checked directly, so a server
        // may accept the user outright with 230.
        if (code == 331) {
            code = command("PASS " + (config.password == null ? "" : config.password));
        }
        // 230 and 202 both count as logged in; any other code closes the connection before
        // throwing.
        if (code != 230 && code != 202) {
            disconnect();
            throw new IOException("FTP login failed: " + code);
        }
        // Binary type, so files arrive byte for byte.
        expect(command("TYPE I"), 200);
    }

    public void changeDirectory(String dir) throws IOException {
        // Null or empty means stay in the current directory.
        if (dir == null || dir.length() == 0) {
            return;
        }
        expect(command("CWD " + dir), 250);
    }

    public void download(String remoteName, String localPath, TransferListener listener) throws IOException {
        long total = -1;
        try {
            // SIZE is optional: any reply but 213 leaves total at -1, which the listener then
            // receives as unknown. For example, 213 1048576 gives a total of 1048576 bytes.
            String reply = commandLine("SIZE " + remoteName);
            if (reply.startsWith("213")) {
                total = Long.parseLong(reply.substring(4).trim());
            }
            // The passive socket is opened before RETR, because the server sends on it once the
            // transfer starts.
            Socket data = openPassive();
            int code = command("RETR " + remoteName);
            // 150 and 125 both mean the transfer is starting; any other code closes the unused
            // data socket.
            if (code != 150 && code != 125) {
                data.close();
                throw new IOException("FTP RETR failed: " + code);
            }
            if (listener != null) {
                listener.onStarted(total);
            }
            File file = new File(localPath);
            InputStream in = data.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                // Progress is reported after every read, with the running byte count.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            } finally {
                out.close();
                data.close();
            }
            // The server's 226 is read only after the file and the data socket are closed.
            expect(readReply(), 226);
            if (listener != null) {
                listener.onFinished(localPath);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailed(e);
            }
            throw e;
        }
    }

    public void disconnect() {
        try {
            if (isConnected()) {
                // QUIT is sent without waiting for its reply.
                writer.write("QUIT\r\n");
                writer.flush();
            }
        } catch (IOException e) {
            // closing anyway
        }
        try {
            if (control != null) {
                control.close();
            }
        } catch (IOException e) {
            // already closed
        }
        // Nulling the socket makes isConnected false, so a second disconnect does nothing.
        control = null;
    }

    private Socket openPassive() throws IOException {
        String reply = commandLine("PASV");
        if (!reply.startsWith("227")) {
            throw new IOException("FTP PASV failed: " + reply);
        }
        Matcher m = PASV.matcher(reply);
        if (!m.find()) {
            throw new IOException("FTP PASV reply unreadable: " + reply);
        }
        // For example, (h1,h2,h3,h4,19,137) gives port 19 * 256 + 137 = 5001.
        int port = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
        Socket data = new Socket();
        // the control connection's host, as servers behind NAT often report an internal address
        data.connect(new InetSocketAddress(control.getInetAddress(), port), TIMEOUT_MS);
        data.setSoTimeout(TIMEOUT_MS);
        return data;
    }

    private int command(String line) throws IOException {
        return code(commandLine(line));
    }

    private String commandLine(String line) throws IOException {
        writer.write(line + "\r\n");
        writer.flush();
        return readReply();
    }

    /**
     * Reads one reply, following multi-line replies ("123-..." up to "123 ...").
     */
    private String readReply() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("FTP connection closed");
        }
        // A '-' after the code opens a multi-line reply; for example, 211-Features ... 211 End
        // returns 211 End. If the stream ends first, the first line is returned.
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            String next;
            while ((next = reader.readLine()) != null && !next.startsWith(end)) {
                // skip continuation lines
            }
            if (next != null) {
                line = next;
            }
        }
        return line;
    }

    private static int code(String reply) {
        try {
            // Replies shorter than three characters, or whose first three characters are not a
            // number, give -1, which no expected code matches.
            return Integer.parseInt(reply.substring(0, 3));
        } catch (Exception e) {
            return -1;
        }
    }

    private static void expect(String reply, int wanted) throws IOException {
        if (code(reply) != wanted) {
            throw new IOException("FTP unexpected reply: " + reply);
        }
    }

    private static void expect(int code, int wanted) throws IOException {
        if (code != wanted) {
            throw new IOException("FTP unexpected reply code: " + code);
        }
    }
}
