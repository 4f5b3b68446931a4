/*
 * Immutable record of one activity with twenty-two String fields, exposed only through getters.
 * Nothing is parsed or validated, so ids, times and dates stay as the text the caller passed.
 */
package com.neo.neoiactivitty.view;

/**
 * One activity of get_activity.php, built by AllViewActivity with its values in this order.
 * AllViewActivity passes activity_id a second time as the sixth value; it is not kept.
 */
public class AllViewModel {
    /**
     * Each named value has its id beside it: priority and priority_id, created_by and
     * created_by_id, assigned_to and assigned_to_id, department and department_id. Both come from
     * the caller and are never checked against each other.
     */
    private final String activity_id, activity_name, activity_master_id, department, department_id, code,
            etime, atime, date, created_at, started_at, priority, priority_id, created_by,
            created_by_id, assigned_to, assigned_to_id, status, timing, activity_message, repeats, media;

    /**
     * All twenty-three parameters are Strings, so the compiler catches a wrong count but not two
     * swapped values; callers must follow the declared order exactly.
     */
    public AllViewModel(String activity_id, String activity_name, String activity_master_id, String department,
            String department_id, String activity_id2, String code, String etime, String atime, String date,
            String created_at, String started_at, String priority, String priority_id, String created_by,
            String created_by_id, String assigned_to, String assigned_to_id, String status, String timing,
            String activity_message, String repeats, String media) {
        this.activity_id = activity_id;
        this.activity_name = activity_name;
        this.activity_master_id = activity_master_id;
        this.department = department;
        this.department_id = department_id;
        this.code = code;
        this.etime = etime;
        this.atime = atime;
        this.date = date;
        this.created_at = created_at;
        this.started_at = started_at;
        this.priority = priority;
        this.priority_id = priority_id;
        this.created_by = created_by;
        this.created_by_id = created_by_id;
        this.assigned_to = assigned_to;
        this.assigned_to_id = assigned_to_id;
        this.status = status;
        this.timing = timing;
        this.activity_message = activity_message;
        this.repeats = repeats;
        this.media = media;
    }

    /**
     * Getters return the stored reference as it is, so a null constructor argument comes back as
     * null.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_master_id() {
        return activity_master_id;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getCode() {
        return code;
    }

    public String getEtime() {
        return etime;
    }

    public String getAtime() {
        return atime;
    }

    public String getDate() {
        return date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStarted_at() {
        return started_at;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * Ids such as this one are strings too; a caller that needs a number must parse it and handle
     * a failure, as EditActivity does with its priority extra.
     */
    public String getPriority_id() {
        return priority_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_by_id() {
        return created_by_id;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getAssigned_to_id() {
        return assigned_to_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTiming() {
        return timing;
    }

    public String getActivity_message() {
        return activity_message;
    }

    public String getRepeats() {
        return repeats;
    }

    public String getMedia() {
        return media;
    }
}
