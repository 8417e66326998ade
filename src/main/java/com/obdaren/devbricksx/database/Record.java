/*
 * Keeps a record's key fixed from construction, while its two timestamps stay public and writable
 * so RecordCompanion can copy them in either direction.
 */
package com.obdaren.devbricksx.database;

import java.util.Date;

/**
 * A stored record: its key, and when it was created and last modified.
 */
public class Record {

    private final String recordId;

    public Date created;
    public Date lastModified;

    public Record(String id) {
        this.recordId = id;
    }

    public String recordId() {
        return recordId;
    }

}
