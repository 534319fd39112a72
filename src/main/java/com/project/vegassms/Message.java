/*
 * Holds one message record as a mutable Serializable bean. Its fields are an id key, the
 * contact_id and cellphone it belongs to, its text, a Long time, and Integer fields for direction,
 * type, status flags, a failure count and per-message report and lock settings. DaoSession
 * registers it against MessageDao. Every field is nullable, and nothing is validated or derived:
 * each value is returned exactly as it was set.
 */
package com.project.vegassms;

import java.io.Serializable;

public class Message implements Serializable {

    private Long id;
    /**
     * contact_id and cellphone are stored side by side, and nothing in this class keeps them
     * consistent with each other.
     */
    private Long contact_id;
    private String cellphone;
    private String message;
    /**
     * A Long with no unit fixed by this class; null means unset.
     */
    private Long time;
    /**
     * direction, type, received and sent are Integer codes whose values this class does not
     * restrict, and null differs from 0.
     */
    private Integer direction;
    private Integer type;
    private Integer received;
    private Integer sent;
    /**
     * path_to_attachment and regular_sms_uri are plain Strings, not File or Uri objects, so any
     * parsing happens where they are used.
     */
    private String path_to_attachment;
    private String regular_sms_uri;
    /**
     * Never incremented here: callers read, add and set it, and must handle null before unboxing.
     */
    private Integer failure_count;
    private Integer sent_report_enabled;
    private Integer delivery_report_enabled;
    private Integer locked;
    
    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 15 fields positionally, in declaration order. Several adjacent parameters are
     * Integers, so swapping two of them still compiles and stores values in the wrong fields.
     */
    public Message(Long id, Long contact_id, String cellphone, String message, Long time, Integer direction, Integer type, Integer received, Integer sent, String path_to_attachment, String regular_sms_uri, Integer failure_count, Integer sent_report_enabled, Integer delivery_report_enabled, Integer locked) {
        this.id = id;
        this.contact_id = contact_id;
        this.cellphone = cellphone;
        this.message = message;
        this.time = time;
        this.direction = direction;
        this.type = type;
        this.received = received;
        this.sent = sent;
        this.path_to_attachment = path_to_attachment;
        this.regular_sms_uri = regular_sms_uri;
        this.failure_count = failure_count;
        this.sent_report_enabled = sent_report_enabled;
        this.delivery_report_enabled = delivery_report_enabled;
        this.locked = locked;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when unset; comparing or sorting by time must handle that case before unboxing.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getReceived() {
        return received;
    }

    public void setReceived(Integer received) {
        this.received = received;
    }

    public Integer getSent() {
        return sent;
    }

    public void setSent(Integer sent) {
        this.sent = sent;
    }

    public String getPath_to_attachment() {
        return path_to_attachment;
    }

    public void setPath_to_attachment(String path_to_attachment) {
        this.path_to_attachment = path_to_attachment;
    }

    public String getRegular_sms_uri() {
        return regular_sms_uri;
    }

    public void setRegular_sms_uri(String regular_sms_uri) {
        this.regular_sms_uri = regular_sms_uri;
    }

    public Integer getFailure_count() {
        return failure_count;
    }

    /**
     * Accepts any value, including a negative number or null.
     */
    public void setFailure_count(Integer failure_count) {
        this.failure_count = failure_count;
    }

    public Integer getSent_report_enabled() {
        return sent_report_enabled;
    }

    public void setSent_report_enabled(Integer sent_report_enabled) {
        this.sent_report_enabled = sent_report_enabled;
    }

    public Integer getDelivery_report_enabled() {
        return delivery_report_enabled;
    }

    public void setDelivery_report_enabled(Integer delivery_report_enabled) {
        this.delivery_report_enabled = delivery_report_enabled;
    }

    public Integer getLocked() {
        return locked;
    }

    /**
     * Stored as an Integer, not a Boolean, so the reader decides which values mean locked.
     */
    public void setLocked(Integer locked) {
        this.locked = locked;
    }

}
