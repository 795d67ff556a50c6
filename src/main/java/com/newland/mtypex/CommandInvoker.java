/*
 * Speaks the terminal's framed protocol over one socket. invoke writes a request frame that encode
 * builds from the command's @ProtocolField fields, then reads frames until a final one, decoding
 * each with decode and filling a response object with toEntity. Field order, lengths and
 * serializers all come from annotations read by reflection, so the same helpers serve requests,
 * responses and notifications. The two data streams wrap the socket for its whole life, and invoke
 * is synchronized so frames of two commands never interleave. Every failure leaves invoke as a
 * DeviceRTException.
 */
package com.newland.mtypex;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * 指令调用器：按帧收发指令。请求帧为2字节长度、2字节指令码、各字段；
 * 应答帧为2字节长度、2字节指令码、1字节状态（0最终应答，1过程通知，其它为拒绝）、各字段。
 */
public class CommandInvoker implements DeviceController {
    /**
     * Exception code for a read that outlasts the timeout; -1 covers other failures and refusals
     * carry the terminal's status.
     */
    public static final int TIMEOUT = -2;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public CommandInvoker(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * 把应答转为事件
     */
    public interface EventConverter {
        /**
         * Maps a decoded response to the DeviceEvent a listener receives.
         */
        DeviceEvent toEvent(CommandResponse response);
    }

    @Override
    public synchronized CommandResponse invoke(AbstractCommand command, long timeout, TimeUnit unit, Consumer<CommandResponse> notifications) {
        CommandEntity entity = command.getClass().getAnnotation(CommandEntity.class);
        try {
            writeFrame(out, entity.code(), encode(command));
            // The timeout applies to each frame read, so every notification restarts the wait;
            // Math.max stops a sub-millisecond timeout from becoming 0, which a socket treats as
            // waiting forever.
            socket.setSoTimeout((int) Math.max(1, unit.toMillis(timeout)));
            while (true) {
                byte[] frame = readFrame(in);
                // frame[0..1] hold the code, which is not compared with the request, and frame[2]
                // is a signed byte, so a status byte 0x8F arrives as -113; fields start at 3.
                int status = frame[2];
                if (status == 0) {
                    // The final response ends the loop; its fields, copied by name, fill a fresh
                    // instance of responseClass.
                    return (CommandResponse) toEntity(entity.responseClass(), decode(entity.responseClass(), frame, 3));
                } else if (status != 1) {
                    // Any status besides 0 and 1 aborts the command, with the status itself as the
                    // code, e.g. 2 in the storage test.
                    throw new DeviceRTException(status, command.getClass().getSimpleName() + " refused by terminal, status " + status);
                } else if (notifications != null) {
                    Class<?> type = notificationClass(command.getClass());
                    notifications.accept((CommandResponse) toEntity(type, decode(type, frame, 3)));
                }
            }
        } catch (SocketTimeoutException e) {
            throw new DeviceRTException(TIMEOUT, command.getClass().getSimpleName() + " got no response in time");
        } catch (DeviceRTException e) {
            // Rethrown as is so a refusal keeps its status code instead of reaching the catch-all
            // below.
            throw e;
        } catch (Exception e) {
            // Reflection, IO and framing errors all become code -1 carrying the cause's text.
            throw new DeviceRTException(-1, command.getClass().getSimpleName() + " failed: " + e);
        }
    }

    /**
     * 过程通知的类型：指令中应答类之外的另一个应答类
     */
    public static Class<?> notificationClass(Class<?> command) {
        Class<?> response = command.getAnnotation(CommandEntity.class).responseClass();
        // Takes the first nested class that implements CommandResponse and is not the final
        // response class; with none, get() throws and invoke reports code -1.
        return Arrays.stream(command.getDeclaredClasses()).filter(c -> c != response && CommandResponse.class.isAssignableFrom(c)).findFirst().get();
    }

    public static void writeFrame(DataOutputStream out, byte[] head, byte[] fields) throws IOException {
        // The prefix counts code and fields but not itself: a 2-byte code with 7 field bytes is
        // sent as 00 09, the code, the fields.
        out.writeShort(head.length + fields.length);
        out.write(head);
        out.write(fields);
        out.flush();
    }

    /**
     * 读一帧，返回长度之后的内容
     */
    public static byte[] readFrame(DataInputStream in) throws IOException {
        // readUnsignedShort gives 0 to 65535; readFully blocks until the frame is complete or
        // throws EOFException when the stream ends.
        byte[] frame = new byte[in.readUnsignedShort()];
        in.readFully(frame);
        return frame;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclass chain so inherited annotated fields are included; setAccessible
        // lets encode and decode reach private fields.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(ProtocolField.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        // The sort by index alone sets the wire order, whatever the declaration order or class
        // level.
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(ProtocolField.class).index()));
        return fields;
    }

    /**
     * 按字段序号序列化：定长字段恰为该长度，变长字段为2字节长度加不超过maxLength的内容
     */
    public static byte[] encode(Object entity) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        for (Field f : fields(entity.getClass())) {
            ProtocolField pf = f.getAnnotation(ProtocolField.class);
            boolean fixed = pf.minLength() == pf.maxLength();
            Object value = f.get(entity);
            // A null is sent as minLength zero bytes for a fixed field, or as an empty variable
            // field, which is just the 00 00 prefix.
            byte[] data = value == null ? new byte[fixed ? pf.minLength() : 0] : pf.serializer().getDeclaredConstructor().newInstance().serialize(value);
            // Fixed fields must match exactly, variable ones may be shorter; a 13-byte value in a
            // 12-byte field throws before anything is written.
            if (fixed ? data.length != pf.maxLength() : data.length > pf.maxLength()) {
                throw new IllegalArgumentException(f.getName() + " has " + data.length + " bytes, allowed " + (fixed ? "" : "at most ") + pf.maxLength());
            }
            if (!fixed) {
                out.writeShort(data.length);
            }
            out.write(data);
        }
        return buf.toByteArray();
    }

    /**
     * 从offset起按字段序号反序列化，返回字段名到值
     */
    public static Map<String, Object> decode(Class<?> type, byte[] data, int offset) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field f : fields(type)) {
            ProtocolField pf = f.getAnnotation(ProtocolField.class);
            int len = pf.minLength();
            if (len != pf.maxLength()) {
                // Big-endian prefix: bytes 00 05 mean the next five bytes are the field.
                len = (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
                offset += 2;
            }
            // A length past the frame end throws; bytes left after the last field are ignored.
            if (offset + len > data.length) {
                throw new IllegalArgumentException(f.getName() + " runs past the end of the frame");
            }
            byte[] field = Arrays.copyOfRange(data, offset, offset + len);
            offset += len;
            values.put(f.getName(), pf.serializer().getDeclaredConstructor().newInstance().deserialize(field, 0, len));
        }
        return values;
    }

    public static Object toEntity(Class<?> type, Map<String, Object> values) throws Exception {
        // Response and notification classes need a no-argument constructor of any visibility;
        // fields missing from the map keep the constructor's values.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (Field f : fields(type)) {
            if (values.containsKey(f.getName())) {
                f.set(entity, values.get(f.getName()));
            }
        }
        return entity;
    }
}
