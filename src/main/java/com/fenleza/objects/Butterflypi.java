package com.fenleza.objects;

import java.util.Date;

/**
 * Plain field holder with no behaviour; unset fields keep Java defaults (false, null, 0).
 */
public class Butterflypi {
    public boolean read;
    public boolean pinned;
    public boolean deleted;
    public String title;
    public String summary;
    public String link;
    public int count;
    public String author;
    public Date date;
}
