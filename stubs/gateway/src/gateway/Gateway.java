// Stand-in for the home gateway (a device): speaks the app's local smart-home frame protocol on 127.0.0.1.
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One TCP socket per client. Frames: '#', u16 LE (payload length + 17), 9 magic bytes, version 1,
 * type, command, u16 LE sequence, u16 LE payload length, blocks (u16 LE tag, u16 LE length, data),
 * '#'. Plain text (no header key is ever set on either side).
 * Handshake: (1,1) -> (1,3); login (2,4) -> (2,6) ok or (2,5) refused; list request (3,7) n ->
 * (3,8) with the matching list code; scene command (4,9) -> (4,10). Sends the keep-alive (6,13)
 * every keepAliveSeconds so the app's 25 s read timeout never fires.
 */
public class Gateway {

    public static final int PORT = 8090;
    /** The account stubs/server/seed.json hands out from /smart/device. */
    public static final String USER = "admin";
    public static final String PASSWORD = "888888";

    static final byte[] MAGIC = {0x64, 0x6f, 0x6f, 0x79, 0x61, 0x73, 0x68, 0x63, 0x70};
    /** list request code -> reply code, in the order the app asks. */
    static final int[][] LISTS = {{9, 10}, {11, 12}, {1, 4}, {15, 16}, {2, 5}, {13, 14}, {3, 6}};

    /** A scene: the name is its id on the wire, the label is what the app shows. */
    public static class Scene {
        public final String name, label;
        public volatile boolean active;
        public volatile int runs;

        Scene(String name, String label) {
            this.name = name;
            this.label = label;
        }
    }

    final String user, password;
    /** Login reply tag 14: bit 0 set = local control allowed (the app's cloudFlag stays false). */
    public volatile int capabilities = 0x05;
    public volatile int keepAliveSeconds = 10;
    final Map<String, Scene> scenes = new LinkedHashMap<>();
    final List<Socket> clients = new CopyOnWriteArrayList<>();
    public volatile int logins, keepAliveAnswers;
    private ServerSocket server;
    private ScheduledExecutorService timer;
    private int seq;

    public Gateway(String user, String password) {
        this.user = user;
        this.password = password;
        addScene("scene01", "回家模式");
        addScene("scene02", "离家模式");
        addScene("scene03", "会客场景");
        addScene("scene04", "窗帘全开");
        addScene("scene05", "窗帘全关");
        addScene("scene06", "客厅灯开");
    }

    public synchronized void addScene(String name, String label) {
        scenes.put(name, new Scene(name, label));
    }

    public synchronized Scene scene(String name) {
        return scenes.get(name);
    }

