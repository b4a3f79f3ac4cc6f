/*
 * Holds one student's user id and first name as plain mutable fields, which StudentDBHelper fills
 * from and writes to its table.
 */
package com.eldator.topschool.configuration;

/**
 * A student of a signed-in account, as the server's student details give it.
 */
public class StudentBean {
    private String user_id, firastname;

    public String getUser_id() { return user_id; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public String getFirastname() { return firastname; }

    public void setFirastname(String firastname) { this.firastname = firastname; }
}
