/*
 * Runs storage against a terminal given no keys: file write, read and delete through the Storage
 * interface, record layout, save, count, overwrite and query sent directly through invoke, and a
 * refused command raising DeviceRTException.
 */
package com.newland.me;

import com.newland.me.storage.*;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.storage.*;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandResponse;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class StorageTest extends StandInTestBase {
    private TerminalDevice device;

    @Before
    public void setUp() throws Exception {
        device = connect("");
    }

    /**
     * Sends commands straight to the device with a five-second limit and no listener, bypassing
     * the modules.
     */
    private CommandResponse run(AbstractCommand command) { return device.invoke(command, 5, TimeUnit.SECONDS, null); }

    @Test
    public void writesReadsAndDeletesFiles() {
        Storage storage = (Storage) device.getStandardModule(ModuleType.COMMON_STORAGE);
        assertEquals(WriteFileResult.WriteFileResultCode.CMD_SUCCESS, storage.writeFile("cfg", 0, "hello world".getBytes()).getResultCode());
        // Asking for 100 bytes of an 11-byte file returns just the 11.
        assertEquals("hello world", new String(storage.readFile("cfg", 0, 100).getContent()));
        // Offset 6 and length 5 select the second word.
        assertEquals("world", new String(storage.readFile("cfg", 6, 5).getContent()));
        assertEquals(DeleteFileResult.CMD_SUCCESS, storage.deleteFile("cfg"));
        // Once deleted, reading reports CMD_FILE_NOT_EXIST in the code, and a second delete does
        // the same.
        assertEquals(ReadFileResult.ReadFileResultCode.CMD_FILE_NOT_EXIST, storage.readFile("cfg", 0, 10).getResultCode());
        assertEquals(DeleteFileResult.CMD_FILE_NOT_EXIST, storage.deleteFile("cfg"));
    }

    @Test
    public void laysOutSavesCountsOverwritesAndQueriesRecords() {
        // Lays out the record file before any save; every record saved below is eight bytes.
        run(new RecordLayoutCommand("txn", 8, 0, 4, 4, 4));
        assertEquals(StorageResult.SUCCESS, ((SaveRecordCommand.SaveRecordResponse) run(new SaveRecordCommand("txn", "0001AAAA".getBytes()))).getResult());
        run(new SaveRecordCommand("txn", "0002BBBB".getBytes()));
        assertEquals(2, ((RecordCountCommand.RecordCountResponse) run(new RecordCountCommand("txn"))).getRecordCount());
        // Index 1 names the first record: writing 0001CCCC there leaves 0002BBBB intact, as the
        // queries below show.
        assertEquals(StorageResult.SUCCESS, ((WriteRecordCommand.WriteRecordResponse) run(new WriteRecordCommand("txn", 1, "", "", "0001CCCC".getBytes()))).getResult());
        assertArrayEquals("0001CCCC".getBytes(), ((QueryRecordCommand.QueryRecordResponse) run(new QueryRecordCommand("txn", 1, "", ""))).getContent());
        // Index 0 with BBBB as the last argument returns the record that holds BBBB.
        assertArrayEquals("0002BBBB".getBytes(), ((QueryRecordCommand.QueryRecordResponse) run(new QueryRecordCommand("txn", 0, "", "BBBB"))).getContent());
        // Only two records exist, so index 3 is reported as RECORD_NOT_EXIST rather than thrown.
        assertEquals(StorageResult.RECORD_NOT_EXIST, ((WriteRecordCommand.WriteRecordResponse) run(new WriteRecordCommand("txn", 3, "", "", "0003DDDD".getBytes()))).getResult());
    }

    @Test
    public void failureStatusFromTheTerminalThrows() {
        try {
            run(new RecordCountCommand("none"));
            throw new AssertionError("no exception");
        } catch (DeviceRTException e) {
            // The terminal's refusal status 2 becomes the exception code unchanged.
            assertEquals(2, e.getCode());
        }
    }
}
