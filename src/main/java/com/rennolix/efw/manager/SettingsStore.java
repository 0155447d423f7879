/*
 * Reads and writes string settings either in a memory table or directly in the game's record
 * store, depending on useMemory. In record mode each call opens and closes the store by itself,
 * and EMidlet writes the memory table back when it releases resources.
 */
package com.rennolix.efw.manager;

import java.util.Hashtable;

import unnamed.Record;
import unnamed.RecordStore;

public final class SettingsStore {

    Hashtable values = new Hashtable();
    boolean useMemory = false;

    public final void setSetting(Record record) {
        if (useMemory) {
            values.put(record.getKey(), record.getValue());
        } else {
            RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
            RecordStore.getInstance().write(record);
            RecordStore.getInstance().close();
        }
    }

    public final String getSetting(String key) {
        if (useMemory) {
            return (String) values.get(key);
        } else {
            RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
            Record rec = RecordStore.getInstance().read(key);
            RecordStore.getInstance().close();
            // A missing key gives null.
            return rec == null ? null : rec.getValue();
        }
    }
}