    /** Starts listening on 127.0.0.1:port in background threads (port 0 = any free port). */
    public Gateway start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        timer = Executors.newScheduledThreadPool(1);
        timer.scheduleAtFixedRate(this::keepAlive, keepAliveSeconds, keepAliveSeconds, TimeUnit.SECONDS);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    clients.add(socket);
                    new Thread(() -> serve(socket), "gateway-client").start();
                } catch (IOException e) {
                    break;
                }
            }
        }, "gateway-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        timer.shutdownNow();
        server.close();
        for (Socket socket : clients) {
            socket.close();
        }
    }

    void keepAlive() {
        for (Socket socket : clients) {
            send(socket, 6, 13, new ArrayList<byte[][]>());
        }
    }

    void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                pending.write(buffer, 0, count);
                byte[] bytes = pending.toByteArray();
                int used = 0;
                while (bytes.length - used >= 3) {
                    int size = u16(bytes, used + 1) + 3;
                    if (bytes.length - used < size) {
                        break;
                    }
                    handle(socket, Arrays.copyOfRange(bytes, used, used + size));
                    used += size;
                }
                pending.reset();
                pending.write(bytes, used, bytes.length - used);
            }
        } catch (IOException e) {
            // client gone
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Blocks of a frame as {tag, data} pairs; a tag of 0 ends them. */
    static List<byte[][]> blocks(byte[] frame) {
        List<byte[][]> blocks = new ArrayList<>();
        int end = 19 + u16(frame, 17);
        for (int i = 19; i + 4 <= end; ) {
            int tag = u16(frame, i), length = u16(frame, i + 2);
            if (tag == 0) {
                break;
            }
            blocks.add(new byte[][]{{(byte) tag, (byte) (tag >> 8)}, Arrays.copyOfRange(frame, i + 4, i + 4 + length)});
            i += 4 + length;
        }
        return blocks;
    }

    static byte[] find(List<byte[][]> blocks, int tag) {
        for (byte[][] block : blocks) {
            if (u16(block[0], 0) == tag) {
                return block[1];
            }
        }
        return null;
    }

    void handle(Socket socket, byte[] frame) {
        int type = frame[13] & 0xff, command = frame[14] & 0xff;
        List<byte[][]> in = blocks(frame);
        List<byte[][]> out = new ArrayList<>();
        if (type == 1 && command == 1) {
            out.add(block(81, "GW-1.0.0".getBytes(StandardCharsets.US_ASCII)));
            send(socket, 1, 3, out);
        } else if (type == 2 && command == 4) {
            byte[] name = find(in, 12), secret = find(in, 13);
            if (name != null && secret != null && user.equals(new String(name, StandardCharsets.UTF_8))
                    && password.equals(new String(secret, StandardCharsets.UTF_8))) {
                logins++;
                out.add(block(14, new byte[]{(byte) capabilities}));
                send(socket, 2, 6, out);
            } else {
                send(socket, 2, 5, out);
            }
        } else if (type == 3 && command == 7) {
            byte[] request = find(in, 15);
            for (int[] pair : LISTS) {
                if (request != null && request.length > 0 && (request[0] & 0xff) == pair[0]) {
                    out.add(block(15, new byte[]{(byte) pair[1]}));
                    list(pair[1], out);
                    send(socket, 3, 8, out);
                }
            }
        } else if (type == 4 && command == 9) {
            byte[] name = find(in, 2);
            Scene scene = name == null ? null : scene(new String(name, StandardCharsets.UTF_8));
            if (scene != null) {
                scene.active = find(in, 38) != null;
                scene.runs++;
            }
            out.add(block(238, new byte[]{(byte) (scene == null ? 1 : 0)}));
            send(socket, 4, 10, out);
        } else if (type == 6 && command == 14) {
            keepAliveAnswers++;
        }
        // the app's (7,16) needs no reply
    }

    synchronized void list(int code, List<byte[][]> out) {
        if (code == 10) {
            out.add(block(12, user.getBytes(StandardCharsets.UTF_8)));
            out.add(block(14, new byte[]{(byte) capabilities}));
        } else if (code == 12) {
            out.add(block(48, "room1".getBytes(StandardCharsets.US_ASCII)));
            out.add(block(54, "客厅".getBytes(StandardCharsets.UTF_8)));
        } else if (code == 5) {
            for (Scene scene : scenes.values()) {
                out.add(block(2, scene.name.getBytes(StandardCharsets.UTF_8)));
                out.add(block(1, scene.label.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    static byte[][] block(int tag, byte[] data) {
        return new byte[][]{{(byte) tag, (byte) (tag >> 8)}, data};
    }

    static int u16(byte[] bytes, int at) {
        return (bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8;
    }

    void send(Socket socket, int type, int command, List<byte[][]> blocks) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[][] block : blocks) {
            payload.write(block[0], 0, 2);
            payload.write(block[1].length);
            payload.write(block[1].length >> 8);
            payload.write(block[1], 0, block[1].length);
        }
        int length = payload.size();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write('#');
        frame.write(length + 17);
        frame.write((length + 17) >> 8);
        frame.write(MAGIC, 0, MAGIC.length);
        frame.write(1);
        frame.write(type);
        frame.write(command);
        synchronized (this) {
            seq = (seq + 1) & 0xffff;
            frame.write(seq);
            frame.write(seq >> 8);
        }
        frame.write(length);
        frame.write(length >> 8);
        frame.write(payload.toByteArray(), 0, length);
        frame.write('#');
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write(frame.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            // the reader thread notices the closed socket
        }
    }

    /** Runs the gateway until killed: [port [user password]] (defaults 8090, admin, 888888). */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Gateway gateway = args.length > 2 ? new Gateway(args[1], args[2]) : new Gateway(USER, PASSWORD);
        gateway.start(port);
        System.out.println("gateway listening on 127.0.0.1:" + gateway.port() + " user " + gateway.user);
        Thread.currentThread().join();
    }
}
