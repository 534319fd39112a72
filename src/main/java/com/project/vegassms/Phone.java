/*
 * Plain data holder that mirrors one PHONE row; PhoneDao reads and writes it field by field. Every
 * field has a boxed type, so null can stand for an unset value or a NULL column.
 */
package com.project.vegassms;

import java.io.Serializable;

/**
 * Serializable bean for one phone number of a contact, with its new-message and new-call flags.
 */
public class Phone implements Serializable {

    /**
     * Null until the Phone is inserted; PhoneDao then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * Row id of the owning contact, stored as a plain column with no foreign-key constraint in the
     * table.
     */
    private Long contact_id;
    private String number;
    private Integer type;
    private Integer new_messages;
    private Integer new_calls;
    
    public Phone() {
    }

    public Phone(Long id) {
        this.id = id;
    }

    /**
     * The arguments are in PHONE column order, which is the order PhoneDao.readEntity passes them
     * in.
     */
    public Phone(Long id, Long contact_id, String number, Integer type, Integer new_messages, Integer new_calls) {
        this.id = id;
        this.contact_id = contact_id;
        this.number = number;
        this.type = type;
        this.new_messages = new_messages;
        this.new_calls = new_calls;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNew_messages() {
        return new_messages;
    }

    public void setNew_messages(Integer new_messages) {
        this.new_messages = new_messages;
    }

    public Integer getNew_calls() {
        return new_calls;
    }

    public void setNew_calls(Integer new_calls) {
        this.new_calls = new_calls;
    }

}
