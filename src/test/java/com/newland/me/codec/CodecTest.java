/*
 * Checks the codecs on their own, with no terminal: string serializers, every enum mapping, and
 * CommandInvoker's encode and decode on real command and response classes.
 */
package com.newland.me.codec;

import com.newland.me.storage.*;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.storage.*;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.serializer.EnumMapping;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CodecTest {

    @Test
    public void stringSerializersWriteAndReadBack() throws Exception {
        assertArrayEquals("rsaKey".getBytes(), new StringSerializer().serialize("rsaKey"));
        assertEquals("rsaKey", new StringSerializer().deserialize("rsaKey".getBytes(), 0, 6));
        assertArrayEquals(new byte[]{0x12, (byte) 0xAB}, new HexStringSerializer().serialize("12AB"));
        // deserialize honours offset and length, reading only the two middle bytes of the buffer.
        assertEquals("12AB", new HexStringSerializer().deserialize(new byte[]{0, 0x12, (byte) 0xAB, 0}, 1, 2));
    }

    @Test
    public void everyMappingWritesEachConstantAsItsOwnBytesAndReadsItBack() throws Exception {
        Object[][] mappings = {{new RFCardTypeMapping(), RFCardType.values()}, {new RFKeyModeMapping(), RFKeyMode.values()},
                {new WorkingKeyTypeMapping(), WorkingKeyType.values()}, {new SaveRecordCommand.SaveResultMapping(), StorageResult.values()},
                {new DeleteFileCommand.DeleteFileResultMapping(), DeleteFileResult.values()},
                {new ReadFileCommand.ReadFileResultMapping(), ReadFileResult.ReadFileResultCode.values()},
                {new WriteFileCommand.WriteFileResultMapping(), WriteFileResult.WriteFileResultCode.values()}};
        for (Object[] mapping : mappings) {
            EnumMapping codec = (EnumMapping) mapping[0];
            Set<String> written = new HashSet<>();
            for (Object constant : (Object[]) mapping[1]) {
                byte[] bytes = codec.serialize(constant);
                // Each constant needs its own row because EnumMapping reads back the first equal
                // row; a shared row would turn the round trip below into the wrong constant.
                assertTrue(constant + " written twice", written.add(java.util.Arrays.toString(bytes)));
                assertEquals(constant, codec.deserialize(bytes, 0, bytes.length));
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void bytesMatchingNoRowThrow() throws Exception {
        // Two bytes that match no row of the table throw IllegalArgumentException.
        new DeleteFileCommand.DeleteFileResultMapping().deserialize(new byte[]{9, 9}, 0, 2);
    }

    @Test
    public void fixedFieldsTakeTheirLengthAndVariableOnesALengthPrefix() throws Exception {
        // The name f is variable length, so it goes out as 00 01 then f; offset 16 fills four
        // fixed bytes as 00 00 00 16, and length 5 fills two as 00 05.
        assertArrayEquals(new byte[]{0, 1, 'f', 0, 0, 0, 0x16, 0, 5}, CommandInvoker.encode(new ReadFileCommand("f", 16, 5)));
        // Offset 1 skips the leading 7, and the bytes after it decode to CMD_FILE_NOT_EXIST under
        // the response's mapping.
        assertEquals(DeleteFileResult.CMD_FILE_NOT_EXIST, CommandInvoker.decode(DeleteFileCommand.DeleteFileResponse.class, new byte[]{7, 0, 1}, 1).get("resultCode"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fieldLongerThanMaxLengthIsRejected() throws Exception {
        // A 13-character file name is over the name field's maxLength, so encode throws.
        CommandInvoker.encode(new DeleteFileCommand("a-name-of-13c"));
    }
}
