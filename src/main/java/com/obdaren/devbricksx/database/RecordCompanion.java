/*
 * Copies the key and timestamps between a Record and its row. copyFieldsFromObject fills all
 * three. copyFieldsToObject sets only the timestamps, because a Record's key can only be set by
 * its constructor, so a subclass's toObject has to pass id there.
 */
package com.obdaren.devbricksx.database;

import java.util.Date;

/**
 * The row that a Room table holds for a Record: the record's key and timestamps, and the fields
 * that each subclass adds.
 */
public abstract class RecordCompanion {

    public String id;
    public Date created;
    public Date lastModified;

    public void copyFieldsFromObject(Record record) {
        this.id = record.recordId();
        this.created = record.created;
        this.lastModified = record.lastModified;
    }

    public void copyFieldsToObject(Record record) {
        record.created = this.created;
        record.lastModified = this.lastModified;
    }

    public abstract Record toObject();

}
