/*
 * Immutable holder of one comment's writer name, text and time, all kept as the given strings;
 * SelectAllCommentsAdapter reads its three getters to fill a list row.
 */
package com.neo.neoiactivitty.comments;

/**
 * One comment of an activity, as get_comments.php gives it.
 */
public class AllComments {
    private final String emp_name, comments, datetime;

    public AllComments(String emp_name, String comments, String datetime) {
        this.emp_name = emp_name;
        this.comments = comments;
        this.datetime = datetime;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getComments() {
        return comments;
    }

    public String getDatetime() {
        return datetime;
    }
}
