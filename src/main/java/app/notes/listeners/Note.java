/*
 * Serializable note record mirroring the note table's name, added and modified dates, msg and
 * is_fake columns; selected and fake default to 0, and toString leaves out fake.
 */
package app.notes.listeners;

import java.io.Serializable;

public class Note implements Serializable {

    public String addedDate;
    public String message;
    public String name;
    public String modifiedDate;
    public int selected = 0;
    public int id;
    public int fake = 0;

    @Override
    public String toString() {
        return "Note{" +
                "notID=" + id +
                ", noteName='" + name + '\'' +
                ", noteAddedDate=" + addedDate +
                ", noteModifiedDate=" + modifiedDate +
                ", noteMsg='" + message + '\'' +
                ", isSelected=" + selected +
                '}';
    }
}
