/*
 * Holds one contact's record as a plain mutable bean: an id key plus address details, per-contact
 * message text, and notification, display and call-handling settings, each with its own getter and
 * setter. DaoSession registers this class against its ContactDao, so instances are what that DAO
 * loads and stores. No method checks, converts or derives a value. Every field starts null and
 * stays null until a constructor or setter fills it. Implementing Serializable lets a whole
 * instance be written out with standard Java serialization, which works because every field is a
 * Long, String or Integer.
 */
package com.project.vegassms;

import java.io.Serializable;

public class Contact implements Serializable {

    /**
     * Key of the record. It is a Long rather than a long so that null can mean no key has been
     * assigned yet.
     */
    private Long id;
    /**
     * May be null, since nothing in this class requires a value.
     */
    private String display_name;
    /**
     * Address parts are separate free-text strings with no format check. Because zip is a String,
     * a code with leading zeros keeps them.
     */
    private String address;
    private String city;
    private String state;
    private String zip;
    /**
     * Stored as text rather than a date type, so any parsing, and the format it expects, is up to
     * the code that reads it.
     */
    private String birthday;
    /**
     * signature_text and prefix_text are only stored here; this class does not attach either of
     * them to any message text.
     */
    private String signature_text;
    private String prefix_text;
    private String note;
    /**
     * Holds per-contact text. Null and an empty string are distinct values and are kept apart.
     */
    private String draft_message;
    private String snippet;
    /**
     * The settings from here on are boxed Integers, so null means unset and differs from 0.
     * Unboxing a null into an int throws NullPointerException, so a reader must check for null
     * first.
     */
    private Integer vibration_setting;
    private Integer sound_setting;
    private Integer new_messages;
    private Integer new_calls;
    private Integer background;
    /**
     * Background and text colours for the two directions are Strings, so their encoding is not
     * fixed by this class.
     */
    private String incoming_background;
    private String outgoing_background;
    private String incoming_text_color;
    private String outgoing_text_color;
    private Integer font;
    private Integer font_size;
    private Integer delivery_reports;
    private Integer sent_reports;
    private Integer keyboard_style;
    private Integer auto_closing_keyboard;
    private Integer send_confirm;
    private Integer notification_icon;
    /**
     * One String holds the whole pattern; turning it into timings is left to whoever reads it.
     */
    private String vibration_pattern;
    private String notification_title;
    private String notification_body;
    /**
     * blink_rate_on and blink_rate_off are separate Integers with no range check, and either one
     * may be null independently of the other.
     */
    private Integer blink_rate_on;
    private Integer blink_rate_off;
    private String notification_sound;
    /**
     * The two root_ fields sit beside call_terminator and call_silence. This class treats all four
     * alike, as nullable Integers with no link between them.
     */
    private Integer root_send_to_voicemail;
    private Integer root_call_terminator;
    private Integer call_terminator;
    private Integer call_silence;
    /**
     * An Integer flag rather than a Boolean, so its reader decides which non-null values count as
     * set.
     */
    private Integer contact_specific_filter_disabled;
    /**
     * Sorting by this value must handle null explicitly, because unboxing a null sort_order
     * throws.
     */
    private Integer sort_order;
    /**
     * A String, like the bubble colours above, with no format enforced.
     */
    private String led_color;

    /**
     * Leaves every field null, so the caller fills it through the setters.
     */
    public Contact() {
    }

