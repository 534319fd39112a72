/*
 * Stores Contact beans in the SQLite table CONTACT through greenDAO's AbstractDao, which calls
 * bindValues to write a bean into a prepared insert or update statement and calls the readEntity
 * methods to turn a cursor row back into a bean. The forty-two columns are kept in one fixed
 * order, given by the Properties ordinals 0 to 41, and createTable, bindValues, both readEntity
 * methods and the Contact constructor call all follow that order. Statement parameters are
 * numbered from 1 and cursor columns from the caller's offset, so a column with ordinal n is bound
 * at n + 1 and read at offset + n. After an insert, updateKeyAfterInsert writes SQLite's row id
 * back into the bean.
 */
package com.project.vegassms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CONTACT.
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * Matches the table name quoted in createTable and dropTable, so renaming the table means
     * changing all three strings together.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and is true only here; the column is named _id
         * rather than ID, which is the key column name Android's CursorAdapter expects.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property pairs an ordinal, a Java type, the bean field name and the column name.
         * The ordinal must equal the column's position in createTable, because bindValues and
         * readEntity address columns by position and never by name.
         */
        public final static Property Display_name = new Property(1, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
        public final static Property Zip = new Property(5, String.class, "zip", false, "ZIP");
        /**
         * Birthday is kept as TEXT, so whatever string the bean holds is stored unchanged, and
         * comparisons or ordering on this column are textual, not by date.
         */
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Signature_text = new Property(7, String.class, "signature_text", false, "SIGNATURE_TEXT");
        public final static Property Prefix_text = new Property(8, String.class, "prefix_text", false, "PREFIX_TEXT");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property Draft_message = new Property(10, String.class, "draft_message", false, "DRAFT_MESSAGE");
        public final static Property Snippet = new Property(11, String.class, "snippet", false, "SNIPPET");
        /**
         * From here on the types mix Integer and String. An Integer property maps to an INTEGER
         * column, is bound with bindLong and is read with getInt; a String property maps to TEXT,
         * bindString and getString. Changing a property's class without changing those calls would
         * make the read and write sides disagree.
         */
        public final static Property Vibration_setting = new Property(12, Integer.class, "vibration_setting", false, "VIBRATION_SETTING");
        public final static Property Sound_setting = new Property(13, Integer.class, "sound_setting", false, "SOUND_SETTING");
        public final static Property New_messages = new Property(14, Integer.class, "new_messages", false, "NEW_MESSAGES");
        public final static Property New_calls = new Property(15, Integer.class, "new_calls", false, "NEW_CALLS");
        public final static Property Background = new Property(16, Integer.class, "background", false, "BACKGROUND");
        public final static Property Incoming_background = new Property(17, String.class, "incoming_background", false, "INCOMING_BACKGROUND");
        public final static Property Outgoing_background = new Property(18, String.class, "outgoing_background", false, "OUTGOING_BACKGROUND");
        public final static Property Incoming_text_color = new Property(19, String.class, "incoming_text_color", false, "INCOMING_TEXT_COLOR");
        public final static Property Outgoing_text_color = new Property(20, String.class, "outgoing_text_color", false, "OUTGOING_TEXT_COLOR");
        public final static Property Font = new Property(21, Integer.class, "font", false, "FONT");
        public final static Property Font_size = new Property(22, Integer.class, "font_size", false, "FONT_SIZE");
        public final static Property Delivery_reports = new Property(23, Integer.class, "delivery_reports", false, "DELIVERY_REPORTS");
        public final static Property Sent_reports = new Property(24, Integer.class, "sent_reports", false, "SENT_REPORTS");
        public final static Property Keyboard_style = new Property(25, Integer.class, "keyboard_style", false, "KEYBOARD_STYLE");
        public final static Property Auto_closing_keyboard = new Property(26, Integer.class, "auto_closing_keyboard", false, "AUTO_CLOSING_KEYBOARD");
        public final static Property Send_confirm = new Property(27, Integer.class, "send_confirm", false, "SEND_CONFIRM");
        public final static Property Notification_icon = new Property(28, Integer.class, "notification_icon", false, "NOTIFICATION_ICON");
        public final static Property Vibration_pattern = new Property(29, String.class, "vibration_pattern", false, "VIBRATION_PATTERN");
        public final static Property Notification_title = new Property(30, String.class, "notification_title", false, "NOTIFICATION_TITLE");
        public final static Property Notification_body = new Property(31, String.class, "notification_body", false, "NOTIFICATION_BODY");
        public final static Property Blink_rate_on = new Property(32, Integer.class, "blink_rate_on", false, "BLINK_RATE_ON");
        public final static Property Blink_rate_off = new Property(33, Integer.class, "blink_rate_off", false, "BLINK_RATE_OFF");
        public final static Property Notification_sound = new Property(34, String.class, "notification_sound", false, "NOTIFICATION_SOUND");
        public final static Property Root_send_to_voicemail = new Property(35, Integer.class, "root_send_to_voicemail", false, "ROOT_SEND_TO_VOICEMAIL");
        public final static Property Root_call_terminator = new Property(36, Integer.class, "root_call_terminator", false, "ROOT_CALL_TERMINATOR");
        public final static Property Call_terminator = new Property(37, Integer.class, "call_terminator", false, "CALL_TERMINATOR");
        public final static Property Call_silence = new Property(38, Integer.class, "call_silence", false, "CALL_SILENCE");
        public final static Property Contact_specific_filter_disabled = new Property(39, Integer.class, "contact_specific_filter_disabled", false, "CONTACT_SPECIFIC_FILTER_DISABLED");
        public final static Property Sort_order = new Property(40, Integer.class, "sort_order", false, "SORT_ORDER");
        /**
         * Ordinal 41 is the last, so a row has 42 columns and readEntity reads up to offset + 41.
         * A new property would take ordinal 42, be appended after LED_COLOR in createTable and be
         * bound as parameter 43.
         */
        public final static Property Led_color = new Property(41, String.class, "led_color", false, "LED_COLOR");
    }

    /**
     * Builds the DAO from a configuration alone, without passing a session to the base class.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao together with the configuration.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already holds CONTACT makes
        // execSQL throw; with it true, the existing table and its rows are left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite accepts the single-quoted names as identifiers here, and the trailing comment on
        // each line gives the ordinal that column must keep. Declaring _id as INTEGER PRIMARY KEY
        // makes it the row id, so an insert without an id gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DISPLAY_NAME' TEXT," + // 1: display_name
                "'ADDRESS' TEXT," + // 2: address
                "'CITY' TEXT," + // 3: city
                "'STATE' TEXT," + // 4: state
                "'ZIP' TEXT," + // 5: zip
                "'BIRTHDAY' TEXT," + // 6: birthday
                "'SIGNATURE_TEXT' TEXT," + // 7: signature_text
                "'PREFIX_TEXT' TEXT," + // 8: prefix_text
                "'NOTE' TEXT," + // 9: note
                "'DRAFT_MESSAGE' TEXT," + // 10: draft_message
                "'SNIPPET' TEXT," + // 11: snippet
                "'VIBRATION_SETTING' INTEGER," + // 12: vibration_setting
                "'SOUND_SETTING' INTEGER," + // 13: sound_setting
                "'NEW_MESSAGES' INTEGER," + // 14: new_messages
                "'NEW_CALLS' INTEGER," + // 15: new_calls
                "'BACKGROUND' INTEGER," + // 16: background
                "'INCOMING_BACKGROUND' TEXT," + // 17: incoming_background
                "'OUTGOING_BACKGROUND' TEXT," + // 18: outgoing_background
                "'INCOMING_TEXT_COLOR' TEXT," + // 19: incoming_text_color
                "'OUTGOING_TEXT_COLOR' TEXT," + // 20: outgoing_text_color
                "'FONT' INTEGER," + // 21: font
                "'FONT_SIZE' INTEGER," + // 22: font_size
                "'DELIVERY_REPORTS' INTEGER," + // 23: delivery_reports
                "'SENT_REPORTS' INTEGER," + // 24: sent_reports
                "'KEYBOARD_STYLE' INTEGER," + // 25: keyboard_style
                "'AUTO_CLOSING_KEYBOARD' INTEGER," + // 26: auto_closing_keyboard
                "'SEND_CONFIRM' INTEGER," + // 27: send_confirm
                "'NOTIFICATION_ICON' INTEGER," + // 28: notification_icon
                "'VIBRATION_PATTERN' TEXT," + // 29: vibration_pattern
                "'NOTIFICATION_TITLE' TEXT," + // 30: notification_title
                "'NOTIFICATION_BODY' TEXT," + // 31: notification_body
                "'BLINK_RATE_ON' INTEGER," + // 32: blink_rate_on
                "'BLINK_RATE_OFF' INTEGER," + // 33: blink_rate_off
                "'NOTIFICATION_SOUND' TEXT," + // 34: notification_sound
                "'ROOT_SEND_TO_VOICEMAIL' INTEGER," + // 35: root_send_to_voicemail
                "'ROOT_CALL_TERMINATOR' INTEGER," + // 36: root_call_terminator
                "'CALL_TERMINATOR' INTEGER," + // 37: call_terminator
                "'CALL_SILENCE' INTEGER," + // 38: call_silence
                "'CONTACT_SPECIFIC_FILTER_DISABLED' INTEGER," + // 39: contact_specific_filter_disabled
                "'SORT_ORDER' INTEGER," + // 40: sort_order
                "'LED_COLOR' TEXT);"); // 41: led_color
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table together with all its rows; with ifExists false, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // The statement may be reused for several entities, so the old bindings are cleared first.
        // A field that is null for this entity then stays unbound, which SQLite stores as NULL,
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null its parameter stays unbound, so SQLite picks the next row id; a set
            // id is written as given.
            stmt.bindLong(1, id);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            // String fields use bindString at one above their ordinal: display_name has ordinal 1
            // and goes to parameter 2. An empty string is still bound as a value, so only null
            // becomes NULL.
            stmt.bindString(2, display_name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(6, zip);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String signature_text = entity.getSignature_text();
        if (signature_text != null) {
            stmt.bindString(8, signature_text);
        }
 
        String prefix_text = entity.getPrefix_text();
        if (prefix_text != null) {
            stmt.bindString(9, prefix_text);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        String draft_message = entity.getDraft_message();
        if (draft_message != null) {
            stmt.bindString(11, draft_message);
        }
 
        String snippet = entity.getSnippet();
        if (snippet != null) {
            stmt.bindString(12, snippet);
        }
 
        Integer vibration_setting = entity.getVibration_setting();
        if (vibration_setting != null) {
            // Integer fields are widened to long by bindLong. vibration_setting, ordinal 12, is
            // bound as parameter 13, so a value of 1 is stored as INTEGER 1 in the
            // VIBRATION_SETTING column.
            stmt.bindLong(13, vibration_setting);
        }
 
        Integer sound_setting = entity.getSound_setting();
        if (sound_setting != null) {
            stmt.bindLong(14, sound_setting);
        }
 
        Integer new_messages = entity.getNew_messages();
        if (new_messages != null) {
            stmt.bindLong(15, new_messages);
        }
 
        Integer new_calls = entity.getNew_calls();
        if (new_calls != null) {
            stmt.bindLong(16, new_calls);
        }
 
        Integer background = entity.getBackground();
        if (background != null) {
            stmt.bindLong(17, background);
        }
 
        String incoming_background = entity.getIncoming_background();
        if (incoming_background != null) {
            stmt.bindString(18, incoming_background);
        }
 
        String outgoing_background = entity.getOutgoing_background();
        if (outgoing_background != null) {
            stmt.bindString(19, outgoing_background);
        }
 
        String incoming_text_color = entity.getIncoming_text_color();
        if (incoming_text_color != null) {
            stmt.bindString(20, incoming_text_color);
        }
 
        String outgoing_text_color = entity.getOutgoing_text_color();
        if (outgoing_text_color != null) {
            stmt.bindString(21, outgoing_text_color);
        }
 
        Integer font = entity.getFont();
        if (font != null) {
            stmt.bindLong(22, font);
        }
 
        Integer font_size = entity.getFont_size();
        if (font_size != null) {
            stmt.bindLong(23, font_size);
        }
 
        // Each block is independent of the others and binds by index, so the order of the blocks
        // has no effect; only the parameter number each one uses matters.
        Integer delivery_reports = entity.getDelivery_reports();
        if (delivery_reports != null) {
            stmt.bindLong(24, delivery_reports);
        }
 
        Integer sent_reports = entity.getSent_reports();
        if (sent_reports != null) {
            stmt.bindLong(25, sent_reports);
        }
 
        Integer keyboard_style = entity.getKeyboard_style();
        if (keyboard_style != null) {
            stmt.bindLong(26, keyboard_style);
        }
 
        Integer auto_closing_keyboard = entity.getAuto_closing_keyboard();
        if (auto_closing_keyboard != null) {
            stmt.bindLong(27, auto_closing_keyboard);
        }
 
        Integer send_confirm = entity.getSend_confirm();
        if (send_confirm != null) {
            stmt.bindLong(28, send_confirm);
        }
 
        Integer notification_icon = entity.getNotification_icon();
        if (notification_icon != null) {
            stmt.bindLong(29, notification_icon);
        }
 
        String vibration_pattern = entity.getVibration_pattern();
        if (vibration_pattern != null) {
            stmt.bindString(30, vibration_pattern);
        }
 
        String notification_title = entity.getNotification_title();
        if (notification_title != null) {
            stmt.bindString(31, notification_title);
        }
 
        String notification_body = entity.getNotification_body();
        if (notification_body != null) {
            stmt.bindString(32, notification_body);
        }
 
        Integer blink_rate_on = entity.getBlink_rate_on();
        if (blink_rate_on != null) {
            stmt.bindLong(33, blink_rate_on);
        }
 
        Integer blink_rate_off = entity.getBlink_rate_off();
        if (blink_rate_off != null) {
            stmt.bindLong(34, blink_rate_off);
        }
 
        String notification_sound = entity.getNotification_sound();
        if (notification_sound != null) {
            stmt.bindString(35, notification_sound);
        }
 
        Integer root_send_to_voicemail = entity.getRoot_send_to_voicemail();
        if (root_send_to_voicemail != null) {
            stmt.bindLong(36, root_send_to_voicemail);
        }
 
        Integer root_call_terminator = entity.getRoot_call_terminator();
        if (root_call_terminator != null) {
            stmt.bindLong(37, root_call_terminator);
        }
 
        Integer call_terminator = entity.getCall_terminator();
        if (call_terminator != null) {
            stmt.bindLong(38, call_terminator);
        }
 
        Integer call_silence = entity.getCall_silence();
        if (call_silence != null) {
            stmt.bindLong(39, call_silence);
        }
 
        Integer contact_specific_filter_disabled = entity.getContact_specific_filter_disabled();
        if (contact_specific_filter_disabled != null) {
            stmt.bindLong(40, contact_specific_filter_disabled);
        }
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            // sort_order is stored as INTEGER, so ordering by this column is numeric, and in
            // SQLite's ascending order a NULL sort_order comes before every number.
            stmt.bindLong(41, sort_order);
        }
 
        String led_color = entity.getLed_color();
        if (led_color != null) {
            // LED_COLOR has ordinal 41, so it is the 42nd and last parameter. A parameter number
            // that is off by one here would put the value into a neighbouring column or past the
            // end.
            stmt.bindString(42, led_color);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, where offset is the position of this table's first
        // column in the cursor; it is nonzero when the query places other columns before
        // CONTACT's. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before getString or getInt, because the Cursor getters
        // do not return null for an SQL NULL; a NULL SOUND_SETTING therefore becomes a null
        // Integer and not a number. The arguments are passed in column order, so the Contact
        // constructor's parameters must be in that order too.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signature_text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // prefix_text
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // draft_message
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // snippet
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // vibration_setting
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sound_setting
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // new_messages
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // new_calls
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // background
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // incoming_background
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // outgoing_background
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // incoming_text_color
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // outgoing_text_color
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // font
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // font_size
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // delivery_reports
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // sent_reports
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // keyboard_style
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // auto_closing_keyboard
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // send_confirm
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // notification_icon
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // vibration_pattern
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // notification_title
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // notification_body
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // blink_rate_on
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // blink_rate_off
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // notification_sound
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // root_send_to_voicemail
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // root_call_terminator
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // call_terminator
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // call_silence
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // contact_specific_filter_disabled
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // sort_order
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // led_color
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Overwrites every field of an existing bean in place, setting a field to null when its
        // column is NULL, so no value from before the call survives. The column mapping is the
        // same as in the readEntity that builds a new bean.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplay_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZip(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature_text(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrefix_text(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDraft_message(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSnippet(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVibration_setting(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSound_setting(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setNew_messages(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setNew_calls(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBackground(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIncoming_background(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOutgoing_background(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIncoming_text_color(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOutgoing_text_color(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFont(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setFont_size(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setDelivery_reports(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setSent_reports(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setKeyboard_style(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setAuto_closing_keyboard(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSend_confirm(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setNotification_icon(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setVibration_pattern(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setNotification_title(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setNotification_body(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setBlink_rate_on(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setBlink_rate_off(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setNotification_sound(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRoot_send_to_voicemail(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setRoot_call_terminator(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setCall_terminator(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setCall_silence(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setContact_specific_filter_disabled(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setSort_order(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // This is the last of the 42 setter calls and reads the column at offset + 41; when a
        // column is added, both readEntity methods must be changed together.
        entity.setLed_color(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, and because _id is declared INTEGER
        // PRIMARY KEY it equals the stored _id. Setting it on the bean lets later updates and
        // deletes, which take the key from getKey, find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Contact entity) {
        // A null entity yields a null key instead of a NullPointerException, and a bean whose id
        // was never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for Contact beans, which fill
        // their values through bindValues just as inserts do.
        return true;
    }

}
