/*
 * Wraps the MIDP store behind synchronized methods, so calls from different threads run one at a
 * time. Every method other than open and close expects the store to be open. Lookups by key scan
 * and decode every record in turn, so read, write and remove take longer as the store grows.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * Singleton over one MIDP record store at a time. Each RMS record holds one Record as two UTF
 * strings, key then value; writing a key that exists replaces its value. Opens nest: the store
 * closes when every open has been closed.
 */
public final class RecordStore {
    private static final RecordStore INSTANCE = new RecordStore();
    private javax.microedition.rms.RecordStore store;
    private int opened;

    public static RecordStore getInstance() {
        return INSTANCE;
    }

    private RecordStore() {
    }

    public final synchronized void open(String name) {
        try {
            // Only the first open creates or opens the store; the name passed to later nested
            // opens is not used.
            if (opened == 0) {
                store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
            }
            // If opening fails, the count is not raised, so a later close has nothing to match.
            opened++;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void close() {
        try {
            // A close with no open pending does nothing, so the count never goes below zero.
            if (opened > 0 && --opened == 0) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final synchronized Record read(String key) {
        Record[] records = getRecords();
        for (int i = 0; i < records.length; i++) {
            // Decodes all records first and then returns the first with an equal key, or null if
            // none match.
            if (records[i].getKey().equals(key)) {
                return records[i];
            }
        }
        return null;
    }

    public final synchronized void write(Record record) {
        try {
            byte[] data = toBytes(record);
            int id = find(record.getKey());
            // RMS record ids start at 1, so find's 0 means the key is absent and a new record is
            // added.
            if (id > 0) {
                store.setRecord(id, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void writeAll(Record[] records) {
        for (int i = 0; i < records.length; i++) {
            write(records[i]);
        }
    }

    public final synchronized Record[] getRecords() {
        Vector list = new Vector();
        try {
            // A null filter and comparator enumerate every record in no set order.
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                list.addElement(fromBytes(e.nextRecord()));
            }
            e.destroy();
        } catch (Exception e) {
            // If a record fails to decode, enumeration stops and the records gathered so far are
            // returned.
            e.printStackTrace();
        }
        Record[] records = new Record[list.size()];
        list.copyInto(records);
        return records;
    }

    public final synchronized void remove(String key) {
        try {
            int id = find(key);
            if (id > 0) {
                store.deleteRecord(id);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** Returns the RMS id of the record with this key, or 0 when there is none. */
    private int find(String key) throws RecordStoreException {
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        try {
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                // Each record is fetched by id and fully decoded just to compare its key.
                if (fromBytes(store.getRecord(id)).getKey().equals(key)) {
                    return id;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The enumeration is released whether the loop returns, finishes or throws.
            e.destroy();
        }
        return 0;
    }

    private static byte[] toBytes(Record record) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF writes a two-byte length followed by modified UTF-8, so each string may hold at
        // most 65535 encoded bytes; fromBytes reads them back in the same order.
        out.writeUTF(record.getKey());
        out.writeUTF(record.getValue());
        out.close();
        return bytes.toByteArray();
    }

    private static Record fromBytes(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        return new Record(in.readUTF(), in.readUTF());
    }
}
