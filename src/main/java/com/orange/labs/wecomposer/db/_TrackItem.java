/*
 * Holds a track's uid, data and sid as public columns and converts between this companion and
 * TrackItem. fromObject copies the three fields after the superclass has copied its own. toObject
 * rebuilds a TrackItem through its constructor and then runs the superclass copy. The static
 * functions apply that conversion to single items, to lists, and to lists inside a suspend-shaped
 * transform for Flow mapping.
 */
package com.orange.labs.wecomposer.db;

import androidx.arch.core.util.Function;

import com.obdaren.devbricksx.database.RecordCompanion;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class _TrackItem extends RecordCompanion {

    public String uid;
    public String data;
    public String sid;

    /**
     * Returns a new companion filled from the given track, with the superclass fields copied
     * first.
     */
    public static
    _TrackItem fromObject(TrackItem trackItem) {
        _TrackItem _trackItem = new _TrackItem();
        _trackItem.copyFieldsFromObject(trackItem);

        return _trackItem;
    }

    /**
     * The superclass copy comes first so the inherited id is set before the three track fields are
     * read.
     */
    public void copyFieldsFromObject(TrackItem trackItem) {
        super.copyFieldsFromObject(trackItem);

        this.uid = trackItem.getUid();
        this.data = trackItem.getData();
        this.sid = trackItem.getSid();
    }

    /**
     * Only the superclass part is copied here, because uid, sid and data already reach TrackItem
     * through its constructor.
     */
    public void copyFieldsToObject(TrackItem trackItem) {
        super.copyFieldsToObject(trackItem);

    }

    @Override
    public
    TrackItem toObject() {
        // The constructor takes sid before data, which differs from the field declaration order,
        // so arguments must stay in this sequence.
        TrackItem trackItem = new TrackItem(
                this.id,
                this.uid,
                this.sid,
                this.data);
        this.copyFieldsToObject(trackItem);

        return trackItem;
    }

    static Function<_TrackItem, TrackItem> mapCompanionToObject
            = new Function<_TrackItem, TrackItem>() {
        @Override
        public TrackItem apply(_TrackItem input) {
            return input.toObject();
        }
    };

    /**
     * The continuation is ignored and the list is converted immediately. This makes the function
     * fit the transform signature a Flow map expects.
     */
    static Function2<List<_TrackItem>, Continuation<? super List<TrackItem>>, List<TrackItem>> mapCompanionsToObjectsSuspend
            = new Function2<List<_TrackItem>, Continuation<? super List<TrackItem>>, List<TrackItem>>() {
        @Override
        public List<TrackItem> invoke(List<_TrackItem> companions, Continuation<? super List<TrackItem>> continuation) {
            return mapCompanionsToObjects.apply(companions);
        }
    };

    /**
     * Converts each companion in order into a new ArrayList. An empty input gives an empty list.
     */
    static Function<List<_TrackItem>, List<TrackItem>> mapCompanionsToObjects
            = new Function<List<_TrackItem>, List<TrackItem>>() {
        @Override
        public List<TrackItem> apply(List<_TrackItem> inputs) {
            List<TrackItem> trackItems = new ArrayList<>();
            int size = inputs.size();
            for (int i = 0; i< size; i++) {
                trackItems.add(mapCompanionToObject.apply(inputs.get(i)));
            }
            return trackItems;
        }
    };


}
