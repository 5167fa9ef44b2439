/*
 * Persists received notifications through Sugar ORM. The six-argument constructor builds a record,
 * and SugarRecord's save stores it as a table row. Records loaded back expose their content
 * through the getters.
 */
package com.dorsalia.data;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * A received push notification, stored on the device in the NOTIFICATION_DATA table. isNew is the
 * is_new column, 1 until the notification list is opened.
 */
public class NotificationData extends SugarRecord {

    private boolean isNew;
    private String title;
    private String message;
    private String icon;
    private String url;
    private Date date;

    /**
     * Sugar ORM needs a public no-argument constructor to create instances when it loads rows from
     * the table.
     */
    public NotificationData() {
    }

    public NotificationData(boolean isNew, String title, String message, String icon, String url, Date date) {
        this.isNew = isNew;
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.url = url;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }
}
