/*
 * Carries the metadata of one song as plain strings, set once through the constructor and
 * changeable one field at a time through setters. Because it is Serializable, an instance can be
 * written into a Bundle or an Intent extra or passed between screens.
 */
package com.calvelin.playone.model.music;

import java.io.Serializable;

/**
 * All fields are Strings, and Object is the superclass, so default Java serialization covers the
 * whole object without a no-arg constructor.
 */
public class MusicData implements Serializable{


    /**
     * The fields are package-private, so classes in this package can read them directly, bypassing
     * the getters.
     */
    String songName;
    String songFullPath;
    String artistName;
    String songAlbumArtPath;
    String songComposer;
    /**
     * Duration, year, the two dates and the size are all kept as text, so any sorting or
     * arithmetic on them needs parsing first.
     */
    String songDuration;
    String songYear;
    String songDateAdded;
    String songDateModified;
    String songAlbumName;
    String songSize;

    public String getSongAlbumName() {
        return songAlbumName;
    }

    public void setSongAlbumName(String songAlbumName) {
        this.songAlbumName = songAlbumName;
    }

    public String getSongSize() {
        return songSize;
    }

    public void setSongSize(String songSize) {
        this.songSize = songSize;
    }

    /**
     * The arguments are positional and all of type String; swapping two of them compiles but
     * stores the wrong values in the wrong fields.
     */
    public MusicData(String songName, String songFullPath, String artistName, String songAlbumArtPath, String songComposer, String songDuration, String songYear, String songDateAdded, String songDateModified, String songAlbumName, String songSize) {
        this.songName = songName;
        this.songFullPath = songFullPath;
        this.artistName = artistName;
        this.songAlbumArtPath = songAlbumArtPath;
        this.songComposer = songComposer;
        this.songDuration = songDuration;
        this.songYear = songYear;
        this.songDateAdded = songDateAdded;
        this.songDateModified = songDateModified;
        this.songAlbumName = songAlbumName;
        this.songSize = songSize;
    }

    /**
     * Lists nine of the eleven fields; songAlbumName and songSize do not appear in the output.
     */
    @Override
    public String toString() {
        return "MusicData{" +
                "songName='" + songName + '\'' +
                ", songFullPath='" + songFullPath + '\'' +
                ", artistName='" + artistName + '\'' +
                ", songAlbumArtPath='" + songAlbumArtPath + '\'' +
                ", songComposer='" + songComposer + '\'' +
                ", songDuration='" + songDuration + '\'' +
                ", songYear='" + songYear + '\'' +
                ", songDateAdded='" + songDateAdded + '\'' +
                ", songDateModified='" + songDateModified + '\'' +
                '}';
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongFullPath() {
        return songFullPath;
    }

    public void setSongFullPath(String songFullPath) {
        this.songFullPath = songFullPath;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getSongAlbumArtPath() {
        return songAlbumArtPath;
    }

    public void setSongAlbumArtPath(String songAlbumArtPath) {
        this.songAlbumArtPath = songAlbumArtPath;
    }

    public String getSongComposer() {
        return songComposer;
    }

    public void setSongComposer(String songComposer) {
        this.songComposer = songComposer;
    }

    public String getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(String songDuration) {
        this.songDuration = songDuration;
    }

    public String getSongYear() {
        return songYear;
    }

    public void setSongYear(String songYear) {
        this.songYear = songYear;
    }

    public String getSongDateAdded() {
        return songDateAdded;
    }

    public void setSongDateAdded(String songDateAdded) {
        this.songDateAdded = songDateAdded;
    }

    public String getSongDateModified() {
        return songDateModified;
    }

    public void setSongDateModified(String songDateModified) {
        this.songDateModified = songDateModified;
    }
}
