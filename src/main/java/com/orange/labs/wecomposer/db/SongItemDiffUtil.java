/*
 * Tells a RecyclerView list differ when two SongItem values are the same song and when their shown
 * data is unchanged. Both checks first defer to RecordDiffUtil and then compare SongItem fields,
 * treating two nulls as equal.
 */
package com.orange.labs.wecomposer.db;

import androidx.recyclerview.widget.DiffUtil;

import com.obdaren.devbricksx.database.RecordDiffUtil;

public class SongItemDiffUtil extends DiffUtil.ItemCallback<SongItem> {

    /**
     * Same item requires the RecordDiffUtil check and equal ids; two null ids also count as equal,
     * but a null and a non-null id do not.
     */
    @Override
    public boolean areItemsTheSame(SongItem oldSong, SongItem newSong) {
        return new RecordDiffUtil().areItemsTheSame(oldSong, newSong)
                && ((oldSong.getId() != null && oldSong.getId().equals(newSong.getId())) ||
                (oldSong.getId() == null && newSong.getId() == null));
    }

    /**
     * Compares every SongItem field listed here, strings with null-aware equals and numbers with
     * ==. For example, titles null and "Intro" differ, so the row is redrawn even when all other
     * fields match.
     */
    @Override
    public boolean areContentsTheSame(SongItem oldSong, SongItem newSong) {
        return new RecordDiffUtil().areContentsTheSame(oldSong, newSong)
                && ((oldSong.getOwner() != null && oldSong.getOwner().equals(newSong.getOwner())) ||
                (oldSong.getOwner() == null && newSong.getOwner() == null))
                && (oldSong.getSplitsPerBeat() == newSong.getSplitsPerBeat())
                && ((oldSong.getUid() != null && oldSong.getUid().equals(newSong.getUid())) ||
                (oldSong.getUid() == null && newSong.getUid() == null))
                && ((oldSong.getOctave() != null && oldSong.getOctave().equals(newSong.getOctave())) ||
                (oldSong.getOctave() == null && newSong.getOctave() == null))
                && (oldSong.getBeatsPerBar() == newSong.getBeatsPerBar())
                && ((oldSong.getCoAuthors() != null && oldSong.getCoAuthors().equals(newSong.getCoAuthors())) ||
                (oldSong.getCoAuthors() == null && newSong.getCoAuthors() == null))
                && (oldSong.getMax() == newSong.getMax())
                && (oldSong.getTempo() == newSong.getTempo())
                && ((oldSong.getId() != null && oldSong.getId().equals(newSong.getId())) ||
                (oldSong.getId() == null && newSong.getId() == null))
                && ((oldSong.getTitle() != null && oldSong.getTitle().equals(newSong.getTitle())) ||
                (oldSong.getTitle() == null && newSong.getTitle() == null))
                && (oldSong.getBars() == newSong.getBars());
    }
}
