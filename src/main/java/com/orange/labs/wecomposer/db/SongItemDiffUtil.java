package com.orange.labs.wecomposer.db;

import androidx.recyclerview.widget.DiffUtil;

import com.obdaren.devbricksx.database.m;

/**
 * Both checks first defer to the base comparison and then compare fields. Two nulls count as
 * equal; a null against a value does not.
 */
public class SongItemDiffUtil extends DiffUtil.ItemCallback<SongItem> {

    @Override
    public boolean areItemsTheSame(SongItem oldSong, SongItem newSong) {
        // Items match only when their ids match, so two songs that both have a null id count as
        // the same item.
        return new m().areItemsTheSame(oldSong, newSong)
                && ((oldSong.id != null && oldSong.id.equals(newSong.id)) ||
                (oldSong.id == null && newSong.id == null));
    }

    @Override
    public boolean areContentsTheSame(SongItem oldSong, SongItem newSong) {
        // id is compared here too, so equal contents also require equal ids.
        return new m().areContentsTheSame(oldSong, newSong)
                && ((oldSong.owner != null && oldSong.owner.equals(newSong.owner)) ||
                (oldSong.owner == null && newSong.owner == null))
                && (oldSong.splitsPerBeat == newSong.splitsPerBeat)
                && ((oldSong.uid != null && oldSong.uid.equals(newSong.uid)) ||
                (oldSong.uid == null && newSong.uid == null))
                && ((oldSong.octave != null && oldSong.octave.equals(newSong.octave)) ||
                (oldSong.octave == null && newSong.octave == null))
                && (oldSong.beatsPerBar == newSong.beatsPerBar)
                && ((oldSong.coAuthors != null && oldSong.coAuthors.equals(newSong.coAuthors)) ||
                (oldSong.coAuthors == null && newSong.coAuthors == null))
                && (oldSong.max == newSong.max)
                && (oldSong.tempo == newSong.tempo)
                && ((oldSong.id != null && oldSong.id.equals(newSong.id)) ||
                (oldSong.id == null && newSong.id == null))
                && ((oldSong.title != null && oldSong.title.equals(newSong.title)) ||
                (oldSong.title == null && newSong.title == null))
                && (oldSong.bars == newSong.bars);
    }
}