    /**
     * Sets only the key and leaves every other field null, for cases that need a contact
     * identified by id alone.
     */
    public Contact(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 42 fields positionally, in declaration order. Many adjacent parameters share a
     * type, so swapping two arguments still compiles and silently stores values in the wrong
     * fields. EmailDao.readEntity builds an Email the same way, passing cursor columns in order to
     * one constructor call.
     */
    public Contact(Long id, String display_name, String address, String city, String state, String zip, String birthday, String signature_text, String prefix_text, String note, String draft_message, String snippet, Integer vibration_setting, Integer sound_setting, Integer new_messages, Integer new_calls, Integer background, String incoming_background, String outgoing_background, String incoming_text_color, String outgoing_text_color, Integer font, Integer font_size, Integer delivery_reports, Integer sent_reports, Integer keyboard_style, Integer auto_closing_keyboard, Integer send_confirm, Integer notification_icon, String vibration_pattern, String notification_title, String notification_body, Integer blink_rate_on, Integer blink_rate_off, String notification_sound, Integer root_send_to_voicemail, Integer root_call_terminator, Integer call_terminator, Integer call_silence, Integer contact_specific_filter_disabled, Integer sort_order, String led_color) {
        this.id = id;
        this.display_name = display_name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.birthday = birthday;
        this.signature_text = signature_text;
        this.prefix_text = prefix_text;
        this.note = note;
        this.draft_message = draft_message;
        this.snippet = snippet;
        this.vibration_setting = vibration_setting;
        this.sound_setting = sound_setting;
        this.new_messages = new_messages;
        this.new_calls = new_calls;
        this.background = background;
        this.incoming_background = incoming_background;
        this.outgoing_background = outgoing_background;
        this.incoming_text_color = incoming_text_color;
        this.outgoing_text_color = outgoing_text_color;
        this.font = font;
        this.font_size = font_size;
        this.delivery_reports = delivery_reports;
        this.sent_reports = sent_reports;
        this.keyboard_style = keyboard_style;
        this.auto_closing_keyboard = auto_closing_keyboard;
        this.send_confirm = send_confirm;
        this.notification_icon = notification_icon;
        this.vibration_pattern = vibration_pattern;
        this.notification_title = notification_title;
        this.notification_body = notification_body;
        this.blink_rate_on = blink_rate_on;
        this.blink_rate_off = blink_rate_off;
        this.notification_sound = notification_sound;
        this.root_send_to_voicemail = root_send_to_voicemail;
        this.root_call_terminator = root_call_terminator;
        this.call_terminator = call_terminator;
        this.call_silence = call_silence;
        this.contact_specific_filter_disabled = contact_specific_filter_disabled;
        this.sort_order = sort_order;
        this.led_color = led_color;
    }

    /**
     * Returns the key as stored, which is null until one is assigned.
     */
    public Long getId() {
        return id;
    }

    /**
     * Replaces the key with no check, so two instances can end up holding the same id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored reference directly, which may be null.
     */
    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature_text() {
        return signature_text;
    }

    public void setSignature_text(String signature_text) {
        this.signature_text = signature_text;
    }

    public String getPrefix_text() {
        return prefix_text;
    }

    public void setPrefix_text(String prefix_text) {
        this.prefix_text = prefix_text;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDraft_message() {
        return draft_message;
    }

    public void setDraft_message(String draft_message) {
        this.draft_message = draft_message;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * Returns null when unset. Assigning the result straight to an int throws
     * NullPointerException.
     */
    public Integer getVibration_setting() {
        return vibration_setting;
    }

    public void setVibration_setting(Integer vibration_setting) {
        this.vibration_setting = vibration_setting;
    }

    public Integer getSound_setting() {
        return sound_setting;
    }

    public void setSound_setting(Integer sound_setting) {
        this.sound_setting = sound_setting;
    }

    /**
     * Returns the boxed value as stored; null and 0 stay distinguishable.
     */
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

    /**
     * Unlike the incoming and outgoing backgrounds, which are Strings, background is an Integer.
     */
    public Integer getBackground() {
        return background;
    }

    public void setBackground(Integer background) {
        this.background = background;
    }

    public String getIncoming_background() {
        return incoming_background;
    }

    public void setIncoming_background(String incoming_background) {
        this.incoming_background = incoming_background;
    }

    public String getOutgoing_background() {
        return outgoing_background;
    }

    public void setOutgoing_background(String outgoing_background) {
        this.outgoing_background = outgoing_background;
    }

    public String getIncoming_text_color() {
        return incoming_text_color;
    }

    public void setIncoming_text_color(String incoming_text_color) {
        this.incoming_text_color = incoming_text_color;
    }

    public String getOutgoing_text_color() {
        return outgoing_text_color;
    }

    public void setOutgoing_text_color(String outgoing_text_color) {
        this.outgoing_text_color = outgoing_text_color;
    }

    public Integer getFont() {
        return font;
    }

    public void setFont(Integer font) {
        this.font = font;
    }

    /**
     * No range is enforced, so a zero or negative size comes back exactly as it was set.
     */
    public Integer getFont_size() {
        return font_size;
    }

    public void setFont_size(Integer font_size) {
        this.font_size = font_size;
    }

    public Integer getDelivery_reports() {
        return delivery_reports;
    }

    public void setDelivery_reports(Integer delivery_reports) {
        this.delivery_reports = delivery_reports;
    }

    public Integer getSent_reports() {
        return sent_reports;
    }

    public void setSent_reports(Integer sent_reports) {
        this.sent_reports = sent_reports;
    }

    public Integer getKeyboard_style() {
        return keyboard_style;
    }

    public void setKeyboard_style(Integer keyboard_style) {
        this.keyboard_style = keyboard_style;
    }

    public Integer getAuto_closing_keyboard() {
        return auto_closing_keyboard;
    }

    public void setAuto_closing_keyboard(Integer auto_closing_keyboard) {
        this.auto_closing_keyboard = auto_closing_keyboard;
    }

    public Integer getSend_confirm() {
        return send_confirm;
    }

    public void setSend_confirm(Integer send_confirm) {
        this.send_confirm = send_confirm;
    }

    public Integer getNotification_icon() {
        return notification_icon;
    }

    public void setNotification_icon(Integer notification_icon) {
        this.notification_icon = notification_icon;
    }

    public String getVibration_pattern() {
        return vibration_pattern;
    }

    public void setVibration_pattern(String vibration_pattern) {
        this.vibration_pattern = vibration_pattern;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_body() {
        return notification_body;
    }

    public void setNotification_body(String notification_body) {
        this.notification_body = notification_body;
    }

    /**
     * Returns the on value independently of the off value; either may be null while the other is
     * set.
     */
    public Integer getBlink_rate_on() {
        return blink_rate_on;
    }

    public void setBlink_rate_on(Integer blink_rate_on) {
        this.blink_rate_on = blink_rate_on;
    }

    public Integer getBlink_rate_off() {
        return blink_rate_off;
    }

    public void setBlink_rate_off(Integer blink_rate_off) {
        this.blink_rate_off = blink_rate_off;
    }

    public String getNotification_sound() {
        return notification_sound;
    }

    public void setNotification_sound(String notification_sound) {
        this.notification_sound = notification_sound;
    }

    public Integer getRoot_send_to_voicemail() {
        return root_send_to_voicemail;
    }

    public void setRoot_send_to_voicemail(Integer root_send_to_voicemail) {
        this.root_send_to_voicemail = root_send_to_voicemail;
    }

    public Integer getRoot_call_terminator() {
        return root_call_terminator;
    }

    public void setRoot_call_terminator(Integer root_call_terminator) {
        this.root_call_terminator = root_call_terminator;
    }

    public Integer getCall_terminator() {
        return call_terminator;
    }

    public void setCall_terminator(Integer call_terminator) {
        this.call_terminator = call_terminator;
    }

    public Integer getCall_silence() {
        return call_silence;
    }

    public void setCall_silence(Integer call_silence) {
        this.call_silence = call_silence;
    }

    /**
     * Returns the raw Integer; this class applies no meaning to any particular value.
     */
    public Integer getContact_specific_filter_disabled() {
        return contact_specific_filter_disabled;
    }

    public void setContact_specific_filter_disabled(Integer contact_specific_filter_disabled) {
        this.contact_specific_filter_disabled = contact_specific_filter_disabled;
    }

    /**
     * Returns null when no order was set, so a comparison must handle that case before unboxing.
     */
    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public String getLed_color() {
        return led_color;
    }

    /**
     * Stores any string, including null, without validation.
     */
    public void setLed_color(String led_color) {
        this.led_color = led_color;
    }

}
