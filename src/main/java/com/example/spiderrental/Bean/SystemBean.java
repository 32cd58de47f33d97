package com.example.spiderrental.Bean;

/**
 * System news summary: the unread count and the latest message (list is one object, not a list).
 * Java because a caller uses both getList() and list.
 */
public class SystemBean {
    private int count;
    private ListBean list;

    public int getCount() { return count; }
    public ListBean getList() { return list; }

    public static class ListBean {
        private String message;
        private String time;

        public String getMessage() { return message; }
        public String getTime() { return time; }
    }
}
