package com.newland.stub;

import com.newland.me.cmd.mac.MacCommand;
import com.newland.me.cmd.pinpad.key.*;
import com.newland.me.command.GetSerialNumberCommand;
import com.newland.me.command.lcd.*;
import com.newland.me.command.light.*;
import com.newland.me.security.GetRandomCommand;
import com.newland.me.storage.*;
import com.newland.mtype.module.common.lcd.*;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtype.module.common.pin.*;
import com.newland.mtype.module.common.storage.*;
import com.newland.mtype.module.common.storage.ReadFileResult.ReadFileResultCode;
import com.newland.mtype.module.common.storage.WriteFileResult.WriteFileResultCode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.protocol.CommandEntity;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the terminal's secure processor, on 127.0.0.1. It answers the library's frames from what
 * it holds in memory (files, records, keys, cursor, a loaded menu), reads its keypad from a stream and
 * prints what its screen, lights and key store do. No real key cryptography: its MAC is the XOR of the
 * data's 8-byte blocks, its PIN block the clear ISO 9564 format-0 block, a check value the key's first
 * four bytes.
 */
public class TerminalStandIn {
    private static final Class<?>[] COMMANDS = {GetSerialNumberCommand.class, DeleteFileCommand.class,
            QueryRecordCommand.class, ReadFileCommand.class, RecordCountCommand.class, RecordLayoutCommand.class,
            SaveRecordCommand.class, WriteFileCommand.class, WriteRecordCommand.class, ClearScreenCommand.class,
            DrawBitmapCommand.class, DrawLineCommand.class, DrawRectangleCommand.class, DrawTextCommand.class,
            DrawTextWithinTimeCommand.class, FlushCommand.class, GetCursorPositionCommand.class, GetFontSizeCommand.class,
            GetLcdClassCommand.class, LaunchMenuCommand.class, LoadMenuCommand.class, LoadMenuWithAuthCommand.class,
            SetBackgroundLightCommand.class, SetCursorPositionCommand.class, SetDisplayTypeCommand.class,
            SetFlushTypeCommand.class, SetWordsColorCommand.class, ShowMenuCommand.class, LightStateCommand.class,
            OperateLightCommand.class, MacCommand.class, PinInputCommand.class, FixedKeyPinInputCommand.class,
            KeyDeleteCommand.class, LoadMainKeyCommand.class, LoadWorkingKeyCommand.class, RandomKeyboardCommand.class,
            GetRandomCommand.class};
    private static final String[] LIGHT_STATES = {"off", "on", "blinking"};
    private static final String[] WORDS_COLOR_TARGETS = {"normal words", "reversal words", "reversal background"};
    private static final int REFUSED = 2;
    private final ServerSocket server;
    private final String serialNumber;
    private final PrintStream out;
    private final BlockingQueue<Integer> keypad = new LinkedBlockingQueue<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, int[]> recordLayouts = new HashMap<>();
    private final Map<String, List<byte[]>> records = new HashMap<>();
    private int cursorX;
    private int cursorY;
    private String[] loadedMenu;
    private final Map<String, byte[]> keys = new HashMap<>();
    private final byte[] mac = new byte[8];
    private int ksnCounter;

