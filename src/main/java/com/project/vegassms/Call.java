/*
 * Holds one call record as a serializable bean that CallDao writes to and fills from the CALL
 * table; every field is a boxed type, so a null stands for an SQL NULL column.
 */
package com.project.vegassms;

import java.io.Serializable;

/**
 * Serializable bean for one call of a contact: the number, when, how long and which direction.
 */
public class Call implements Serializable {

    private Long id;
    private Long contact_id;
    private String cellphone;
    private Long time;
    private Long duration;
    private Integer direction;
    
    public Call() {
    }

    /**
     * Sets only the key and leaves the other five fields null until their setters run.
     */
    public Call(Long id) {
        this.id = id;
    }

    /**
     * Takes its arguments in the CALL column order, and CallDao.readEntity relies on that order
     * when it builds a Call from a cursor row.
     */
    public Call(Long id, Long contact_id, String cellphone, Long time, Long duration, Integer direction) {
        this.id = id;
        this.contact_id = contact_id;
        this.cellphone = cellphone;
        this.time = time;
        this.duration = duration;
        this.direction = direction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

}
