/*
 * Data holder for one PUSH row, as PushDao reads and writes it. The contact, phone, email and pdu
 * fields are raw byte arrays; turning them into objects and back happens outside this class. The
 * getters return the held arrays themselves, so a caller that changes one also changes this Push.
 */
package com.project.vegassms;

import java.io.Serializable;

/**
 * A stored MMS push: the serialized Contact, Phone and Email it belongs to, the WAP push PDU and
 * whether it was filtered.
 */
public class Push implements Serializable {

    /**
     * Null until inserted; PushDao writes the row id back after the insert.
     */
    private Long id;
    private byte[] contact;
    private byte[] phone;
    private byte[] email;
    private byte[] pdu;
    /**
     * This field is boxed, so null is a third state beside true and false; PushDao stores it as
     * NULL.
     */
    private Boolean filter_message;
    
    public Push() {
    }

    public Push(Long id) {
        this.id = id;
    }

    public Push(Long id, byte[] contact, byte[] phone, byte[] email, byte[] pdu, Boolean filter_message) {
        this.id = id;
        this.contact = contact;
        this.phone = phone;
        this.email = email;
        this.pdu = pdu;
        this.filter_message = filter_message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getContact() {
        return contact;
    }

    public void setContact(byte[] contact) {
        this.contact = contact;
    }

    public byte[] getPhone() {
        return phone;
    }

    public void setPhone(byte[] phone) {
        this.phone = phone;
    }

    public byte[] getEmail() {
        return email;
    }

    public void setEmail(byte[] email) {
        this.email = email;
    }

    public byte[] getPdu() {
        return pdu;
    }

    public void setPdu(byte[] pdu) {
        this.pdu = pdu;
    }

    public Boolean getFilter_message() {
        return filter_message;
    }

    public void setFilter_message(Boolean filter_message) {
        this.filter_message = filter_message;
    }

}