    public TerminalStandIn(int port, String serialNumber, InputStream keys, PrintStream out) throws IOException {
        this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        this.serialNumber = serialNumber;
        this.out = out;
        daemon(() -> {
            try {
                for (int key; (key = keys.read()) >= 0; ) {
                    keypad.add(key);
                }
            } catch (IOException e) {
                // keypad closed
            }
        });
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                }
            } catch (IOException e) {
                // server closed
            }
        });
    }

    public static void main(String[] args) throws Exception {
        TerminalStandIn terminal = new TerminalStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "N1000001", System.in, System.out);
        System.out.println("terminal listening on 127.0.0.1:" + terminal.getPort());
        Thread.currentThread().join();
    }

    public int getPort() { return server.getLocalPort(); }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream link = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] frame = CommandInvoker.readFrame(in);
                byte[] code = Arrays.copyOf(frame, 2);
                Class<?> command = Arrays.stream(COMMANDS).filter(c -> Arrays.equals(c.getAnnotation(CommandEntity.class).code(), code)).findFirst().orElse(null);
                Reply reply = new Reply(link, code, command);
                try {
                    handle(command.getSimpleName(), CommandInvoker.decode(command, frame, 2), reply);
                } catch (Exception e) {
                    out.println("refused " + ISOUtils.hexString(code) + ": " + e);
                    reply.status(REFUSED);
                }
            }
        } catch (EOFException e) {
            // link closed
        } catch (IOException e) {
            out.println("link error: " + e);
        }
    }

    /** writes the frames of one command's answer */
    private static class Reply {
        final DataOutputStream link;
        final byte[] code;
        final Class<?> command;

        Reply(DataOutputStream link, byte[] code, Class<?> command) {
            this.link = link;
            this.code = code;
            this.command = command;
        }

        void status(int status) throws IOException {
            CommandInvoker.writeFrame(link, new byte[]{code[0], code[1], (byte) status}, new byte[0]);
        }

        /** the final response, its fields given as name, value pairs */
        void send(Object... fields) throws Exception {
            frame(0, command.getAnnotation(CommandEntity.class).responseClass(), fields);
        }

        void notify(Object... fields) throws Exception {
            frame(1, CommandInvoker.notificationClass(command), fields);
        }

        private void frame(int status, Class<?> type, Object... fields) throws Exception {
            Map<String, Object> values = new HashMap<>();
            for (int i = 0; i < fields.length; i += 2) {
                values.put((String) fields[i], fields[i + 1]);
            }
            CommandInvoker.writeFrame(link, new byte[]{code[0], code[1], (byte) status}, CommandInvoker.encode(CommandInvoker.toEntity(type, values)));
        }
    }

    private synchronized void handle(String command, Map<String, Object> m, Reply reply) throws Exception {
        String shown = null;
        switch (command) {
            case "GetSerialNumberCommand":
                reply.send("sn", serialNumber);
                break;
            case "WriteFileCommand": {
                String name = (String) m.get("fileName");
                byte[] content = (byte[]) m.get("content");
                int offset = (Integer) m.get("offset");
                byte[] file = files.getOrDefault(name, new byte[0]);
                file = Arrays.copyOf(file, Math.max(file.length, offset + content.length));
                System.arraycopy(content, 0, file, offset, content.length);
                files.put(name, file);
                out.println("file " + name + ": " + file.length + " bytes");
                reply.send("resultCode", WriteFileResultCode.CMD_SUCCESS);
                break;
            }
            case "ReadFileCommand": {
                byte[] file = files.get(m.get("fileName"));
                int offset = bcd(m.get("offset"));
                if (file == null) {
                    reply.send("resultCode", ReadFileResultCode.CMD_FILE_NOT_EXIST, "fileLength", 0, "fileContent", new byte[0]);
                } else if (offset > file.length) {
                    reply.send("resultCode", ReadFileResultCode.CMD_FAILED, "fileLength", file.length, "fileContent", new byte[0]);
                } else {
                    byte[] content = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + bcd(m.get("dataLength"))));
                    reply.send("resultCode", ReadFileResultCode.CMD_SUCCESS, "fileLength", file.length, "fileContent", content);
                }
                break;
            }
            case "DeleteFileCommand":
                reply.send("resultCode", files.remove(m.get("fileName")) != null ? DeleteFileResult.CMD_SUCCESS : DeleteFileResult.CMD_FILE_NOT_EXIST);
                break;
            case "RecordLayoutCommand": {
                String name = (String) m.get("recordName");
                recordLayouts.put(name, new int[]{(Integer) m.get("recordLength"), (Integer) m.get("params1Offset"),
                        (Integer) m.get("params1Length"), (Integer) m.get("params2Offset"), (Integer) m.get("params2Length")});
                records.put(name, new ArrayList<>());
                reply.send();
                break;
            }
            case "SaveRecordCommand":
            case "WriteRecordCommand": {
                List<byte[]> list = records.get(m.get("recordName"));
                byte[] content = (byte[]) m.get("content");
                int index = command.startsWith("Save") ? (list == null ? -1 : list.size()) : findRecord(m);
                if (index < 0) {
                    reply.send("result", StorageResult.RECORD_NOT_EXIST);
                } else if (content.length != recordLayouts.get(m.get("recordName"))[0]) {
                    reply.send("result", StorageResult.FAILED);
                } else {
                    if (index == list.size()) {
                        list.add(content);
                    } else {
                        list.set(index, content);
                    }
                    reply.send("result", StorageResult.SUCCESS);
                }
                break;
            }
            case "RecordCountCommand":
                reply.send("recordCount", records.get(m.get("recordName")).size());
                break;
            case "QueryRecordCommand":
                reply.send("content", records.get(m.get("recordName")).get(findRecord(m)));
                break;
            case "ClearScreenCommand":
                shown = "clear";
                break;
            case "SetDisplayTypeCommand":
                shown = "display type " + DispType.values()[(Integer) m.get("displayType")];
                break;
            case "SetFlushTypeCommand":
                shown = "flush type " + FlushType.values()[(Integer) m.get("flushType")];
                break;
            case "FlushCommand":
                shown = "flush";
                break;
            case "SetBackgroundLightCommand":
                shown = "backlight " + ((Integer) m.get("on") == 1 ? "on" : "off");
                break;
            case "SetCursorPositionCommand":
                cursorX = (Integer) m.get("x");
                cursorY = (Integer) m.get("y");
                reply.send();
                break;
            case "GetCursorPositionCommand":
                reply.send("x", cursorX, "y", cursorY);
                break;
            case "GetLcdClassCommand":
                reply.send("lcdClass", LCDClass.COLOR.ordinal());
                break;
            case "GetFontSizeCommand":
                reply.send("fontSize", FontSize.LARGE.ordinal());
                break;
            case "DrawTextCommand":
                shown = "text at (" + cursorX + "," + cursorY + "): " + m.get("text");
                break;
            case "DrawTextWithinTimeCommand":
                shown = "text for " + m.get("time") + " s: " + m.get("text");
                break;
            case "DrawLineCommand":
                shown = "line (" + m.get("x1") + "," + m.get("y1") + ")-(" + m.get("x2") + "," + m.get("y2") + ")";
                break;
            case "DrawRectangleCommand":
                shown = "rectangle " + m.get("width") + "x" + m.get("height") + " at (" + m.get("x") + "," + m.get("y") + ")";
                break;
            case "DrawBitmapCommand":
                shown = "bitmap " + m.get("width") + "x" + m.get("height") + " at (" + m.get("x") + "," + m.get("y") + "): " + ISOUtils.hexString((byte[]) m.get("data"));
                break;
            case "SetWordsColorCommand":
                shown = WORDS_COLOR_TARGETS[(Integer) m.get("target")] + " color " + Color.values()[(Integer) m.get("color")];
                break;
            case "ShowMenuCommand": {
                int picked = pick((String) m.get("title"), ((String) m.get("items")).split("\n"), (Integer) m.get("timeout"));
                if (picked == -2) {
                    throw new IllegalStateException("menu timed out");
                }
                reply.send("resultCode", picked == -1 ? 1 : 0, "selectedIndex", Math.max(picked, 0));
                break;
            }
            case "LoadMenuCommand":
            case "LoadMenuWithAuthCommand": {
                String items = (String) m.get("items");
                if (!items.isEmpty()) {
                    loadedMenu = new String[]{(String) m.get("title"), items, (String) m.get("results"), String.valueOf(m.get("timeout"))};
                    out.println("menu loaded: " + m.get("title") + (m.containsKey("projectNo") ? ", project " + m.get("projectNo") : ""));
                }
                reply.send("loadMenuResult", (items.isEmpty() ? LoadMenuResult.FAILED : LoadMenuResult.SUCCESS).ordinal());
                break;
            }
            case "LaunchMenuCommand": {
                if (loadedMenu == null) {
                    reply.send("resultCode", 2, "result", "");
                    break;
                }
                int picked = pick(loadedMenu[0], loadedMenu[1].split("\n"), (Integer) m.get("timeout"));
                reply.send("resultCode", picked == -2 ? 4 : picked == -1 ? 1 : 0, "result", picked < 0 ? "" : loadedMenu[2].split("\n")[picked]);
                break;
            }
            case "LightStateCommand":
                lights((byte[]) m.get("lights"), LIGHT_STATES[(Integer) m.get("state")], reply);
                break;
            case "OperateLightCommand":
                lights((byte[]) m.get("lights"), "flashing, on " + m.get("onTime") + " ms, off " + m.get("offTime") + " ms", reply);
                break;
            case "LoadMainKeyCommand":
                reply.send("checkValue", storeKey("main key " + m.get("index"), (byte[]) m.get("keyData")));
                break;
            case "LoadWorkingKeyCommand":
                if (!keys.containsKey("main key " + m.get("mainKeyIndex"))) {
                    reply.send("answerCode", "01", "checkValue", new byte[0]);
                } else {
                    reply.send("answerCode", "00", "checkValue", storeKey(m.get("keyType") + " key " + m.get("workingKeyIndex"), (byte[]) m.get("keyData")));
                }
                break;
            case "KeyDeleteCommand": {
                int target = (Integer) m.get("target");
                String name = target == 0 ? "main key " + m.get("index") : WorkingKeyType.values()[(Integer) m.get("keyType")] + " key " + m.get("index");
                boolean deleted = target == 2 ? !keys.isEmpty() : target == 3 ? keys.keySet().stream().anyMatch(k -> k.startsWith("main key ")) : keys.containsKey(name);
                if (!deleted) {
                    throw new IllegalArgumentException("no such key");
                } else if (target < 2) {
                    keys.remove(name);
                } else {
                    keys.keySet().removeIf(k -> target == 2 || k.startsWith("main key "));
                }
                out.println("key store: " + (target == 2 ? "all keys" : target == 3 ? "main keys" : name) + " deleted");
                reply.send();
                break;
            }
            case "MacCommand": {
                requireKey(WorkingKeyType.MAC, m.get("keyIndex"));
                int blockType = (Integer) m.get("blockType");
                if (blockType < 2) {
                    Arrays.fill(mac, (byte) 0);
                }
                byte[] data = (byte[]) m.get("data");
                for (int i = 0; i < data.length; i++) {
                    mac[i % 8] ^= data[i];
                }
                reply.send("mac", mac.clone(), "ksn", ksn(m));
                break;
            }
            case "PinInputCommand":
            case "FixedKeyPinInputCommand":
                pinInput(m, reply);
                break;
            case "RandomKeyboardCommand": {
                byte[] layout = "0123456789".getBytes();
                Random random = new Random(Arrays.hashCode((byte[]) m.get("data")));
                for (int i = layout.length - 1; i > 0; i--) {
                    int j = random.nextInt(i + 1);
                    byte digit = layout[i];
                    layout[i] = layout[j];
                    layout[j] = digit;
                }
                reply.send("keyboardLayout", layout);
                break;
            }
            case "GetRandomCommand": {
                byte[] random = new byte[(Integer) m.get("length")];
                new SecureRandom().nextBytes(random);
                reply.send("random", random);
                break;
            }
            default:
                reply.status(REFUSED);
        }
        if (shown != null) {
            screen(shown);
            reply.send();
        }
    }

    private void lights(byte[] lights, String state, Reply reply) throws Exception {
        if (lights.length == 0) {
            throw new IllegalArgumentException("no light named");
        }
        for (byte light : lights) {
            out.println("light " + LightType.values()[light] + ": " + state);
        }
        reply.send();
    }

    private byte[] storeKey(String name, byte[] key) {
        keys.put(name, key);
        out.println("key store: " + name + " loaded");
        return Arrays.copyOf(key, 4);
    }

    private void requireKey(WorkingKeyType type, Object index) {
        if (!keys.containsKey(type + " key " + index)) {
            throw new IllegalArgumentException("no " + type + " key " + index);
        }
    }

    /** a 10-byte KSN whose counter moves on with each DUKPT operation; empty for other key systems */
    private byte[] ksn(Map<String, Object> m) {
        // Here a single counter, shared by every DUKPT MAC and PIN reply, counts up from 1 and
        // fills the last four bytes after six zero bytes. A DUKPT KSN, by contrast, holds its
        // transaction counter only in its rightmost 21 bits, after the identifying bits.
        return (Integer) m.get("keyManageType") == KeyManageType.DUKPT.ordinal() ? ByteBuffer.allocate(10).putInt(6, ++ksnCounter).array() : new byte[0];
    }

    /**
     * PIN entry from the keypad: Enter and backspace are notified; the result carries the clear ISO 9564
     * format-0 PIN block. Return code 6 is a cancel, 11 a swipe and 12 an IC card where those readers are
     * watched.
     */
    private void pinInput(Map<String, Object> m, Reply reply) throws Exception {
        requireKey(WorkingKeyType.PININPUT, m.get("keyIndex"));
        screen("PIN: " + m.get("displayContent"));
        byte[] monitors = (byte[]) m.get("monitors");
        StringBuilder pin = new StringBuilder();
        for (Integer key; (key = keypad.poll((Integer) m.get("timeout"), TimeUnit.SECONDS)) != null; ) {
            int returnCode = key == 'c' ? 6 : key == 's' && watched(monitors, PeripheralMonitor.SWIPER) ? 11 : key == 'i' && watched(monitors, PeripheralMonitor.ICCARD) ? 12 : 0;
            if (returnCode != 0) {
                reply.send("returnCode", returnCode, "pinBlock", new byte[0], "inputLength", 0, "ksn", new byte[0]);
                return;
            } else if (key == 'b' && pin.length() > 0) {
                pin.setLength(pin.length() - 1);
                reply.notify("keyCode", 10);
            } else if (key >= '0' && key <= '9' && pin.length() < (Integer) m.get("inputMaxLen")) {
                pin.append((char) (int) key);
            }
            boolean enter = key == '\n' && (Integer) m.get("confirmType") == PinConfirmType.ENABLE_ENTER.ordinal();
            if (enter) {
                reply.notify("keyCode", 13);
            }
            if (enter || (Integer) m.get("confirmType") == PinConfirmType.DISABLE_ENTER.ordinal() && pin.length() == (Integer) m.get("inputMaxLen")) {
                String pan = (Integer) m.get("accountInputType") == AccountInputType.UNUSE_ACCOUNT.ordinal() ? "" : (String) m.get("acctSymbol");
                byte[] block = ISOUtils.hex2byte(String.format("%02d%-14s", pin.length(), pin).replace(' ', 'F'));
                byte[] panBlock = ISOUtils.hex2byte(pan.length() < 13 ? "0000000000000000" : "0000" + pan.substring(pan.length() - 13, pan.length() - 1));
                for (int i = 0; i < 8; i++) {
                    block[i] ^= panBlock[i];
                }
                reply.send("returnCode", 0, "pinBlock", block, "inputLength", pin.length(), "ksn", ksn(m));
                return;
            }
        }
        throw new IllegalStateException("PIN entry timed out");
    }

    private static boolean watched(byte[] monitors, PeripheralMonitor reader) {
        for (byte monitor : monitors) {
            if (monitor == reader.ordinal()) {
                return true;
            }
        }
        return false;
    }

    private void screen(String shown) {
        out.println("screen: " + shown);
    }

    /**
     * Shows a menu and waits for a key: a digit picks the n-th item (returned from 0), c cancels (-1);
     * no key in time gives -2.
     */
    private int pick(String title, String[] items, int timeoutSeconds) throws InterruptedException {
        screen("menu " + title);
        for (int i = 0; i < items.length; i++) {
            screen("  " + (i + 1) + ". " + items[i]);
        }
        for (Integer key; (key = keypad.poll(timeoutSeconds, TimeUnit.SECONDS)) != null; ) {
            if (key == 'c') {
                return -1;
            } else if (key > '0' && key - '1' < items.length) {
                return key - '1';
            }
        }
        return -2;
    }

    private static int bcd(Object bytes) { return Integer.parseInt(ISOUtils.hexString((byte[]) bytes)); }

    /**
     * The record with the number given (from 1), or else the first whose search fields match the
     * non-empty params; -1 when there is none.
     */
    private int findRecord(Map<String, Object> m) {
        List<byte[]> list = records.get(m.get("recordName"));
        int[] layout = recordLayouts.get(m.get("recordName"));
        int number = (Integer) m.get("recordNo");
        if (list == null || number > list.size()) {
            return -1;
        } else if (number > 0) {
            return number - 1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (matches(list.get(i), layout[1], layout[2], (String) m.get("params1")) && matches(list.get(i), layout[3], layout[4], (String) m.get("params2"))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean matches(byte[] record, int offset, int length, String param) { return param.isEmpty() || new String(record, offset, length).trim().equals(param.trim()); }
}
