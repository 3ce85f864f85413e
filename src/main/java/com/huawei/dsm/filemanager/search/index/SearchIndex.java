/*
 * Keeps the search index's file entries in an array addressed by position and reads or writes them
 * in a versioned binary form through Data streams. The stream starts with the version (1), build
 * and update times, and the entry count. Each entry then has its name, a flag that reuses the
 * previous directory or the directory itself, the time, size, folder flag and tags. Pinyin
 * initials are not stored but recomputed on each read. Getters index the array directly, so they
 * need entries set and a position below getCount.
 */
package com.huawei.dsm.filemanager.search.index;

import com.huawei.dsm.filemanager.search.pinyin.PinyinInitials;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SearchIndex {
    private FileEntry[] entries;
    private long buildTime;
    private long updateTime;
    
    /**
     * Reads a count and then that many UTF strings; a zero count gives an empty list, not null.
     */
    private void readTags(final FileEntry fileEntry, final int n, final DataInputStream dataInputStream) throws IOException {
        final int count = dataInputStream.readInt();
        final ArrayList<String> tags = new ArrayList<String>();
        for (int i = 0; i < count; ++i) {
            tags.add(dataInputStream.readUTF());
        }
        fileEntry.tags = tags;
    }
    
    /**
     * Null tags are written as count 0, so they read back as an empty list.
     */
    private void writeTags(final DataOutputStream dataOutputStream, final int n) throws IOException {
        final ArrayList<String> tags = this.entries[n].tags;
        dataOutputStream.writeInt((tags == null) ? 0 : tags.size());
        if (tags != null) {
            final Iterator<String> iterator = tags.iterator();
            while (iterator.hasNext()) {
                dataOutputStream.writeUTF(iterator.next());
            }
        }
    }
    
    public int getCount() {
        return (this.entries==null)?0:this.entries.length;
    }
    
    public String getName(final int n) {
        return this.entries[n].name;
    }
    
    public void setName(final int n, final String name) {
        this.entries[n].name = name;
    }
    
    public void setBuildTime(final long buildTime) {
        this.buildTime = buildTime;
    }
    
    /**
     * Any version other than 1 throws before any field is changed.
     */
    void read(final DataInputStream dataInputStream) throws VersionMismatchException, IOException {
        final int version = dataInputStream.readInt();
        if (version != 1) {
            throw new VersionMismatchException(this);
        }
        this.buildTime = dataInputStream.readLong();
        this.updateTime = dataInputStream.readLong();
        final int count = dataInputStream.readInt();
        this.entries = new FileEntry[count];
        String directory = null;
        for (int i = 0; i < count; ++i) {
            final FileEntry fileEntry = new FileEntry();
            fileEntry.name = dataInputStream.readUTF();
            // a true flag means the entry shares the previous entry's directory
            if (dataInputStream.readBoolean()) {
                fileEntry.directory = directory;
            }
            else {
                fileEntry.directory = dataInputStream.readUTF();
                directory = fileEntry.directory;
            }
            // Initials are derived from the name and directory on every read because write does
            // not store them.
            fileEntry.nameInitials = PinyinInitials.toPinyinInitials(fileEntry.name);
            fileEntry.dirInitials = PinyinInitials.toPinyinInitials(fileEntry.directory);
            fileEntry.time = dataInputStream.readLong();
            fileEntry.size = dataInputStream.readLong();
            fileEntry.folder = dataInputStream.readBoolean();
            this.readTags(fileEntry, i, dataInputStream);
            this.entries[i] = fileEntry;
        }
    }
    
    void write(final DataOutputStream dataOutputStream) throws IOException {
        String directory = null;
        dataOutputStream.writeInt(1);
        dataOutputStream.writeLong(this.buildTime);
        dataOutputStream.writeLong(this.updateTime);
        // Needs entries to have been set through setEntries or read.
        dataOutputStream.writeInt(this.entries.length);
        for (int i = 0; i < this.entries.length; ++i) {
            dataOutputStream.writeUTF(this.entries[i].name);
            // Compares references, so only an entry holding the same String object as the last
            // written directory reuses it. Directories A, A (same object), B write false+A, true,
            // false+B; an equal but distinct string is written again, which still reads back
            // correctly.
            if (this.entries[i].directory == directory) {
                dataOutputStream.writeBoolean(true);
            }
            else {
                dataOutputStream.writeBoolean(false);
                dataOutputStream.writeUTF(this.entries[i].directory);
                directory = this.entries[i].directory;
            }
            dataOutputStream.writeLong(this.entries[i].time);
            dataOutputStream.writeLong(this.entries[i].size);
            dataOutputStream.writeBoolean(this.entries[i].folder);
            this.writeTags(dataOutputStream, i);
        }
    }
    
    /**
     * Copies the list into a new array, so every element must be a FileEntry or toArray throws
     * ArrayStoreException.
     */
    public void setEntries(final ArrayList list) {
        this.entries = new FileEntry[list.size()];
        list.toArray((Object[])this.entries);
    }
    
    public long getUpdateTime() {
        return this.updateTime;
    }
    
    public String getNameInitials(final int n) {
        return this.entries[n].nameInitials;
    }
    
    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }
    
    /**
     * Matching uses equals through contains, so the tag must match exactly, including case.
     */
    public boolean containsTag(final int n, final String o) {
        final ArrayList<String> tags = this.entries[n].tags;
        return tags != null && tags.contains(o);
    }
    
    public long getBuildTime() {
        return this.buildTime;
    }
    
    public String getDirectory(final int n) {
        return this.entries[n].directory;
    }
    
    public String getDirInitials(final int n) {
        return this.entries[n].dirInitials;
    }
    
    public long getSize(final int n) {
        return this.entries[n].size;
    }
    
    public long getTime(final int n) {
        return this.entries[n].time;
    }
    
    public boolean isFolder(final int n) {
        return this.entries[n].folder;
    }
}
