// Stand-in for the Discord desktop client, which this machine cannot have: listens on the IPC
// socket discord-ipc-0, answers the handshake with READY and prints each presence it receives.
// Start it with: java stubs/discord-client/DiscordClient.java
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DiscordClient {

    public static void main(String[] args) throws IOException {
        String dir = System.getenv("XDG_RUNTIME_DIR");
        for (String name : new String[]{"TMPDIR", "TMP", "TEMP"}) {
            dir = dir != null ? dir : System.getenv(name);
        }
        Path socket = Path.of(dir != null ? dir : "/tmp", "discord-ipc-0");
        Files.deleteIfExists(socket);
        ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socket));
        System.out.println("listening on " + socket);
        while (true) {
            try (SocketChannel client = server.accept()) {
                System.out.println("connected");
                ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
                while (read(client, header.clear())) {
                    int opcode = header.getInt(0);
                    ByteBuffer payload = ByteBuffer.allocate(header.getInt(4));
                    if (!read(client, payload)) {
                        break;
                    }
                    String json = new String(payload.array(), StandardCharsets.UTF_8);
                    if (opcode == 0) {
                        System.out.println("handshake " + json);
                        byte[] ready = "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\",\"data\":{\"v\":1}}".getBytes(StandardCharsets.UTF_8);
                        ByteBuffer frame = ByteBuffer.allocate(8 + ready.length).order(ByteOrder.LITTLE_ENDIAN);
                        client.write(frame.putInt(1).putInt(ready.length).put(ready).flip());
                    } else if (opcode == 1 && json.contains("\"SET_ACTIVITY\"")) {
                        int start = json.indexOf("\"activity\":");
                        System.out.println(start < 0 ? "presence cleared" : "activity " + object(json, json.indexOf('{', start)));
                    } else if (opcode == 2) {
                        break;
                    }
                }
            } catch (IOException e) {
            }
            System.out.println("disconnected");
        }
    }

    //Remplit le tampon, faux si le client a fermé la connexion
    private static boolean read(SocketChannel client, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            if (client.read(buffer) < 0) {
                return false;
            }
        }
        return true;
    }

    //L'objet JSON qui commence à l'index donné, chaînes comprises
    private static String object(String json, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        return json.substring(start);
    }
}
