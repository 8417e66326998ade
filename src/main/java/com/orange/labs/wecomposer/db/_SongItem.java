/*
 * Holds a song's fields as plain public columns and converts between this companion and SongItem
 * in both directions. fromObject copies every field out of a SongItem. toObject rebuilds a
 * SongItem through its constructor and then lets the superclass copy whatever it holds. The static
 * functions lift that single conversion to lists, including a suspend-shaped variant that Flow
 * mapping can use.
 */
package com.orange.labs.wecomposer.db;

import androidx.arch.core.util.Function;

import com.obdaren.devbricksx.database.RecordCompanion;

import app.tone.midi.MidiConstants;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class _SongItem extends RecordCompanion {

    public String owner;
    public String uid;
    public String title;
    public String[] coAuthors;
    public int bars;
    public int max;
    public int tempo;
    public int beatsPerBar;
    public int splitsPerBeat;
    public MidiConstants.Key octave;

    /**
     * Builds an empty companion and fills it from the object, so it carries the id copied by the
     * superclass plus all ten song fields.
     */
    public static
    _SongItem fromObject(SongItem songItem) {
        _SongItem _songItem = new _SongItem();
        _songItem.copyFieldsFromObject(songItem);

        return _songItem;
    }

    public void copyFieldsFromObject(SongItem songItem) {
        // The superclass copies its own fields, such as the inherited id, before the song-specific
        // fields are read.
        super.copyFieldsFromObject(songItem);

        this.owner = songItem.getOwner();
        this.splitsPerBeat = songItem.getSplitsPerBeat();
        this.uid = songItem.getUid();
        this.octave = songItem.getOctave();
        this.beatsPerBar = songItem.getBeatsPerBar();
        this.coAuthors = songItem.getCoAuthors();
        this.max = songItem.getMax();
        this.tempo = songItem.getTempo();
        this.title = songItem.getTitle();
        this.bars = songItem.getBars();
    }

    /**
     * Only the superclass part is copied here, because every song field has already been passed to
     * the SongItem constructor in toObject.
     */
    public void copyFieldsToObject(SongItem songItem) {
        super.copyFieldsToObject(songItem);

    }

    @Override
    public
    SongItem toObject() {
        // The arguments follow the constructor's parameter order, not the order the fields are
        // declared in, so a constructor change must be mirrored here position by position.
        SongItem songItem = new SongItem(
                this.id,
                this.uid,
                this.title,
                this.coAuthors,
                this.max,
                this.owner,
                this.octave,
                this.bars,
                this.beatsPerBar,
                this.splitsPerBeat,
                this.tempo);
        // This runs after construction so that any state the superclass keeps is also transferred
        // to the new object.
        this.copyFieldsToObject(songItem);

        return songItem;
    }

    static Function<_SongItem, SongItem> mapCompanionToObject
            = new Function<_SongItem, SongItem>() {
        @Override
        public SongItem apply(_SongItem input) {
            return input.toObject();
        }
    };

    /**
     * Ignores the continuation and converts synchronously, which lets a plain list conversion
     * serve as the transform argument of a Flow map.
     */
    static Function2<List<_SongItem>, Continuation<? super List<SongItem>>, List<SongItem>> mapCompanionsToObjectsSuspend
            = new Function2<List<_SongItem>, Continuation<? super List<SongItem>>, List<SongItem>>() {
        @Override
        public List<SongItem> invoke(List<_SongItem> companions, Continuation<? super List<SongItem>> continuation) {
            // mapCompanionsToObjects is declared later but is only read when invoke runs, by which
            // time the static initialization has finished.
            return mapCompanionsToObjects.apply(companions);
        }
    };

    /**
     * Produces a new ArrayList that keeps the input order. Empty input gives an empty list, and a
     * null list throws on size().
     */
    static Function<List<_SongItem>, List<SongItem>> mapCompanionsToObjects
            = new Function<List<_SongItem>, List<SongItem>>() {
        @Override
        public List<SongItem> apply(List<_SongItem> inputs) {
            List<SongItem> songItems = new ArrayList<>();
            int size = inputs.size();
            for (int i = 0; i< size; i++) {
                songItems.add(mapCompanionToObject.apply(inputs.get(i)));
            }
            return songItems;
        }
    };


}
