package com.project.vegassms;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Email.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class EmailDao$Properties {

/**
 * Each ordinal must match the column position in createTable and readEntity. The key property is
 * named "id" but is stored in the "_id" column.
 */
public final static Property Id = new Property(0, Long.class, "id", true,
    "_id");
public final static Property Contact_id = new Property(1, Long.class,
    "contact_id", false, "CONTACT_ID");
public final static Property Email = new Property(2, String.class,
    "email", false, "EMAIL");
public final static Property New_messages = new Property(3, Integer.class,
    "new_messages", false, "NEW_MESSAGES");

}
