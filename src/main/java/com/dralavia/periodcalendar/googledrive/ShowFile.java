package com.dralavia.periodcalendar.googledrive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A backup file on Google Drive as the backup screens list it: the Drive file id, its title
 * (the file description) and its revisions, newest first, each a map with "id", "title" (modified
 * time in milliseconds, as text) and "size".
 */
public class ShowFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private ArrayList<HashMap<String, String>> revisions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<HashMap<String, String>> getRevisions() {
        return revisions;
    }

    public void setRevisions(ArrayList<HashMap<String, String>> revisions) {
        this.revisions = revisions;
    }
}
