package com.newland.stub;

import com.newland.me.command.GetSerialNumberCommand;
import com.newland.me.command.lcd.*;
import com.newland.me.command.light.LightStateCommand;
import com.newland.me.command.light.OperateLightCommand;
import com.newland.me.storage.DeleteFileCommand;
import com.newland.me.storage.QueryRecordCommand;
import com.newland.me.storage.ReadFileCommand;
import com.newland.me.storage.RecordCountCommand;
import com.newland.me.storage.RecordLayoutCommand;
import com.newland.me.storage.SaveRecordCommand;
import com.newland.me.storage.WriteFileCommand;
import com.newland.me.storage.WriteRecordCommand;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtype.module.common.lcd.FontSize;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtype.module.common.storage.DeleteFileResult;
import com.newland.mtype.module.common.storage.ReadFileResult.ReadFileResultCode;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtype.module.common.storage.WriteFileResult.WriteFileResultCode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.protocol.CommandEntity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the terminal's secure processor: it listens on 127.0.0.1, reads the frames the
 * library sends and answers them from what it holds in memory (files, records, keys, cursor, a loaded
 * menu). Its keypad is an input stream (digits, newline = Enter, b = backspace, c = cancel, s = swipe,
 * i = IC card); what the screen, the lights and the key store do is printed. It does no real key
 * cryptography: its MAC is the XOR of the 8-byte blocks of the data, its PIN block is the clear ISO 9564
 * format-0 block, and its check values are the first four bytes of the key.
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
            OperateLightCommand.class};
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

    /**
     * Writes the frames of one command's answer.
     */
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

        /** a notification, read by the library into the command's other response class */
        void notify(Object... fields) throws Exception {
            Class<?> response = command.getAnnotation(CommandEntity.class).responseClass();
            frame(1, Arrays.stream(command.getDeclaredClasses()).filter(c -> c != response && CommandResponse.class.isAssignableFrom(c)).findFirst().get(), fields);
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
            case "SaveRecordCommand": {
                int[] layout = recordLayouts.get(m.get("recordName"));
                byte[] content = (byte[]) m.get("content");
                if (layout == null) {
                    reply.send("result", StorageResult.RECORD_NOT_EXIST);
                } else if (content.length != layout[0]) {
                    reply.send("result", StorageResult.FAILED);
                } else {
                    records.get(m.get("recordName")).add(content);
                    reply.send("result", StorageResult.SUCCESS);
                }
                break;
            }
            case "RecordCountCommand":
                reply.send("recordCount", records.get(m.get("recordName")).size());
                break;
            case "WriteRecordCommand": {
                int index = findRecord(m);
                byte[] content = (byte[]) m.get("content");
                if (index < 0) {
                    reply.send("result", StorageResult.RECORD_NOT_EXIST);
                } else if (content.length != recordLayouts.get(m.get("recordName"))[0]) {
                    reply.send("result", StorageResult.FAILED);
                } else {
                    records.get(m.get("recordName")).set(index, content);
                    reply.send("result", StorageResult.SUCCESS);
                }
                break;
            }
            case "QueryRecordCommand":
                reply.send("content", records.get(m.get("recordName")).get(findRecord(m)));
                break;
            case "ClearScreenCommand":
                screen("clear");
                reply.send();
                break;
            case "SetDisplayTypeCommand":
                screen("display type " + DispType.values()[(Integer) m.get("displayType")]);
                reply.send();
                break;
            case "SetFlushTypeCommand":
                screen("flush type " + FlushType.values()[(Integer) m.get("flushType")]);
                reply.send();
                break;
            case "FlushCommand":
                screen("flush");
                reply.send();
                break;
            case "SetBackgroundLightCommand":
                screen("backlight " + ((Integer) m.get("on") == 1 ? "on" : "off"));
                reply.send();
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
                screen("text at (" + cursorX + "," + cursorY + "): " + m.get("text"));
                reply.send();
                break;
            case "DrawTextWithinTimeCommand":
                screen("text for " + m.get("time") + " s: " + m.get("text"));
                reply.send();
                break;
            case "DrawLineCommand":
                screen("line (" + m.get("x1") + "," + m.get("y1") + ")-(" + m.get("x2") + "," + m.get("y2") + ")");
                reply.send();
                break;
            case "DrawRectangleCommand":
                screen("rectangle " + m.get("width") + "x" + m.get("height") + " at (" + m.get("x") + "," + m.get("y") + ")");
                reply.send();
                break;
            case "DrawBitmapCommand":
                screen("bitmap " + m.get("width") + "x" + m.get("height") + " at (" + m.get("x") + "," + m.get("y") + "): " + ISOUtils.hexString((byte[]) m.get("data")));
                reply.send();
                break;
            case "SetWordsColorCommand":
                screen(WORDS_COLOR_TARGETS[(Integer) m.get("target")] + " color " + Color.values()[(Integer) m.get("color")]);
                reply.send();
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
            default:
                reply.status(REFUSED);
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
