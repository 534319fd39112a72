/*
 * Holds one email address linked to a contact through contact_id, plus an Integer new_messages
 * value, as a mutable bean that EmailDao reads from and writes to the EMAIL table.
 */
package com.project.vegassms;

import java.io.Serializable;

public class Email implements Serializable {

    private Long id;
    /**
     * A plain Long, not an enforced foreign key; the EMAIL table declares no constraint on this
     * column.
     */
    private Long contact_id;
    private String email;
    private Integer new_messages;
    
    public Email() {
    }

    public Email(Long id) {
        this.id = id;
    }

    public Email(Long id, Long contact_id, String email, Integer new_messages) {
        this.id = id;
        this.contact_id = contact_id;
        this.email = email;
        this.new_messages = new_messages;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getNew_messages() {
        return new_messages;
    }

    public void setNew_messages(Integer new_messages) {
        this.new_messages = new_messages;
    }

}
